/*
 * Keeps one process-wide copy of the signed-in user, read from the app's preferences when the copy
 * is built, together with an empty account and cart for other code to fill. getInstance builds a
 * new copy only when the application context changes. The font sizes are not stored: each getter
 * reads the settings again, so a changed setting shows up on the next call.
 */
package top.selvizo.ui.objeto;

import android.content.Context;

import top.selvizo.data.modelo.sql.ObjCuenta;
import top.selvizo.data.modelo.sql.ObjUsuario;
import top.selvizo.data.source.preferencia.SPreferencesApp;

/**
 * The user of the app while it runs: the stored user, the account in the chosen profile, the cart,
 * and the font sizes that follow the user's settings.
 */
public class UsuarioActivo {

    private static UsuarioActivo app;
    private final Context context;

    public ObjUsuario oUsuario;
    public ObjCuenta oCuenta = new ObjCuenta();
    public ObjPedidoActivo oCarrito = new ObjPedidoActivo();

    private UsuarioActivo(Context context) {
        this.context = context;
        oUsuario = SPreferencesApp.getInstance(context).getObjUsuario();
    }

    public static UsuarioActivo getInstance(Context context) {
        if (app == null || app.context != context.getApplicationContext())
            app = new UsuarioActivo(context.getApplicationContext());
        return app;
    }

    /**
     * The other sizes come from this one by integer division, so for a size of 16 the title is 16
     * + 4 = 20, the comment size is 16 - 3 = 13 and small print is 16 - 5 = 11.
     */
    private int getiLetra() {
        return SPreferencesApp.getInstance(context).getObjAjuste().iTamLetra;
    }

    /** Titles: a quarter larger than the text. */
    public int getiLetraT() { return getiLetra() + getiLetra() / 4; }
    /** Text: the size in the settings. */
    public int getiLetraD() { return getiLetra(); }
    /** Comments: a fifth smaller. */
    public int getiLetraC() { return getiLetra() - getiLetra() / 5; }
    /** Small print: a third smaller. */
    public int getiLetraM() { return getiLetra() - getiLetra() / 3; }

    public String getNombreCompleto() {
        return oUsuario.sNombre;
    }
}
