/*
 * Sends the active list content and its details to the web service's delete call and, when the
 * service accepts it, marks the content and each detail inactive in the local database.
 * doInBackground builds the Retrofit service on the background thread and hands off to mEnviar,
 * which turns the content into JSON with mJSon, Base64-encodes it with mBase64 and runs the call
 * synchronously. sMensaje is shared between the background steps and onPostExecute, which runs on
 * the UI thread and shows either the success text or that message.
 */
package top.selvizo.ui._07_edicion_lista;

import android.os.AsyncTask;
import android.util.Base64;

import org.json.JSONObject;

import retrofit2.Call;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.sql.ObjContenido;
import top.selvizo.data.modelo.sql.ObjDetalle;
import top.selvizo.data.modelo.ws.ObjWSRespuesta;
import top.selvizo.data.network.IAplicacionWS;
import top.selvizo.data.network.RetrofitInstancia;
import top.selvizo.data.source.basedatos.MContenido;
import top.selvizo.data.source.basedatos.MDetalle;
import top.selvizo.ui.objeto.ObjContenidoActivo;

public class HiloEliminarLista extends AsyncTask<Void, Integer, Boolean> {
    private EdicionLista activity;
    private ObjContenidoActivo oContenidoActivo;
    /**
     * Starts empty and holds the last exception or server message; onPostExecute shows it when the
     * result is false, so it can still be empty if the service returned no body.
     */
    private String sMensaje = "";
    /**
     * Set in doInBackground before mEnviar runs; mEnviar uses it without a null check.
     */
    private IAplicacionWS service;

    public HiloEliminarLista(EdicionLista activity, ObjContenidoActivo oContenidoActivo) {
        this.activity = activity;
        this.oContenidoActivo = oContenidoActivo;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean bEnviado = false;
        try {
            // Any exception from building the service or escaping mEnviar ends up here, so the
            // task returns false with that exception's message.
            service = RetrofitInstancia.getRetrofitInstance(activity).create(IAplicacionWS.class);
            bEnviado = mEnviar();
        } catch (Exception e) {
            sMensaje = e.getMessage();
        }
        return bEnviado;
    }

    private boolean mEnviar() {
        String sBase64 = mBase64(mJSon(oContenidoActivo));
        Call<ObjWSRespuesta> oCall = service.getWSEliminarUsuarioContenido(sBase64);
        boolean bEnviado = false;
        try {
            publishProgress(10, 0);
            // execute() blocks this background thread; Retrofit's body() is null for a non-success
            // HTTP response, in which case false is returned and sMensaje is left unchanged.
            ObjWSRespuesta oRespuesta = oCall.execute().body();
            if (oRespuesta != null) {
                // Any iEstado above 0 counts as accepted; 0 or below returns false with the
                // server's own message.
                if (oRespuesta.getiEstado() > 0) {
                    bEnviado = true;

                    //Act. local
                    ObjDetalle oDetalleL;
                    // oContenidoL is the same object as oContenidoActivo.oContenido, so setting
                    // iActivo to 0 also changes the in-memory active content.
                    ObjContenido oContenidoL = oContenidoActivo.oContenido;
                    oContenidoL.iActivo = 0;
                    MContenido oMContenido = MContenido.getInstance(activity);
                    oMContenido.mGuardar(oContenidoL);
                    MDetalle oMDetalle = MDetalle.getInstance(activity);
                    // Every detail in the list is saved, including those left out of the JSON.
                    // Each one is stamped with the content id, its position i + 1 and iActivo 0,
                    // so three details get iPCD 1, 2 and 3. This changes the shared detail objects
                    // themselves.
                    for (int i = 0; i < oContenidoActivo.lstDetalles.size(); i++) {
                        oDetalleL = oContenidoActivo.lstDetalles.get(i);
                        oDetalleL.iPCo = oContenidoActivo.oContenido.iId;
                        oDetalleL.iPCD = i + 1;
                        oDetalleL.iActivo = 0;
                        oMDetalle.mGuardar(oDetalleL);
                    }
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
     * Base64.DEFAULT wraps the output every 76 characters, and the newlines are removed so the
     * value is a single line; the platform's default charset supplies the bytes. On an exception
     * the method returns null and appends the error to sMensaje.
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
     * Escapes the text for a JSON string, as the cart's tasks do; null stays null.
     */
    private String mEscaparJSon(String sTexto) {
        if (sTexto == null) return null;
        // JSONObject.quote escapes the text and wraps it in double quotes; substring then drops
        // the first and last character. For example, a"b becomes "a\"b" and is returned as a\"b.
        String sCitado = JSONObject.quote(sTexto);
        return sCitado.substring(1, sCitado.length() - 1);
    }

    private String mJSon(ObjContenidoActivo oContenidoActivo) {
        String sJSon;
        // iPCo carries the content id; the texts are escaped. iApl is inserted without quotes, so
        // the id_app string must be numeric text.
        sJSon = "{\"iUsu\":" + oContenidoActivo.oContenido.iUsu +
                ", \"iPer\":" + oContenidoActivo.oContenido.iPer +
                ", \"iPCo\":" + oContenidoActivo.oContenido.iId +
                ", \"iActivo\":" + oContenidoActivo.oContenido.iActivo +
                ", \"sNombre\":" + "\"" + mEscaparJSon(oContenidoActivo.oContenido.sNombre) + "\"" +
                ", \"sDescripcion\":" + "\"" + mEscaparJSon(oContenidoActivo.oContenido.sDescripcion) + "\"" +
                ", \"iApl\":" + activity.getResources().getString(R.string.id_app) +
                ", \"sVerApp\":\"" + activity.getResources().getString(R.string.app_version) + "\"";

        //Detalles
        String sDetalles = ", \"lstDetalle\":[";
        for (int i = 0; i < oContenidoActivo.lstDetalles.size(); i++) {
            // Only details with iPCD > 0 are sent. Each is sent with its position i + 1 as iPCD,
            // the fixed iTCD and iTDD values, and iActivo 0; a comma goes before every one but the
            // first sent.
            if ((oContenidoActivo.lstDetalles.get(i)).iPCD > 0) {
                sDetalles = sDetalles + (sDetalles.endsWith("[") ? "{" : ", {");
                // The iPCD sent is the detail's list position, not its stored iPCD. For stored
                // values [0, 3, 4], the first detail is skipped and the other two are sent as iPCD
                // 2 and 3.
                sDetalles = sDetalles + "\"iPCD\":" + (i + 1) +
                        ", \"iPCo\":" + oContenidoActivo.lstDetalles.get(i).iPCo +
                        ", \"iTCD\":" + 31 +
                        ", \"iTDD\":" + 9 +
                        ", \"iComplemento1\":" + oContenidoActivo.lstDetalles.get(i).iComplemento1 +
                        ", \"iActivo\":" + 0 + "}";
            }
        }
        // When no detail qualifies, the array closes straight after its bracket, giving
        // "lstDetalle":[].
        sDetalles = sDetalles + "]";

        sJSon = sJSon + sDetalles + "}";

        return sJSon;
    }

    @Override
    protected void onPostExecute(Boolean bResultado) {
        // On success the confirmation text is shown before mAjustes is called on the activity.
        if (bResultado) {
            activity.mMensaje(activity.getResources().getString(R.string.actualizar_exito));
            activity.mAjustes();
        } else {
            activity.mMensaje(sMensaje);
        }
    }
}
