package com.syretro.pzhapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.VideoView;

import org.junit.Test;

import java.util.Arrays;

public class StartTest extends AppTest {

    @Test
    public void startShowsVideoCategoriesDrawerAndPizzas() {
        VideoView video = view(R.id.videoBackground);
        assertEquals("android.resource://com.syretro.pzhapp/" + R.raw.animacionexternos,
                shadowOf(video).getVideoURIString());

        SpinnerAdapter categorias = ((Spinner) view(R.id.spinerCategorias)).getAdapter();
        int[] icons = {R.drawable.pizzaicon, R.drawable.calzonicon, R.drawable.hamburguesaicon,
                R.drawable.especialesicon, R.drawable.seelcheficon};
        assertEquals(5, categorias.getCount());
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
}
