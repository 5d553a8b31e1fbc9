/*
 * Stores and reads the achievement catalogue in the logro table through the shared BaseDatos
 * helper. The table is used as a whole: a refresh clears it with mEliminarTodo and refills it with
 * mGuardar. Reads select by kind iTLo and turn each row into an ObjUsuarioLogro carrying only iId,
 * iTLo, iMeta and sNombre.
 */
package top.selvizo.data.source.basedatos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import top.selvizo.data.modelo.sql.ObjUsuarioLogro;

import static top.selvizo.data.source.basedatos.BaseDatos.getEntero;
import static top.selvizo.data.source.basedatos.BaseDatos.getTexto;

/** DAO of the logro table: the achievements of the app (kind iTLo, goal iMeta), key iId. */
public class MLogro {

    /**
     * Shared instance, rebuilt when a caller passes a different application context.
     */
    private static MLogro app;
    private final Context context;
    private final BaseDatos bd;

    private MLogro(Context context) {
        this.context = context;
        bd = BaseDatos.getInstance(context);
    }

    public static synchronized MLogro getInstance(Context context) {
        if (app == null || app.context != context.getApplicationContext()) app = new MLogro(context.getApplicationContext());
        return app;
    }

    public ArrayList<ObjUsuarioLogro> mConsultarPorTipo(int iTLo) {
        // Every row of the kind, in no set order. An unknown kind gives whatever mLista returns
        // for no rows.
        return bd.mLista("SELECT * FROM logro WHERE iTLo = ?", this::mObjeto, iTLo);
    }

    public void mEliminarTodo() {
        // A null WHERE clause deletes every row.
        bd.getWritableDatabase().delete("logro", null, null);
    }

    public void mGuardar(ArrayList<ObjUsuarioLogro> lst) {
        bd.mGuardar("logro", lst, this::mValores);
    }

    /**
     * Only the four catalogue columns are read, the same four that mValores writes.
     */
    private ObjUsuarioLogro mObjeto(Cursor c) {
        ObjUsuarioLogro o = new ObjUsuarioLogro();
        o.iId = getEntero(c, "iId");
        o.iTLo = getEntero(c, "iTLo");
        o.iMeta = getEntero(c, "iMeta");
        o.sNombre = getTexto(c, "sNombre");
        return o;
    }

    private ContentValues mValores(ObjUsuarioLogro o) {
        ContentValues v = new ContentValues();
        v.put("iId", o.iId);
        v.put("iTLo", o.iTLo);
        v.put("iMeta", o.iMeta);
        v.put("sNombre", o.sNombre);
        return v;
    }
}
