/*
 * Reads and writes content rows through the shared BaseDatos helper. Every listing keeps only rows
 * with iActivo 1, and mConsultar finds a row by id whatever its iActivo. Queries pass their int
 * arguments in the order of the ? marks; mObjeto turns each row into an ObjContenido and mValores
 * does the reverse for saves. Several queries also read the detalle and publicacion tables, so
 * their results depend on those tables being stored too.
 */
package top.selvizo.data.source.basedatos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import top.selvizo.data.modelo.sql.ObjContenido;

import static top.selvizo.data.source.basedatos.BaseDatos.getDecimal;
import static top.selvizo.data.source.basedatos.BaseDatos.getEntero;
import static top.selvizo.data.source.basedatos.BaseDatos.getTexto;
import static top.selvizo.data.source.basedatos.BaseDatos.mParametros;

/** DAO of the contenido table: the contents of the profiles, key iId. */
public class MContenido {

    private static MContenido app;
    private final Context context;
    private final BaseDatos bd;

    private MContenido(Context context) {
        this.context = context;
        bd = BaseDatos.getInstance(context);
    }

    public static synchronized MContenido getInstance(Context context) {
        // One instance for each application context, built on the BaseDatos instance for that same
        // context.
        if (app == null || app.context != context.getApplicationContext()) app = new MContenido(context.getApplicationContext());
        return app;
    }

    public boolean isTipoVenta(int iPer) {
        // Counts the profile's active rows with iTCo 95 and returns true when there is at least
        // one.
        return DatabaseUtils.queryNumEntries(bd.getReadableDatabase(), "contenido", "iPer = ? AND iTCo = 95 AND iActivo = 1", mParametros(iPer)) > 0;
    }

    /** In an editable publication (iEditable 1) only the user's own contents, in any other all of them. */
    public ArrayList<ObjContenido> mConsultarPorPublicacion(int iPPu, int iPer, int iUsu) {
        // A content whose publication is missing from the local publicacion table counts as not
        // editable and is shown. Example: with publication 4 editable and iUsu 9, only rows of
        // user 9 in publication 4 come back.
        return bd.mLista("SELECT * FROM contenido WHERE iPPu = ? AND iPer = ? AND iActivo = 1 AND (iUsu = ? OR NOT EXISTS "
                + "(SELECT 1 FROM publicacion WHERE publicacion.iId = contenido.iPPu AND publicacion.iEditable = 1))", this::mObjeto, iPPu, iPer, iUsu);
    }

    public ArrayList<ObjContenido> mConsultarPorPerfil(int iPer) {
        // All active contents of the profile, of any type and any user.
        return bd.mLista("SELECT * FROM contenido WHERE iPer = ? AND iActivo = 1", this::mObjeto, iPer);
    }

    public ArrayList<ObjContenido> mConsultarPorTipo(int iPer, int iTCo) {
        return bd.mLista("SELECT * FROM contenido WHERE iPer = ? AND iTCo = ? AND iActivo = 1", this::mObjeto, iPer, iTCo);
    }

    public ObjContenido mConsultar(int iId) {
        // Finds the row by id regardless of iActivo, and returns null when no row has that id.
        return bd.mPrimero("SELECT * FROM contenido WHERE iId = ?", this::mObjeto, iId);
    }

    public ObjContenido mConsultarPorId(int iId) {
        return mConsultar(iId);
    }

    public ObjContenido mConsultarParaEdicion(int iPPu) {
        // Takes the active row with the smallest iId when the publication has several.
        ObjContenido o = bd.mPrimero("SELECT * FROM contenido WHERE iPPu = ? AND iActivo = 1 ORDER BY iId LIMIT 1", this::mObjeto, iPPu);
        if (o != null) return o;
        // When nothing is stored yet, a fresh object is returned with all ints at 0, and its iId 0
        // makes HiloGuardarContenido use the create endpoints.
        o = new ObjContenido();
        // Every text is set to "", the same value getTexto gives for NULL, so screens never meet a
        // null string.
        o.sNombre = o.sDescripcion = o.sCosto = o.sDescuento = o.sVigencia = o.sImagen = o.sMarco = o.sFondo = "";
        o.sDecoracion = o.sComentarios = o.sActualizado = o.sExistencia = o.sLugar = o.sResponsable = o.sHora = "";
        return o;
    }

    public ArrayList<ObjContenido> mConsultarApareceEn(int iPCo) {
        // Contents that hold an active detail with iTCD 31 whose iComplemento1 equals the given
        // id; mConsultarPorGrupo follows that link the other way.
        return bd.mLista("SELECT * FROM contenido WHERE iActivo = 1 AND iId IN "
                + "(SELECT iPCo FROM detalle WHERE iTCD = 31 AND iActivo = 1 AND iComplemento1 = ?)", this::mObjeto, iPCo);
    }

    public ArrayList<ObjContenido> mConsultarPorGrupo(int iPer, int iGru) {
        // Contents whose ids appear as iComplemento1 in the active iTCD 31 details of content
        // iGru, kept to profile iPer.
        return bd.mLista("SELECT * FROM contenido WHERE iPer = ? AND iActivo = 1 AND iId IN "
                + "(SELECT iComplemento1 FROM detalle WHERE iPCo = ? AND iTCD = 31 AND iActivo = 1)", this::mObjeto, iPer, iGru);
    }

    public ArrayList<ObjContenido> mConsultarParaLista(int iPer) {
        // Every active content of the profile except iTCo 6, for all users; mConsultarMiListas
        // returns the iTCo 6 contents of a single user.
        return bd.mLista("SELECT * FROM contenido WHERE iPer = ? AND iTCo <> 6 AND iActivo = 1", this::mObjeto, iPer);
    }

    public ArrayList<ObjContenido> mConsultarMiListas(int iPer, int iUsu) {
        return bd.mLista("SELECT * FROM contenido WHERE iPer = ? AND iUsu = ? AND iTCo = 6 AND iActivo = 1", this::mObjeto, iPer, iUsu);
    }

    public void mGuardar(ObjContenido o) {
        // A single save outside any transaction; REPLACE overwrites the whole row that has the
        // same iId.
        bd.getWritableDatabase().insertWithOnConflict("contenido", null, mValores(o), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void mEliminarPorPerfil(int iPer) {
        // Deletes active and inactive rows alike, and leaves the detalle rows of those contents as
        // they are.
        bd.getWritableDatabase().delete("contenido", "iPer = ?", mParametros(iPer));
    }

    public void mGuardar(ArrayList<ObjContenido> lst) {
        // Batch form: the whole list is saved in one transaction and rolled back if any row fails.
        bd.mGuardar("contenido", lst, this::mValores);
    }

    private ObjContenido mObjeto(Cursor c) {
        ObjContenido o = new ObjContenido();
        // Every column is read by name, so renaming one here, in mValores or in CREAR alone breaks
        // reading or writing.
        o.iId = getEntero(c, "iId");
        o.iEstado = getEntero(c, "iEstado");
        o.iLogo = getEntero(c, "iLogo");
        o.iMeGusta = getEntero(c, "iMeGusta");
        o.iNoMeGusta = getEntero(c, "iNoMeGusta");
        o.iVisto = getEntero(c, "iVisto");
        o.iFavorito = getEntero(c, "iFavorito");
        o.iPrioridad = getEntero(c, "iPrioridad");
        o.iTCo = getEntero(c, "iTCo");
        o.iPer = getEntero(c, "iPer");
        o.iUsu = getEntero(c, "iUsu");
        o.iTPr = getEntero(c, "iTPr");
        o.iPPu = getEntero(c, "iPPu");
        o.iActivo = getEntero(c, "iActivo");
        o.fEstrellas = getDecimal(c, "fEstrellas");
        o.sNombre = getTexto(c, "sNombre");
        o.sDescripcion = getTexto(c, "sDescripcion");
        o.sCosto = getTexto(c, "sCosto");
        o.sDescuento = getTexto(c, "sDescuento");
        o.sVigencia = getTexto(c, "sVigencia");
        o.sImagen = getTexto(c, "sImagen");
        o.sMarco = getTexto(c, "sMarco");
        o.sFondo = getTexto(c, "sFondo");
        o.sDecoracion = getTexto(c, "sDecoracion");
        o.sComentarios = getTexto(c, "sComentarios");
        o.sActualizado = getTexto(c, "sActualizado");
        o.sExistencia = getTexto(c, "sExistencia");
        o.sLugar = getTexto(c, "sLugar");
        o.sResponsable = getTexto(c, "sResponsable");
        o.sHora = getTexto(c, "sHora");
        // Only iActivo 1 counts as active; 0 or any other value gives false.
        o.setbActivo(o.iActivo == 1);
        return o;
    }

    private ContentValues mValores(ObjContenido o) {
        ContentValues v = new ContentValues();
        // iId is written too, so REPLACE keys on it; bActivo has no column and is rebuilt from
        // iActivo when the row is read.
        v.put("iId", o.iId);
        v.put("iEstado", o.iEstado);
        v.put("iLogo", o.iLogo);
        v.put("iMeGusta", o.iMeGusta);
        v.put("iNoMeGusta", o.iNoMeGusta);
        v.put("iVisto", o.iVisto);
        v.put("iFavorito", o.iFavorito);
        v.put("iPrioridad", o.iPrioridad);
        v.put("iTCo", o.iTCo);
        v.put("iPer", o.iPer);
        v.put("iUsu", o.iUsu);
        v.put("iTPr", o.iTPr);
        v.put("iPPu", o.iPPu);
        v.put("iActivo", o.iActivo);
        v.put("fEstrellas", o.fEstrellas);
        v.put("sNombre", o.sNombre);
        v.put("sDescripcion", o.sDescripcion);
        v.put("sCosto", o.sCosto);
        v.put("sDescuento", o.sDescuento);
        v.put("sVigencia", o.sVigencia);
        v.put("sImagen", o.sImagen);
        v.put("sMarco", o.sMarco);
        v.put("sFondo", o.sFondo);
        v.put("sDecoracion", o.sDecoracion);
        v.put("sComentarios", o.sComentarios);
        v.put("sActualizado", o.sActualizado);
        v.put("sExistencia", o.sExistencia);
        v.put("sLugar", o.sLugar);
        v.put("sResponsable", o.sResponsable);
        v.put("sHora", o.sHora);
        return v;
    }
}
