/*
 * Reply of a write call; HiloGuardarContenido takes a positive iEstado as the saved content's id.
 */
package top.selvizo.data.modelo.ws;

@SuppressWarnings("CanBeFinal")
public class ObjWSRespuesta {

    private String sMensaje;
    private int iEstado;

    public String getsMensaje(){
        return sMensaje;
    }
    public int getiEstado(){
        return iEstado;
    }
}
