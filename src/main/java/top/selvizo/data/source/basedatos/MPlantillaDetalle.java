/*
 * Clears and refills the plantilla_detalle table through the shared BaseDatos helper. Each row is
 * written with iId alone, so other columns keep their table defaults. There is no read path.
 */
package top.selvizo.data.source.basedatos;

import android.content.ContentValues;
import android.content.Context;

import java.util.ArrayList;

import top.selvizo.data.modelo.sql.ObjPlantillaDetalle;

/** DAO of the plantilla_detalle table: the detail rows of the editor's templates, key iId. */
public class MPlantillaDetalle {

    private static MPlantillaDetalle app;
    private final Context context;
    private final BaseDatos bd;

    private MPlantillaDetalle(Context context) {
        this.context = context;
        bd = BaseDatos.getInstance(context);
    }

    public static synchronized MPlantillaDetalle getInstance(Context context) {
        if (app == null || app.context != context.getApplicationContext()) app = new MPlantillaDetalle(context.getApplicationContext());
        return app;
    }

    public void mEliminarTodo() {
        // A null WHERE clause deletes every template detail.
        bd.getWritableDatabase().delete("plantilla_detalle", null, null);
    }

    public void mGuardar(ArrayList<ObjPlantillaDetalle> lst) {
        bd.mGuardar("plantilla_detalle", lst, this::mValores);
    }

    private ContentValues mValores(ObjPlantillaDetalle o) {
        // Only the id is written, as in MPlantilla.
        ContentValues v = new ContentValues();
        v.put("iId", o.iId);
        return v;
    }
}
