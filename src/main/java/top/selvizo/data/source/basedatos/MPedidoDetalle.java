/*
 * Reads and writes order lines in the pedido_detalle table through the shared BaseDatos helper.
 * Lines marked deleted stay stored but are filtered out on read. mObjeto and mValores mirror each
 * other over the same twelve columns, with quantities and amounts kept as decimals.
 */
package top.selvizo.data.source.basedatos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import top.selvizo.data.modelo.sql.ObjPedidoDetalle;

import static top.selvizo.data.source.basedatos.BaseDatos.getDecimal;
import static top.selvizo.data.source.basedatos.BaseDatos.getEntero;
import static top.selvizo.data.source.basedatos.BaseDatos.getTexto;

/** DAO of the pedido_detalle table: the lines of each order (iEstatus 9 = deleted), key iUPe + iUPD. */
public class MPedidoDetalle {

    /**
     * Shared instance, rebuilt when the application context changes.
     */
    private static MPedidoDetalle app;
    private final Context context;
    private final BaseDatos bd;

    private MPedidoDetalle(Context context) {
        this.context = context;
        bd = BaseDatos.getInstance(context);
    }

    public static synchronized MPedidoDetalle getInstance(Context context) {
        if (app == null || app.context != context.getApplicationContext()) app = new MPedidoDetalle(context.getApplicationContext());
        return app;
    }

    public ArrayList<ObjPedidoDetalle> mConsultarPorPedido(int iUPe) {
        // Lines with iEstatus 9 are hidden but not removed. The others come back in iUPD order
        // within the order iUPe.
        return bd.mLista("SELECT * FROM pedido_detalle WHERE iUPe = ? AND iEstatus <> 9 ORDER BY iUPD", this::mObjeto, iUPe);
    }

    public void mGuardar(ObjPedidoDetalle o) {
        // Replaces a stored line that clashes on a unique key, such as the same iUPe and iUPD.
        bd.getWritableDatabase().insertWithOnConflict("pedido_detalle", null, mValores(o), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void mGuardar(ArrayList<ObjPedidoDetalle> lst) {
        bd.mGuardar("pedido_detalle", lst, this::mValores);
    }

    /**
     * Prices, discounts and quantities are read as decimals. Only the columns listed here survive
     * a save-and-read round trip.
     */
    private ObjPedidoDetalle mObjeto(Cursor c) {
        ObjPedidoDetalle o = new ObjPedidoDetalle();
        o.iUPe = getEntero(c, "iUPe");
        o.iUPD = getEntero(c, "iUPD");
        o.iPCo = getEntero(c, "iPCo");
        o.iEstatus = getEntero(c, "iEstatus");
        o.fPrecio = getDecimal(c, "fPrecio");
        o.fDescuento = getDecimal(c, "fDescuento");
        o.fCantidad = getDecimal(c, "fCantidad");
        o.fSurtido = getDecimal(c, "fSurtido");
        o.fDevolucion = getDecimal(c, "fDevolucion");
        o.sNombre = getTexto(c, "sNombre");
        o.sDescripcion = getTexto(c, "sDescripcion");
        o.sComentarios = getTexto(c, "sComentarios");
        return o;
    }

    private ContentValues mValores(ObjPedidoDetalle o) {
        ContentValues v = new ContentValues();
        v.put("iUPe", o.iUPe);
        v.put("iUPD", o.iUPD);
        v.put("iPCo", o.iPCo);
        v.put("iEstatus", o.iEstatus);
        v.put("fPrecio", o.fPrecio);
        v.put("fDescuento", o.fDescuento);
        v.put("fCantidad", o.fCantidad);
        v.put("fSurtido", o.fSurtido);
        v.put("fDevolucion", o.fDevolucion);
        v.put("sNombre", o.sNombre);
        v.put("sDescripcion", o.sDescripcion);
        v.put("sComentarios", o.sComentarios);
        return v;
    }
}
