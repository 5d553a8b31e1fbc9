/*
 * Package-visible state of the content screen with no logic. sBuscar starts as an empty string,
 * not null, so Contenido can call isEmpty on it before any search. The footer shows iTotalBusqueda
 * against iTotalConenido.
 */
package top.selvizo.ui._05_contenido;

import java.util.ArrayList;

import top.selvizo.data.modelo.obj.ObjAjuste;
import top.selvizo.data.modelo.obj.ObjApp;
import top.selvizo.data.modelo.obj.ObjPestanaContenido;
import top.selvizo.data.modelo.obj.ObjTutorial;
import top.selvizo.data.source.recurso.TextoRecurso;
import top.selvizo.ui.objeto.PerfilActivo;
import top.selvizo.ui.objeto.UsuarioActivo;

/**
 * State of the content screen, filled by VMContenido.
 */
public class EContenido {
    ObjApp oApp;
    ObjTutorial oTutorial;
    TextoRecurso textoRecurso;
    PerfilActivo oPerfilActivo;
    int iResTema;
    boolean bPruebas;
    UsuarioActivo oUsuarioActivo;
    ArrayList<ObjPestanaContenido> lstPestanas;
    boolean bTipoVenta;
    boolean bHayContacto;
    int iTotalConenido;
    ObjAjuste oAjuste;
    String[] arrayHistorico;
    int iTotalBusqueda;
    boolean bFiltroComentarios, bFiltroEstrellas, bFiltroMeGusta, bFiltroFavorito;
    String sBuscar = "";
}
