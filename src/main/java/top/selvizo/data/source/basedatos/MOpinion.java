/*
 * Keeps one opinion row per user and content detail in the opinion table, through the shared
 * BaseDatos helper. Single rows are looked up and upserted by that three-part key. The read count
 * is taken straight from the table without building objects.
 */
package top.selvizo.data.source.basedatos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import top.selvizo.data.modelo.sql.ObjOpinion;

import static top.selvizo.data.source.basedatos.BaseDatos.getEntero;
import static top.selvizo.data.source.basedatos.BaseDatos.getTexto;
import static top.selvizo.data.source.basedatos.BaseDatos.mParametros;

/** DAO of the opinion table: a user's comment and read mark on a content detail, key iUsu + iPCo + iDetalle. */
public class MOpinion {

    /**
     * Shared instance, replaced when the application context changes.
     */
    private static MOpinion app;
    private final Context context;
    private final BaseDatos bd;

    private MOpinion(Context context) {
        this.context = context;
        bd = BaseDatos.getInstance(context);
    }

    public static synchronized MOpinion getInstance(Context context) {
        if (app == null || app.context != context.getApplicationContext()) app = new MOpinion(context.getApplicationContext());
        return app;
    }

    public ObjOpinion mConsultarPorUsuarioContenido(int iUsu, int iPCo, int iPCD) {
        // The third argument is matched against the iDetalle column.
        return bd.mPrimero("SELECT * FROM opinion WHERE iUsu = ? AND iPCo = ? AND iDetalle = ?", this::mObjeto, iUsu, iPCo, iPCD);
    }

    /** The details the user has marked read (sConfi3 "1"). */
    public int mContarLeidos(int iUsu) {
        // queryNumEntries counts rows without loading them. The '1' is compared as text, so a row
        // counts only if sConfi3 holds exactly that string.
        return (int) DatabaseUtils.queryNumEntries(bd.getReadableDatabase(), "opinion", "iUsu = ? AND sConfi3 = '1'", mParametros(iUsu));
    }

    public void mGuardar(ObjOpinion o) {
        // With CONFLICT_REPLACE, saving again for the same user, content and detail overwrites the
        // earlier comment and mark.
        bd.getWritableDatabase().insertWithOnConflict("opinion", null, mValores(o), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void mGuardar(ArrayList<ObjOpinion> lst) {
        bd.mGuardar("opinion", lst, this::mValores);
    }

    /**
     * Reads the same five columns that mValores writes.
     */
    private ObjOpinion mObjeto(Cursor c) {
        ObjOpinion o = new ObjOpinion();
        o.iUsu = getEntero(c, "iUsu");
        o.iPCo = getEntero(c, "iPCo");
        o.iDetalle = getEntero(c, "iDetalle");
        o.sComentario = getTexto(c, "sComentario");
        o.sConfi3 = getTexto(c, "sConfi3");
        return o;
    }

    private ContentValues mValores(ObjOpinion o) {
        ContentValues v = new ContentValues();
        v.put("iUsu", o.iUsu);
        v.put("iPCo", o.iPCo);
        v.put("iDetalle", o.iDetalle);
        v.put("sComentario", o.sComentario);
        v.put("sConfi3", o.sConfi3);
        return v;
    }
}
