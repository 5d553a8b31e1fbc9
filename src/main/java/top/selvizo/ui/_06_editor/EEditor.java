/*
 * Public fields, readable from other packages, holding the editor's state. They cover the texts,
 * profile, app and user, the content being edited, the theme, the ads and user lists, and the
 * order being edited, all gathered in one object that both editor screens share.
 */
package top.selvizo.ui._06_editor;

import java.util.ArrayList;

import top.selvizo.data.modelo.obj.ObjApp;
import top.selvizo.data.modelo.sql.ObjPublicidad;
import top.selvizo.data.modelo.sql.ObjUsuario;
import top.selvizo.data.source.recurso.TextoRecurso;
import top.selvizo.ui.objeto.ObjContenidoActivo;
import top.selvizo.ui.objeto.ObjPedidoActivo;
import top.selvizo.ui.objeto.PerfilActivo;
import top.selvizo.ui.objeto.UsuarioActivo;

/**
 * State of the editor's screens (the content editor ui._07_edicion.Edicion and the editor's order),
 * exposed as VMEditor.estado.
 */
public class EEditor {
    public TextoRecurso textoRecurso;
    public PerfilActivo oPerfilActivo;
    public ObjApp oApp;
    public UsuarioActivo oUsuarioActivo;
    public ObjContenidoActivo oContenidoActivo;
    public int iResTema;
    public ArrayList<ObjPublicidad> lstPublicidades;
    public ArrayList<ObjUsuario> lstUsuarios;
    public ObjPedidoActivo oPedidoActivo;
}
