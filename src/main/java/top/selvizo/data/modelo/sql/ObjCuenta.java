/*
 * Row of the cuenta table, whose primary key is the pair iUsu, iPer.
 */
package top.selvizo.data.modelo.sql;

@SuppressWarnings({"WeakerAccess", "unused", "CanBeFinal"})
public class ObjCuenta {

    public int iUsu, iPer, iAudio, iSonido, iAventura, iCompartido, iTema, iVisto;

}
