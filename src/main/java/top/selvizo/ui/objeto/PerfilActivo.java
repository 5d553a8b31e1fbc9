/*
 * Keeps one process-wide copy of the chosen profile, read from the app's preferences when the copy
 * is built, with the detail lists that other code fills in. getInstance builds a new copy whenever
 * the application context differs from the stored one, and the new copy starts with empty lists
 * and the profile read again.
 */
package top.selvizo.ui.objeto;

import android.content.Context;

import java.util.ArrayList;

import top.selvizo.data.modelo.sql.ObjDetalle;
import top.selvizo.data.modelo.sql.ObjPerfil;
import top.selvizo.data.source.preferencia.SPreferencesApp;

/**
 * The chosen profile while the app runs, with its contacts, networks, shops, schedules and
 * payment forms.
 */
@SuppressWarnings("CanBeFinal")
public class PerfilActivo {

    private static PerfilActivo app;
    private final Context context;

    public ObjPerfil oPerfil;
    public ArrayList<String> lstTelefono = new ArrayList<>(), lstCorreo = new ArrayList<>(), lstWhatsApp = new ArrayList<>();
    public ArrayList<ObjDetalle> lstRedes = new ArrayList<>(), lstTiendas = new ArrayList<>(),
            lstHorarios = new ArrayList<>(), lstFormasPagos = new ArrayList<>(), lstDonar = new ArrayList<>();

    private PerfilActivo(Context context) {
        this.context = context;
        oPerfil = SPreferencesApp.getInstance(context).getObjPerfil();
    }

    public static PerfilActivo getInstance(Context context) {
        // The comparison is by reference against the application context on both sides, so passing
        // an activity or a service still reuses the same copy.
        if (app == null || app.context != context.getApplicationContext())
            app = new PerfilActivo(context.getApplicationContext());
        return app;
    }
}
