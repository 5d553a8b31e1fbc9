/*
 * Row of usuario_grupo, keyed by iPer, iUsu and iGru together.
 */
package top.selvizo.data.modelo.sql;

@SuppressWarnings({"WeakerAccess", "unused", "CanBeFinal"})
public class ObjUsuarioGrupo {

    public int iPer, iUsu, iGru, iTIG, iTEI;
    public String sUsuario, sGrupo;

}
