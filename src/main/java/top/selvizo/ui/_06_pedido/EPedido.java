/*
 * Holds what the orders screen shows: its texts, the signed-in user, the profile, the active order
 * and the theme resource id.
 */
package top.selvizo.ui._06_pedido;

import top.selvizo.data.modelo.sql.ObjPerfil;
import top.selvizo.data.source.recurso.TextoRecurso;
import top.selvizo.ui.objeto.ObjPedidoActivo;
import top.selvizo.ui.objeto.UsuarioActivo;

/**
 * State of the orders screen, filled by VMPedido.
 */
public class EPedido {
    TextoRecurso textoRecurso;
    UsuarioActivo oUsuarioActivo;
    ObjPerfil oPerfil;
    ObjPedidoActivo oPedidoActivo;
    int iResTema;
}
