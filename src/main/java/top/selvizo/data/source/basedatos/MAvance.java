/*
 * Reads and writes game progress rows through the shared BaseDatos helper. The ten public game
 * queries differ only in the game type code they pass to mConsultarPorJuego, with codes 1 to 10
 * fixed in their method bodies, and mConsultarPorPerfil drops the user and game filters. mObjeto
 * and mValores convert between a cursor row and an ObjAvance and are handed to BaseDatos as
 * functions.
 */
package top.selvizo.data.source.basedatos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import top.selvizo.data.modelo.sql.ObjAvance;

import static top.selvizo.data.source.basedatos.BaseDatos.getEntero;

/** DAO of the avance table: the game progress of a user in a profile, per game type iTJu and content iPCo. */
public class MAvance {

    private static MAvance app;
    private final Context context;
    private final BaseDatos bd;

    private MAvance(Context context) {
        this.context = context;
        bd = BaseDatos.getInstance(context);
    }

    public static synchronized MAvance getInstance(Context context) {
        // Same singleton rule as BaseDatos: the DAO is rebuilt only when the application context
        // object differs.
        if (app == null || app.context != context.getApplicationContext()) app = new MAvance(context.getApplicationContext());
        return app;
    }

    public ArrayList<ObjAvance> mConsultarAventura(int iPer, int iUsu) {
        // Example: mConsultarAventura(7, 3) queries iPer 7, iUsu 3 and iTJu 1.
        return mConsultarPorJuego(iPer, iUsu, 1);
    }

    public ArrayList<ObjAvance> mConsultarSombra(int iPer, int iUsu) {
        return mConsultarPorJuego(iPer, iUsu, 2);
    }

    public ArrayList<ObjAvance> mConsultarImagen(int iPer, int iUsu) {
        return mConsultarPorJuego(iPer, iUsu, 3);
    }

    public ArrayList<ObjAvance> mConsultarPregunta(int iPer, int iUsu) {
        return mConsultarPorJuego(iPer, iUsu, 4);
    }

    public ArrayList<ObjAvance> mConsultarArrastarSoltar(int iPer, int iUsu) {
        return mConsultarPorJuego(iPer, iUsu, 5);
    }

    public ArrayList<ObjAvance> mConsultarCiertoFalso(int iPer, int iUsu) {
        return mConsultarPorJuego(iPer, iUsu, 6);
    }

    public ArrayList<ObjAvance> mConsultarMezclado(int iPer, int iUsu) {
        return mConsultarPorJuego(iPer, iUsu, 7);
    }

    public ArrayList<ObjAvance> mConsultarAcompletar(int iPer, int iUsu) {
        return mConsultarPorJuego(iPer, iUsu, 8);
    }

    public ArrayList<ObjAvance> mConsultarDescubreme(int iPer, int iUsu) {
        return mConsultarPorJuego(iPer, iUsu, 9);
    }

    public ArrayList<ObjAvance> mConsultarEscuchame(int iPer, int iUsu) {
        return mConsultarPorJuego(iPer, iUsu, 10);
    }

    public ArrayList<ObjAvance> mConsultarPorPerfil(int iPer) {
        // Returns the progress of every user in the profile, across all game types.
        return bd.mLista("SELECT * FROM avance WHERE iPer = ?", this::mObjeto, iPer);
    }

    public void mGuardar(ArrayList<ObjAvance> lst) {
        // All four columns form the key, so saving a progress row that already exists leaves one
        // copy rather than a duplicate.
        bd.mGuardar("avance", lst, this::mValores);
    }

    private ArrayList<ObjAvance> mConsultarPorJuego(int iPer, int iUsu, int iTJu) {
        // The varargs must follow the order of the ? marks: iPer, iUsu, then iTJu.
        return bd.mLista("SELECT * FROM avance WHERE iPer = ? AND iUsu = ? AND iTJu = ?", this::mObjeto, iPer, iUsu, iTJu);
    }

    private ObjAvance mObjeto(Cursor c) {
        ObjAvance o = new ObjAvance();
        // The column names here and in mValores must match the avance CREATE TABLE in BaseDatos.
        o.iPer = getEntero(c, "iPer");
        o.iUsu = getEntero(c, "iUsu");
        o.iTJu = getEntero(c, "iTJu");
        o.iPCo = getEntero(c, "iPCo");
        return o;
    }

    private ContentValues mValores(ObjAvance o) {
        ContentValues v = new ContentValues();
        v.put("iPer", o.iPer);
        v.put("iUsu", o.iUsu);
        v.put("iTJu", o.iTJu);
        v.put("iPCo", o.iPCo);
        return v;
    }
}
