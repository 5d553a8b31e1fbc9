/*
 * A plain holder whose line list starts empty, while oPedido stays null until it is set.
 */
package top.selvizo.ui.objeto;

import java.util.ArrayList;

import top.selvizo.data.modelo.sql.ObjPedido;
import top.selvizo.data.modelo.sql.ObjPedidoDetalle;

/**
 * An order with its lines, as the cart works on it.
 */
@SuppressWarnings("CanBeFinal")
public class ObjPedidoActivo {
    public ObjPedido oPedido;
    public ArrayList<ObjPedidoDetalle> lstPedidoDetalles = new ArrayList<>();
}
