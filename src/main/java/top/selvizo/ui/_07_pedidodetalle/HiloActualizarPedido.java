/*
 * Sends the edited state of an order to the web service on a background thread and, if the service
 * accepts it, saves the order in the local database. mEnviar builds the JSON with mJSon,
 * Base64-encodes it with mBase64 and runs the call synchronously, writing its outcome into
 * sMensaje. onPostExecute always shows that message and closes the activity only on success.
 */
package top.selvizo.ui._07_pedidodetalle;

import android.os.AsyncTask;
import android.util.Base64;

import org.json.JSONObject;

import retrofit2.Call;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.sql.ObjPedido;
import top.selvizo.data.modelo.ws.ObjWSRespuesta;
import top.selvizo.data.network.IAplicacionWS;
import top.selvizo.data.network.RetrofitInstancia;
import top.selvizo.data.source.basedatos.MPedido;

public class HiloActualizarPedido extends AsyncTask<Void, Integer, Boolean> {
    private PedidoDetalle activity;
    private String sMensaje = "";
    private IAplicacionWS service;
    private final ObjPedido oPedido;

    public HiloActualizarPedido(PedidoDetalle activity, ObjPedido oPedido) {
        this.activity = activity;
        this.oPedido = oPedido;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean bEnviado = false;
        try {
            service = RetrofitInstancia.getRetrofitInstance(activity).create(IAplicacionWS.class);
            bEnviado = mEnviar();
        } catch (Exception e) {
            sMensaje = e.getMessage();
        }
        return bEnviado;
    }

    private boolean mEnviar() {
        String sBase64 = mBase64(mJSon(oPedido));
        Call<ObjWSRespuesta> oCall = service.getWSActualizarPedido(sBase64);
        boolean bEnviado = false;
        try {
            // Set before the call, so if the service returns no body this text stays and is what
            // the user sees.
            sMensaje = "Sincronizando...";
            publishProgress(10, 0);

            ObjWSRespuesta oRespuesta = oCall.execute().body();
            if (oRespuesta != null) {
                if (oRespuesta.getiEstado() > 0) {
                    bEnviado = true;
                    // bEnviado is already true at this point, so the activity closes whether or
                    // not the local save succeeds; only the message differs.
                    long lRespuesta = MPedido.getInstance(activity).mGuardar(oPedido);
                    sMensaje = (lRespuesta > 0 ? "Exito" : "Error local");
                } else {
                    sMensaje = oRespuesta.getsMensaje();
                }
            }
        } catch (Exception e) {
            sMensaje = e.getMessage();
        }
        return bEnviado;
    }

    /**
     * Removes the line breaks that Base64.DEFAULT inserts every 76 characters. On an exception it
     * returns null and appends the error to sMensaje.
     */
    public String mBase64(String sTexto) {
        String sJsonBase64 = null;
        try {
            sJsonBase64 = Base64.encodeToString(sTexto.getBytes(), Base64.DEFAULT);
            sJsonBase64 = sJsonBase64.replace("\n", "");
        } catch (Exception e) {
            sMensaje = sMensaje + "\n mBase64:" + e.getMessage();
        }
        return sJsonBase64;
    }

    /**
     * Escapes the text to go inside a JSON string, as the cart's tasks do; null is sent empty.
     */
    private String mEscaparJSon(String sTexto) {
        if (sTexto == null) return "";
        // quote adds the escapes and the surrounding quotes, and substring removes just those two
        // outer quotes.
        String sCitado = JSONObject.quote(sTexto);
        return sCitado.substring(1, sCitado.length() - 1);
    }

    private String mJSon(ObjPedido oPedido) {
        String sJSon;
        // Numbers are joined as Java prints them, so a float cost of 25 is sent as 25.0; only the
        // two texts are escaped.
        sJSon = "{\"iUPe\":" + oPedido.iId +
                ", \"iTFP\":" + oPedido.iTFP +
                ", \"iTEn\":" + oPedido.iTEn +
                ", \"sComentarios\":" + "\"" + mEscaparJSon(oPedido.sComentarios) + "\"" +
                ", \"fCostoEnvio\":" + oPedido.fCostoEnvio +

                ", \"iSurtido\":" + oPedido.iSurtido +
                ", \"iEntrega\":" + oPedido.iEntrega +
                ", \"iPago\":" + oPedido.iPago +
                ", \"fPagoCon\":" + oPedido.fPagoCon +
                ", \"iEstatus\":" + oPedido.iEstatus +

                ", \"iTEm\":" + oPedido.iTEm +
                ", \"fCostoDesechable\":" + oPedido.fCostoDesechable +
                ", \"sNota\":" + "\"" + mEscaparJSon(oPedido.sNota) + "\"" +

                ", \"sVerApp\":\"" + activity.getResources().getString(R.string.app_version) + "\"}";

        return sJSon;
    }

    @Override
    protected void onPostExecute(Boolean bResultado) {
        // The message is shown whatever the result, and on success the activity then closes.
        activity.mMensaje(sMensaje);
        if (bResultado) {
            activity.finish();
        }
    }
}
