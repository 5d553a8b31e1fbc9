/*
 * Int ids iUsu, iApl, iPer and iTRe, with a description and the app version.
 */
package top.selvizo.data.modelo.obj;

@SuppressWarnings("CanBeFinal")
public class ObjRegistro {

    public int iUsu, iApl, iPer, iTRe;
    public String sDescripcion, sVersionApp;

}
