/*
 * Runs the save off the main thread. The user is turned into JSON, Base64 encoded without line
 * breaks and sent in one call. The resulting message is always shown on the main thread
 * afterwards. The screen finishes only when the call succeeded.
 */
package top.selvizo.ui._07_cuenta;

import android.os.AsyncTask;
import android.util.Base64;

import com.google.gson.Gson;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.sql.ObjUsuario;
import top.selvizo.data.modelo.ws.ObjWSRespuesta;
import top.selvizo.data.network.IAplicacionWS;
import top.selvizo.data.network.RetrofitInstancia;
import top.selvizo.data.source.preferencia.SPreferencesApp;
import top.selvizo.ui.objeto.UsuarioActivo;

/**
 * Sends the user's data (usu_actualizar_datos); once accepted they are kept in the settings and in
 * UsuarioActivo, where the cart reads them, and the screen closes.
 */
class HiloGuardarUsuario extends AsyncTask<Void, Integer, Boolean> {

    private final Cuenta activity;
    private final ObjUsuario oUsuario;
    /**
     * Shown in onPostExecute whatever the outcome: the service's message, or the exception's
     * message when something fails.
     */
    private String sMensaje = "";

    HiloGuardarUsuario(Cuenta activity, ObjUsuario oUsuario) {
        this.activity = activity;
        this.oUsuario = oUsuario;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            IAplicacionWS service = RetrofitInstancia.getRetrofitInstance(activity).create(IAplicacionWS.class);
            String sObj = Base64.encodeToString(new Gson().toJson(oUsuario).getBytes(), Base64.NO_WRAP);
            ObjWSRespuesta oRespuesta = service.getWSGuardarUsuario(sObj).execute().body();
            // An empty body, such as the one Retrofit gives for an HTTP error, is turned into an
            // exception so that a message still reaches the user.
            if (oRespuesta == null) throw new Exception(activity.getString(R.string.error_nulo));
            sMensaje = oRespuesta.getsMensaje();
            // An iEstado of 0 returns false here, so neither the settings nor UsuarioActivo
            // change.
            if (oRespuesta.getiEstado() == 0) return false;
            // Both stored copies change only after the service has accepted the update.
            SPreferencesApp.getInstance(activity).setObjUsuario(oUsuario);
            UsuarioActivo.getInstance(activity).oUsuario = oUsuario;
            return true;
        } catch (Exception e) {
            sMensaje = e.getMessage();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean bExito) {
        activity.mMensaje(sMensaje);
        if (bExito) activity.finish();
    }
}
