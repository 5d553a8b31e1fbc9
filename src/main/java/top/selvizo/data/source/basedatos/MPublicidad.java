/*
 * Maps the publicidad table to ObjPublicidad objects through the shared BaseDatos helper. The two
 * queries turn each cursor row into an object with mObjeto, and mGuardar hands the list to
 * BaseDatos with mValores to turn each object into column values. Because of this, mObjeto and
 * mValores must name the same eight columns. mEliminarTodo empties the whole table, across every
 * profile.
 */
package top.selvizo.data.source.basedatos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import top.selvizo.data.modelo.sql.ObjPublicidad;

import static top.selvizo.data.source.basedatos.BaseDatos.getEntero;
import static top.selvizo.data.source.basedatos.BaseDatos.getTexto;

/** DAO of the publicidad table: the own ads of each profile per advertising mode iTPA, key iPbl. */
public class MPublicidad {

    /**
     * The one instance kept for the process, replaced by getInstance when the application context
     * changes.
     */
    private static MPublicidad app;
    private final Context context;
    private final BaseDatos bd;

    private MPublicidad(Context context) {
        this.context = context;
        bd = BaseDatos.getInstance(context);
    }

    public static synchronized MPublicidad getInstance(Context context) {
        // A new instance is built when none exists or the application context differs from the one
        // kept. Only the application context is held, so this singleton never keeps a screen
        // alive.
        if (app == null || app.context != context.getApplicationContext()) app = new MPublicidad(context.getApplicationContext());
        return app;
    }

    /**
     * Both ids are bound as query parameters rather than pasted into the SQL, so only rows
     * matching the profile and the mode come back.
     */
    public ArrayList<ObjPublicidad> mConsultar(int iPer, int iTPA) {
        return bd.mLista("SELECT * FROM publicidad WHERE iPer = ? AND iTPA = ?", this::mObjeto, iPer, iTPA);
    }

    /**
     * Every ad of the profile, whatever its mode iTPA.
     */
    public ArrayList<ObjPublicidad> mConsultar(int iPer) {
        return bd.mLista("SELECT * FROM publicidad WHERE iPer = ?", this::mObjeto, iPer);
    }

    /**
     * A null where clause deletes every row, for all profiles at once.
     */
    public void mEliminarTodo() {
        bd.getWritableDatabase().delete("publicidad", null, null);
    }

    public void mGuardar(ArrayList<ObjPublicidad> lst) {
        bd.mGuardar("publicidad", lst, this::mValores);
    }

    /**
     * Reads the same column names that mValores writes; renaming one side alone would leave that
     * field unread after a save.
     */
    private ObjPublicidad mObjeto(Cursor c) {
        ObjPublicidad o = new ObjPublicidad();
        o.iPbl = getEntero(c, "iPbl");
        o.iPer = getEntero(c, "iPer");
        o.iTPA = getEntero(c, "iTPA");
        o.iTPu = getEntero(c, "iTPu");
        o.sNombre = getTexto(c, "sNombre");
        o.sDescripcion = getTexto(c, "sDescripcion");
        o.sImagen = getTexto(c, "sImagen");
        o.sLink = getTexto(c, "sLink");
        return o;
    }

    private ContentValues mValores(ObjPublicidad o) {
        ContentValues v = new ContentValues();
        v.put("iPbl", o.iPbl);
        v.put("iPer", o.iPer);
        v.put("iTPA", o.iTPA);
        v.put("iTPu", o.iTPu);
        v.put("sNombre", o.sNombre);
        v.put("sDescripcion", o.sDescripcion);
        v.put("sImagen", o.sImagen);
        v.put("sLink", o.sLink);
        return v;
    }
}
