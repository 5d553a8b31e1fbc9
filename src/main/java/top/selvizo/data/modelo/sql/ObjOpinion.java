/*
 * Row of the opinion table, keyed by iUsu, iPCo and iDetalle together.
 */
package top.selvizo.data.modelo.sql;

@SuppressWarnings({"WeakerAccess", "unused", "CanBeFinal"})
public class ObjOpinion {

    public int iUsu, iPCo, iDetalle;
    public String sComentario, sConfi3;

}
