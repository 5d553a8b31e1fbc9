/*
 * One sub-tab: the publication it shows, its loaded contents, the search text sBuscar and five
 * boolean flags for old entries and filters.
 */
package top.selvizo.data.modelo.obj;

import java.util.ArrayList;

import top.selvizo.data.modelo.sql.ObjContenido;
import top.selvizo.data.modelo.sql.ObjPublicacion;

@SuppressWarnings("CanBeFinal")
public class ObjSubPestana {

    public ObjPublicacion oPublicacion;
    public ArrayList<ObjContenido> lstContenidos;
    public boolean bVerAntiguos, bFiltroComentarios, bFiltroFavorito, bFiltroMeGusta, bFiltroEstrellas;
    public String sBuscar;

}
