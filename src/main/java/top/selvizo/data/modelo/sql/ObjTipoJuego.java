/*
 * Row of the tipo_juego table, which holds only its key iId.
 */
package top.selvizo.data.modelo.sql;

@SuppressWarnings({"WeakerAccess", "unused", "CanBeFinal"})
public class ObjTipoJuego {

    public int iId;

}
