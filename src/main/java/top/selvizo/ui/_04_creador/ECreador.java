/*
 * Package-visible state fields with no logic. Creador reads iResTema for its theme and passes
 * lstPublicidades and lstUsuarios straight to its two pages, so those lists must be filled before
 * the pages are built.
 */
package top.selvizo.ui._04_creador;

import java.util.ArrayList;

import top.selvizo.data.modelo.obj.ObjApp;
import top.selvizo.data.modelo.sql.ObjPublicidad;
import top.selvizo.data.modelo.sql.ObjUsuario;
import top.selvizo.data.source.recurso.TextoRecurso;
import top.selvizo.ui.objeto.ObjContenidoActivo;
import top.selvizo.ui.objeto.PerfilActivo;
import top.selvizo.ui.objeto.UsuarioActivo;

/**
 * State of the creator screen.
 */
public class ECreador {
    TextoRecurso textoRecurso;
    PerfilActivo oPerfilActivo;
    ObjApp oApp;
    UsuarioActivo oUsuarioActivo;
    ObjContenidoActivo oContenidoActivo;
    int iResTema;
    ArrayList<ObjPublicidad> lstPublicidades;
    ArrayList<ObjUsuario> lstUsuarios;
}
