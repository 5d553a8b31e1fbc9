/*
 * A response model that Gson fills from the JSON of the usu_cuenta, usu_notificacion and
 * usu_copiar_pedido endpoints. It holds ten lists of account-related records plus a message and a
 * status code. The fields are private and Gson sets them by reflection, so the JSON keys must
 * match the field names exactly. A key missing from the response leaves its list null, so callers
 * must check before iterating.
 */
package top.selvizo.data.modelo.ws;

import java.util.ArrayList;

import top.selvizo.data.modelo.sql.ObjAvance;
import top.selvizo.data.modelo.sql.ObjCuenta;
import top.selvizo.data.modelo.sql.ObjNotificacion;
import top.selvizo.data.modelo.sql.ObjOpinion;
import top.selvizo.data.modelo.sql.ObjPedido;
import top.selvizo.data.modelo.sql.ObjPedidoDetalle;
import top.selvizo.data.modelo.sql.ObjTienda;
import top.selvizo.data.modelo.sql.ObjUsuarioContenido;
import top.selvizo.data.modelo.sql.ObjUsuarioGrupo;
import top.selvizo.data.modelo.sql.ObjUsuarioLogro;

@SuppressWarnings("CanBeFinal")
public class ObjWSUsuarioCuenta {

    private ArrayList<ObjCuenta> lstCuentas;
    private ArrayList<ObjAvance> lstAvances;
    private ArrayList<ObjUsuarioLogro> lstLogros;
    private ArrayList<ObjTienda> lstTiendas;

    private ArrayList<ObjPedido> lstPedidos;
    private ArrayList<ObjPedidoDetalle> lstPedidoDetalles;
    private ArrayList<ObjOpinion> lstOpiniones;
    private ArrayList<ObjUsuarioContenido> lstUsuarioContenidos;
    private ArrayList<ObjUsuarioGrupo> lstUsuarioGrupos;
    private ArrayList<ObjNotificacion> lstNotificaciones;

    /**
     * sMensaje and iEstado are the only fields with setters, so code can give a status to an
     * instance that did not come from the server.
     */
    private String sMensaje;
    private int iEstado;

    /**
     * Each getter returns the stored list itself, not a copy, so changes made by the caller show
     * up in this object.
     */
    public ArrayList<ObjCuenta> getLstCuentas(){
        return lstCuentas;
    }
    public ArrayList<ObjAvance> getLstAvances(){
        return lstAvances;
    }
    public ArrayList<ObjUsuarioLogro> getLstLogros(){
        return lstLogros;
    }
    public ArrayList<ObjTienda> getLstTiendas(){
        return lstTiendas;
    }
    public ArrayList<ObjPedido> getLstPedidos(){
        return lstPedidos;
    }
    public ArrayList<ObjPedidoDetalle> getLstPedidoDetalles(){
        return lstPedidoDetalles;
    }
    public ArrayList<ObjOpinion> getLstOpiniones(){
        return lstOpiniones;
    }
    public ArrayList<ObjUsuarioContenido> getLstUsuarioContenidos(){
        return lstUsuarioContenidos;
    }
    public ArrayList<ObjUsuarioGrupo> getLstUsuarioGrupos(){
        return lstUsuarioGrupos;
    }
    public ArrayList<ObjNotificacion> getLstNotificaciones(){
        return lstNotificaciones;
    }
    public String getsMensaje(){
        return sMensaje;
    }
    public int getiEstado(){
        return iEstado;
    }
    public void setsMensaje(String sMensaje){
        this.sMensaje = sMensaje;
    }
    public void setiEstado(int iEstado){
        this.iEstado = iEstado;
    }
}
