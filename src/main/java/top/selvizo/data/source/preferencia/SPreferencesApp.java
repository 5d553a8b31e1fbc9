/*
 * Stores the app's settings objects as JSON strings under fixed keys in one private
 * SharedPreferences file named selvizo. mLeer and mGuardar do the Gson conversion for every
 * object. The getters then fill defaults for fields that were never stored. A few plain strings
 * (id_app, app_actualizado, bd_version, ws_servidor) are kept beside the objects.
 */
package top.selvizo.data.source.preferencia;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.obj.ObjAjuste;
import top.selvizo.data.modelo.obj.ObjApp;
import top.selvizo.data.modelo.obj.ObjTutorial;
import top.selvizo.data.modelo.sql.ObjPerfil;
import top.selvizo.data.modelo.sql.ObjUsuario;

/**
 * Persistent settings of the app: objects are kept as JSON in one SharedPreferences file, and
 * every getter answers a usable default when nothing is stored yet.
 */
public class SPreferencesApp {

    private static SPreferencesApp app;
    private final Context context;
    private final SharedPreferences sp;
    private final Gson gson = new Gson();

    private SPreferencesApp(Context context) {
        this.context = context;
        sp = context.getSharedPreferences("selvizo", Context.MODE_PRIVATE);
    }

    public static SPreferencesApp getInstance(Context context) {
        // Rebuilt when the application context changes, and holds only that context. Unlike the
        // table singletons, this method is not synchronized.
        if (app == null || app.context != context.getApplicationContext())
            app = new SPreferencesApp(context.getApplicationContext());
        return app;
    }

    /**
     * A missing key reads as "{}", so Gson builds an object whose fields have no stored value.
     * That is why each getter below fills its own defaults.
     */
    private <T> T mLeer(String sClave, Class<T> clase) {
        return gson.fromJson(sp.getString(sClave, "{}"), clase);
    }

    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so a read
     * that follows right away already sees the new value.
     */
    private void mGuardar(String sClave, Object o) {
        sp.edit().putString(sClave, gson.toJson(o)).apply();
    }

    public ObjApp getObjApp() {
        ObjApp o = mLeer("app", ObjApp.class);
        // Without a stored app id, the separate id_app string is used instead. It must hold only
        // digits, or parseInt throws. For example, "42" gives iId 42, and a missing key gives 0.
        if (o.iId == 0) o.iId = Integer.parseInt(sp.getString("id_app", "0"));
        return o;
    }

    /**
     * The object and its update time are saved in two separate edits.
     */
    public void setObjApp(ObjApp o, String sFecha) {
        mGuardar("app", o);
        sp.edit().putString("app_actualizado", sFecha).apply();
    }

    public String getAppActualizado() {
        return sp.getString("app_actualizado", "");
    }

    public void setIdApp(String sIdApp) {
        sp.edit().putString("id_app", sIdApp).apply();
    }

    public ObjAjuste getObjAjuste() {
        ObjAjuste o = mLeer("ajuste", ObjAjuste.class);
        if (o.sHistoricoBusqueda == null) o.sHistoricoBusqueda = "";
        // A size of zero or less, as in a fresh install, becomes 16.
        if (o.iTamLetra <= 0) o.iTamLetra = 16;
        return o;
    }

    public void setObjAjuste(ObjAjuste o) {
        mGuardar("ajuste", o);
    }

    /**
     * On the first run every tutorial is on.
     */
    public ObjTutorial getObjTutorial() {
        // The contains check is needed because mLeer on a missing key would yield all flags false,
        // turning every tutorial off. Once setObjTutorial has run, the stored flags are read
        // instead.
        if (!sp.contains("tutorial")) {
            ObjTutorial o = new ObjTutorial();
            o.bPerfil = o.bContenido = o.bDetalle = o.bEdicion = o.bTienda = o.bPedido = o.bJuego = o.bGrupo = true;
            return o;
        }
        return mLeer("tutorial", ObjTutorial.class);
    }

    public void setObjTutorial(ObjTutorial o) {
        mGuardar("tutorial", o);
    }

    public ObjPerfil getObjPerfil() {
        return mLeer("perfil", ObjPerfil.class);
    }

    public void setObjPerfil(ObjPerfil o) {
        mGuardar("perfil", o);
    }

    /**
     * Without a signed-in user this is a guest: id 0, inactive, empty texts.
     */
    public ObjUsuario getObjUsuario() {
        // With nothing stored, iId and iActivo keep their zero defaults. The four texts are
        // replaced by empty strings, so callers can use them without a null check.
        ObjUsuario o = mLeer("usuario", ObjUsuario.class);
        if (o.sNombre == null) o.sNombre = "";
        if (o.sImagen == null) o.sImagen = "";
        if (o.sTelefono == null) o.sTelefono = "";
        if (o.sDireccion == null) o.sDireccion = "";
        return o;
    }

    public void setObjUsuario(ObjUsuario o) {
        mGuardar("usuario", o);
    }

    public String getVersionBD() {
        return sp.getString("bd_version", "");
    }

    public void setVersioBD(String sVersion) {
        sp.edit().putString("bd_version", sVersion).apply();
    }

    public String getWSServidor() {
        // The stored server wins. Without one, the ws_servidor string resource is used.
        return sp.getString("ws_servidor", context.getString(R.string.ws_servidor));
    }
}
