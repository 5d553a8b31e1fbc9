/*
 * One tab: its position, title and image, and the sub-tabs it holds.
 */
package top.selvizo.data.modelo.obj;

import java.util.ArrayList;

@SuppressWarnings("CanBeFinal")
public class ObjPestanaContenido {

    public int iPosicion;
    public String sTitulo, sImagen;
    public ArrayList<ObjSubPestana> lstSubPestanas;

}
