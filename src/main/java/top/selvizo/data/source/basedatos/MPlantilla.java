/*
 * Clears and refills the plantilla table through the shared BaseDatos helper. Only iId is written
 * for each template, so any other column of a stored row keeps its table default. Nothing here
 * reads the table back.
 */
package top.selvizo.data.source.basedatos;

import android.content.ContentValues;
import android.content.Context;

import java.util.ArrayList;

import top.selvizo.data.modelo.sql.ObjPlantilla;

/** DAO of the plantilla table: the editor's content templates, key iId. */
public class MPlantilla {

    private static MPlantilla app;
    private final Context context;
    private final BaseDatos bd;

    private MPlantilla(Context context) {
        this.context = context;
        bd = BaseDatos.getInstance(context);
    }

    public static synchronized MPlantilla getInstance(Context context) {
        if (app == null || app.context != context.getApplicationContext()) app = new MPlantilla(context.getApplicationContext());
        return app;
    }

    public void mEliminarTodo() {
        // A null WHERE clause deletes every template.
        bd.getWritableDatabase().delete("plantilla", null, null);
    }

    public void mGuardar(ArrayList<ObjPlantilla> lst) {
        bd.mGuardar("plantilla", lst, this::mValores);
    }

    private ContentValues mValores(ObjPlantilla o) {
        // Only the id is written.
        ContentValues v = new ContentValues();
        v.put("iId", o.iId);
        return v;
    }
}
