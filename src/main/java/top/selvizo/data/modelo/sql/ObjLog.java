/*
 * A log entry holding a type, class, method and text, which may carry child entries in lstDetalle.
 */
package top.selvizo.data.modelo.sql;

import java.util.ArrayList;

@SuppressWarnings({"WeakerAccess", "FieldMayBeFinal", "RedundantSuppression"})
public class ObjLog {
    public int iId, iTipo;
    public String sContenido, sClase, sMetodo, sDescripcion, sActualizado;

    public ArrayList<ObjLog> lstDetalle;

    public ObjLog(){}
    public ObjLog(int iTipo, String sClase, String sMetodo, String sDescripcion){
        this.iTipo = iTipo;
        this.sClase = sClase;
        this.sMetodo = sMetodo;
        this.sDescripcion = sDescripcion;
    }

    public void setLstDetalle(ArrayList<ObjLog> lstDetalle){
        this.lstDetalle = lstDetalle;
    }
    public ArrayList<ObjLog> getLstDetalle(){
        // A null list yields a fresh empty list that is not stored, so adding to the returned list
        // changes nothing here; use setLstDetalle to attach entries.
        if(lstDetalle == null) return new ArrayList<>();
        return lstDetalle;
    }
}
