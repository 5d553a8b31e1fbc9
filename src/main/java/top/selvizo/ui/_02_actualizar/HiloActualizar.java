/*
 * Runs the update sync off the main thread. onPreExecute shows the progress bar, and
 * doInBackground clears the local log on a new day, then fetches the app record and then the
 * profiles from the web service and replaces local tables with them. onPostExecute hides the bar,
 * logs a failure and hands control back through activity.mAjustes. sMensaje is shared by all
 * steps: each step overwrites it before publishing progress, and onProgressUpdate passes its
 * current value to the activity together with the published numbers.
 */
package top.selvizo.ui._02_actualizar;

import android.os.AsyncTask;
import android.util.Base64;

import java.io.IOException;
import java.util.Calendar;

import retrofit2.Call;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.ws.ObjWSAplicacion;
import top.selvizo.data.modelo.ws.ObjWSPerfil;
import top.selvizo.data.network.IAplicacionWS;
import top.selvizo.data.network.RetrofitInstancia;
import top.selvizo.data.source.basedatos.MImagen;
import top.selvizo.data.source.basedatos.MLog;
import top.selvizo.data.source.basedatos.MLogro;
import top.selvizo.data.source.basedatos.MPerfil;
import top.selvizo.data.source.basedatos.MPublicidad;
import top.selvizo.data.source.preferencia.SPreferencesApp;

public class HiloActualizar extends AsyncTask<Void, Integer, Boolean> {

    /**
     * sApl and sVerApp hold the Base64 forms of the app id and the app version, the two arguments
     * of both service calls.
     */
    private String sMensaje = "", sApl, sVerApp;

    private final Actualizar activity;
    private final SPreferencesApp sPre;
    private final MLog        mLog;
    private final MPerfil     mPerfil;
    private final MPublicidad mPublicidad;
    private final MImagen     mImagen;
    private final MLogro      mLogro;

    private IAplicacionWS service;

    public HiloActualizar(Actualizar activity) {
        this.activity = activity;

        sPre         = SPreferencesApp.getInstance(activity);
        mLog         = MLog.getInstance(activity);
        mPerfil      = MPerfil.getInstance(activity);
        mPublicidad  = MPublicidad.getInstance(activity);
        mImagen      = MImagen.getInstance(activity);
        mLogro       = MLogro.getInstance(activity);

        // mLog is assigned above this line because mBase64 logs through it when encoding fails.
        sVerApp = mBase64(activity.getResources().getString(R.string.app_version));
    }

    @Override
    protected void onPreExecute() {
        activity.mMostrarBarraProgreso(true);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean bExito;
        try {
            String sFecha = mFechaActual();
            // Logs are wiped whenever the stored date differs from today's yyyymmdd text.
            if (!sPre.getAppActualizado().equals(sFecha)) {
                mLog.mEliminarTodo();
            }

            sApl         = mBase64(sPre.getObjApp().iId);

            service = RetrofitInstancia.getRetrofitInstance(activity).create(IAplicacionWS.class);

            // The app step runs first because it empties the image table; the profile step then
            // adds its images without emptying it, so both sets are stored. Reversing the order
            // would delete the profile images.
            mActualizarApp();
            mActualizarPerfiles();

            bExito = true;
        } catch (Exception e) {
            sMensaje = e.getMessage();
            bExito = false;
        }
        return bExito;
    }

    /**
     * Every failure here, including an empty list at get(0), sets sMensaje and is logged here, as
     * doInBackground still returns true.
     */
    private void mActualizarApp() {
        Call<ObjWSAplicacion> wsAplicacion = service.getWSAplicacion(sApl, sVerApp);

        try {
            ObjWSAplicacion o = wsAplicacion.execute().body();
            sMensaje = activity.getResources().getString(R.string.actualizando);
            publishProgress(5, 0);

            if (o != null && o.getLstAplicaciones().get(0) != null) {
                // APLICACION
                sPre.setObjApp(o.getLstAplicaciones().get(0), mFechaActual());
                sMensaje = activity.getResources().getString(R.string.sincronizando_aplicacion);
                publishProgress(10, 0);

                // LOGROS
                mLogro.mEliminarTodo();
                mLogro.mGuardar(o.getLstLogros());
                publishProgress(10, 5);

                // IMAGENES
                mImagen.mEliminarTodo();
                mImagen.mGuardar(o.getLstImagenes());
                publishProgress(16, 0);
            }
        } catch (Exception e) {
            sMensaje = e.getMessage();
            mLog.mLog(getClass().getSimpleName(), sMensaje);
        }
    }

    /**
     * Only IOException is caught here, and logged; other exceptions reach doInBackground and make
     * it return false.
     */
    private void mActualizarPerfiles() {
        Call<ObjWSPerfil> wsPerfil = service.getWSPerfil(sApl, sVerApp);
        try {
            ObjWSPerfil oWSPerfil = wsPerfil.execute().body();

            // Profiles, ads and images are written only when at least one profile arrives;
            // otherwise the tables keep their rows and only the final 30 is published.
            if (oWSPerfil != null && !oWSPerfil.getLstPerfiles().isEmpty()) {
                mPerfil.mEliminarTodo();
                mPerfil.mGuardar(oWSPerfil.getLstPerfiles());
                sMensaje = activity.getResources().getString(R.string.perfiles);
                publishProgress(20, 0);

                mPublicidad.mEliminarTodo();
                mPublicidad.mGuardar(oWSPerfil.getLstPublicidades());
                sMensaje = activity.getResources().getString(R.string.publicidad);
                publishProgress(20, 5);

                // No mEliminarTodo here: these images are added to the ones mActualizarApp stored.
                mImagen.mGuardar(oWSPerfil.getLstImagenes());
                sMensaje = activity.getResources().getString(R.string.imagenes);
                publishProgress(27, 0);
            }
            // 30 is the last progress value sent, equal to VMActualizar.TOTAL_ACTUALIZAR.
            publishProgress(30, 0);
        } catch (IOException e) {
            sMensaje = e.getMessage();
            mLog.mLog(getClass().getSimpleName(), sMensaje);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... integers) {
        // Runs on the main thread and reads sMensaje as it is at that moment, next to the numbers
        // given to publishProgress.
        activity.mMostrarAvance(integers, sMensaje);
    }

    @Override
    protected void onPostExecute(Boolean bExito) {
        activity.mMostrarBarraProgreso(false);

        // Only errors that reached doInBackground's catch are logged here; the step methods log
        // the errors they catch themselves.
        if (!bExito) {
            mLog.mLog(getClass().getSimpleName(), sMensaje);
        }

        // mAjustes runs after success and failure alike.
        activity.mAjustes();
    }

    /**
     * Obtiene la fecha actual del Sistema
     *
     * @return String con la fecha del sistema
     */
    public String mFechaActual() {
        // Calendar months are zero-based, hence the +1: month index 2 becomes "3", then "03", and
        // day 7 becomes "07", so the result is the year digits followed by two-digit month and
        // day.
        Calendar calendario = Calendar.getInstance();
        String sAnio        = String.valueOf(calendario.get(Calendar.YEAR));
        String sMes         = String.valueOf(calendario.get(Calendar.MONTH) + 1);
        String sMes2        = sMes.length() == 1 ? "0" + sMes : sMes;
        String sDia         = String.valueOf(calendario.get(Calendar.DATE));
        String sDia2        = sDia.length() == 1 ? "0" + sDia : sDia;
        return sAnio + sMes2 + sDia2;
    }

    public String mBase64(int iValor) {
        // The number is first turned into decimal text, so 7 is encoded from the bytes of "7",
        // giving "Nw==".
        return mBase64(String.valueOf(iValor));
    }

    public String mBase64(String sValor){
        String sResultado = null;
        try{
            // Base64.DEFAULT wraps long output and ends it with a newline, which the next line
            // strips; on any exception the result stays null and the error is logged.
            sResultado = android.util.Base64.encodeToString(sValor.getBytes(), Base64.DEFAULT);
            sResultado = sResultado.replace("\n", "");
        }catch (Exception e) {
            mLog.mLogExcepcion(getClass().getSimpleName(), "mBase64: " + sValor + " = " + e.getMessage());
        }
        return sResultado;
    }
}
