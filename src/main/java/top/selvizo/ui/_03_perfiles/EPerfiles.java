/*
 * Holds the screen state that Perfiles takes from vm.estado and then reads and changes directly:
 * the tabs, the user, app, tutorial and settings objects, the search text and its history, the
 * profile totals and the display flags.
 */
package top.selvizo.ui._03_perfiles;

import java.util.ArrayList;

import top.selvizo.data.modelo.obj.ObjAjuste;
import top.selvizo.data.modelo.obj.ObjApp;
import top.selvizo.data.modelo.obj.ObjPestanaPerfil;
import top.selvizo.data.modelo.obj.ObjTutorial;
import top.selvizo.data.modelo.sql.ObjUsuario;
import top.selvizo.data.source.recurso.TextoRecurso;

public class EPerfiles {
    ArrayList<ObjPestanaPerfil> lstPestanas;
    ObjUsuario oUsuario;
    ObjApp oApp;
    ObjTutorial oTutorial;
    ObjAjuste oAjuste;
    TextoRecurso textoRecurso;
    String sBuscar = "";
    int iTotalPerfiles;
    int iTotalBusqueda;
    String[] arrayHistorico;
    boolean bPruebas;
    boolean bEditor;
    int iResTema;
    boolean bMostrarDesarollo;
}
