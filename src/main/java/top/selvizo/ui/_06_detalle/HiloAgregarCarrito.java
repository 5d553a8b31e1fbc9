/*
 * Runs the web calls in doInBackground and shows the resulting text on the detail screen in
 * onPostExecute. Objects are sent as Base64 of their Gson JSON. mEnviar turns a null body or a
 * non-positive iEstado into an exception. So a failed step ends the task with that message and
 * skips every local save that would come after it.
 */
package top.selvizo.ui._06_detalle;

import android.os.AsyncTask;
import android.util.Base64;

import com.google.gson.Gson;

import retrofit2.Call;
import top.selvizo.activity.R;
import top.selvizo.data.modelo.sql.ObjPedido;
import top.selvizo.data.modelo.sql.ObjPedidoDetalle;
import top.selvizo.data.modelo.ws.ObjWSRespuesta;
import top.selvizo.data.network.IAplicacionWS;
import top.selvizo.data.network.RetrofitInstancia;
import top.selvizo.data.source.basedatos.MPedido;
import top.selvizo.data.source.basedatos.MPedidoDetalle;

/**
 * Puts a line in the user's cart, on the web service and then locally. A first line comes with its
 * new open order (oPedido): the server makes the order (usu_insertar_pedido answers its id in
 * iEstado), which becomes the id of the local order and of the line; then the line is sent
 * (usu_insertar_pedido_detalle). Nothing is stored when the server fails.
 */
class HiloAgregarCarrito extends AsyncTask<Void, Void, String> {

    private final Detalle activity;
    private final ObjPedido oPedido;
    private final ObjPedidoDetalle oPedidoDetalle;

    HiloAgregarCarrito(Detalle activity, ObjPedido oPedido, ObjPedidoDetalle oPedidoDetalle) {
        this.activity = activity;
        this.oPedido = oPedido;
        this.oPedidoDetalle = oPedidoDetalle;
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            IAplicacionWS service = RetrofitInstancia.getRetrofitInstance(activity).create(IAplicacionWS.class);
            // A null oPedido skips order creation, and only the line is sent.
            if (oPedido != null) {
                oPedido.iId = mEnviar(service.getWSCrearPedido(mBase64(oPedido))).getiEstado();
                MPedido.getInstance(activity).mGuardar(oPedido);
                // The line is linked to the new order only once the server id is known. The order
                // is already saved locally at this point, before the line is sent.
                oPedidoDetalle.iUPe = oPedido.iId;
            }
            String sMensaje = mEnviar(service.getWSCrearPedidoDetalle(mBase64(oPedidoDetalle))).getsMensaje();
            // Saved only after the server has accepted the line.
            MPedidoDetalle.getInstance(activity).mGuardar(oPedidoDetalle);
            return sMensaje;
        } catch (Exception e) {
            // Any failure, from the network or the server, becomes the task's result message
            // instead of ending the task.
            return e.getMessage();
        }
    }

    private ObjWSRespuesta mEnviar(Call<ObjWSRespuesta> oCall) throws Exception {
        ObjWSRespuesta oRespuesta = oCall.execute().body();
        if (oRespuesta == null) throw new Exception(activity.getString(R.string.error_nulo));
        // An iEstado of zero or less counts as failure; a positive value from the order call is
        // also the new order's id.
        if (oRespuesta.getiEstado() <= 0) throw new Exception(oRespuesta.getsMensaje());
        return oRespuesta;
    }

    private String mBase64(Object oObjeto) {
        // NO_WRAP keeps the encoded text on one line; getBytes uses the platform's default
        // charset.
        return Base64.encodeToString(new Gson().toJson(oObjeto).getBytes(), Base64.NO_WRAP);
    }

    @Override
    protected void onPostExecute(String sMensaje) {
        // Runs on the main thread and shows either the server's message or the error text.
        activity.mMensaje(sMensaje);
    }
}
