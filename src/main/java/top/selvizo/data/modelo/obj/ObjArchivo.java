/*
 * A name with a path, the same two columns as the imagen table.
 */
package top.selvizo.data.modelo.obj;

@SuppressWarnings("CanBeFinal")
public class ObjArchivo {

    public String sNombre, sRuta;

}
