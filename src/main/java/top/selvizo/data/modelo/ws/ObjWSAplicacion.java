/*
 * Response body listing apps, achievements and image files, together with the reply's message and
 * status code. Nothing in the class sets the private fields, so app code can only read them
 * through the getters, and a field never set keeps the Java default: null for a list or text, 0
 * for iEstado.
 */
package top.selvizo.data.modelo.ws;

import java.util.ArrayList;

import top.selvizo.data.modelo.obj.ObjApp;
import top.selvizo.data.modelo.obj.ObjArchivo;
import top.selvizo.data.modelo.sql.ObjUsuarioLogro;

@SuppressWarnings("CanBeFinal")
public class ObjWSAplicacion {

    private ArrayList<ObjApp> lstAplicaciones;
    private ArrayList<ObjUsuarioLogro> lstLogros;
    private ArrayList<ObjArchivo> lstImagenes;

    private String sMensaje;
    private int iEstado;

    public ArrayList<ObjApp> getLstAplicaciones(){
        return lstAplicaciones;
    }
    public ArrayList<ObjUsuarioLogro> getLstLogros(){
        return lstLogros;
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
