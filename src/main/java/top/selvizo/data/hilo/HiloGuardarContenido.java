/*
 * The work runs in two halves: doInBackground builds and sends the request and copies an accepted
 * save into the local tables, and onPostExecute reports on the main thread. sMensaje carries the
 * service's text or the error's text from one half to the other. The content and detail objects of
 * oContenidoActivo are changed in place, so the caller also sees the renumbered details and the
 * new id.
 */
package top.selvizo.data.hilo;

import android.os.AsyncTask;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Call;
import top.selvizo.activity.R;
import top.selvizo.data.modelo.sql.ObjContenido;
import top.selvizo.data.modelo.sql.ObjDetalle;
import top.selvizo.data.modelo.ws.ObjWSRespuesta;
import top.selvizo.data.network.IAplicacionWS;
import top.selvizo.data.network.RetrofitInstancia;
import top.selvizo.data.source.basedatos.MContenido;
import top.selvizo.data.source.basedatos.MDetalle;
import top.selvizo.ui.App;
import top.selvizo.ui.objeto.ObjContenidoActivo;

/**
 * Sends an edited content with its details to the web service: inserted while it has no id,
 * else updated, through the list endpoints for a list. Once the service accepts, the content and
 * its details are stored locally under the id it answers (iEstado); the screen then shows the
 * outcome and, when saved, closes (mAjustes).
 */
public class HiloGuardarContenido extends AsyncTask<Void, Integer, Boolean> {

    private final App activity;
    private final ObjContenidoActivo oContenidoActivo;
    private final boolean bLista;
    private String sMensaje = "";

    public HiloGuardarContenido(App activity, ObjContenidoActivo oContenidoActivo, boolean bLista) {
        this.activity = activity;
        this.oContenidoActivo = oContenidoActivo;
        this.bLista = bLista;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            IAplicacionWS service = RetrofitInstancia.getRetrofitInstance(activity).create(IAplicacionWS.class);
            ObjContenido oContenido = oContenidoActivo.oContenido;
            ArrayList<ObjDetalle> lstDetalles = oContenidoActivo.lstDetalles;
            // The details are numbered 1..n in the order they are shown.
            for (int i = 0; i < lstDetalles.size(); i++) lstDetalles.get(i).iPCD = i + 1;
            // The whole JSON is sent as one Base64 string with no line breaks and passed as the
            // only argument of the chosen endpoint.
            String sObj = Base64.encodeToString(mJSon().getBytes(), Base64.NO_WRAP);
            // Example: iId 12 with bLista false updates through the normal endpoint, and iId 0
            // with bLista true creates through the list endpoint.
            Call<ObjWSRespuesta> oCall = oContenido.iId > 0
                    ? (bLista ? service.getWSActualizarUsuarioContenidoLista(sObj) : service.getWSActualizarUsuarioContenidoNormal(sObj))
                    : (bLista ? service.getWSCrearUsuarioContenidoLista(sObj) : service.getWSCrearUsuarioContenidoNormal(sObj));
            // execute() blocks this background thread until the reply arrives, and body() is null
            // when the HTTP status is not a success.
            ObjWSRespuesta oRespuesta = oCall.execute().body();
            if (oRespuesta == null) {
                sMensaje = activity.getString(R.string.error_nulo);
                return false;
            }
            sMensaje = oRespuesta.getsMensaje();
            // A status of 0 or less is a refusal: nothing is stored locally and the service's
            // message is shown.
            if (oRespuesta.getiEstado() <= 0) return false;
            oContenido.iId = oRespuesta.getiEstado();
            MContenido.getInstance(activity).mGuardar(oContenido);
            // The stored details are replaced, as on the service: entries taken out of a list go.
            MDetalle mDetalle = MDetalle.getInstance(activity);
            // The renumbering above gives each detail a distinct (iPCo, iPCD) key, so the inserts
            // after this delete never replace one another.
            mDetalle.mEliminarPorContenido(oContenido.iId);
            // The details of a new content receive its id only here, after the service has
            // answered.
            for (ObjDetalle oDetalle : lstDetalles) oDetalle.iPCo = oContenido.iId;
            mDetalle.mGuardar(lstDetalles);
            return true;
        } catch (Exception e) {
            // Any failure, including a network error or a non-numeric id_app, ends here, and its
            // message is what the screen shows.
            sMensaje = e.getMessage();
            return false;
        }
    }

    /**
     * The content's fields with its details in "lstDetalle", plus the app and its version.
     */
    private String mJSon() {
        Gson gson = new Gson();
        JsonObject oJson = gson.toJsonTree(oContenidoActivo.oContenido).getAsJsonObject();
        oJson.add("lstDetalle", gson.toJsonTree(oContenidoActivo.lstDetalles));
        // id_app must hold digits; otherwise parseInt throws and the save fails through the catch
        // in doInBackground.
        oJson.addProperty("iApl", Integer.parseInt(activity.getString(R.string.id_app)));
        oJson.addProperty("sVerApp", activity.getString(R.string.app_version));
        return oJson.toString();
    }

    @Override
    protected void onPostExecute(Boolean bGuardado) {
        // Runs on the main thread; on success the fixed guardar_exito text is shown in place of
        // the service's own message.
        activity.mMensaje(bGuardado ? activity.getString(R.string.guardar_exito) : sMensaje);
        if (bGuardado) activity.mAjustes();
    }
}
