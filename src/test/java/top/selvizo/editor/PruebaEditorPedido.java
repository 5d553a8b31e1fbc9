package top.selvizo.editor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.sql.ObjPedido;
import top.selvizo.data.modelo.sql.ObjPedidoDetalle;
import top.selvizo.data.source.basedatos.MPedido;
import top.selvizo.data.source.basedatos.MPedidoDetalle;
import top.selvizo.ui._05_contenido.Contenido;
import top.selvizo.ui._06_editor.EditorPedidoCarrito;
import top.selvizo.ui.objeto.Formato;
import top.selvizo.ui.objeto.ObjSesion;

public class PruebaEditorPedido extends PruebaEditor {

    /** The bakery's cart action, for an editor. */
    private EditorPedidoCarrito abrirPedido() {
        Contenido contenido = abrirContenido("Panadería La Espiga", 1);
        shadowOf(contenido).clickMenuItem(R.id.itmCarrito);
        return siguiente(EditorPedidoCarrito.class);
    }

    private static String texto(EditorPedidoCarrito editor, int iId) {
        return ((TextView) editor.findViewById(R.id.llContenido).findViewById(iId)).getText().toString();
    }

    /** The first order is an empty one of the profile and the editor; "Pedir" stores it. */
    @Test
    public void elCarritoDeUnEditorTomaYGuardaElPedido() {
        ObjSesion.getInstance().setoPedidoCarrito(null);
        EditorPedidoCarrito editor = abrirPedido();
        assertEquals("0.0", texto(editor, R.id.lblCantidad));
        tocar(editor, editor.getString(R.string.pedir));
        dialogo();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar(() -> editor.getString(R.string.guardar_exito).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, MPedido.getInstance(contexto).mConsultarPorUsuarioPerfil(1, 2).size());
        assertEquals(1, ObjSesion.getInstance().getoPedidoCarrito().iUsu);
    }

    /** The totals sum the order's stored lines; with prices the button pays. */
    @Test
    public void losTotalesSumanLasLineasGuardadasDelPedido() {
        ObjPedido oPedido = new ObjPedido();
        oPedido.iUsu = 1;
        oPedido.iPer = 2;
        oPedido.fCostoEnvio = 20;
        oPedido.iId = (int) MPedido.getInstance(contexto).mGuardar(oPedido);
        float[][] aLineas = {{12.5f, 2, 1}, {3, 4, 0.5f}};
        for (int i = 0; i < aLineas.length; i++) {
            ObjPedidoDetalle o = new ObjPedidoDetalle();
            o.iUPe = oPedido.iId;
            o.iUPD = i + 1;
            o.iPCo = 10 + i;
            o.fPrecio = aLineas[i][0];
            o.fCantidad = aLineas[i][1];
            o.fDescuento = aLineas[i][2];
            MPedidoDetalle.getInstance(contexto).mGuardar(o);
        }
        ObjSesion.getInstance().setoPedidoCarrito(oPedido);
        EditorPedidoCarrito editor = abrirPedido();
        assertEquals(Formato.getInstance().mNumero(6), texto(editor, R.id.lblCantidad));
        assertEquals(Formato.getInstance().mMoneda(25 + 12 - 1.5f + 20), texto(editor, R.id.lblTotal));
        assertEquals(editor.getString(R.string.pagar), texto(editor, R.id.btnEstatus));
    }
}
