/*
 * Reads single game types from the tipo_juego table and saves lists of them through the shared
 * BaseDatos helper. Only the iId column is mapped, in both mObjeto and mValores.
 */
package top.selvizo.data.source.basedatos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import top.selvizo.data.modelo.sql.ObjTipoJuego;

import static top.selvizo.data.source.basedatos.BaseDatos.getEntero;

/** DAO of the tipo_juego table: the game types, key iId. */
public class MTipoJuego {

    private static MTipoJuego app;
    private final Context context;
    private final BaseDatos bd;

    private MTipoJuego(Context context) {
        this.context = context;
        bd = BaseDatos.getInstance(context);
    }

    public static synchronized MTipoJuego getInstance(Context context) {
        // Rebuilt when the application context changes, and holds only that context, so no screen
        // is kept alive.
        if (app == null || app.context != context.getApplicationContext()) app = new MTipoJuego(context.getApplicationContext());
        return app;
    }

    /**
     * Never answers null. When mPrimero finds no row, a fresh ObjTipoJuego carrying just the asked
     * id is returned. For example, id 7 with no row gives an object whose iId is 7 and whose other
     * fields keep their defaults.
     */
    public ObjTipoJuego mConsultarPorId(int iId) {
        ObjTipoJuego o = bd.mPrimero("SELECT * FROM tipo_juego WHERE iId = ?", this::mObjeto, iId);
        if (o != null) return o;
        o = new ObjTipoJuego();
        o.iId = iId;
        return o;
    }

    public void mGuardar(ArrayList<ObjTipoJuego> lst) {
        bd.mGuardar("tipo_juego", lst, this::mValores);
    }

    /**
     * Only iId is read back, matching the single column that mValores writes.
     */
    private ObjTipoJuego mObjeto(Cursor c) {
        ObjTipoJuego o = new ObjTipoJuego();
        o.iId = getEntero(c, "iId");
        return o;
    }

    private ContentValues mValores(ObjTipoJuego o) {
        ContentValues v = new ContentValues();
        v.put("iId", o.iId);
        return v;
    }
}
