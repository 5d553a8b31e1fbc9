/*
 * Row of pedido_detalle, whose primary key is the pair iUPe, iUPD, with REAL amounts.
 */
package top.selvizo.data.modelo.sql;

@SuppressWarnings({"WeakerAccess", "unused", "CanBeFinal"})
public class ObjPedidoDetalle {

    public int iUPe, iUPD, iPCo, iEstatus;
    public float fPrecio, fDescuento, fCantidad, fSurtido, fDevolucion;
    public String sNombre, sDescripcion, sComentarios;

}
