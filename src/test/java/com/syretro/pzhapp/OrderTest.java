/*
 * Drives an order from the cart to the send. It covers the lines added through the product dialog,
 * the order dialog and its total, the delivery dialog with its fields and payment boxes, and the
 * alert that reports the send. hourNow shifts the default time zone so the clock falls inside or
 * outside the delivery hours, and restoreZone puts the zone back after each test. Sent orders are
 * read from WebService.orders, whose size is taken before each send so only the new entry is
 * checked.
 */
package com.syretro.pzhapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.TimeZone;

import pedidos.WebService;

public class OrderTest extends AppTest {

    /**
     * The delivery fields in the order fill writes them; a call with fewer values leaves the later
     * fields as they were.
     */
    private static final int[] FIELDS = {R.id.editTextNombre, R.id.editTextBarrio, R.id.editTextDireccion,
            R.id.editTextTelefono, R.id.editTextObservacion};

    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Picks a default time zone in which the clock now shows that hour. */
    private static void hourNow(int hour) {
        // The hour offset that takes the UTC hour to the hour wanted, in 0 to 23: for 19 at 03 UTC
        // it is 16.
        int offset = Math.floorMod(hour - LocalTime.now(ZoneOffset.UTC).getHour(), 24);
        // Offsets over 14 are taken as negative, so every result lies in -9 to +14, inside what
        // ZoneOffset accepts; the 16 above becomes -8.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset > 14 ? offset - 24 : offset)));
    }

    /** Adds a medium PIZZA HAWAIANA (23000) and opens the delivery dialog from "Tu pedido". */
    private Dialog delivery() {
        add("PIZZA HAWAIANA", R.id.checkBoxMediana);
        // Continuar passes here because 23000, plus the 2000 that an empty order already totals,
        // clears the 12000 minimum.
        click(tuPedido(), R.id.buttonContinuarPedido);
        return ShadowDialog.getLatestDialog();
    }

    private static void fill(Dialog datos, int payment, String... values) {
        for (int i = 0; i < values.length; i++)
            ((EditText) datos.findViewById(FIELDS[i])).setText(values[i]);
        // Payment 0 ticks no box, for a send with no payment chosen or with the box already
        // ticked.
        if (payment != 0)
            click(datos, payment);
        click(datos, R.id.buttonEnviarPedido);
    }

    /** Waits for the answer of a send and answers its alert dialog. */
    private static Dialog sent() {
        // Both checks are needed: the latest dialog must be the alert rather than the sending
        // dialog, and it must already be shown.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.imageViewAlerta) != null
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void tuPedidoListsTheLinesAndTheTotalAndATapRemovesALine() {
        add("PIZZA HAWAIANA", R.id.checkBoxMediana);
        add("PIZZA SUPREMA", R.id.checkBoxPorcion);
        // Drawer entry 1 brings up the order dialog, as the Tu pedido button does elsewhere.
        shadowOf((ListView) view(R.id.drawer)).performItemClick(1);
        Dialog pedido = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("PIZZA HAWAIANA - MEDIANA $23000", "PIZZA SUPREMA $7000"), lines(pedido));
        // The total is 23000 + 7000 plus 2000, the amount an empty order shows.
        assertEquals("32000", text(pedido, R.id.textViewPrecioTotalPedido));

        ListView list = pedido.findViewById(R.id.listViewProductosPedido);
        // Tapping a line removes it: 7000 + 2000 leaves 9000, and the badge counts the one line
        // left.
        shadowOf(list).performItemClick(0);
        assertEquals(Arrays.asList("PIZZA SUPREMA $7000"), lines(pedido));
        assertEquals("9000", text(pedido, R.id.textViewPrecioTotalPedido));
        assertEquals("1", badge());
    }

    @Test
    public void continuarRefusesAnEmptyOrderAndOneUnderTheMinimum() {
        Dialog pedido = tuPedido();
        click(pedido, R.id.buttonContinuarPedido);
        assertEquals("Su pedido esta vacio", ShadowToast.getTextOfLatestToast());
        pedido.cancel();

        add("PIZZA SUPREMA", R.id.checkBoxPorcion);
        pedido = tuPedido();
        click(pedido, R.id.buttonContinuarPedido);
        // One porción gives 7000 + 2000 = 9000, under 12000, so the toast shows and the dialog
        // stays up.
        assertEquals("Valor minimo del pedido $12000", ShadowToast.getTextOfLatestToast());
        assertTrue(pedido.isShowing());
    }

    @Test
    public void sendInsideTheHoursRegistersEveryFieldAndShowsTheSentBanner() {
        // 19 lies inside the 5pm to 11pm hours that the app's toast names.
        hourNow(19);
        int before = WebService.orders.size();
        Dialog datos = delivery();
        // Tarjeta is ticked first so the check below shows that ticking Efectivo unticks it.
        click(datos, R.id.checkBoxTarjeta);
        fill(datos, R.id.checkBoxEfectivo, "Ana Pérez", "Centro", "Calle 5 #12-30", "3001234567", "sin cebolla");
        assertFalse(((CheckBox) datos.findViewById(R.id.checkBoxTarjeta)).isChecked());
        assertTrue(ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.findViewById(R.id.imageViewLoadingDialogEnviando) != null));

        Dialog alert = sent();
        assertEquals(R.drawable.bannerseenviotupedido, banner(alert));
        assertFalse(datos.isShowing());
        assertEquals(before + 1, WebService.orders.size());
        Map<String, String> order = WebService.orders.get(before);
        assertEquals("Ana Pérez", order.get("nomape"));
        assertEquals("Centro", order.get("barrio"));
        // The '#' typed in the address is sent as 'No'.
        assertEquals("Calle 5 No 12-30", order.get("direccion"));
        assertEquals("3001234567", order.get("telefono"));
        assertEquals(" PIZZA HAWAIANA - MEDIANA, ", order.get("pedido"));
        // 23000 for the line plus 2000.
        assertEquals("25000", order.get("precio"));
        // The payment chosen is written in front of the observation.
        assertEquals("Pago con efectivo. sin cebolla", order.get("observacion"));
        click(alert, R.id.buttonOkDialogAlerta);
        assertFalse(alert.isShowing());
        // After OK on the sent banner the order is emptied: no badge, no lines, and only the 2000
        // left in the total.
        assertNull(badge());
        Dialog pedido = tuPedido();
        assertEquals(Collections.emptyList(), lines(pedido));
        assertEquals("2000", text(pedido, R.id.textViewPrecioTotalPedido));
    }

    @Test
    public void missingDataOrPaymentSendsNothing() {
        hourNow(19);
        int before = WebService.orders.size();
        Dialog datos = delivery();
        // Four fields are filled but no payment box is ticked, so the send is refused with the
        // missing-data toast.
        fill(datos, 0, "Ana", "Centro", "Calle 5", "300");
        assertEquals("Falta información importante", ShadowToast.getTextOfLatestToast());
        // Toasts are reset so the next check sees a toast from the second try, not the first.
        ShadowToast.reset();
        // Payment is given but the barrio is empty, so the send is refused the same way and
        // nothing reaches the WebService.
        fill(datos, R.id.checkBoxEfectivo, "Ana", "", "Calle 5", "300");
        assertEquals("Falta información importante", ShadowToast.getTextOfLatestToast());
        assertEquals(before, WebService.orders.size());
        assertTrue(datos.isShowing());
    }

    @Test
    public void outsideTheHoursSendsNothingAndTheDataIsOfferedNextTime() {
        hourNow(10);
        int before = WebService.orders.size();
        Dialog datos = delivery();
        fill(datos, R.id.checkBoxTarjeta, "Luis", "Prado", "Carrera 7", "3109876543");
        assertEquals("Servicio de domicilios de 5:00pm a 11:00pm", ShadowToast.getTextOfLatestToast());
        assertEquals(before, WebService.orders.size());
        datos.cancel();

        // The delivery dialog, opened again, holds the data typed before the refused send.
        click(tuPedido(), R.id.buttonContinuarPedido);
        Dialog again = ShadowDialog.getLatestDialog();
        assertEquals("Luis", text(again, R.id.editTextNombre));
        assertEquals("Prado", text(again, R.id.editTextBarrio));
        assertEquals("Carrera 7", text(again, R.id.editTextDireccion));
        assertEquals("3109876543", text(again, R.id.editTextTelefono));
    }

    @Test
    public void failAnswerOrAnErrorStatusShowsTheNotSentBannerAndKeepsTheDeliveryDialog() throws Exception {
        hourNow(19);
        Dialog datos = delivery();
        // A name of one space gets past the app's own check, and the test expects a fail answer
        // for it: the not-sent banner shows and the delivery dialog stays open.
        fill(datos, R.id.checkBoxEfectivo, " ", "Centro", "Calle 5", "300");
        Dialog alert = sent();
        assertEquals(R.drawable.bannernoseenviotupedido, banner(alert));
        assertTrue(datos.isShowing());
        click(alert, R.id.buttonOkDialogAlerta);

        WebService.stop();
        // Binds loopback port 80 to a server that answers every path with status 500 and no body,
        // and the test expects the next send to meet it. finally stops that server and restarts
        // the WebService.
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        try {
            fill(datos, 0, "Ana", "Centro", "Calle 5", "300");
            assertEquals(R.drawable.bannernoseenviotupedido, banner(sent()));
        } finally {
            failing.stop(0);
            WebService.start();
        }
        assertTrue(datos.isShowing());
        assertEquals("1", badge());
    }

    @Test
    public void vaciarPedidoAsksThenAceptarEmptiesTheOrderAndCancelarKeepsIt() {
        add("PIZZA HAWAIANA", R.id.checkBoxMediana);
        ListView navList = view(R.id.drawer);
        // Drawer entry 2, Vaciar pedido, first asks with its own banner.
        shadowOf(navList).performItemClick(2);
        Dialog vaciar = ShadowDialog.getLatestDialog();
        assertEquals(R.drawable.bannervaciarpedido, shadowOf(((ImageView) vaciar.findViewById(
                R.id.imageViewVaciarPedido)).getDrawable()).getCreatedFromResId());
        // Cancelar closes the question and leaves the one line and its badge.
        click(vaciar, R.id.buttonCancelar);
        assertFalse(vaciar.isShowing());
        assertEquals("1", badge());
        assertEquals(1, lines(tuPedido()).size());

        shadowOf(navList).performItemClick(2);
        // Aceptar empties the order and hides the badge.
        click(ShadowDialog.getLatestDialog(), R.id.buttonAceptar);
        assertNull(badge());
        Dialog pedido = tuPedido();
        assertEquals(Collections.emptyList(), lines(pedido));
        assertEquals("2000", text(pedido, R.id.textViewPrecioTotalPedido));
        pedido.cancel();

        // Adding after emptying counts from zero again.
        add("PIZZA SUPREMA", R.id.checkBoxPorcion);
        assertEquals("1", badge());
    }
}
