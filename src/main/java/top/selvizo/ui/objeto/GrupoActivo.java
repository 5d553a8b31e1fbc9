/*
 * A plain holder that other code fills and reads; its fields, the lists included, stay null until
 * they are assigned.
 */
package top.selvizo.ui.objeto;

import java.util.ArrayList;

import top.selvizo.data.modelo.sql.ObjContenido;
import top.selvizo.data.modelo.sql.ObjUsuarioGrupo;

/**
 * A group (a content) with its contents, its lists and its members.
 */
@SuppressWarnings("CanBeFinal")
public class GrupoActivo {
    public ObjContenido oGrupo;
    public ArrayList<ObjContenido> lstContenidos, lstListas;
    public ArrayList<ObjUsuarioGrupo> lstIntegrantes;
}
