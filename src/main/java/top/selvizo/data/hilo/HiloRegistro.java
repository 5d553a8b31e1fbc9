/*
 * Sends one ObjRegistro to the server on a background thread. doInBackground builds the Retrofit
 * service. mEnviar then turns the record into hand-built JSON with mJSon, escapes its text with
 * mEscapar, Base64-encodes it with mBase64 and sends it as the obj query value of a blocking call.
 * Errors at any step are caught, and their message is kept in sMensaje instead of being thrown.
 */
package top.selvizo.data.hilo;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;

import retrofit2.Call;
import retrofit2.Response;

import top.selvizo.data.modelo.obj.ObjRegistro;
import top.selvizo.data.modelo.ws.ObjWSRespuesta;
import top.selvizo.data.network.IAplicacionWS;
import top.selvizo.data.network.RetrofitInstancia;
import top.selvizo.ui._05_contenido.Contenido;

public class HiloRegistro extends AsyncTask<Void, Integer, Boolean> {
    private Context context;

    private IAplicacionWS service;
    private String sMensaje = "";
    private final ObjRegistro oObjeto;

    /**
     * The Contenido argument is stored as a plain Context, so Contenido must be a Context subtype;
     * it is later used only to reach the shared Retrofit instance.
     */
    public HiloRegistro(Contenido context, ObjRegistro oObjeto){
        this.context = context;
        this.oObjeto = oObjeto;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            service = RetrofitInstancia.getRetrofitInstance(context).create(IAplicacionWS.class);
            mEnviar();
        } catch (Exception ex){
            sMensaje = ex.getMessage();
        }
        // True is returned on every path, even after a caught exception; the outcome text is kept
        // only in sMensaje.
        return true;
    }
    @Override
    protected void onPostExecute(final Boolean bResultado) {}

    private void mEnviar(){
        String sDatoJSON = mJSon(oObjeto);
        String sObjeto = mBase64(sDatoJSON);
        Call<ObjWSRespuesta> wsRespuesta = service.getWSGuardarRegistro(sObjeto);

        try {
            publishProgress(10, 0);
            // execute() blocks until the server answers, which is why this runs inside
            // doInBackground and not on the UI thread.
            Response<ObjWSRespuesta> oRespuesta = wsRespuesta.execute();
            ObjWSRespuesta oWSRespuesta = oRespuesta.body();

            // For a non-success HTTP status Retrofit gives a null body, and sMensaje then keeps
            // its earlier value.
            if(oWSRespuesta != null) sMensaje = oWSRespuesta.getsMensaje();
        } catch (Exception ex){
            sMensaje = ex.getMessage();
        }
    }
    private String mJSon(ObjRegistro oR){
        // Numbers go in unquoted and the two texts quoted. For example, iUsu 5 and description a"b
        // give {"iUsu":5, ... "sDescripcion":"a\"b", ...}. A null text comes out as the word null
        // inside quotes.
        return "{" +
                "\"" + "iUsu\":" + oR.iUsu + ", " +
                "\"" + "iApl\":" + oR.iApl + ", " +
                "\"" + "iPer\":" + oR.iPer + ", " +
                "\"" + "iTRe\":" + oR.iTRe + ", " +
                "\"" + "sDescripcion\":\"" + mEscapar(oR.sDescripcion) + "\", " +
                "\"" + "sVersionApp\":\"" + mEscapar(oR.sVersionApp) + "\"" +
                "}";
    }
    // Escapes text placed inside a JSON string literal
    private String mEscapar(String sTexto){
        if(sTexto == null) return null;
        // Backslashes must be doubled first; doing it later would also double the backslashes just
        // added for quotes and line breaks.
        return sTexto.replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r");
    }
    public String mBase64(String sDatoJSON){
        String sObjeto = null;
        try {
            // Base64.DEFAULT wraps its output with line breaks every 76 characters. The next line
            // removes them so the obj query value stays on one line.
            sObjeto = Base64.encodeToString(sDatoJSON.getBytes(), Base64.DEFAULT);
            sObjeto = sObjeto.replace("\n", "");
        } catch (Exception ex){
            sMensaje += "\n" + ex.getMessage();
        }
        // Null when encoding threw, with the error appended to sMensaje.
        return sObjeto;
    }
}
