/*
 * Response body carrying ObjPerfil and ObjPublicidad lists and image files, with a message and a
 * status; the first two match rows of the perfil and publicidad tables. The getters are the only
 * access, and any field left unset reads as null, or 0 for iEstado.
 */
package top.selvizo.data.modelo.ws;

import java.util.ArrayList;

import top.selvizo.data.modelo.obj.ObjArchivo;
import top.selvizo.data.modelo.sql.ObjPerfil;
import top.selvizo.data.modelo.sql.ObjPublicidad;

@SuppressWarnings("CanBeFinal")
public class ObjWSPerfil {

    private ArrayList<ObjPerfil> lstPerfiles;
    private ArrayList<ObjPublicidad> lstPublicidades;
    private ArrayList<ObjArchivo> lstImagenes;

    private String sMensaje;
    private int iEstado;

    public ArrayList<ObjPerfil> getLstPerfiles(){
        return lstPerfiles;
    }
    public ArrayList<ObjPublicidad> getLstPublicidades(){
        return lstPublicidades;
    }
    public ArrayList<ObjArchivo> getLstImagenes(){
        return lstImagenes;
    }
    public String getsMensaje(){
        return sMensaje;
    }
    public int getiEstado(){
        return iEstado;
    }
}
