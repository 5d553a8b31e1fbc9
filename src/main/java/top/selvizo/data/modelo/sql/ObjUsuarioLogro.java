/*
 * Row of the logro table keyed by iId, the element type that ObjWSAplicacion lists.
 */
package top.selvizo.data.modelo.sql;

@SuppressWarnings({"WeakerAccess", "unused", "CanBeFinal"})
public class ObjUsuarioLogro {

    public int iId, iTLo, iMeta;
    public String sNombre;

}
