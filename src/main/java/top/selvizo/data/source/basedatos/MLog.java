/*
 * Appends notices and errors to the log table and reads them back grouped by class. All four
 * shortcut writers build an ObjLog with iTipo fixed at 1 or 2 and pass it to mGuardar(ObjLog).
 * That method replaces null texts with empty strings and stamps sActualizado with the current time
 * itself, so neither a caller's own timestamp nor its iId ever reaches the row. Reading walks the
 * rows from the newest id down and folds older entries of a class under that class's newest entry.
 */
package top.selvizo.data.source.basedatos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import top.selvizo.data.modelo.sql.ObjLog;

import static top.selvizo.data.source.basedatos.BaseDatos.getEntero;
import static top.selvizo.data.source.basedatos.BaseDatos.getTexto;

/** DAO of the log table: notices (iTipo 1) and errors (iTipo 2) written by the app, key iId. */
public class MLog {

    private static MLog app;
    private final Context context;
    private final BaseDatos bd;

    private MLog(Context context) {
        this.context = context;
        bd = BaseDatos.getInstance(context);
    }

    public static synchronized MLog getInstance(Context context) {
        if (app == null || app.context != context.getApplicationContext()) app = new MLog(context.getApplicationContext());
        return app;
    }

    /**
     * The log, newest first: an entry for each class, its latest, with the class's earlier entries
     * as its details.
     */
    public ArrayList<ObjLog> mConsultar() {
        ArrayList<ObjLog> lst = new ArrayList<>();
        // Holds each sClase's first entry seen. Because rows arrive by descending iId, that entry
        // is always the class's newest.
        Map<String, ObjLog> mapClases = new HashMap<>();
        for (ObjLog o : bd.mLista("SELECT * FROM log ORDER BY iId DESC", this::mObjeto)) {
            // putIfAbsent returns null only on the first sight of a class. For example, ids 9, 7
            // and 4 of class A give one top entry 9, with details 7 then 4, each detail being
            // older than the one before.
            ObjLog oUltimo = mapClases.putIfAbsent(o.sClase, o);
            if (oUltimo == null) {
                lst.add(o);
            } else {
                ArrayList<ObjLog> lstDetalle = oUltimo.getLstDetalle();
                lstDetalle.add(o);
                oUltimo.setLstDetalle(lstDetalle);
            }
        }
        return lst;
    }

    public void mEliminarTodo() {
        bd.getWritableDatabase().delete("log", null, null);
    }

    public void mLog(String sClase, String sTexto) {
        // A notice with an empty method name and no content, which is stored as an empty string.
        mGuardar(new ObjLog(1, sClase, "", sTexto));
    }

    public void mLogExcepcion(String sClase, String sTexto) {
        // Same as mLog but typed 2, an error.
        mGuardar(new ObjLog(2, sClase, "", sTexto));
    }

    public void mGuardar(String sClase, String sMetodo, String sDescripcion, String sContenido) {
        ObjLog o = new ObjLog(1, sClase, sMetodo, sDescripcion);
        o.sContenido = sContenido;
        mGuardar(o);
    }

    public void mGuardarExcepcion(String sClase, String sMetodo, String sDescripcion, String sContenido) {
        ObjLog o = new ObjLog(2, sClase, sMetodo, sDescripcion);
        o.sContenido = sContenido;
        mGuardar(o);
    }

    public void mGuardar(ObjLog o) {
        ContentValues v = new ContentValues();
        v.put("iTipo", o.iTipo);
        v.put("sClase", mTexto(o.sClase));
        v.put("sMetodo", mTexto(o.sMetodo));
        v.put("sDescripcion", mTexto(o.sDescripcion));
        v.put("sContenido", mTexto(o.sContenido));
        // The US locale keeps digits and layout the same whatever the device language. The time is
        // the device's local time.
        v.put("sActualizado", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        // Only iTipo, the texts and the timestamp are written. The row's iId comes from the table.
        bd.getWritableDatabase().insert("log", null, v);
    }

    private String mTexto(String sTexto) {
        // Null becomes an empty string, so every text column gets a value.
        return sTexto == null ? "" : sTexto;
    }

    private ObjLog mObjeto(Cursor c) {
        ObjLog o = new ObjLog();
        o.iId = getEntero(c, "iId");
        o.iTipo = getEntero(c, "iTipo");
        o.sContenido = getTexto(c, "sContenido");
        o.sClase = getTexto(c, "sClase");
        o.sMetodo = getTexto(c, "sMetodo");
        o.sDescripcion = getTexto(c, "sDescripcion");
        o.sActualizado = getTexto(c, "sActualizado");
        return o;
    }
}
