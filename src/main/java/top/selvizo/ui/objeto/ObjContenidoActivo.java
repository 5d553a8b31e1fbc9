/*
 * A plain holder whose two lists start empty, so callers can add to them without a null check,
 * while oContenido stays null until it is set.
 */
package top.selvizo.ui.objeto;

import java.util.ArrayList;

import top.selvizo.data.modelo.sql.ObjContenido;
import top.selvizo.data.modelo.sql.ObjDetalle;

/**
 * A content with its details, and for a game its state.
 */
@SuppressWarnings("CanBeFinal")
public class ObjContenidoActivo {
    public ObjContenido oContenido;
    public ArrayList<ObjDetalle> lstDetalles = new ArrayList<>();
    public ArrayList<ObjContenido> lstApareceEn = new ArrayList<>();
    public int iTipoJuego;
    public boolean bDesbloqueado, bAventura;
    public String sDificultad;
}
