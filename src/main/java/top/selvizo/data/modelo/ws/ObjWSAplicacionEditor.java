/*
 * A response model that Gson fills from the JSON of perfil_editor.php: lists of plantillas, their
 * detail rows and usuarios, plus a message and a status. Only getters exist, and any JSON key that
 * is absent leaves its field null or zero.
 */
package top.selvizo.data.modelo.ws;

import java.util.ArrayList;

import top.selvizo.data.modelo.sql.ObjPlantilla;
import top.selvizo.data.modelo.sql.ObjPlantillaDetalle;
import top.selvizo.data.modelo.sql.ObjUsuario;

@SuppressWarnings("CanBeFinal")
public class ObjWSAplicacionEditor {

    private ArrayList<ObjPlantilla> lstPlantillas;
    private ArrayList<ObjPlantillaDetalle> lstPlantillasDetalle;
    private ArrayList<ObjUsuario> lstUsuarios;

    private String sMensaje;
    private int iEstado;

    public ArrayList<ObjPlantilla> getLstPlantillas(){
        return lstPlantillas;
    }

    public ArrayList<ObjPlantillaDetalle> getLstPlantillasDetalle(){
        return lstPlantillasDetalle;
    }

    public ArrayList<ObjUsuario> getLstUsuarios(){
        return lstUsuarios;
    }
    public String getsMensaje(){
        return sMensaje;
    }
    public int getiEstado(){
        return iEstado;
    }
}
