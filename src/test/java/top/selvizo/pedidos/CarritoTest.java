/*
 * Robolectric tests of the cart screen for Carla's open order 3 in the shop profile. Each test
 * opens the shop through PruebaPedidos and opens Carrito from its menu, then acts on rows,
 * spinners and dialogs. It checks the screen text and the service rows it reads back with fila and
 * pedido. Changes reach the service and come back to the screen asynchronously, so every check
 * after an action goes through esperar or lista instead of asserting at once. The tests share the
 * seed data and the UsuarioActivo singleton, whose phone and cart some of them change in place.
 */
package top.selvizo.pedidos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.sql.ObjPedido;
import top.selvizo.data.source.basedatos.MPedido;
import top.selvizo.ui._06_carrito.Carrito;
import top.selvizo.ui._06_pedido.Pedido;
import top.selvizo.ui.objeto.ObjPedidoActivo;
import top.selvizo.ui.objeto.UsuarioActivo;

public class CarritoTest extends PruebaPedidos {

    /** Carla's open order 3: its line with its discount, her name and the totals (4 × $3 less 4 × $0.50); a guest's cart is empty. */
    @Test
    public void carritoMuestraSuPedido() {
        Carrito carrito = abrirCarrito(abrirTienda(CARLA));
        // lista returns only once the cart page holds exactly one row, Carla's Bolillo line.
        lista(carrito, 1);
        List<String> lst = textos(carrito);
        assertTrue(lst.contains("Bolillo"));
        assertTrue(lst.contains("Carla Cliente"));
        assertTrue(lst.contains("$10.00"));
        // The -$2.00 discount appears twice, once on the line and once among the totals.
        assertEquals(2, Collections.frequency(lst, "-$2.00"));
        // Clearing order 3's price hides the totals, and giving the line back its $3 price shows
        // them again.
        importesSegunPrecio(carrito, 3, 3);

        carrito = abrirCarrito(abrirTienda(null));
        assertTrue(textos(carrito).contains("El carrito está vacío"));
        // With nothing to order, the Pedir button is hidden.
        assertFalse(carrito.findViewById(R.id.btnPedir).isShown());
    }

    /** + sends the new quantity, up to the stock; the delete icon, once confirmed, marks the line deleted and it leaves the cart. */
    @Test
    public void masYEliminarCambianLaLinea() {
        // The object fila returns is the stored row itself, as the later wait on oLinea relies on.
        // Raising product 11's stock to 5 leaves room for one more unit on the 4-unit line.
        fila("contenido", f -> f.get("iId").getAsInt() == 11).addProperty("sExistencia", "5");
        Carrito carrito = abrirCarrito(abrirTienda(CARLA));
        lista(carrito, 1).getChildAt(0).findViewById(R.id.imaMas).performClick();
        // Going from 4 to 5 units: 5 × $3 = $15, less 5 × $0.50 = $2.50, gives $12.50.
        esperar(() -> textos(carrito).contains("$12.50"));
        JsonObject oLinea = fila("pedido_detalle", f -> f.get("iUPe").getAsInt() == 3);
        assertEquals(5, oLinea.get("fCantidad").getAsInt());
        // A quantity typed above the stock doesn't grow
        ((EditText) lista(carrito, 1).getChildAt(0).findViewById(R.id.txtCantidad)).setText("7");
        lista(carrito, 1).getChildAt(0).findViewById(R.id.imaMas).performClick();
        // The service changes this same row object, so waiting for its quantity to leave 5 catches
        // the update.
        esperar(() -> oLinea.get("fCantidad").getAsInt() != 5);
        // The typed 7 is sent as it stands and not as 8, since the stock of 5 stops the increment.
        assertEquals(7, oLinea.get("fCantidad").getAsInt());

        lista(carrito, 1).getChildAt(0).findViewById(R.id.imaEliminar).performClick();
        dialogo(carrito, "Eliminar").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar(() -> textos(carrito).contains("El carrito está vacío"));
        // The line is not removed from the service: it keeps its row with status 9, and the cart
        // drops it.
        assertEquals(9, fila("pedido_detalle", f -> f.get("iUPe").getAsInt() == 3).get("iEstatus").getAsInt());
    }

    /** Delivery to the door presets the disposable packaging: shipping and packaging join the total; cash offers "pay with". */
    @Test
    public void opcionesDelPedido() {
        Carrito carrito = abrirCarrito(abrirTienda(CARLA));
        ((Spinner) carrito.findViewById(R.id.cbxTipoEntrega)).setSelection(2);
        // Spinner position 2, delivery to the door, brings shipping and packaging in and raises
        // the $10.00 total to $35.00.
        esperar(() -> textos(carrito).contains("$35.00"));
        // The stored delivery type follows the spinner position.
        assertEquals(2, pedido(3).get("iTEm").getAsInt());
        // Reading the local cart of user 3 in profile 2 shows the packaging the choice preset.
        assertEquals("Empaque desechable", MPedido.getInstance(contexto).mConsultarPorUsuarioCarrito(3, 2).sEmpaquetado);

        ((Spinner) carrito.findViewById(R.id.cbxFormaPago)).setSelection(1);
        // Position 1 of the payment spinner stores payment type 1 and shows the "pay with" row.
        esperar(() -> carrito.findViewById(R.id.trPagoCon).isShown());
        assertEquals(1, pedido(3).get("iTFP").getAsInt());
        CheckBox chxPagoCon = carrito.findViewById(R.id.chxPagoCon);
        chxPagoCon.setChecked(true);
        // Checking the box disables the amount field, and unchecking it enables the field again.
        assertFalse(carrito.findViewById(R.id.txtPagoCon).isEnabled());
        chxPagoCon.setChecked(false);
        assertTrue(carrito.findViewById(R.id.txtPagoCon).isEnabled());
    }

    /** Sent by WhatsApp: the order text goes encoded to WhatsApp, and the order is stored as sent, with its options' names. */
    @Test
    public void pedirPorWhatsApp() {
        Carrito carrito = abrirCarrito(abrirTienda(CARLA));
        // The note as typed, with no key events and still in focus
        ((EditText) carrito.findViewById(R.id.txtNota)).setText("Bien dorados");
        // Each choice waits for the screen's refresh with the order as stored
        ObjPedidoActivo oCarrito = UsuarioActivo.getInstance(contexto).oCarrito;
        // The screen swaps in a new oPedido object on each reload, so comparing references tells a
        // finished refresh from the object already held.
        ObjPedido oAntes = oCarrito.oPedido;
        ((Spinner) carrito.findViewById(R.id.cbxFormaPago)).setSelection(1);
        esperar(() -> oCarrito.oPedido != oAntes && oCarrito.oPedido.iTFP == 1);
        ObjPedido oPago = oCarrito.oPedido;
        ((Spinner) carrito.findViewById(R.id.cbxTipoEntrega)).setSelection(1);
        esperar(() -> oCarrito.oPedido != oPago && "Recoger en tienda".equals(oCarrito.oPedido.sTipoEntrega));
        carrito.findViewById(R.id.btnPedir).performClick();
        AlertDialog dialogo = dialogo(carrito, "Pedir por WhatsApp");
        // The send dialog offers three ways, and position 1 is the one that starts WhatsApp.
        assertEquals(3, dialogo.getListView().getCount());
        dialogo.getListView().performItemClick(null, 1, 1);

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.whatsapp", intent.getPackage());
        // A data string with no raw newline shows that the message text was URL-encoded;
        // getQueryParameter decodes it back.
        assertFalse(intent.getDataString().contains("\n"));
        String sTexto = Uri.parse(intent.getDataString()).getQueryParameter("text");
        // The quantity and name are in bold, separated by two spaces, and the delivery and
        // packaging are written by name.
        assertTrue(sTexto, sTexto.contains("*4  Bolillo*") && sTexto.contains("Recoger en tienda Sin empaque")
                && sTexto.contains("*Notas:* Bien dorados"));
        esperar(() -> textos(carrito).contains("El carrito está vacío"));
        // Once sent, the order's status is 1 and the cart empties.
        assertEquals(1, pedido(3).get("iEstatus").getAsInt());
        // With the shop opened again, the orders list names its payment and delivery, and its note.
        Pedido pedido = abrirPedidos();
        // lista waits for Carla's three orders on the freshly opened orders screen.
        lista(pedido, 3);
        assertTrue(textos(pedido).contains("WhatsApp\nEfectivo Recoger en tienda\nBien dorados"));
    }

    /** "Pedir" asks in order: an active user, then name and phone, then payment and delivery. */
    @Test
    public void comprobacionesAlPedir() {
        Carrito carrito = abrirCarrito(abrirTienda("diego@selvizo.example"));
        // A local cart line for user 4 gives the inactive user something to order, and mActualizar
        // reloads the screen so it shows.
        carritoLocal(4);
        carrito.mActualizar();
        carrito.findViewById(R.id.btnPedir).performClick();
        assertEquals("Tu usuario está inactivo", ShadowToast.getTextOfLatestToast());
        // The inactive check stops the order before the account check, so no "Mi cuenta" dialog
        // appears.
        assertNull(carrito.getSupportFragmentManager().findFragmentByTag("Mi cuenta"));

        Carrito carrito2 = abrirCarrito(abrirTienda(CARLA));
        // A blank phone fails the second check and brings up "Mi cuenta".
        UsuarioActivo.getInstance(contexto).oUsuario.sTelefono = "";
        carrito2.findViewById(R.id.btnPedir).performClick();
        dialogo(carrito2, "Mi cuenta");
        UsuarioActivo.getInstance(contexto).oUsuario.sTelefono = "5512345678";
        // With the phone back, the user checks pass, and what is refused is the missing payment
        // and delivery choice.
        carrito2.findViewById(R.id.btnPedir).performClick();
        assertEquals("Verifica la forma de pago y de entrega", ShadowToast.getTextOfLatestToast());
    }
}
