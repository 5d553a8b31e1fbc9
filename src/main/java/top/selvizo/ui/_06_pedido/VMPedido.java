/*
 * Builds the EPedido state shared by the orders screen and its panels: text resources, active
 * user, stored profile, theme resource and the user's open cart. The constructor loads the cart at
 * once, so estado.oPedidoActivo is filled before the activity reads it. The class also checks a
 * user's active flag for the cart screen and starts activities with an int extra.
 */
package top.selvizo.ui._06_pedido;

import android.content.Context;
import android.content.Intent;

import top.selvizo.activity.R;
import top.selvizo.data.source.basedatos.MPedido;
import top.selvizo.data.source.basedatos.MPedidoDetalle;
import top.selvizo.data.source.preferencia.SPreferencesApp;
import top.selvizo.data.source.recurso.TextoRecurso;
import top.selvizo.data.themes.Tema;
import top.selvizo.ui._06_carrito.Carrito;
import top.selvizo.ui.objeto.ObjPedidoActivo;
import top.selvizo.ui.objeto.UsuarioActivo;

public class VMPedido {

    EPedido estado;
    private MPedido mPedido;
    private MPedidoDetalle mPedidoDetalle;
    
    public VMPedido(Context context) {
        estado = new EPedido();
        estado.textoRecurso = TextoRecurso.getInstance(context);
        estado.oUsuarioActivo = UsuarioActivo.getInstance(context);
        estado.oPerfil = SPreferencesApp.getInstance(context).getObjPerfil();
        estado.oPedidoActivo = new ObjPedidoActivo();
        // The theme resource comes from the stored profile's iTem, and Pedido applies it before
        // setting its layout.
        estado.iResTema = Tema.mResTema(estado.oPerfil.iTem);
        mPedido = MPedido.getInstance(context);
        mPedidoDetalle = MPedidoDetalle.getInstance(context);
        mCargarCarrito();
    }

    public void mCargarCarrito() {
        estado.oPedidoActivo.oPedido = mPedido.mConsultarPorUsuarioCarrito(
                estado.oUsuarioActivo.oUsuario.iId,
                estado.oPerfil.iId
        );

        // Details load only when a cart order exists; otherwise lstPedidoDetalles keeps the value
        // ObjPedidoActivo starts with.
        if (estado.oPedidoActivo.oPedido != null){
            estado.oPedidoActivo.lstPedidoDetalles = mPedidoDetalle.mConsultarPorPedido(
                    estado.oPedidoActivo.oPedido.iId
            );
        }
    }

    public boolean mValidarClienteActivo(Carrito oCarrito) {
        boolean bAux = false;
        // Values 0 and 3 show a message and return false. Value 2 shows its message and then falls
        // through to return true. Value 1 and any other value return true with no message.
        switch (estado.oUsuarioActivo.oUsuario.iActivo) {
            case 0:
                oCarrito.mMensajeExcepxion(oCarrito.getResources().getString(R.string.usuario_inactivo));
                break;

            case 3:
                oCarrito.mMensajeExcepxion(oCarrito.getResources().getString(R.string.usuario_suspendido));
                break;

            case 2:
                oCarrito.mMensajeExcepxion(oCarrito.getResources().getString(R.string.usuario_limitado));
            case 1:
            default:
                bAux = true;
                break;
        }
        return bAux;
    }

    public void mIrActivity(Context oContex, Class<?> clasePadre, int iParametro) {
        Intent oActivity = new Intent(oContex, clasePadre);
        // The int travels under the extra key "parametro".
        oActivity.putExtra("parametro", iParametro);
        oContex.startActivity(oActivity);
    }
}
