/*
 * A singleton, created on first use, that one screen fills through setters and another reads
 * through getters. The references are passed as they are, so both screens work on the same
 * objects. setoActivity also builds a new Modelo for the new screen, which is why getModelo
 * returns null until the first screen registers.
 */
package top.selvizo.ui.objeto;

import java.util.ArrayList;

import top.selvizo.data.modelo.obj.ObjArchivo;
import top.selvizo.data.modelo.sql.ObjContenido;
import top.selvizo.data.modelo.sql.ObjLog;
import top.selvizo.data.modelo.sql.ObjPedido;
import top.selvizo.data.modelo.sql.ObjPlantilla;
import top.selvizo.data.modelo.sql.ObjServicio;
import top.selvizo.ui.App;
import top.selvizo.ui.Modelo;

/**
 * What the screens share while the app runs: the screen in front, its Modelo, and the objects one
 * screen hands to the next (log entry, content, template, chosen images, editor's order, search).
 */
public class ObjSesion {

    private static ObjSesion app;

    private App oActivity;
    private Modelo modelo;
    /**
     * Null until setoLog is called; FDLog reads it without a check.
     */
    private ObjLog oLog;
    /**
     * These start as empty objects, so their getters return non-null values until a caller sets
     * null.
     */
    private ObjContenido oContenido = new ObjContenido(), oContenido2 = new ObjContenido();
    private ObjPlantilla oPlantilla = new ObjPlantilla();
    /**
     * FDOpcionImagen writes iOpcionImagen before its list is built, and the image rows read it
     * from here.
     */
    private int iOpcionImagen, iPosicion;
    /**
     * Each of these stays null until an image is chosen for that slot.
     */
    private ObjArchivo oImagenSubida, oImagenMarco, oImagenDecoracion, oImagenDetalle;
    private ObjPedido oPedidoCarrito;
    private ObjServicio oServicio;
    /**
     * Starts empty rather than null; setLstPedidos stores the caller's own list.
     */
    private ArrayList<ObjPedido> lstPedidos = new ArrayList<>();
    private String sBuscar = "";

    public static ObjSesion getInstance() {
        if (app == null) app = new ObjSesion();
        return app;
    }

    public App getoActivity() { return oActivity; }
    public void setoActivity(App oActivity) {
        this.oActivity = oActivity;
        // A new Modelo is built for every screen, so nothing held in the previous one is carried
        // over.
        modelo = new Modelo(oActivity);
    }
    public Modelo getModelo() { return modelo; }

    public ObjLog getoLog() { return oLog; }
    public void setoLog(ObjLog oLog) { this.oLog = oLog; }

    public ObjContenido getoContenido() { return oContenido; }
    public void setoContenido(ObjContenido oContenido) { this.oContenido = oContenido; }
    public ObjContenido getoContenido2() { return oContenido2; }
    public void setoContenido2(ObjContenido oContenido2) { this.oContenido2 = oContenido2; }
    public ObjPlantilla getoPlantilla() { return oPlantilla; }
    public void setoPlantilla(ObjPlantilla oPlantilla) { this.oPlantilla = oPlantilla; }

    public int getiOpcionImagen() { return iOpcionImagen; }
    public void setiOpcionImagen(int iOpcionImagen) { this.iOpcionImagen = iOpcionImagen; }
    public ObjArchivo getoImagenSubida() { return oImagenSubida; }
    public void setoImagenSubida(ObjArchivo o) { oImagenSubida = o; }
    public ObjArchivo getoImagenMarco() { return oImagenMarco; }
    public void setoImagenMarco(ObjArchivo o) { oImagenMarco = o; }
    public ObjArchivo getoImagenDecoracion() { return oImagenDecoracion; }
    public void setoImagenDecoracion(ObjArchivo o) { oImagenDecoracion = o; }
    public void setoImagenDetalle(ObjArchivo o) { oImagenDetalle = o; }

    public ObjPedido getoPedidoCarrito() { return oPedidoCarrito; }
    public void setoPedidoCarrito(ObjPedido oPedidoCarrito) { this.oPedidoCarrito = oPedidoCarrito; }
    public void setiPosicion(int iPosicion) { this.iPosicion = iPosicion; }
    public ArrayList<ObjPedido> getLstPedidos() { return lstPedidos; }
    public void setLstPedidos(ArrayList<ObjPedido> lstPedidos) { this.lstPedidos = lstPedidos; }
    public String getsBuscar() { return sBuscar; }
    public void setsBuscar(String sBuscar) { this.sBuscar = sBuscar; }
    public ObjServicio getoServicio() { return oServicio; }
}
