/*
 * Eight boolean flags, one for each named area from bPerfil to bGrupo.
 */
package top.selvizo.data.modelo.obj;

@SuppressWarnings("CanBeFinal")
public class ObjTutorial {

    public boolean bPerfil, bContenido, bDetalle, bEdicion, bTienda, bPedido, bJuego, bGrupo;

}
