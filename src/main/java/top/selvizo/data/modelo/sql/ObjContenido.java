/*
 * A content record made of public fields, with no behaviour besides the private bActivo flag and
 * its accessor pair.
 */
package top.selvizo.data.modelo.sql;

@SuppressWarnings({"WeakerAccess", "unused", "CanBeFinal"})
public class ObjContenido {

    public int iId, iEstado, iLogo, iMeGusta, iNoMeGusta, iVisto, iFavorito, iPrioridad, iTCo, iPer, iUsu, iTPr, iPPu, iActivo;
    public float fEstrellas;
    public String sNombre, sDescripcion, sCosto, sDescuento, sVigencia, sImagen, sMarco, sFondo, sDecoracion, sComentarios, sActualizado, sExistencia, sLugar, sResponsable, sHora;

    // Independent of the public iActivo; setting one never changes the other.
    private boolean bActivo;

    public void setbActivo(boolean bActivo){
        this.bActivo = bActivo;
    }
    public boolean isbActivo(){
        return bActivo;
    }

}
