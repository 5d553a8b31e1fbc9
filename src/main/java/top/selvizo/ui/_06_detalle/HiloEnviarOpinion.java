/*
 * Saves an opinion locally in onPreExecute, sends it in doInBackground, then shows the message and
 * redraws the detail rows. Whether the opinion is new is decided from the local store before
 * saving. A new opinion first gets a creation call carrying its user, content, app, detail and
 * version, each as Base64 of its text. Then comes the update, which carries the whole opinion as
 * JSON.
 */
package top.selvizo.ui._06_detalle;

import android.os.AsyncTask;
import android.util.Base64;

import com.google.gson.Gson;

import retrofit2.Call;
import top.selvizo.activity.R;
import top.selvizo.data.modelo.sql.ObjOpinion;
import top.selvizo.data.modelo.ws.ObjWSRespuesta;
import top.selvizo.data.network.IAplicacionWS;
import top.selvizo.data.network.RetrofitInstancia;
import top.selvizo.data.source.basedatos.MOpinion;
import top.selvizo.data.source.preferencia.SPreferencesApp;

/**
 * Keeps the user's opinion on a detail (comment, read mark) and sends it to the web service: a new
 * one is first registered (usu_insertar_opinion), then its fields are sent (usu_actualizar_opinion).
 * The screen tells the answer and redraws its rows.
 */
class HiloEnviarOpinion extends AsyncTask<Void, Void, String> {

    private final Detalle activity;
    private final ObjOpinion oOpinion;
    private boolean bNueva;

    HiloEnviarOpinion(Detalle activity, ObjOpinion oOpinion) {
        this.activity = activity;
        this.oOpinion = oOpinion;
    }

    /**
     * Stored before it is sent, so that the rows and the achievement check that follow see it.
     */
    @Override
    protected void onPreExecute() {
        MOpinion mOpinion = MOpinion.getInstance(activity);
        // Looked up before mGuardar, because after saving the lookup would always find the opinion
        // and the creation call would be skipped.
        bNueva = mOpinion.mConsultarPorUsuarioContenido(oOpinion.iUsu, oOpinion.iPCo, oOpinion.iDetalle) == null;
        mOpinion.mGuardar(oOpinion);
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            IAplicacionWS service = RetrofitInstancia.getRetrofitInstance(activity).create(IAplicacionWS.class);
            // The creation answer's message is discarded; only a failure matters, since it stops
            // the update that follows.
            if (bNueva)
                mEnviar(service.getWSCrearOpinion(mBase64(oOpinion.iUsu), mBase64(oOpinion.iPCo),
                        mBase64(SPreferencesApp.getInstance(activity).getObjApp().iId), mBase64(oOpinion.iDetalle),
                        mBase64(activity.getString(R.string.app_version))));
            // The update's message becomes the result shown on screen.
            return mEnviar(service.getWSActualizarOpinion(mBase64(new Gson().toJson(oOpinion))));
        } catch (Exception e) {
            return e.getMessage();
        }
    }

    /** The server's message; a failure (iEstado 0) stops the sending. */
    private String mEnviar(Call<ObjWSRespuesta> oCall) throws Exception {
        ObjWSRespuesta oRespuesta = oCall.execute().body();
        if (oRespuesta == null) throw new Exception(activity.getString(R.string.error_nulo));
        // Only an iEstado of exactly 0 counts as failure here; any other value, negative included,
        // passes with its message.
        if (oRespuesta.getiEstado() == 0) throw new Exception(oRespuesta.getsMensaje());
        return oRespuesta.getsMensaje();
    }

    private String mBase64(Object oValor) {
        // Values pass through String.valueOf first, so ints and a JSON string are encoded the same
        // way, and null would become "null".
        return Base64.encodeToString(String.valueOf(oValor).getBytes(), Base64.NO_WRAP);
    }

    @Override
    protected void onPostExecute(String sMensaje) {
        activity.mMensaje(sMensaje);
        // The redraw runs even after a failure, because the opinion is already in the local store
        // from onPreExecute.
        activity.mActualizar();
    }
}
