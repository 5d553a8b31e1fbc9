/*
 * Response body with a profile's publications, contents, details and game types, whose element
 * classes mirror the publicacion, contenido, detalle and tipo_juego tables. Apart from the getters
 * nothing touches the fields, so a list the reply left unset reads as null and iEstado as 0.
 */
package top.selvizo.data.modelo.ws;

import java.util.ArrayList;

import top.selvizo.data.modelo.sql.ObjContenido;
import top.selvizo.data.modelo.sql.ObjDetalle;
import top.selvizo.data.modelo.sql.ObjPublicacion;
import top.selvizo.data.modelo.sql.ObjTipoJuego;

@SuppressWarnings("CanBeFinal")
public class ObjWSPerfilContenido {

    private ArrayList<ObjPublicacion> lstPublicaciones;
    private ArrayList<ObjContenido> lstContenidos;
    /**
     * The details of all contents arrive in one list; each ObjDetalle names its own content
     * through iPCo.
     */
    private ArrayList<ObjDetalle> lstDetalles;
    private ArrayList<ObjTipoJuego> lstTiposJuego;

    private String sMensaje;
    private int iEstado;

    public ArrayList<ObjPublicacion> getLstPublicaciones(){
        return lstPublicaciones;
    }
    public ArrayList<ObjContenido> getLstContenidos(){
        return lstContenidos;
    }
    public ArrayList<ObjDetalle> getLstDetalles(){
        return lstDetalles;
    }
    public ArrayList<ObjTipoJuego> getLstTiposJuego(){
        return lstTiposJuego;
    }
    public String getsMensaje(){
        return sMensaje;
    }
    public int getiEstado(){
        return iEstado;
    }
}
