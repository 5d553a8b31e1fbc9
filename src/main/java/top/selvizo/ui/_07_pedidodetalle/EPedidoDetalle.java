/*
 * Holds the state of the order detail screen in package-private fields: texts, the active profile,
 * user and order, a theme resource id and a Formato.
 */
package top.selvizo.ui._07_pedidodetalle;

import top.selvizo.data.source.recurso.TextoRecurso;
import top.selvizo.ui.objeto.Formato;
import top.selvizo.ui.objeto.ObjPedidoActivo;
import top.selvizo.ui.objeto.PerfilActivo;
import top.selvizo.ui.objeto.UsuarioActivo;

public class EPedidoDetalle {
    TextoRecurso textoRecurso;
    PerfilActivo oPerfilActivo;
    UsuarioActivo oUsuarioActivo;
    ObjPedidoActivo oPedidoActivo;
    int iResTema;
    Formato formato;

}
