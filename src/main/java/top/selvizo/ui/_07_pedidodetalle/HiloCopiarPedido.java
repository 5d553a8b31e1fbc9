/*
 * Asks the web service to copy one order, given by its id, and saves the orders and order lines it
 * returns into the local database. doInBackground builds the Retrofit service and runs the
 * blocking call through mEnviar off the UI thread. onPostExecute then shows the collected message
 * on the activity and refreshes it only on success. sMensaje is shared between the background
 * steps, which write it, and onPostExecute, which reads it afterwards.
 */
package top.selvizo.ui._07_pedidodetalle;

import android.os.AsyncTask;
import android.util.Base64;

import retrofit2.Call;
import retrofit2.Response;

import top.selvizo.data.modelo.ws.ObjWSUsuarioCuenta;
import top.selvizo.data.network.IAplicacionWS;
import top.selvizo.data.network.RetrofitInstancia;
import top.selvizo.data.source.basedatos.MPedido;
import top.selvizo.data.source.basedatos.MPedidoDetalle;

public class HiloCopiarPedido extends AsyncTask<Void, Integer, Boolean> {

    private PedidoDetalle activity;
    private int iIdPedido;
    /**
     * Starts empty; mEnviar and doInBackground overwrite it, while mBase64 appends to it.
     */
    private String sMensaje = "";
    private IAplicacionWS service;

    public HiloCopiarPedido(PedidoDetalle activity, int iId) {
        this.activity = activity;
        iIdPedido = iId;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean bResultado = false;
        try {
            // The Retrofit setup runs here on the background thread, so any failure in it is
            // caught below and the result stays false.
            service = RetrofitInstancia.getRetrofitInstance(activity).create(IAplicacionWS.class);
            bResultado = mEnviar();
        } catch (Exception ex) {
            sMensaje = ex.getMessage();
        }
        return bResultado;
    }

    private boolean mEnviar() {
        String sParametro = mBase64(iIdPedido);
        Call<ObjWSUsuarioCuenta> call = service.getWSCopiarPedido(sParametro);
        boolean bResultado = false;
        try {
            Response<ObjWSUsuarioCuenta> response;
            sMensaje = "Sincronizando...";
            publishProgress(10, 0);
            // execute() blocks until the reply arrives, which is allowed only because this runs
            // inside doInBackground.
            response = call.execute();
            ObjWSUsuarioCuenta oResult = response.body();
            if (oResult != null) {
                // A positive estado means the copy succeeded, and only then are both lists saved,
                // orders before their lines; otherwise the server's own message is kept for
                // display.
                if (oResult.getiEstado() > 0) {
                    bResultado = true;

                    MPedido.getInstance(activity).mGuardar(oResult.getLstPedidos());
                    MPedidoDetalle.getInstance(activity).mGuardar(oResult.getLstPedidoDetalles());
                } else {
                    sMensaje = oResult.getsMensaje();
                }
            }
        } catch (Exception ex) {
            sMensaje = ex.getMessage();
        }
        return bResultado;
    }

    /**
     * Encodes the decimal text of the value, so 25 becomes "MjU=". The result is null if encoding
     * fails.
     */
    public String mBase64(int iValor) {
        String sResultado = null;
        try {
            sResultado = Base64.encodeToString(String.valueOf(iValor).getBytes(), Base64.DEFAULT);
            // Base64.DEFAULT ends the output with a newline, which is stripped so the parameter
            // goes out as one clean token.
            sResultado = sResultado.replace("\n","");
        } catch (Exception ex) {
            sMensaje += "\n mBase64:" + ex.getMessage();
        }
        return sResultado;
    }

    @Override
    protected void onPostExecute(Boolean bResultado) {
        // The message is shown on every outcome, but the screen reloads only after a successful
        // copy has been saved.
        activity.mMensaje(sMensaje);
        if (bResultado) {
            activity.mActualizar();
        }
    }
}
