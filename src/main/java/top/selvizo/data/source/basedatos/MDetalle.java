/*
 * Maps the detalle table to ObjDetalle and back through the shared BaseDatos helper, with mObjeto
 * and mValores as mirror images over the same column names. Reads skip rows whose iActivo is not
 * 1. The two adventure queries join contenido to filter on the parent content's type and active
 * flag. Deletes work either by one content or by every content of a profile, and the profile
 * delete depends on contenido rows still being present.
 */
package top.selvizo.data.source.basedatos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import top.selvizo.data.modelo.sql.ObjDetalle;

import static top.selvizo.data.source.basedatos.BaseDatos.getEntero;
import static top.selvizo.data.source.basedatos.BaseDatos.getTexto;
import static top.selvizo.data.source.basedatos.BaseDatos.mParametros;

/** DAO of the detalle table: the detail rows of each content, key iPCo + iPCD. */
public class MDetalle {

    /**
     * Shared instance, rebuilt only when the application context changes.
     */
    private static MDetalle app;
    private final Context context;
    private final BaseDatos bd;

    private MDetalle(Context context) {
        this.context = context;
        bd = BaseDatos.getInstance(context);
    }

    public static synchronized MDetalle getInstance(Context context) {
        if (app == null || app.context != context.getApplicationContext()) app = new MDetalle(context.getApplicationContext());
        return app;
    }

    public ArrayList<ObjDetalle> mConsultarPorContenido(int iPCo) {
        // Inactive rows stay stored but never come back here. The rest arrive sorted by iPCD.
        return bd.mLista("SELECT * FROM detalle WHERE iPCo = ? AND iActivo = 1 ORDER BY iPCD", this::mObjeto, iPCo);
    }

    // Adventure steps are the details of the game pieces (contents iTCo 12), numbered by iComplemento1.
    public int mConsultarUltimaAventura(int iPer) {
        // MAX over no rows yields NULL, which IFNULL turns into 0. For example, active steps 1, 2
        // and 5 give 5, and a profile with none gives 0. The long from longForQuery is cast to
        // int.
        return (int) DatabaseUtils.longForQuery(bd.getReadableDatabase(), "SELECT IFNULL(MAX(d.iComplemento1), 0) FROM detalle d "
                + "JOIN contenido c ON c.iId = d.iPCo WHERE c.iPer = ? AND c.iTCo = 12 AND c.iActivo = 1 AND d.iActivo = 1", mParametros(iPer));
    }

    public ObjDetalle mConsultarPorIdAventura(int iAventura) {
        // If several active details share the same iComplemento1, LIMIT 1 keeps one of them. With
        // no ORDER BY, which one is not fixed.
        return bd.mPrimero("SELECT d.* FROM detalle d JOIN contenido c ON c.iId = d.iPCo "
                + "WHERE c.iTCo = 12 AND c.iActivo = 1 AND d.iActivo = 1 AND d.iComplemento1 = ? LIMIT 1", this::mObjeto, iAventura);
    }

    public void mGuardar(ObjDetalle o) {
        // Replaces any row that clashes on a unique key, such as the same iPCo and iPCD.
        bd.getWritableDatabase().insertWithOnConflict("detalle", null, mValores(o), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void mEliminarPorContenido(int iPCo) {
        // Removes every detail of the content, active and inactive alike.
        bd.getWritableDatabase().delete("detalle", "iPCo = ?", mParametros(iPCo));
    }

    /**
     * Deletes the details of the profile's contents, so it must run before their contents go.
     */
    public void mEliminarPorPerfil(int iPer) {
        // The subquery looks up the profile's content ids in contenido. Once those rows are
        // deleted, it matches nothing and this delete removes no rows.
        bd.getWritableDatabase().delete("detalle", "iPCo IN (SELECT iId FROM contenido WHERE iPer = ?)", mParametros(iPer));
    }

    public void mGuardar(ArrayList<ObjDetalle> lst) {
        bd.mGuardar("detalle", lst, this::mValores);
    }

    /**
     * The column names read here must stay in step with those written by mValores, or saved fields
     * are lost on the next read.
     */
    private ObjDetalle mObjeto(Cursor c) {
        ObjDetalle o = new ObjDetalle();
        o.iPCo = getEntero(c, "iPCo");
        o.iPCD = getEntero(c, "iPCD");
        o.iTCD = getEntero(c, "iTCD");
        o.iTDD = getEntero(c, "iTDD");
        o.iPer = getEntero(c, "iPer");
        o.iVisible = getEntero(c, "iVisible");
        o.iComplemento1 = getEntero(c, "iComplemento1");
        o.iActivo = getEntero(c, "iActivo");
        o.sNombre = getTexto(c, "sNombre");
        o.sDescripcion = getTexto(c, "sDescripcion");
        o.sComentario = getTexto(c, "sComentario");
        o.sValor = getTexto(c, "sValor");
        o.sImagen = getTexto(c, "sImagen");
        o.sRecurso = getTexto(c, "sRecurso");
        o.sLink = getTexto(c, "sLink");
        o.sComplemento2 = getTexto(c, "sComplemento2");
        o.sComplemento3 = getTexto(c, "sComplemento3");
        o.sRespuesta = getTexto(c, "sRespuesta");
        o.sActualizado = getTexto(c, "sActualizado");
        // Any stored value other than 1, including 0 or NULL read as 0, becomes false.
        o.bSeleccionado = getEntero(c, "bSeleccionado") == 1;
        return o;
    }

    private ContentValues mValores(ObjDetalle o) {
        ContentValues v = new ContentValues();
        v.put("iPCo", o.iPCo);
        v.put("iPCD", o.iPCD);
        v.put("iTCD", o.iTCD);
        v.put("iTDD", o.iTDD);
        v.put("iPer", o.iPer);
        v.put("iVisible", o.iVisible);
        v.put("iComplemento1", o.iComplemento1);
        v.put("iActivo", o.iActivo);
        v.put("sNombre", o.sNombre);
        v.put("sDescripcion", o.sDescripcion);
        v.put("sComentario", o.sComentario);
        v.put("sValor", o.sValor);
        v.put("sImagen", o.sImagen);
        v.put("sRecurso", o.sRecurso);
        v.put("sLink", o.sLink);
        v.put("sComplemento2", o.sComplemento2);
        v.put("sComplemento3", o.sComplemento3);
        v.put("sRespuesta", o.sRespuesta);
        v.put("sActualizado", o.sActualizado);
        // Android binds a Boolean as 1 or 0, which matches the == 1 test used when reading back.
        v.put("bSeleccionado", o.bSeleccionado);
        return v;
    }
}
