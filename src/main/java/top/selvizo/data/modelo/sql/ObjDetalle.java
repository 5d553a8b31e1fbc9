/*
 * One detail of a content, stored in detalle under the key (iPCo, iPCD); bSeleccionado is stored
 * as an INTEGER column.
 */
package top.selvizo.data.modelo.sql;

@SuppressWarnings({"WeakerAccess", "unused", "CanBeFinal"})
public class ObjDetalle {

    public int iPCo, iPCD, iTCD, iTDD, iPer, iVisible, iComplemento1, iActivo;
    public String sNombre, sDescripcion, sComentario, sValor, sImagen, sRecurso, sLink, sComplemento2, sComplemento3, sRespuesta, sActualizado;
    public boolean bSeleccionado;

}
