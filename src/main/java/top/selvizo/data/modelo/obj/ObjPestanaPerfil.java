/*
 * A tab with an id and a title that groups a list of ObjPerfil rows.
 */
package top.selvizo.data.modelo.obj;

import java.util.ArrayList;

import top.selvizo.data.modelo.sql.ObjPerfil;

@SuppressWarnings("CanBeFinal")
public class ObjPestanaPerfil {

    public int iId;
    public String sTitulo;
    public ArrayList<ObjPerfil> lstPerfiles;

}
