/*
 * Background task of the synchronise screen. onPreExecute shows the bar. doInBackground calls two
 * web services in turn, writes their lists to the local tables and reports steps 1 and 2.
 * onPostExecute logs and shows any failure and always calls Sincronizar.mAjustes. Any exception,
 * including a null body or an iEstado of 0, ends the run with false and leaves its message in
 * sMensaje. The profile and user ids are read from the saved preferences.
 */
package top.selvizo.ui._04_sincronizar;

import android.os.AsyncTask;
import android.util.Base64;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.ws.ObjWSPerfilContenido;
import top.selvizo.data.modelo.ws.ObjWSUsuarioCuenta;
import top.selvizo.data.network.IAplicacionWS;
import top.selvizo.data.network.RetrofitInstancia;
import top.selvizo.data.source.basedatos.MAvance;
import top.selvizo.data.source.basedatos.MContenido;
import top.selvizo.data.source.basedatos.MCuenta;
import top.selvizo.data.source.basedatos.MDetalle;
import top.selvizo.data.source.basedatos.MLog;
import top.selvizo.data.source.basedatos.MOpinion;
import top.selvizo.data.source.basedatos.MPedido;
import top.selvizo.data.source.basedatos.MPedidoDetalle;
import top.selvizo.data.source.basedatos.MPublicacion;
import top.selvizo.data.source.basedatos.MTipoJuego;
import top.selvizo.data.source.basedatos.MUsuarioGrupo;
import top.selvizo.data.source.preferencia.SPreferencesApp;

/**
 * Downloads the chosen profile's publications, contents and details, which replace the stored
 * ones, then the user's account, progress, orders, opinions and groups in that profile.
 */
class HiloSincronizar extends AsyncTask<Void, Integer, Boolean> {

    /**
     * One step per web service; Sincronizar uses this value as the bar's maximum.
     */
    static final int TOTAL_SINCRONIZAR = 2;

    private final Sincronizar activity;
    /**
     * Set in the catch on the background thread and read in onPostExecute on the main thread.
     */
    private String sMensaje = "";

    HiloSincronizar(Sincronizar activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.mMostrarBarraProgreso(true);
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            SPreferencesApp sPre = SPreferencesApp.getInstance(activity);
            int iPer = sPre.getObjPerfil().iId, iUsu = sPre.getObjUsuario().iId;
            // The calls below use Retrofit's blocking execute(), which is allowed here because
            // doInBackground runs off the main thread.
            IAplicacionWS service = RetrofitInstancia.getRetrofitInstance(activity).create(IAplicacionWS.class);

            // Every argument is sent Base64-encoded through mBase64.
            ObjWSPerfilContenido oContenido = service.getWSPerfilContenido(mBase64(iPer), mBase64(iUsu)).execute().body();
            // Retrofit's body() is null for a non-successful response, and that is turned into an
            // error here.
            if (oContenido == null) throw new Exception(activity.getString(R.string.error_nulo));
            // An iEstado of 0 is the server's failure flag; its message becomes the one shown to
            // the user.
            if (oContenido.getiEstado() == 0) throw new Exception(oContenido.getsMensaje());
            // The profile's stored rows are deleted only after a valid reply, so a failed call
            // leaves them in place. Saving then runs in the reverse order: publications, contents,
            // details.
            MDetalle.getInstance(activity).mEliminarPorPerfil(iPer);
            MContenido.getInstance(activity).mEliminarPorPerfil(iPer);
            MPublicacion.getInstance(activity).mEliminarPorPerfil(iPer);
            MPublicacion.getInstance(activity).mGuardar(oContenido.getLstPublicaciones());
            MContenido.getInstance(activity).mGuardar(oContenido.getLstContenidos());
            MDetalle.getInstance(activity).mGuardar(oContenido.getLstDetalles());
            MTipoJuego.getInstance(activity).mGuardar(oContenido.getLstTiposJuego());
            // If the account call fails after this point, the new content stays stored while the
            // account data is not updated.
            publishProgress(1);

            // The account request also sends the app_version string.
            ObjWSUsuarioCuenta oCuenta = service.getWSUsuarioCuenta(mBase64(iUsu), mBase64(iPer),
                    mBase64(activity.getString(R.string.app_version))).execute().body();
            if (oCuenta == null) throw new Exception(activity.getString(R.string.error_nulo));
            if (oCuenta.getiEstado() == 0) throw new Exception(oCuenta.getsMensaje());
            // Account lists are saved without deleting older rows first.
            MCuenta.getInstance(activity).mGuardar(oCuenta.getLstCuentas());
            MAvance.getInstance(activity).mGuardar(oCuenta.getLstAvances());
            MPedido.getInstance(activity).mGuardar(oCuenta.getLstPedidos());
            MPedidoDetalle.getInstance(activity).mGuardar(oCuenta.getLstPedidoDetalles());
            MOpinion.getInstance(activity).mGuardar(oCuenta.getLstOpiniones());
            MUsuarioGrupo.getInstance(activity).mGuardar(oCuenta.getLstUsuarioGrupos());
            publishProgress(2);
            return true;
        } catch (Exception e) {
            // getMessage() can be null for some exceptions.
            sMensaje = e.getMessage();
            return false;
        }
    }

    private String mBase64(Object oValor) {
        // The value goes through its text form: 12 becomes "12", which encodes to "MTI=". NO_WRAP
        // keeps the result free of line breaks.
        return Base64.encodeToString(String.valueOf(oValor).getBytes(), Base64.NO_WRAP);
    }

    @Override
    protected void onProgressUpdate(Integer... integers) {
        // The step's own text: the task may already be on the next step when this runs.
        activity.mMostrarAvance(integers[0], activity.getString(integers[0] == 1 ? R.string.sincronizando_contenido : R.string.sincronizando_cuenta));
    }

    @Override
    protected void onPostExecute(Boolean bExito) {
        // The bar is hidden on both success and failure.
        activity.mMostrarBarraProgreso(false);
        if (!bExito) {
            MLog.getInstance(activity).mLogExcepcion(getClass().getSimpleName(), sMensaje);
            activity.mMensaje(sMensaje);
        }
        // Called whatever the outcome, so the screen always moves on.
        activity.mAjustes();
    }
}
