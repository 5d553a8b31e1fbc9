/*
 * Opens the app's SQLite file through one shared helper and owns its schema. CREAR builds every
 * table on first open, and a higher bd_version makes onUpgrade drop every table named in TABLAS
 * and rebuild them empty, so cached rows never survive a version change. DAO classes such as
 * MAvance and MContenido use mLista, mPrimero and mGuardar, pass their own functions from cursor
 * to object and from object to ContentValues, and read columns with the static get helpers.
 */
package top.selvizo.data.source.basedatos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.function.Function;

import top.selvizo.activity.R;

/** Local database selvizo.db: creates the tables of every M* DAO and recreates them on a new version. */
public class BaseDatos extends SQLiteOpenHelper {

    /**
     * Must name every table created in CREAR; a table left out would survive the drop and make
     * onCreate fail on its CREATE TABLE.
     */
    private static final String[] TABLAS = {"contenido", "detalle", "publicacion", "cuenta", "avance", "tipo_juego",
            "opinion", "pedido", "pedido_detalle", "perfil", "publicidad", "usuario_grupo", "log", "imagen", "logro",
            "plantilla", "plantilla_detalle", "usuario"};

    /**
     * Column names must match the names the DAOs read and write. The primary keys decide what
     * CONFLICT_REPLACE overwrites: in avance only a row equal in all four columns is replaced, and
     * imagen, which has no key, never has a row replaced.
     */
    private static final String[] CREAR = {
            "CREATE TABLE contenido (iId INTEGER PRIMARY KEY, iEstado INTEGER, iLogo INTEGER, iMeGusta INTEGER, "
                    + "iNoMeGusta INTEGER, iVisto INTEGER, iFavorito INTEGER, iPrioridad INTEGER, iTCo INTEGER, iPer INTEGER, "
                    + "iUsu INTEGER, iTPr INTEGER, iPPu INTEGER, iActivo INTEGER, fEstrellas REAL, sNombre TEXT, "
                    + "sDescripcion TEXT, sCosto TEXT, sDescuento TEXT, sVigencia TEXT, sImagen TEXT, sMarco TEXT, sFondo TEXT, "
                    + "sDecoracion TEXT, sComentarios TEXT, sActualizado TEXT, sExistencia TEXT, sLugar TEXT, "
                    + "sResponsable TEXT, sHora TEXT)",
            "CREATE TABLE detalle (iPCo INTEGER, iPCD INTEGER, iTCD INTEGER, iTDD INTEGER, iPer INTEGER, iVisible INTEGER, "
                    + "iComplemento1 INTEGER, iActivo INTEGER, sNombre TEXT, sDescripcion TEXT, sComentario TEXT, sValor TEXT, "
                    + "sImagen TEXT, sRecurso TEXT, sLink TEXT, sComplemento2 TEXT, sComplemento3 TEXT, sRespuesta TEXT, "
                    + "sActualizado TEXT, bSeleccionado INTEGER, PRIMARY KEY (iPCo, iPCD))",
            "CREATE TABLE publicacion (iId INTEGER PRIMARY KEY, iPer INTEGER, iPosicion INTEGER, iApartado INTEGER, "
                    + "iEditable INTEGER, iTCo INTEGER, sNombre TEXT, sImagen TEXT)",
            "CREATE TABLE cuenta (iUsu INTEGER, iPer INTEGER, iAudio INTEGER, iSonido INTEGER, iAventura INTEGER, "
                    + "iCompartido INTEGER, iTema INTEGER, iVisto INTEGER, PRIMARY KEY (iUsu, iPer))",
            "CREATE TABLE avance (iPer INTEGER, iUsu INTEGER, iTJu INTEGER, iPCo INTEGER, PRIMARY KEY (iPer, iUsu, iTJu, iPCo))",
            "CREATE TABLE tipo_juego (iId INTEGER PRIMARY KEY)",
            "CREATE TABLE opinion (iUsu INTEGER, iPCo INTEGER, iDetalle INTEGER, sComentario TEXT, sConfi3 TEXT, "
                    + "PRIMARY KEY (iUsu, iPCo, iDetalle))",
            "CREATE TABLE pedido (iId INTEGER PRIMARY KEY, iUsu INTEGER, iApl INTEGER, iPer INTEGER, iTFP INTEGER, iTEn INTEGER, "
                    + "iTEm INTEGER, iSurtido INTEGER, iEntrega INTEGER, iPago INTEGER, iEstatus INTEGER, fCostoEnvio REAL, "
                    + "fPagoCon REAL, fCostoDesechable REAL, sComentarios TEXT, sNota TEXT, sFormaPago TEXT, sTipoEntrega TEXT, "
                    + "sEmpaquetado TEXT)",
            "CREATE TABLE pedido_detalle (iUPe INTEGER, iUPD INTEGER, iPCo INTEGER, iEstatus INTEGER, fPrecio REAL, "
                    + "fDescuento REAL, fCantidad REAL, fSurtido REAL, fDevolucion REAL, sNombre TEXT, sDescripcion TEXT, "
                    + "sComentarios TEXT, PRIMARY KEY (iUPe, iUPD))",
            "CREATE TABLE perfil (iId INTEGER PRIMARY KEY, iTPe INTEGER, iTem INTEGER, iActivo INTEGER, iTNP INTEGER, "
                    + "iServicio INTEGER, fCostoDesechable REAL, fCostoServicio REAL, sNombre TEXT, sDescripcion TEXT, "
                    + "sImagen TEXT, sCPrimario TEXT, sCSecundario TEXT, sCIcono TEXT, sTipo TEXT, sMensaje TEXT)",
            "CREATE TABLE publicidad (iPbl INTEGER PRIMARY KEY, iPer INTEGER, iTPA INTEGER, iTPu INTEGER, sNombre TEXT, "
                    + "sDescripcion TEXT, sImagen TEXT, sLink TEXT)",
            "CREATE TABLE usuario_grupo (iPer INTEGER, iUsu INTEGER, iGru INTEGER, iTIG INTEGER, iTEI INTEGER, sUsuario TEXT, "
                    + "sGrupo TEXT, PRIMARY KEY (iPer, iUsu, iGru))",
            "CREATE TABLE log (iId INTEGER PRIMARY KEY, iTipo INTEGER, sContenido TEXT, sClase TEXT, sMetodo TEXT, "
                    + "sDescripcion TEXT, sActualizado TEXT)",
            "CREATE TABLE imagen (sNombre TEXT, sRuta TEXT)",
            "CREATE TABLE logro (iId INTEGER PRIMARY KEY, iTLo INTEGER, iMeta INTEGER, sNombre TEXT)",
            "CREATE TABLE plantilla (iId INTEGER PRIMARY KEY)",
            "CREATE TABLE plantilla_detalle (iId INTEGER PRIMARY KEY)",
            "CREATE TABLE usuario (iId INTEGER PRIMARY KEY, iActivo INTEGER, iTUs INTEGER, iTPr INTEGER, sNombre TEXT, "
                    + "sImagen TEXT, sTelefono TEXT, sDireccion TEXT)"
    };

    private static BaseDatos app;
    private final Context context;

    private BaseDatos(Context context) {
        // bd_version must parse as a positive integer, and raising it runs onUpgrade on the next
        // open.
        super(context, "selvizo.db", null, Integer.parseInt(context.getString(R.string.bd_version)));
        this.context = context;
    }

    public static synchronized BaseDatos getInstance(Context context) {
        // Holding only the application context keeps any Activity from being retained, and the
        // helper is rebuilt only when that context object changes.
        if (app == null || app.context != context.getApplicationContext()) app = new BaseDatos(context.getApplicationContext());
        return app;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String sCrear : CREAR) db.execSQL(sCrear);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int iAnterior, int iNueva) {
        // IF EXISTS lets the drop succeed for tables that an older schema never had.
        for (String sTabla : TABLAS) db.execSQL("DROP TABLE IF EXISTS " + sTabla);
        onCreate(db);
    }

    <T> ArrayList<T> mLista(String sConsulta, Function<Cursor, T> fObjeto, int... aValores) {
        ArrayList<T> lst = new ArrayList<>();
        // Each int becomes a bound string parameter, and the cursor closes even if fObjeto throws;
        // no rows give an empty list, never null.
        try (Cursor c = getReadableDatabase().rawQuery(sConsulta, mParametros(aValores))) {
            while (c.moveToNext()) lst.add(fObjeto.apply(c));
        }
        return lst;
    }

    <T> T mPrimero(String sConsulta, Function<Cursor, T> fObjeto, int... aValores) {
        // Reads every match and keeps the first, so a query that wants one particular row needs
        // ORDER BY and LIMIT; no match gives null.
        ArrayList<T> lst = mLista(sConsulta, fObjeto, aValores);
        return lst.isEmpty() ? null : lst.get(0);
    }

    <T> void mGuardar(String sTabla, ArrayList<T> lst, Function<T, ContentValues> fValores) {
        // A null list is ignored, and an empty list just commits an empty transaction.
        if (lst == null) return;
        SQLiteDatabase db = getWritableDatabase();
        // The whole batch is one transaction: if fValores or an insert throws, endTransaction
        // rolls back every row of this call.
        db.beginTransaction();
        try {
            // REPLACE deletes any row with the same primary key and inserts the complete new row,
            // so columns missing from the ContentValues are not kept.
            for (T o : lst) db.insertWithOnConflict(sTabla, null, fValores.apply(o), SQLiteDatabase.CONFLICT_REPLACE);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    static String[] mParametros(int... aValores) {
        String[] aParametros = new String[aValores.length];
        // Example: (3, 14) gives {"3", "14"}, which fill the ? marks in order.
        for (int i = 0; i < aValores.length; i++) aParametros[i] = String.valueOf(aValores[i]);
        return aParametros;
    }

    static int getEntero(Cursor c, String sColumna) {
        // getColumnIndexOrThrow raises IllegalArgumentException when the query did not return that
        // column.
        return c.getInt(c.getColumnIndexOrThrow(sColumna));
    }

    static float getDecimal(Cursor c, String sColumna) {
        return c.getFloat(c.getColumnIndexOrThrow(sColumna));
    }

    static String getTexto(Cursor c, String sColumna) {
        int i = c.getColumnIndexOrThrow(sColumna);
        // A NULL text comes back as "", so strings read through this helper are never null.
        return c.isNull(i) ? "" : c.getString(i);
    }
}
