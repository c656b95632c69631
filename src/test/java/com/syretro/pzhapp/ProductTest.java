/*
 * Checks the product dialog: which size boxes each kind of product shows, how the price follows
 * the box ticked, and that Agregar adds a line and raises the badge. It also covers the
 * two-flavour pizza, which takes a size, then Continuar, then two flavours from a list before
 * Agregar. sizes reads the visible boxes in SIZES order, and price reads the selected-price text.
 */
package com.syretro.pzhapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.android.volley.toolbox.NetworkImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProductTest extends AppTest {

    /**
     * Every size box the dialog holds, in the order sizes reports them.
     */
    private static final int[] SIZES = {R.id.checkBoxPorcion, R.id.checkBoxPequeña, R.id.checkBoxMediana,
            R.id.checkBoxGrande, R.id.checkBoxExtraGrande, R.id.checkBoxCalzonePequeño, R.id.checkBoxCalzoneGrande};

    /** The words of the size boxes that the dialog shows. */
    private static List<String> sizes(Dialog producto) {
        List<String> shown = new ArrayList<>();
        for (int id : SIZES) {
            CheckBox box = producto.findViewById(id);
            if (box.getVisibility() == View.VISIBLE)
                shown.add(box.getText().toString());
        }
        return shown;
    }

    private static String price(Dialog producto) {
        return text(producto, R.id.textViewPrecioProductoSeleccionado);
    }

    @Test
    public void productDialogShowsTheProductAndTheSizesOfItsKind() {
        Dialog pizza = tapProduct("PIZZA HAWAIANA");
        assertTrue(pizza.isShowing());
        assertEquals("http://pedidos.example/Webservice/img/pizzas.png",
                ((NetworkImageView) pizza.findViewById(R.id.imageViewProductoSeleccionado)).getImageURL());
        assertEquals("PIZZA HAWAIANA", text(pizza, R.id.textViewNombreProductoSeleccionado));
        assertEquals("Jamón y piña", text(pizza, R.id.textViewDescripcionProductoSeleccionado));
        assertEquals("4500", price(pizza));
        // Before any box is ticked the price is 4500, the same as with Porción ticked.
        assertEquals(Arrays.asList("Porción", "Pequeña", "Mediana", "Jumbo"), sizes(pizza));
        pizza.cancel();

        choose(1);
        Dialog calzone = tapProduct("CALZONE HAWAIANO");
        // Category 1 holds calzones, whose dialog shows only the two calzone boxes.
        assertEquals(Arrays.asList("Pequeño", "Grande"), sizes(calzone));
        calzone.cancel();

        choose(2);
        Dialog hamburguesa = tapProduct("MEGA HAMBURGUESA");
        // The hamburger in category 2 has no sizes, and its size heading is gone as well.
        assertEquals(Arrays.asList(), sizes(hamburguesa));
        assertEquals(View.GONE, hamburguesa.findViewById(R.id.textViewSeleccionaTamaño).getVisibility());
        hamburguesa.cancel();

        choose(4);
        Dialog dosSabores = tapProduct("PIZZA 2 SABORES");
        // The two-flavour pizza has no Porción box; Agregar is invisible and Continuar is shown in
        // its place.
        assertEquals(Arrays.asList("Pequeña", "Mediana", "Jumbo"), sizes(dosSabores));
        assertEquals(View.VISIBLE, dosSabores.findViewById(R.id.buttonContinuarFuncionDividela).getVisibility());
        assertEquals(View.INVISIBLE, dosSabores.findViewById(R.id.buttonAgregar).getVisibility());
    }

    @Test
    public void sizePricesFollowTheBoxTickedFromTheBasePrice() {
        Dialog pizza = tapProduct("PIZZA HAWAIANA");
        click(pizza, R.id.checkBoxPequeña);
        // Each tick replaces the price and unticks the box ticked before, so only one size counts:
        // 17000, 23000, 30000, then back to 4500.
        assertEquals("17000", price(pizza));
        click(pizza, R.id.checkBoxMediana);
        assertEquals("23000", price(pizza));
        assertFalse(((CheckBox) pizza.findViewById(R.id.checkBoxPequeña)).isChecked());
        click(pizza, R.id.checkBoxExtraGrande);
        assertEquals("30000", price(pizza));
        click(pizza, R.id.checkBoxPorcion);
        assertEquals("4500", price(pizza));
        assertFalse(((CheckBox) pizza.findViewById(R.id.checkBoxExtraGrande)).isChecked());
        pizza.cancel();

        choose(1);
        Dialog calzone = tapProduct("CALZONE HAWAIANO");
        click(calzone, R.id.checkBoxCalzoneGrande);
        // Calzone Grande is 14000 and Pequeño is 8500; the line added carries the price of the
        // later tick.
        assertEquals("14000", price(calzone));
        click(calzone, R.id.checkBoxCalzonePequeño);
        assertEquals("8500", price(calzone));
        assertFalse(((CheckBox) calzone.findViewById(R.id.checkBoxCalzoneGrande)).isChecked());
        click(calzone, R.id.buttonAgregar);
        assertEquals(Arrays.asList("CALZONE HAWAIANO $8500"), lines(tuPedido()));

        choose(4);
        Dialog personalizada = tapProduct("PIZZA PERSONALIZADA");
        click(personalizada, R.id.checkBoxPequeña);
        // PIZZA PERSONALIZADA in category 4 has its own size prices: 20000, 25000 and 35000.
        assertEquals("20000", price(personalizada));
        click(personalizada, R.id.checkBoxMediana);
        assertEquals("25000", price(personalizada));
        click(personalizada, R.id.checkBoxExtraGrande);
        assertEquals("35000", price(personalizada));
    }

    @Test
    public void agregarAddsTheLineRaisesTheTotalAndCountsItOnTheBadge() {
        // The badge stays hidden until the first line is added.
        assertNull(badge());
        Dialog pizza = tapProduct("PIZZA HAWAIANA");
        click(pizza, R.id.checkBoxMediana);
        click(pizza, R.id.buttonAgregar);
        // Agregar closes the dialog.
        assertFalse(pizza.isShowing());
        assertEquals("1", badge());
        add("PIZZA SUPREMA", R.id.checkBoxPorcion);
        assertEquals("2", badge());

        Dialog pedido = tuPedido();
        // The medium Hawaiana names its size in the line, while the porción line of PIZZA SUPREMA
        // does not.
        assertEquals(Arrays.asList("PIZZA HAWAIANA - MEDIANA $23000", "PIZZA SUPREMA $7000"), lines(pedido));
        assertEquals("32000", text(pedido, R.id.textViewPrecioTotalPedido));
    }

    /** Opens PIZZA 2 SABORES, ticks Mediana and presses Continuar, waiting for the flavours. */
    private Dialog flavours() {
        choose(4);
        Dialog dosSabores = tapProduct("PIZZA 2 SABORES");
        click(dosSabores, R.id.checkBoxMediana);
        click(dosSabores, R.id.buttonContinuarFuncionDividela);
        ListView sabores = dosSabores.findViewById(R.id.listViewSabores);
        // The flavour rows are not there right after Continuar, so this waits until the list has
        // children.
        waitFor(() -> sabores.getChildCount() > 0);
        return dosSabores;
    }

    private static void pick(Dialog dosSabores, int position) {
        ListView sabores = dosSabores.findViewById(R.id.listViewSabores);
        // Clicks on the ListView itself rather than its shadow, passing the row view, position and
        // id, then runs the main looper.
        sabores.performItemClick(sabores.getChildAt(position), position, position);
        idle();
    }

    @Test
    public void twoFlavourPizzaTakesItsSizeThenTheFirstTwoFlavoursTapped() {
        Dialog dosSabores = flavours();
        assertEquals(View.VISIBLE, dosSabores.findViewById(R.id.listViewSabores).getVisibility());
        assertEquals(Arrays.asList("HAWAIANA", "MEXICANA", "POLLO CON CHAMPIÑONES"),
                texts(dosSabores.findViewById(R.id.listViewSabores), R.id.textViewSabor));
        // Taps flavours 0, 2 and then 1. The line keeps HAWAIANA and POLLO CON CHAMPIÑONES, so a
        // third tap is ignored once two are chosen; the price is 25000.
        pick(dosSabores, 0);
        pick(dosSabores, 2);
        pick(dosSabores, 1);
        click(dosSabores, R.id.buttonAgregar);

        assertEquals(Arrays.asList("PIZZA 2 SABORES - MEDIANA - HAWAIANA y POLLO CON CHAMPIÑONES $25000"),
                lines(tuPedido()));
    }

    @Test
    public void continuarWithoutASizeAsksForOne() {
        choose(4);
        Dialog dosSabores = tapProduct("PIZZA 2 SABORES");
        // Continuar with no box ticked asks for a size and leaves the flavour list hidden.
        click(dosSabores, R.id.buttonContinuarFuncionDividela);
        assertEquals("Seleccione el tamaño de su pizza", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, dosSabores.findViewById(R.id.listViewSabores).getVisibility());
    }

    @Test
    public void fewerThanTwoFlavoursAddsNothing() {
        Dialog dosSabores = flavours();
        // With only one flavour, Agregar shows the toast, keeps the dialog open and adds no line.
        pick(dosSabores, 1);
        click(dosSabores, R.id.buttonAgregar);
        assertEquals("Seleccione los dos sabores", ShadowToast.getTextOfLatestToast());
        assertTrue(dosSabores.isShowing());
        assertNull(badge());
    }
}
