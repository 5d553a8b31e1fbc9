/*
 * Keeps the imagen table as a plain list of ObjArchivo name and path pairs, read all at once and
 * written through the shared BaseDatos helper. Nothing here filters or updates single rows. A
 * refresh empties the table with mEliminarTodo and refills it with mGuardar.
 */
package top.selvizo.data.source.basedatos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import top.selvizo.data.modelo.obj.ObjArchivo;

/** DAO of the imagen table: the images (name and path) offered by the app and its profiles. */
public class MImagen {

    private static MImagen app;
    private final Context context;
    private final BaseDatos bd;

    private MImagen(Context context) {
        this.context = context;
        bd = BaseDatos.getInstance(context);
    }

    public static synchronized MImagen getInstance(Context context) {
        if (app == null || app.context != context.getApplicationContext()) app = new MImagen(context.getApplicationContext());
        return app;
    }

    public ArrayList<ObjArchivo> mConsultar() {
        // No WHERE and no ORDER BY, so rows come back in the order SQLite returns them.
        return bd.mLista("SELECT * FROM imagen", this::mObjeto);
    }

    public void mEliminarTodo() {
        // A null WHERE clause deletes every row.
        bd.getWritableDatabase().delete("imagen", null, null);
    }

    public void mGuardar(ArrayList<ObjArchivo> lst) {
        bd.mGuardar("imagen", lst, this::mValores);
    }

    /**
     * Only the name and the path are read. Any other column of the table is ignored.
     */
    private ObjArchivo mObjeto(Cursor c) {
        ObjArchivo o = new ObjArchivo();
        o.sNombre = BaseDatos.getTexto(c, "sNombre");
        o.sRuta = BaseDatos.getTexto(c, "sRuta");
        return o;
    }

    private ContentValues mValores(ObjArchivo o) {
        ContentValues v = new ContentValues();
        v.put("sNombre", o.sNombre);
        v.put("sRuta", o.sRuta);
        return v;
    }
}
