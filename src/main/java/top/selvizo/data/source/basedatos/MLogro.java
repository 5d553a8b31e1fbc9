package top.selvizo.data.source.basedatos;

import android.content.ContentValues;
import android.content.Context;

import java.util.ArrayList;

import top.selvizo.data.modelo.sql.ObjUsuarioLogro;

/** DAO of the logro table: the achievements of the app, key iId. */
public class MLogro {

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

    public void mEliminarTodo() {
        bd.getWritableDatabase().delete("logro", null, null);
    }

    public void mGuardar(ArrayList<ObjUsuarioLogro> lst) {
        bd.mGuardar("logro", lst, this::mValores);
    }

    private ContentValues mValores(ObjUsuarioLogro o) {
        ContentValues v = new ContentValues();
        v.put("iId", o.iId);
        return v;
    }
}
