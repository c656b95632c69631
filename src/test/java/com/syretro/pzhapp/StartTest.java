/*
 * Checks the main screen as it starts and the controls around it. These are the looping background
 * video, the five category icons in the spinner, the three drawer entries and the pizzas listed
 * first. It also covers the drawer opened by the menu button and closed by Back, the help image
 * and the options menu. slide and pressBack give the drawer and the activity what a device would.
 */
package com.syretro.pzhapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.VideoView;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;

public class StartTest extends AppTest {

    @Test
    public void startShowsVideoCategoriesDrawerAndPizzas() {
        VideoView video = view(R.id.videoBackground);
        assertEquals("android.resource://com.syretro.pzhapp/" + R.raw.animacionexternos,
                shadowOf(video).getVideoURIString());
        MediaPlayer player = new MediaPlayer();
        // Calls the prepared listener the activity set on the video, with a fresh player, to see
        // it turn looping on.
        shadowOf(video).getOnPreparedListener().onPrepared(player);
        assertTrue(player.isLooping());

        SpinnerAdapter categorias = ((Spinner) view(R.id.spinerCategorias)).getAdapter();
        int[] icons = {R.drawable.pizzaicon, R.drawable.calzonicon, R.drawable.hamburguesaicon,
                R.drawable.especialesicon, R.drawable.seelcheficon};
        assertEquals(5, categorias.getCount());
        // Spinner position i must show icons[i].
        for (int i = 0; i < 5; i++) {
            ImageView icon = categorias.getView(i, null, null).findViewById(R.id.imageViewCategoria);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }

        ListView drawer = view(R.id.drawer);
        assertEquals(3, drawer.getAdapter().getCount());
        assertEquals("Vaciar pedido", drawer.getAdapter().getItem(2));

        assertEquals(Arrays.asList("PIZZA HAWAIANA", "PIZZA MEXICANA", "PIZZA SUPREMA"),
                texts(products(), R.id.textViewNombreProducto));
    }

    /**
     * Back is sent as a down event and then an up event, as a key press gives.
     */
    private void pressBack() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Lets the drawer slide: Robolectric draws nothing, so computeScroll is pumped by hand. */
    private void slide(DrawerLayout drawer) {
        // 40 steps of 20 ms give the drawer 800 ms of clock to settle open or closed.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    @Test
    public void drawerOpensFromMenuButtonClosesOnBackAndIncioRestarts() {
        DrawerLayout drawer = view(R.id.drawer_layout);
        ListView navList = view(R.id.drawer);
        view(R.id.imageButtonMenu).performClick();
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(navList));

        // Back with the drawer open closes it and does not finish the activity.
        pressBack();
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(navList));
        assertFalse(activity.isFinishing());

        // Drawer entry 0 finishes the activity and starts it again with its own intent.
        shadowOf(navList).performItemClick(0);
        assertTrue(activity.isFinishing());
        assertEquals(activity.getIntent(), shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void helpImageHidesOnTapOrBackAndBackOtherwiseLeaves() {
        ImageView help = view(R.id.imageViewHowItWorks);
        assertEquals(View.INVISIBLE, help.getVisibility());
        view(R.id.imageButtonPregunta).performClick();
        assertEquals(View.VISIBLE, help.getVisibility());
        help.performClick();
        assertEquals(View.INVISIBLE, help.getVisibility());

        view(R.id.imageButtonPregunta).performClick();
        // Back while the help image shows only hides it; the next Back finishes the activity.
        pressBack();
        assertEquals(View.INVISIBLE, help.getVisibility());
        assertFalse(activity.isFinishing());
        pressBack();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void optionsMenuHoldsSettings() {
        // A PopupMenu supplies a Menu to inflate into; both calls must report the menu as handled.
        Menu menu = new PopupMenu(activity, view(R.id.imageButtonMenu)).getMenu();
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
    }
}
