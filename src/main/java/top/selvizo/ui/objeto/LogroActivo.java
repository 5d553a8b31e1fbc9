/*
 * The counts come from three places: the account's iVisto, which is raised and saved here, the
 * read opinions in MOpinion, and the sent orders in MPedido. Each count goes to mValidarLogro with
 * its kind. mValidarLogro first queues an account update, then one request for each achievement of
 * that kind whose goal matches the count, and shows a toast for each such achievement. All
 * requests run one after another on a single background executor.
 */
package top.selvizo.ui.objeto;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;
import android.widget.Toast;

import com.google.gson.Gson;

import retrofit2.Call;
import top.selvizo.activity.R;
import top.selvizo.data.modelo.sql.ObjCuenta;
import top.selvizo.data.modelo.sql.ObjPedido;
import top.selvizo.data.modelo.sql.ObjUsuarioLogro;
import top.selvizo.data.modelo.ws.ObjWSRespuesta;
import top.selvizo.data.network.IAplicacionWS;
import top.selvizo.data.network.RetrofitInstancia;
import top.selvizo.data.source.basedatos.MCuenta;
import top.selvizo.data.source.basedatos.MLog;
import top.selvizo.data.source.basedatos.MLogro;
import top.selvizo.data.source.basedatos.MOpinion;
import top.selvizo.data.source.basedatos.MPedido;
import top.selvizo.data.source.preferencia.SPreferencesApp;

/**
 * The user's achievements. Each achievement of the app (MLogro) has a kind (iTLo) and a goal
 * (iMeta): when the user's count of that kind reaches the goal, the user is told and the
 * achievement is sent to the web service. The counts of contents seen and of shares live in the
 * user's account, which is sent along so that the next synchronisation keeps them.
 */
public class LogroActivo {

    /** Kinds of achievement (iTLo): contents seen, details marked read, orders sent, shares. */
    public static final int VER = 1, MARCA = 2, PEDIDO = 3, COMPARTIR = 6;

    private static LogroActivo app;
    private final Context context;

    private LogroActivo(Context context) {
        this.context = context;
    }

    public static LogroActivo getInstance(Context context) {
        // The instance is rebuilt whenever a different application context arrives, and it always
        // holds the application context rather than an activity.
        if (app == null || app.context != context.getApplicationContext()) app = new LogroActivo(context.getApplicationContext());
        return app;
    }

    /** One more content seen. */
    public void mValidarLogroVer() {
        ObjCuenta oCuenta = UsuarioActivo.getInstance(context).oCuenta;
        // The count is raised and saved locally before validation, so the check uses the new
        // count.
        oCuenta.iVisto++;
        MCuenta.getInstance(context).mGuardar(oCuenta);
        mValidarLogro(VER, oCuenta.iVisto);
    }

    /** The details the user has marked read. */
    public void mValidarLogroMarca() {
        mValidarLogro(MARCA, MOpinion.getInstance(context).mContarLeidos(UsuarioActivo.getInstance(context).oUsuario.iId));
    }

    /** The orders the user has sent in the profile. */
    public void mValidarLogroPedido() {
        int iEnviados = 0;
        for (ObjPedido o : MPedido.getInstance(context).mConsultarPorUsuarioPerfil(
                UsuarioActivo.getInstance(context).oUsuario.iId, PerfilActivo.getInstance(context).oPerfil.iId))
            if (o.iEstatus > 0) iEnviados++;
        mValidarLogro(PEDIDO, iEnviados);
    }

    public void mValidarLogro(int iTipo, int iValor) {
        UsuarioActivo oUsuarioActivo = UsuarioActivo.getInstance(context);
        IAplicacionWS service = RetrofitInstancia.getRetrofitInstance(context).create(IAplicacionWS.class);
        // The account is sent on every call, whether or not an achievement is reached, so the
        // server always gets the latest counts.
        mEnviar(service.getWSActualizarCuenta(mBase64(new Gson().toJson(oUsuarioActivo.oCuenta))));
        for (ObjUsuarioLogro oLogro : MLogro.getInstance(context).mConsultarPorTipo(iTipo)) {
            // Only an exact match fires: with a goal of 10, counts of 9 and 11 send nothing.
            if (oLogro.iMeta != iValor) continue;
            // The JSON is built by hand from three numeric ids and, like the account, is sent
            // Base64-encoded.
            mEnviar(service.getWSGuardarLogro(mBase64("{\"iUsu\":" + oUsuarioActivo.oUsuario.iId + ", \"iApl\":"
                    + SPreferencesApp.getInstance(context).getObjApp().iId + ", \"iLog\":" + oLogro.iId + "}")));
            // The toast is shown right away, without waiting for the server's answer.
            Toast.makeText(context, context.getString(R.string.logro_alcanzado, oLogro.sNombre), Toast.LENGTH_LONG).show();
        }
    }

    /** Sent one after another, so that the server keeps the account's latest counts. */
    private void mEnviar(Call<ObjWSRespuesta> oCall) {
        // SERIAL_EXECUTOR runs its tasks one at a time in order, so the account update queued
        // first finishes before the achievement requests. The blocking execute call ties up that
        // background thread, not the caller's.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                oCall.execute();
            } catch (Exception e) {
                // A failed request is logged and dropped, with no retry.
                MLog.getInstance(context).mLogExcepcion(getClass().getSimpleName(), e.getMessage());
            }
        });
    }

    private String mBase64(String sTexto) {
        // NO_WRAP keeps the encoded text on a single line.
        return Base64.encodeToString(sTexto.getBytes(), Base64.NO_WRAP);
    }
}
