/*
 * Robolectric tests of Carla's orders list, Pedido, and of one order's detail, PedidoDetalle:
 * searching, refreshing from the menu, copying an order into a new cart and saving its note. Both
 * screens are reached from the shop's content through PruebaPedidos. Results are read back from
 * the service rows with pedido and from the local tables through MPedido and MPedidoDetalle.
 */
package top.selvizo.pedidos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.sql.ObjPedido;
import top.selvizo.data.source.basedatos.MPedido;
import top.selvizo.data.source.basedatos.MPedidoDetalle;
import top.selvizo.ui._06_pedido.Pedido;
import top.selvizo.ui._07_pedidodetalle.HiloCopiarPedido;
import top.selvizo.ui._07_pedidodetalle.PedidoDetalle;

public class PedidoTest extends PruebaPedidos {

    /** Carla's three orders; the search keeps the card one; the menu's refresh brings a new one. */
    @Test
    public void pedidosBuscaYActualiza() {
        Pedido pedido = abrirPedidos();
        lista(pedido, 3);
        pedido.findViewById(R.id.btnFlotante).performClick();
        AlertDialog dialogo = dialogo(pedido, "Buscar pedido");
        ((EditText) dialogo.findViewById(R.id.txtBuscar)).setText("tarjeta");
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only one of the three orders matches "tarjeta".
        lista(pedido, 1);

        ObjPedido oPedido = new ObjPedido();
        oPedido.iId = 60;
        oPedido.iUsu = 3;
        oPedido.iPer = 2;
        oPedido.sFormaPago = "Tarjeta";
        // Order 60 is stored locally for Carla in profile 2, with card payment.
        MPedido.getInstance(contexto).mGuardar(oPedido);
        shadowOf(pedido).clickMenuItem(R.id.itmActualizar);
        // There are two rows after the refresh because the search still applies, so the new card
        // order joins the earlier match.
        lista(pedido, 2);
        // Leaving the screen ends the search.
        shadowOf(pedido).clickMenuItem(android.R.id.home);
    }

    /** Order 2: client panel, totals and its one live line; asked again, the service copies it into a cart; its note is saved whole. */
    @Test
    public void detalleCopiaYGuarda() {
        Pedido pedido = abrirPedidos();
        // The second row opens order 2.
        lista(pedido, 3).getChildAt(1).performClick();
        PedidoDetalle detalle = siguiente(PedidoDetalle.class);
        lista(detalle, 1);
        List<String> lst = textos(detalle);
        assertTrue(lst.toString(), lst.contains("Pastel de chocolate") && lst.contains("Tarjeta")
                && lst.contains("Entrega a domicilio") && lst.contains("$350.00"));
        importesSegunPrecio(detalle, 2, 350);

        // Copying order 999, which the service doesn't have, shows a toast and creates no cart.
        new HiloCopiarPedido(detalle, 999).execute();
        esperar(() -> "Pedido no encontrado".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(pedido(100000));
        shadowOf(detalle).clickMenuItem(R.id.itmCopiar);
        // The copy gets id 100000 and becomes the cart for user 3 in profile 2, holding order 2's
        // single live line with status 0.
        esperar(() -> MPedido.getInstance(contexto).mConsultarPorUsuarioCarrito(3, 2).iId == 100000);
        assertEquals(1, MPedidoDetalle.getInstance(contexto).mConsultarPorPedido(100000).size());
        assertEquals(0, pedido(100000).get("iEstatus").getAsInt());

        ((EditText) detalle.findViewById(R.id.txtNota)).setText("Sin \"nuez\"\ny a las 5");
        shadowOf(detalle).clickMenuItem(R.id.itmGuardar);
        esperar(detalle::isFinishing);
        // The quotes and the newline come back unchanged in the service row.
        assertEquals("Sin \"nuez\"\ny a las 5", pedido(2).get("sNota").getAsString());
    }
}
