/*
 * Holds the state and network steps of the update screen. The constructor loads the saved app and
 * settings into estado, opens the local tables, builds the web service client and records the
 * database version. mWSApp, mWSPerfiles and mWSEditor each fetch one response and set a validity
 * flag from it, then call the matching mGuardar methods. Those methods write to preferences or
 * replace table contents only when that flag is true. The editor tables are opened only when the
 * app_editor resource is true, and isVariosPerfiles and mAplicarTema read the stored data
 * afterwards.
 */
package top.selvizo.ui._02_actualizar;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.sql.ObjLog;
import top.selvizo.data.modelo.sql.ObjPerfil;
import top.selvizo.data.modelo.ws.ObjWSAplicacion;
import top.selvizo.data.modelo.ws.ObjWSAplicacionEditor;
import top.selvizo.data.modelo.ws.ObjWSPerfil;
import top.selvizo.data.network.IAplicacionWS;
import top.selvizo.data.network.RetrofitInstancia;
import top.selvizo.data.source.basedatos.MLog;
import top.selvizo.data.source.basedatos.MPerfil;
import top.selvizo.data.source.basedatos.MPlantilla;
import top.selvizo.data.source.basedatos.MPlantillaDetalle;
import top.selvizo.data.source.basedatos.MPublicidad;
import top.selvizo.data.source.basedatos.MUsuario;
import top.selvizo.data.source.preferencia.SPreferencesApp;
import top.selvizo.data.themes.Tema;

public class VMActualizar {

    /**
     * Matches the last progress value HiloActualizar publishes, 30.
     */
    public static final int TOTAL_ACTUALIZAR = 30;

    private final MLog mLog;
    private final MPerfil mPerfil;
    private final MPublicidad mPublicidad;

    private MPlantilla mPlantilla;
    private MPlantillaDetalle mPlantillaDetalle;
    private MUsuario mUsuario;

    private final IAplicacionWS service;

    private String sVerApp;
    /**
     * Each flag is set by its mWS method from the latest response and gates the mGuardar methods;
     * before that call it is false, so those save methods do nothing.
     */
    private boolean bAppValido, bPerfilValido, bEditorValido;

    EActualizar estado = new EActualizar();
    SPreferencesApp sPre;
    boolean bEditor, bPruebas;
    private ObjWSAplicacion oWSAplicacion;
    private ObjWSAplicacionEditor oWSAplicacionEditor;
    private ObjWSPerfil oWSPerfil;

    public VMActualizar(Context cContexto) {
        sPre    = SPreferencesApp.getInstance(cContexto);

        estado.oApp     = sPre.getObjApp();
        estado.oAjuste  = sPre.getObjAjuste();

        // Read before setVersioBD below, so estado keeps the previously stored database version
        // while preferences receive the one from resources.
        estado.sVersionBD = sPre.getVersionBD();
        estado.iResTema = Tema.mResTema(estado.oApp.iTem);

        bEditor    = Boolean.parseBoolean(cContexto.getResources().getString(R.string.app_editor));
        bPruebas   = Boolean.parseBoolean(cContexto.getResources().getString(R.string.app_pruebas));

        mLog         = MLog.getInstance(cContexto);
        mPerfil      = MPerfil.getInstance(cContexto);
        mPublicidad  = MPublicidad.getInstance(cContexto);

        // The plantilla, detalle and usuario tables are opened only here, when app_editor is true;
        // mGuardarPlantilla and mGuardarUsuarios use them.
        if (bEditor) {
            mPlantilla        = MPlantilla.getInstance(cContexto);
            mPlantillaDetalle = MPlantillaDetalle.getInstance(cContexto);
            mUsuario          = MUsuario.getInstance(cContexto);
        }

        // mLog is set above this line because mBase64 logs through it on failure.
        sVerApp     = mBase64(cContexto.getString(R.string.app_version));

        service     = RetrofitInstancia.getRetrofitInstance(cContexto).create(IAplicacionWS.class);

        // VERSIÓN BD
        sPre.setVersioBD(cContexto.getResources().getString(R.string.bd_version));

        // Joins the version label and the version just stored using the formato_dos_puntos
        // pattern, then logs the result.
        String sVersion = cContexto.getString(R.string.formato_dos_puntos, cContexto.getResources().getString(R.string.version_bd),  sPre.getVersionBD());
        mLog.mLog(getClass().getSimpleName(), sVersion);
    }

    public void mWSApp() {
        try {
            // The id and sVerApp are sent in Base64, as HiloActualizar sends them.
            String sIdApp = mBase64(String.valueOf(estado.oApp.iId));
            Call<ObjWSAplicacion> wsAplicacion = service.getWSAplicacion(sIdApp, sVerApp);
            oWSAplicacion   = wsAplicacion.execute().body();
            // get(0) throws on an empty list; the catch below logs it, and mGuardarApp is skipped.
            bAppValido      = oWSAplicacion != null && oWSAplicacion.getLstAplicaciones().get(0) != null;

            mGuardarApp();

        } catch (Exception e) {
            mLog.mLog(getClass().getSimpleName(), e.getMessage());
        }
    }

    public void mWSPerfiles() {
        try {
            String sIdApp = mBase64(String.valueOf(estado.oApp.iId));
            Call<ObjWSPerfil> wsPerfil = service.getWSPerfil(sIdApp, sVerApp);

            // Only IOException is caught here, so other exceptions from reading the body or saving
            // reach the caller.
            oWSPerfil      = wsPerfil.execute().body();
            bPerfilValido  = oWSPerfil != null && !oWSPerfil.getLstPerfiles().isEmpty();

            mGuardarPerfiles();
            mGuardarPublicidad();

        } catch (IOException e) {
            mLog.mLog(getClass().getSimpleName(), e.getMessage());
        }
    }

    public void mWSEditor() {
        Call<ObjWSAplicacionEditor> wsAplicacionEditor;
        try {
            // Unlike the other two calls, this one sends only the encoded app id, not the version.
            wsAplicacionEditor      = service.getWSAplicacionEditor(mBase64(String.valueOf(estado.oApp.iId)));
            oWSAplicacionEditor     = wsAplicacionEditor.execute().body();
            // Valid when at least one plantilla arrives; the detalle and usuario tables are then
            // emptied and refilled from this same response.
            bEditorValido           = oWSAplicacionEditor != null && oWSAplicacionEditor.getLstPlantillas().size() > 0;

            mGuardarPlantilla();
            mGuardarUsuarios();

        } catch (IOException e) {
            mLog.mLog(getClass().getSimpleName(), e.getMessage());
        }
    }

    public String mBase64(String sValor){
        String sResultado = null;
        try{
            sResultado = android.util.Base64.encodeToString(sValor.getBytes(), android.util.Base64.DEFAULT);
            sResultado = sResultado.replace("\n", "");
        }catch (Exception e) {
            mLog.mLogExcepcion(getClass().getSimpleName(), "mBase64: " + sValor + " = " + e.getMessage());
        }
        return sResultado;
    }

    public void mGuardarApp() {
        if (bAppValido) {
            // Passes the stored update date rather than today's, so this save leaves the daily log
            // clearing in HiloActualizar unchanged.
            sPre.setObjApp(oWSAplicacion.getLstAplicaciones().get(0), sPre.getAppActualizado());
        }
    }

    public void mGuardarPerfiles() {
        if (bPerfilValido) {
            // Deleting before saving makes the table mirror the response rather than adding to old
            // rows.
            mPerfil.mEliminarTodo();
            mPerfil.mGuardar(oWSPerfil.getLstPerfiles());
        }
    }

    public void mGuardarPublicidad() {
        if (bPerfilValido) {
            mPublicidad.mEliminarTodo();
            mPublicidad.mGuardar(oWSPerfil.getLstPublicidades());
        }
    }

    public void mGuardarPlantilla(){
        if (bEditorValido) {
            mPlantilla.mEliminarTodo();
            mPlantilla.mGuardar(oWSAplicacionEditor.getLstPlantillas());

            mPlantillaDetalle.mEliminarTodo();
            mPlantillaDetalle.mGuardar(oWSAplicacionEditor.getLstPlantillasDetalle());
        }
    }

    public void mGuardarUsuarios(){
        if (bEditorValido) {
            mUsuario.mEliminarTodo();
            mUsuario.mGuardar(oWSAplicacionEditor.getLstUsuarios());
        }
    }

    /**
     * Saves a log entry of type 1 only when app_pruebas is true; otherwise the text is dropped.
     */
    public void mLog(String sDescripcion) {
        if (bPruebas) {
            ObjLog oLog = new ObjLog();
            oLog.iTipo          = 1;
            oLog.sDescripcion   = sDescripcion;
            mLog.mGuardar(oLog);
        }
    }

    /**
     * permite definir el tema de la aplicación
     */
    public void mAplicarTema() {
        // Same mapping as the welcome screen: 1 gives light mode, 2 gives dark mode, anything else
        // follows battery saver.
        switch (estado.oAjuste.iTema) {
            case 1:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case 2:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            default:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY);
        }
    }

    public boolean isVariosPerfiles(Context cContexto) {
        boolean bVarios = true;
        ArrayList<ObjPerfil> lstPerfil = MPerfil.getInstance(cContexto).mConsultar();

        // With 0 profiles the result is false and nothing is stored; with 1 it is false and that
        // profile becomes the stored one; with 3 it is true and preferences are untouched.
        if (lstPerfil.size() <= 1)
            bVarios = false;

        if (!bVarios && !lstPerfil.isEmpty())
            sPre.setObjPerfil(lstPerfil.get(0));

        return bVarios;
    }
}
