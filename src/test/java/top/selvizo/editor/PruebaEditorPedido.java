/*
 * Checks an editor user's cart. Products are added from their detail screens, the cart screen
 * EditorPedidoCarrito shows the open order's lines and totals, and paying places the order locally
 * and on the server. agregar goes from the content row to Detalle, then the cart menu, then the
 * quantity dialog. It waits until the local order has the expected number of lines, and pedido
 * reads the open cart order back from MPedido.
 */
package top.selvizo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.sql.ObjPedido;
import top.selvizo.data.source.basedatos.MPedido;
import top.selvizo.data.source.basedatos.MPedidoDetalle;
import top.selvizo.ui._05_contenido.Contenido;
import top.selvizo.ui._06_detalle.Detalle;
import top.selvizo.ui._06_editor.EditorPedidoCarrito;
import top.selvizo.ui.objeto.Formato;

public class PruebaEditorPedido extends PruebaEditor {

    private static String texto(EditorPedidoCarrito editor, int iId) {
        // Looks only inside llContenido, so views with the same id elsewhere on the screen are not
        // picked up.
        return ((TextView) editor.findViewById(R.id.llContenido).findViewById(iId)).getText().toString();
    }

    /** Adds the product to the cart from its detail screen, as many as given. */
    private void agregar(Contenido contenido, String sProducto, String sCantidad, int iLineas) {
        abrirFila(contenido, sProducto);
        Detalle d = siguiente(Detalle.class);
        shadowOf(d).clickMenuItem(R.id.itmCarrito);
        AlertDialog dAgregar = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dAgregar.findViewById(R.id.txtCantidad)).setText(sCantidad);
        dAgregar.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The order appears asynchronously, so the wait needs both the order and its line count,
        // which grows by one for each distinct product.
        esperar(() -> pedido() != null && MPedidoDetalle.getInstance(contexto).mConsultarPorPedido(pedido().iId).size() == iLineas);
    }

    /** Ana's open order of the bakery. */
    private ObjPedido pedido() {
        return MPedido.getInstance(contexto).mConsultarPorUsuarioCarrito(1, 2);
    }

    /** The editor's cart shows the order her detail screens filled; paying places it. */
    @Test
    public void elEditorVeYColocaElPedidoDeSuCarrito() {
        Contenido contenido = abrirContenido("Panadería La Espiga", 1);
        agregar(contenido, "Concha de vainilla", "3", 1);
        // A second product makes a second line, hence 2.
        agregar(contenido, "Bolillo", "10", 2);
        int iPedido = pedido().iId;
        shadowOf(contenido).clickMenuItem(R.id.itmCarrito);
        EditorPedidoCarrito editor = siguiente(EditorPedidoCarrito.class);
        assertTrue(textos(editor).containsAll(List.of("Concha de vainilla", "Bolillo")));
        // The quantity label sums the lines: 3 + 10 = 13.
        assertEquals(Formato.getInstance().mNumero(13), texto(editor, R.id.lblCantidad));
        // The expected total is the formatted sum of the listed terms: 37.5 + 30 - 0.5 + 20 = 87.
        assertEquals(Formato.getInstance().mMoneda(3 * 12.5f + 10 * 3 - 0.5f + 20), texto(editor, R.id.lblTotal));

        tocar(editor, editor.getString(R.string.pagar));
        // dialogo idles until the pay dialog shows, and the click then picks its second option.
        // The placed order is later expected to carry iTFP 1.
        dialogo();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        esperar(() -> editor.getString(R.string.guardar_exito).equals(ShadowToast.getTextOfLatestToast()));
        // Once placed, the order is no longer the open cart order, so this lookup returns null,
        // while the same id is found among the user's orders with iEstatus 1.
        assertNull(pedido());
        ObjPedido oColocado = MPedido.getInstance(contexto).mConsultarPorUsuarioPerfil(1, 2).get(0);
        assertEquals(iPedido, oColocado.iId);
        assertEquals(1, oColocado.iEstatus);
        assertEquals(1, oColocado.iTFP);
        // The server has it placed too, so a later synchronisation keeps it out of the cart.
        esperar(() -> fila("pedido", f -> f.get("iId").getAsInt() == iPedido).get("iEstatus").getAsInt() == 1);
    }
}
