/*
 * Row of the pedido table keyed by iId, with its float fields stored as REAL columns.
 */
package top.selvizo.data.modelo.sql;

@SuppressWarnings({"WeakerAccess", "unused", "CanBeFinal"})
public class ObjPedido {

    public int iId, iUsu, iApl, iPer, iTFP, iTEn, iTEm, iSurtido, iEntrega, iPago, iEstatus;
    public float fCostoEnvio, fPagoCon, fCostoDesechable;
    public String sComentarios, sNota, sFormaPago, sTipoEntrega, sEmpaquetado;

}
