/*
 * Manages the publicacion table through the shared BaseDatos helper. Each row belongs to a profile
 * iPer and has a position iPosicion, which both profile queries sort by. One query returns every
 * row of the profile and the other only the editable ones. mObjeto and mValores map the same eight
 * columns in both directions.
 */
package top.selvizo.data.source.basedatos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import top.selvizo.data.modelo.sql.ObjPublicacion;

import static top.selvizo.data.source.basedatos.BaseDatos.getEntero;
import static top.selvizo.data.source.basedatos.BaseDatos.getTexto;

/** DAO of the publicacion table: the tabs and sub-tabs of each profile, key iId. */
public class MPublicacion {

    /**
     * Shared instance, rebuilt when the application context changes.
     */
    private static MPublicacion app;
    private final Context context;
    private final BaseDatos bd;

    private MPublicacion(Context context) {
        this.context = context;
        bd = BaseDatos.getInstance(context);
    }

    public static synchronized MPublicacion getInstance(Context context) {
        if (app == null || app.context != context.getApplicationContext()) app = new MPublicacion(context.getApplicationContext());
        return app;
    }

    public ArrayList<ObjPublicacion> mConsultarPorPerfil(int iPer) {
        // Every tab of the profile, in ascending iPosicion.
        return bd.mLista("SELECT * FROM publicacion WHERE iPer = ? ORDER BY iPosicion", this::mObjeto, iPer);
    }

    public ObjPublicacion mConsultarPorId(int iId) {
        // Looks up one row by iId. If none matches, the result is what mPrimero gives.
        return bd.mPrimero("SELECT * FROM publicacion WHERE iId = ?", this::mObjeto, iId);
    }

    public ArrayList<ObjPublicacion> mConsultarParaEdicion(int iPer) {
        // Only rows with iEditable 1, in the same iPosicion order as mConsultarPorPerfil.
        return bd.mLista("SELECT * FROM publicacion WHERE iPer = ? AND iEditable = 1 ORDER BY iPosicion", this::mObjeto, iPer);
    }

    public void mEliminarPorPerfil(int iPer) {
        // Removes every row of the profile, editable or not.
        bd.getWritableDatabase().delete("publicacion", "iPer = ?", BaseDatos.mParametros(iPer));
    }

    public void mGuardar(ArrayList<ObjPublicacion> lst) {
        bd.mGuardar("publicacion", lst, this::mValores);
    }

    private ObjPublicacion mObjeto(Cursor c) {
        ObjPublicacion o = new ObjPublicacion();
        o.iId = getEntero(c, "iId");
        o.iPer = getEntero(c, "iPer");
        o.iPosicion = getEntero(c, "iPosicion");
        o.iApartado = getEntero(c, "iApartado");
        o.iEditable = getEntero(c, "iEditable");
        o.iTCo = getEntero(c, "iTCo");
        o.sNombre = getTexto(c, "sNombre");
        o.sImagen = getTexto(c, "sImagen");
        return o;
    }

    private ContentValues mValores(ObjPublicacion o) {
        ContentValues v = new ContentValues();
        v.put("iId", o.iId);
        v.put("iPer", o.iPer);
        v.put("iPosicion", o.iPosicion);
        v.put("iApartado", o.iApartado);
        v.put("iEditable", o.iEditable);
        v.put("iTCo", o.iTCo);
        v.put("sNombre", o.sNombre);
        v.put("sImagen", o.sImagen);
        return v;
    }
}
