/*
 * Reads and writes rows of the cuenta table through the shared BaseDatos helper. mObjeto maps each
 * cursor row to an ObjCuenta, and mValores maps it back. The lookup by user and profile always
 * returns an object, so callers can change it and save it with mGuardar without checking first
 * whether the row exists.
 */
package top.selvizo.data.source.basedatos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import top.selvizo.data.modelo.sql.ObjCuenta;

import static top.selvizo.data.source.basedatos.BaseDatos.getEntero;

/** DAO of the cuenta table: the settings and counters of a user in a profile, key iUsu + iPer. */
public class MCuenta {

    /**
     * One instance per process, replaced when a caller brings a different application context.
     */
    private static MCuenta app;
    private final Context context;
    private final BaseDatos bd;

    private MCuenta(Context context) {
        this.context = context;
        bd = BaseDatos.getInstance(context);
    }

    public static synchronized MCuenta getInstance(Context context) {
        // Comparison is by reference against the application context, so every activity of the
        // same app shares one instance. Keeping the application context, not the caller's, avoids
        // holding an activity.
        if (app == null || app.context != context.getApplicationContext()) app = new MCuenta(context.getApplicationContext());
        return app;
    }

    public ObjCuenta mConsultarPorUsuarioPerfil(int iUsu, int iPer) {
        ObjCuenta o = bd.mPrimero("SELECT * FROM cuenta WHERE iUsu = ? AND iPer = ?", this::mObjeto, iUsu, iPer);
        // A null here means no stored row. The fallback below then builds an unsaved account
        // holding only the two keys, and its other fields keep ObjCuenta's defaults.
        if (o != null) return o;
        o = new ObjCuenta();
        o.iUsu = iUsu;
        o.iPer = iPer;
        return o;
    }

    public void mGuardar(ObjCuenta o) {
        // CONFLICT_REPLACE makes this an upsert. A row that clashes on a unique key, such as the
        // same iUsu and iPer, is deleted and this one inserted.
        bd.getWritableDatabase().insertWithOnConflict("cuenta", null, mValores(o), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void mGuardar(ArrayList<ObjCuenta> lst) {
        bd.mGuardar("cuenta", lst, this::mValores);
    }

    private ObjCuenta mObjeto(Cursor c) {
        ObjCuenta o = new ObjCuenta();
        o.iUsu = getEntero(c, "iUsu");
        o.iPer = getEntero(c, "iPer");
        o.iAudio = getEntero(c, "iAudio");
        o.iSonido = getEntero(c, "iSonido");
        o.iAventura = getEntero(c, "iAventura");
        o.iCompartido = getEntero(c, "iCompartido");
        o.iTema = getEntero(c, "iTema");
        o.iVisto = getEntero(c, "iVisto");
        return o;
    }

    private ContentValues mValores(ObjCuenta o) {
        ContentValues v = new ContentValues();
        v.put("iUsu", o.iUsu);
        v.put("iPer", o.iPer);
        v.put("iAudio", o.iAudio);
        v.put("iSonido", o.iSonido);
        v.put("iAventura", o.iAventura);
        v.put("iCompartido", o.iCompartido);
        v.put("iTema", o.iTema);
        v.put("iVisto", o.iVisto);
        return v;
    }
}
