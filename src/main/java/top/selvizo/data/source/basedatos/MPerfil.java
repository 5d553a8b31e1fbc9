/*
 * Manages the perfil table of profiles through the shared BaseDatos helper. It offers listing,
 * listing by type, lookup by id and deletion of one profile or all. Each row maps to an ObjPerfil
 * through mObjeto and back through mValores over the same sixteen columns, which cover type,
 * colours, costs and texts.
 */
package top.selvizo.data.source.basedatos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import top.selvizo.data.modelo.sql.ObjPerfil;

import static top.selvizo.data.source.basedatos.BaseDatos.getDecimal;
import static top.selvizo.data.source.basedatos.BaseDatos.getEntero;
import static top.selvizo.data.source.basedatos.BaseDatos.getTexto;
import static top.selvizo.data.source.basedatos.BaseDatos.mParametros;

/** DAO of the perfil table: the profiles of the app, key iId. */
public class MPerfil {

    /**
     * Shared instance, replaced when a different application context is passed.
     */
    private static MPerfil app;
    private final Context context;
    private final BaseDatos bd;

    private MPerfil(Context context) {
        this.context = context;
        bd = BaseDatos.getInstance(context);
    }

    public static synchronized MPerfil getInstance(Context context) {
        if (app == null || app.context != context.getApplicationContext()) app = new MPerfil(context.getApplicationContext());
        return app;
    }

    public ArrayList<ObjPerfil> mConsultar() {
        // All profiles, in the order SQLite returns them.
        return bd.mLista("SELECT * FROM perfil", this::mObjeto);
    }

    public ArrayList<ObjPerfil> mBuscarOrdenadoTipo() {
        // Sorted by iTPe only, so profiles of the same type have no fixed order among themselves.
        return bd.mLista("SELECT * FROM perfil ORDER BY iTPe", this::mObjeto);
    }

    public ArrayList<ObjPerfil> mConsultarPorTipo(int iTPe) {
        return bd.mLista("SELECT * FROM perfil WHERE iTPe = ?", this::mObjeto, iTPe);
    }

    public ObjPerfil mConsultarPorId(int iId) {
        // Looks up one profile by iId. If no row matches, the result is what mPrimero gives.
        return bd.mPrimero("SELECT * FROM perfil WHERE iId = ?", this::mObjeto, iId);
    }

    public int mEliminar(ObjPerfil o) {
        // A null profile deletes nothing and reports 0.
        if (o == null) return 0;
        // Returns the number of rows deleted, which is 0 when no profile has that iId.
        return bd.getWritableDatabase().delete("perfil", "iId = ?", mParametros(o.iId));
    }

    public void mEliminarTodo() {
        // A null WHERE clause empties the table.
        bd.getWritableDatabase().delete("perfil", null, null);
    }

    public void mGuardar(ArrayList<ObjPerfil> lst) {
        bd.mGuardar("perfil", lst, this::mValores);
    }

    /**
     * Costs come back as decimals. sCPrimario, sCSecundario and sCIcono are kept as stored text.
     */
    private ObjPerfil mObjeto(Cursor c) {
        ObjPerfil o = new ObjPerfil();
        o.iId = getEntero(c, "iId");
        o.iTPe = getEntero(c, "iTPe");
        o.iTem = getEntero(c, "iTem");
        o.iActivo = getEntero(c, "iActivo");
        o.iTNP = getEntero(c, "iTNP");
        o.iServicio = getEntero(c, "iServicio");
        o.fCostoDesechable = getDecimal(c, "fCostoDesechable");
        o.fCostoServicio = getDecimal(c, "fCostoServicio");
        o.sNombre = getTexto(c, "sNombre");
        o.sDescripcion = getTexto(c, "sDescripcion");
        o.sImagen = getTexto(c, "sImagen");
        o.sCPrimario = getTexto(c, "sCPrimario");
        o.sCSecundario = getTexto(c, "sCSecundario");
        o.sCIcono = getTexto(c, "sCIcono");
        o.sTipo = getTexto(c, "sTipo");
        o.sMensaje = getTexto(c, "sMensaje");
        return o;
    }

    private ContentValues mValores(ObjPerfil o) {
        ContentValues v = new ContentValues();
        v.put("iId", o.iId);
        v.put("iTPe", o.iTPe);
        v.put("iTem", o.iTem);
        v.put("iActivo", o.iActivo);
        v.put("iTNP", o.iTNP);
        v.put("iServicio", o.iServicio);
        v.put("fCostoDesechable", o.fCostoDesechable);
        v.put("fCostoServicio", o.fCostoServicio);
        v.put("sNombre", o.sNombre);
        v.put("sDescripcion", o.sDescripcion);
        v.put("sImagen", o.sImagen);
        v.put("sCPrimario", o.sCPrimario);
        v.put("sCSecundario", o.sCSecundario);
        v.put("sCIcono", o.sCIcono);
        v.put("sTipo", o.sTipo);
        v.put("sMensaje", o.sMensaje);
        return v;
    }
}
