/*
 * Keeps which users belong to which groups of a profile, in the usuario_grupo table, through the
 * shared BaseDatos helper. Queries map rows with mObjeto. A single membership is written directly
 * with a replace-on-conflict insert, and a list goes through BaseDatos.mGuardar. Both writes use
 * mValores, so the read and write column lists must stay alike.
 */
package top.selvizo.data.source.basedatos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import top.selvizo.data.modelo.sql.ObjUsuarioGrupo;

import static top.selvizo.data.source.basedatos.BaseDatos.getEntero;
import static top.selvizo.data.source.basedatos.BaseDatos.getTexto;

/** DAO of the usuario_grupo table: the membership of users in the groups of a profile, key iPer + iUsu + iGru. */
public class MUsuarioGrupo {

    private static MUsuarioGrupo app;
    private final Context context;
    private final BaseDatos bd;

    private MUsuarioGrupo(Context context) {
        this.context = context;
        bd = BaseDatos.getInstance(context);
    }

    public static synchronized MUsuarioGrupo getInstance(Context context) {
        // Rebuilt when the application context changes, and holds only that context, so no screen
        // is kept alive.
        if (app == null || app.context != context.getApplicationContext()) app = new MUsuarioGrupo(context.getApplicationContext());
        return app;
    }

    /**
     * All memberships of one group within one profile.
     */
    public ArrayList<ObjUsuarioGrupo> mConsultarPorGrupo(int iPer, int iGru) {
        return bd.mLista("SELECT * FROM usuario_grupo WHERE iPer = ? AND iGru = ?", this::mObjeto, iPer, iGru);
    }

    /**
     * One row for each other user of the profile. GROUP BY iUsu merges that user's memberships,
     * and SQLite fills the non-grouped columns (iGru, sGrupo and so on) from one of the merged
     * rows. So only iUsu and sUsuario are reliable in the result.
     */
    public ArrayList<ObjUsuarioGrupo> mConsultarUsuariosDiferentes(int iPer, int iUsu) {
        return bd.mLista("SELECT * FROM usuario_grupo WHERE iPer = ? AND iUsu <> ? GROUP BY iUsu", this::mObjeto, iPer, iUsu);
    }

    /**
     * One row per group that this user belongs to in the profile. The grouping collapses repeated
     * rows for the same group, and the other columns come from one of them.
     */
    public ArrayList<ObjUsuarioGrupo> mConsultarGruposDiferentes(int iPer, int iUsu) {
        return bd.mLista("SELECT * FROM usuario_grupo WHERE iPer = ? AND iUsu = ? GROUP BY iGru", this::mObjeto, iPer, iUsu);
    }

    /**
     * With CONFLICT_REPLACE, a row that clashes with an existing one on a unique constraint
     * replaces it instead of failing. Saving the same membership twice therefore leaves one row.
     */
    public void mGuardar(ObjUsuarioGrupo o) {
        bd.getWritableDatabase().insertWithOnConflict("usuario_grupo", null, mValores(o), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void mGuardar(ArrayList<ObjUsuarioGrupo> lst) {
        bd.mGuardar("usuario_grupo", lst, this::mValores);
    }

    /**
     * Column names must match those written by mValores.
     */
    private ObjUsuarioGrupo mObjeto(Cursor c) {
        ObjUsuarioGrupo o = new ObjUsuarioGrupo();
        o.iPer = getEntero(c, "iPer");
        o.iUsu = getEntero(c, "iUsu");
        o.iGru = getEntero(c, "iGru");
        o.iTIG = getEntero(c, "iTIG");
        o.iTEI = getEntero(c, "iTEI");
        o.sUsuario = getTexto(c, "sUsuario");
        o.sGrupo = getTexto(c, "sGrupo");
        return o;
    }

    private ContentValues mValores(ObjUsuarioGrupo o) {
        ContentValues v = new ContentValues();
        v.put("iPer", o.iPer);
        v.put("iUsu", o.iUsu);
        v.put("iGru", o.iGru);
        v.put("iTIG", o.iTIG);
        v.put("iTEI", o.iTEI);
        v.put("sUsuario", o.sUsuario);
        v.put("sGrupo", o.sGrupo);
        return v;
    }
}
