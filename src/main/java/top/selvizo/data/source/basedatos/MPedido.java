/*
 * Stores a user's orders in the pedido table through the shared BaseDatos helper and finds the
 * open cart among them. A single save lets the table assign an id to a new order and returns the
 * row id. A list save first fills in the payment, delivery and packaging names from this app's
 * string arrays, so the text columns read back later already hold names. mNombrar is also public
 * for callers that need the names without saving.
 */
package top.selvizo.data.source.basedatos;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.sql.ObjPedido;

import static top.selvizo.data.source.basedatos.BaseDatos.getDecimal;
import static top.selvizo.data.source.basedatos.BaseDatos.getEntero;
import static top.selvizo.data.source.basedatos.BaseDatos.getTexto;

/** DAO of the pedido table: the orders of a user in a profile (iEstatus 0 = open cart), key iId. */
public class MPedido {

    /**
     * Shared instance, rebuilt only for a different application context.
     */
    private static MPedido app;
    private final Context context;
    private final BaseDatos bd;

    private MPedido(Context context) {
        this.context = context;
        bd = BaseDatos.getInstance(context);
    }

    public static synchronized MPedido getInstance(Context context) {
        if (app == null || app.context != context.getApplicationContext()) app = new MPedido(context.getApplicationContext());
        return app;
    }

    public ObjPedido mConsultarPorUsuarioCarrito(int iUsu, int iPer) {
        // If several open carts exist, the one with the highest iId wins. When none is open, the
        // result is what mPrimero gives for no row.
        return bd.mPrimero("SELECT * FROM pedido WHERE iUsu = ? AND iPer = ? AND iEstatus = 0 ORDER BY iId DESC LIMIT 1", this::mObjeto, iUsu, iPer);
    }

    public ArrayList<ObjPedido> mConsultarPorUsuarioPerfil(int iUsu, int iPer) {
        // Orders of every status, newest id first.
        return bd.mLista("SELECT * FROM pedido WHERE iUsu = ? AND iPer = ? ORDER BY iId DESC", this::mObjeto, iUsu, iPer);
    }

    // An order without an id yet (iId 0) gets a new one from the table.
    public long mGuardar(ObjPedido o) {
        ContentValues v = mValores(o);
        // A negative iId is treated like 0. For example, iId 0 is dropped, so the row gets a new
        // id, while iId 17 is kept and replaces order 17.
        if (o.iId <= 0) v.remove("iId");
        // Returns the row id of the inserted row, or -1 if the insert fails.
        return bd.getWritableDatabase().insertWithOnConflict("pedido", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The names of the order's payment, delivery and packaging: its indices (iTFP, iTEn, iTEm) in
     * the app's arrays. An index out of range throws.
     */
    public void mNombrar(ObjPedido o) {
        Resources recurso = context.getResources();
        // The index picks the array entry directly. For example, iTFP 1 takes the second entry of
        // a_forma_pago.
        o.sFormaPago = recurso.getStringArray(R.array.a_forma_pago)[o.iTFP];
        o.sTipoEntrega = recurso.getStringArray(R.array.a_tipo_entrega)[o.iTEn];
        o.sEmpaquetado = recurso.getStringArray(R.array.a_tipo_empaquetado)[o.iTEm];
    }

    /** The orders as the server gives them: it keeps only their indices, so they are named here. */
    public void mGuardar(ArrayList<ObjPedido> lst) {
        // Naming runs before the write so the stored text columns are filled. A null list skips
        // naming and is passed to bd.mGuardar unchanged.
        if (lst != null) for (ObjPedido o : lst) mNombrar(o);
        bd.mGuardar("pedido", lst, this::mValores);
    }

    /**
     * The text names are read as stored and are not rebuilt from the indices.
     */
    private ObjPedido mObjeto(Cursor c) {
        ObjPedido o = new ObjPedido();
        o.iId = getEntero(c, "iId");
        o.iUsu = getEntero(c, "iUsu");
        o.iApl = getEntero(c, "iApl");
        o.iPer = getEntero(c, "iPer");
        o.iTFP = getEntero(c, "iTFP");
        o.iTEn = getEntero(c, "iTEn");
        o.iTEm = getEntero(c, "iTEm");
        o.iSurtido = getEntero(c, "iSurtido");
        o.iEntrega = getEntero(c, "iEntrega");
        o.iPago = getEntero(c, "iPago");
        o.iEstatus = getEntero(c, "iEstatus");
        o.fCostoEnvio = getDecimal(c, "fCostoEnvio");
        o.fPagoCon = getDecimal(c, "fPagoCon");
        o.fCostoDesechable = getDecimal(c, "fCostoDesechable");
        o.sComentarios = getTexto(c, "sComentarios");
        o.sNota = getTexto(c, "sNota");
        o.sFormaPago = getTexto(c, "sFormaPago");
        o.sTipoEntrega = getTexto(c, "sTipoEntrega");
        o.sEmpaquetado = getTexto(c, "sEmpaquetado");
        return o;
    }

    private ContentValues mValores(ObjPedido o) {
        ContentValues v = new ContentValues();
        v.put("iId", o.iId);
        v.put("iUsu", o.iUsu);
        v.put("iApl", o.iApl);
        v.put("iPer", o.iPer);
        v.put("iTFP", o.iTFP);
        v.put("iTEn", o.iTEn);
        v.put("iTEm", o.iTEm);
        v.put("iSurtido", o.iSurtido);
        v.put("iEntrega", o.iEntrega);
        v.put("iPago", o.iPago);
        v.put("iEstatus", o.iEstatus);
        v.put("fCostoEnvio", o.fCostoEnvio);
        v.put("fPagoCon", o.fPagoCon);
        v.put("fCostoDesechable", o.fCostoDesechable);
        v.put("sComentarios", o.sComentarios);
        v.put("sNota", o.sNota);
        v.put("sFormaPago", o.sFormaPago);
        v.put("sTipoEntrega", o.sTipoEntrega);
        v.put("sEmpaquetado", o.sEmpaquetado);
        return v;
    }
}
