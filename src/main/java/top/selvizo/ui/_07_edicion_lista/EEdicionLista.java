/*
 * Plain holder created by VMEdicionLista and read by EdicionLista, with no logic of its own.
 * lstContenidos feeds the entry picker, and oContenidoActivo.lstDetalles holds the entries in
 * their order.
 */
package top.selvizo.ui._07_edicion_lista;

import java.util.ArrayList;

import top.selvizo.data.modelo.sql.ObjContenido;
import top.selvizo.data.modelo.sql.ObjUsuarioGrupo;
import top.selvizo.data.source.recurso.TextoRecurso;
import top.selvizo.ui.objeto.ObjContenidoActivo;
import top.selvizo.ui.objeto.PerfilActivo;
import top.selvizo.ui.objeto.UsuarioActivo;

/**
 * State of the list editor: the list being edited, the profile's contents its entries are chosen
 * from, the user's own lists, and the other users and groups of the profile.
 */
public class EEdicionLista {
    TextoRecurso textoRecurso;
    PerfilActivo oPerfilActivo;
    UsuarioActivo oUsuarioActivo;
    ObjContenidoActivo oContenidoActivo;
    int iResTema;
    ArrayList<ObjContenido> lstContenidos, lstMiListas;
    ArrayList<ObjUsuarioGrupo> lstUsuarios, lstGrupos;
}
