package com.syretro.pzhapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import pedidos.WebService;

/** Starts the stub web service and MainActivity as Robolectric starts the app, with the pizzas listed. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    MainActivity activity;

    @Before
    public void startApp() throws Exception {
        WebService.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Every test starts only after the first category's products have arrived and been drawn
        // as rows.
        waitFor(() -> products().getChildCount() > 0);
    }

    static void waitFor(BooleanSupplier condition) {
        // 15 s deadline. Each round moves the looper clock 20 ms and sleeps 10 ms of real time, so
        // Volley's threads can answer.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt is turned into a test failure rather than swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** Runs what the main looper has due, with the clock moved on so that frames are drawn. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    ListView products() {
        return view(R.id.listViewProductos);
    }

    /** Picks a category in the spinner, waits until its loading dialog has gone and answers it. */
    Dialog choose(int category) {
        ((Spinner) view(R.id.spinerCategorias)).setSelection(category);
        idle();
        // Keeps the last loading dialog shown. If none was shown, loading stays null and the wait
        // below throws NullPointerException.
        Dialog loading = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.findViewById(R.id.imageViewLoadingDialog) != null)
                loading = dialog;
        // A final copy, because the lambda needs an effectively final variable.
        Dialog shown = loading;
        waitFor(() -> !shown.isShowing());
        return shown;
    }

    /** The text of the given TextView in each row of a list. */
    static List<String> texts(ListView list, int id) {
        idle();
        List<String> texts = new ArrayList<>();
        // Only rows made into child views are counted, not every item in the adapter.
        for (int i = 0; i < list.getChildCount(); i++)
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        return texts;
    }

    /** Taps the product of that title in the list and answers its dialog. */
    Dialog tapProduct(String titulo) {
        // Gives -1 when no drawn row has that title.
        int position = texts(products(), R.id.textViewNombreProducto).indexOf(titulo);
        shadowOf(products()).performItemClick(position);
        // Assumes the tap opened a dialog; otherwise this is an older one.
        return ShadowDialog.getLatestDialog();
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    /** Taps a product, ticks the size box given (none for 0) and presses Agregar. */
    void add(String titulo, int sizeBox) {
        Dialog producto = tapProduct(titulo);
        if (sizeBox != 0)
            click(producto, sizeBox);
        click(producto, R.id.buttonAgregar);
    }

    /** Presses "Tu pedido" and answers the order's dialog. */
    Dialog tuPedido() {
        view(R.id.buttonTuPedido).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Each line of the order's dialog, as name and price. */
    static List<String> lines(Dialog pedido) {
        ListView list = pedido.findViewById(R.id.listViewProductosPedido);
        List<String> names = texts(list, R.id.txtNombreHamburguesa);
        List<String> prices = texts(list, R.id.txtPrecioProductoSeleccionado);
        // Pairs name i with price i, so both lists must have the same length.
        for (int i = 0; i < names.size(); i++)
            names.set(i, names.get(i) + " $" + prices.get(i));
        return names;
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The drawable that the alert dialog's banner was made from. */
    static int banner(Dialog alert) {
        return shadowOf(((ImageView) alert.findViewById(R.id.imageViewAlerta)).getDrawable()).getCreatedFromResId();
    }

    /** The badge over "Tu pedido", or null while it is hidden. */
    String badge() {
        ViewGroup frame = (ViewGroup) view(R.id.buttonTuPedido).getParent();
        // Child 1 is the badge, because BadgeView wraps the button in a FrameLayout with the
        // button at index 0.
        TextView badge = (TextView) frame.getChildAt(1);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : null;
    }
}
