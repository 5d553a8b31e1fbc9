/*
 * Response body listing users in the shape of usuario table rows, with the reply's message and
 * status; its fields are read only through getters.
 */
package top.selvizo.data.modelo.ws;

import java.util.ArrayList;

import top.selvizo.data.modelo.sql.ObjUsuario;

@SuppressWarnings("CanBeFinal")
public class ObjWSUsuario {

    private ArrayList<ObjUsuario> lstUsuarios;

    private String sMensaje;
    private int iEstado;

    public ArrayList<ObjUsuario> getLstUsuarios(){
        return lstUsuarios;
    }
    public String getsMensaje(){
        return sMensaje;
    }
    public int getiEstado(){
        return iEstado;
    }
}
