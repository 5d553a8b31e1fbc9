/*
 * Sends one user-group record to the web service on a background thread and records the result.
 * doInBackground builds the Retrofit service and calls mEnviar. mEnviar writes the record as JSON
 * by hand, Base64-encodes it and runs the call synchronously; if the server reports success, the
 * record is saved locally with the requested status. sMensaje collects the outcome of each step,
 * and onPostExecute shows it through the activity and then refreshes the screen.
 */
package top.selvizo.ui._06_grupo;

import android.os.AsyncTask;
import android.util.Base64;

import retrofit2.Call;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.sql.ObjUsuarioGrupo;
import top.selvizo.data.modelo.ws.ObjWSRespuesta;
import top.selvizo.data.network.IAplicacionWS;
import top.selvizo.data.network.RetrofitInstancia;
import top.selvizo.data.source.basedatos.MUsuarioGrupo;

class HiloActualizarGrupo extends AsyncTask<Void, Integer, Boolean> {
    private String sMensaje = "";
    private final ObjUsuarioGrupo oObjeto;
    private IAplicacionWS service;
    private Grupo activity;
    private int iEstatus;

    public HiloActualizarGrupo(Grupo activity, ObjUsuarioGrupo oObjeto, int iTipoActualizacion) {
        this.activity = activity;
        this.oObjeto = oObjeto;
        // Status that is sent as iTEI and stored in the record once the server confirms it.
        this.iEstatus = iTipoActualizacion;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            service = RetrofitInstancia.getRetrofitInstance(activity).create(IAplicacionWS.class);
            mEnviar();
        } catch (Exception e) {
            sMensaje = e.getMessage();
        }
        // Returns true whatever happened, so failures are reported only through sMensaje.
        return true;
    }

    private void mEnviar() {
        String sJson = mJSon(oObjeto); // Objeto a enviar como texto Json
        String sBase64 = mBase64(sJson); // Convertir el texto Json a Base64
        Call<ObjWSRespuesta> oCall = service
                .getWSActualizarUsuarioGrupo(sBase64); // Activar retrofit para servicios web.

        try {
            sMensaje = "Sincronizando...";
            publishProgress(10, 0);
            ObjWSRespuesta response = oCall.execute().body(); // Obtener respuesta
            if (response != null) {
                sMensaje = response.getsMensaje(); // Recibir respuesta
                // State 1 means success. Any other state leaves the local record unchanged and
                // only shows the server's message.
                if (response.getiEstado() == 1) {
                    oObjeto.iTEI = iEstatus;
                    MUsuarioGrupo.getInstance(activity).mGuardar(oObjeto); // Marcar como actualizado
                }
            } else {
                sMensaje = activity.getResources().getString(R.string.error_nulo); // Respuesta vacia
            }
        } catch (Exception e) {
            sMensaje = e.getMessage();
        }
    }

    private String mJSon(ObjUsuarioGrupo oObjeto) {
        // The requested status goes out as iTEI instead of oObjeto.iTEI, so the server sees the
        // new value before the local copy is updated.
        return "{\"iPer\":" + oObjeto.iPer + ", " +
                "\"iUsu\":" + oObjeto.iUsu + ", " +
                "\"iGru\":" + oObjeto.iGru + ", " +
                "\"iTIG\":" + oObjeto.iTIG + ", " +
                "\"iTEI\":" + iEstatus + ", " +
                "\"sUsuario\":\"" + mEscapar(oObjeto.sUsuario) + "\", " +
                "\"sGrupo\":\"" + mEscapar(oObjeto.sGrupo) + "\", " +
                "\"sVerApp\":\"" + activity.getResources().getString(R.string.app_version) + "\"}";
    }

    // Escapar barras y comillas para que el texto no rompa el Json
    private String mEscapar(String sTexto) {
        // Backslashes are doubled before quotes are escaped; in the other order, the backslash
        // added before a quote would be doubled too. For example, a"b becomes a\"b. A null text
        // becomes the four letters null.
        return String.valueOf(sTexto).replace("\\", "\\\\").replace("\"", "\\\"");
    }

    public String mBase64(String sTexto) {
        String sSalida = null;
        try {
            sSalida = Base64.encodeToString(sTexto.getBytes(), Base64.DEFAULT);
            // Base64.DEFAULT breaks lines every 76 characters, so the breaks are removed to send a
            // single line. If encoding fails, null is returned and the error is appended to
            // sMensaje.
            sSalida = sSalida.replace("\n", "");
        } catch (Exception e) {
            sMensaje += "\n" + e.getMessage();
        }
        return sSalida;
    }

    @Override
    protected void onPostExecute(Boolean bExito) {
        activity.mMensaje(sMensaje);
        if (activity != null) {
            activity.mRefrescar();
        }
    }
}
