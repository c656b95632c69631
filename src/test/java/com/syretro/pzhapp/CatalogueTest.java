/*
 * Checks the product list against the category chosen in the spinner. A loading dialog shows while
 * a category is fetched, and the list then holds that category's products. A service that cannot
 * be reached brings up the connection banner, which OK dismisses.
 */
package com.syretro.pzhapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ImageView;

import com.android.volley.toolbox.NetworkImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import pedidos.WebService;

public class CatalogueTest extends AppTest {

    @Test
    public void choosingACategoryShowsTheLoadingDialogThenListsItsProducts() {
        // Category 2 holds the two fast-food items whose names, descriptions, prices and thumbnail
        // URL are checked below.
        Dialog loading = choose(2);
        ImageView pizza = loading.findViewById(R.id.imageViewLoadingDialog);
        assertEquals(R.drawable.loading_pizza, shadowOf(pizza.getBackground()).getCreatedFromResId());

        assertEquals(Arrays.asList("MEGA HAMBURGUESA", "SALCHIPAPAS"), texts(products(), R.id.textViewNombreProducto));
        assertEquals(Arrays.asList("Doble carne, queso y papas", "Papas, salchicha y salsas"),
                texts(products(), R.id.textViewDescripcionText));
        assertEquals(Arrays.asList("15000", "9000"), texts(products(), R.id.txtPrecio));
        NetworkImageView thumbnail = products().getChildAt(0).findViewById(R.id.thumbnail);
        assertEquals("http://pedidos.example/Webservice/img/comidasrapidas.png", thumbnail.getImageURL());
    }

    @Test
    public void unreachableServiceShowsTheConnectionBannerUntilOk() throws Exception {
        // With the WebService stopped the fetch fails; finally starts it again so it runs even if
        // choose throws.
        WebService.stop();
        try {
            choose(1);
        } finally {
            WebService.start();
        }
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals(R.drawable.bannerconexion, banner(alert));
        click(alert, R.id.buttonOkDialogAlerta);
        assertFalse(alert.isShowing());
    }
}
