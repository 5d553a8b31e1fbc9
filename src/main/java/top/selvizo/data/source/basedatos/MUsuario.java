/*
 * Writes and clears the usuario table through the shared BaseDatos helper. It only saves and
 * deletes: no read is offered here. mValores decides which eight columns each user fills.
 */
package top.selvizo.data.source.basedatos;

import android.content.ContentValues;
import android.content.Context;

import java.util.ArrayList;

import top.selvizo.data.modelo.sql.ObjUsuario;

/** DAO of the usuario table: the users of the app sent to the editor, key iId. */
public class MUsuario {

    private static MUsuario app;
    private final Context context;
    private final BaseDatos bd;

    private MUsuario(Context context) {
        this.context = context;
        bd = BaseDatos.getInstance(context);
    }

    public static synchronized MUsuario getInstance(Context context) {
        // Rebuilt when the application context changes, and holds only that context, so no screen
        // is kept alive.
        if (app == null || app.context != context.getApplicationContext()) app = new MUsuario(context.getApplicationContext());
        return app;
    }

    /**
     * A null where clause removes every user row.
     */
    public void mEliminarTodo() {
        bd.getWritableDatabase().delete("usuario", null, null);
    }

    public void mGuardar(ArrayList<ObjUsuario> lst) {
        bd.mGuardar("usuario", lst, this::mValores);
    }

    /**
     * Every field is written as it stands, so a null text field is stored as a null column value.
     */
    private ContentValues mValores(ObjUsuario o) {
        ContentValues v = new ContentValues();
        v.put("iId", o.iId);
        v.put("iActivo", o.iActivo);
        v.put("iTUs", o.iTUs);
        v.put("iTPr", o.iTPr);
        v.put("sNombre", o.sNombre);
        v.put("sImagen", o.sImagen);
        v.put("sTelefono", o.sTelefono);
        v.put("sDireccion", o.sDireccion);
        return v;
    }
}
