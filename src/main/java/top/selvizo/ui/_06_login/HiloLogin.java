/*
 * Performs sign-in or registration on a background thread and closes the Login screen on success.
 * Every argument is sent as Base64 of its text, together with the app id and version. When the
 * first call's iEstado is not 0, the account call runs for the profile stored in the settings,
 * followed by the settings and UsuarioActivo updates. sMensaje carries either the server's message
 * or the exception's message to onPostExecute.
 */
package top.selvizo.ui._06_login;

import android.os.AsyncTask;
import android.util.Base64;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.sql.ObjUsuario;
import top.selvizo.data.modelo.ws.ObjWSUsuario;
import top.selvizo.data.modelo.ws.ObjWSUsuarioCuenta;
import top.selvizo.data.network.IAplicacionWS;
import top.selvizo.data.network.RetrofitInstancia;
import top.selvizo.data.source.basedatos.MPedido;
import top.selvizo.data.source.basedatos.MPedidoDetalle;
import top.selvizo.data.source.preferencia.SPreferencesApp;
import top.selvizo.ui.objeto.UsuarioActivo;

/**
 * Signs in (usu_login) or registers (usu_registro). When the service accepts, the user is kept in
 * the settings and in UsuarioActivo, and the user's orders in the chosen profile are stored, so
 * the cart and the order list have them.
 */
class HiloLogin extends AsyncTask<Void, Integer, Boolean> {

    private final Login activity;
    private final boolean bRegistro;
    private final String sCorreo, sClave, sNombre, sClave2;
    private String sMensaje = "";

    HiloLogin(Login activity, boolean bRegistro, String sCorreo, String sClave, String sNombre, String sClave2) {
        this.activity = activity;
        this.bRegistro = bRegistro;
        this.sCorreo = sCorreo;
        this.sClave = sClave;
        this.sNombre = sNombre;
        this.sClave2 = sClave2;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            SPreferencesApp sPre = SPreferencesApp.getInstance(activity);
            IAplicacionWS service = RetrofitInstancia.getRetrofitInstance(activity).create(IAplicacionWS.class);
            // The app id and version are encoded once and shared by both calls.
            String sApp = mBase64(activity.getString(R.string.id_app)), sVersion = mBase64(activity.getString(R.string.app_version));
            ObjWSUsuario oRespuesta = (bRegistro
                    ? service.getWSUsuarioRegistro(mBase64(sCorreo), mBase64(sClave), mBase64(sNombre), mBase64(sClave2), sApp, sVersion)
                    : service.getWSUsuarioLogin(mBase64(sCorreo), mBase64(sClave), sApp, sVersion)).execute().body();
            if (oRespuesta == null) throw new Exception(activity.getString(R.string.error_nulo));
            sMensaje = oRespuesta.getsMensaje();
            // iEstado 0 means the service refused. Its message is still shown and the screen stays
            // open.
            if (oRespuesta.getiEstado() == 0) return false;
            // Takes the first user in the answer; an empty list throws and is reported like any
            // other failure.
            ObjUsuario oUsuario = oRespuesta.getLstUsuarios().get(0);
            // The account is requested for the profile currently stored in the settings, so the
            // orders saved belong to that profile.
            ObjWSUsuarioCuenta oCuenta = service.getWSUsuarioCuenta(mBase64(oUsuario.iId), mBase64(sPre.getObjPerfil().iId), sVersion).execute().body();
            // A missing or failed account answer is not an error; sign-in continues without
            // storing orders.
            if (oCuenta != null && oCuenta.getiEstado() > 0) {
                MPedido.getInstance(activity).mGuardar(oCuenta.getLstPedidos());
                MPedidoDetalle.getInstance(activity).mGuardar(oCuenta.getLstPedidoDetalles());
            }
            sPre.setObjUsuario(oUsuario);
            // UsuarioActivo gets the user read back from the settings that were just written.
            UsuarioActivo.getInstance(activity).oUsuario = sPre.getObjUsuario();
            return true;
        } catch (Exception e) {
            sMensaje = e.getMessage();
            return false;
        }
    }

    private String mBase64(Object oValor) {
        return Base64.encodeToString(String.valueOf(oValor).getBytes(), Base64.NO_WRAP);
    }

    @Override
    protected void onPostExecute(Boolean bExito) {
        activity.mMensaje(sMensaje);
        // On failure the Login screen stays open so the user can try again; the message is shown
        // in both cases.
        if (bExito) activity.finish();
    }
}
