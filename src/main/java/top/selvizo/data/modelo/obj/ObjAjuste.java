/*
 * A plain mutable holder with public fields and no logic; every field keeps Java's default of
 * false, 0 or null until assigned.
 */
package top.selvizo.data.modelo.obj;

@SuppressWarnings("CanBeFinal")
public class ObjAjuste {

    public boolean bFiltroFavorito, bFiltroEstrellas, bFiltroMegusta, bFiltroComentario;
    public String sHistoricoBusqueda;

    public int iJuegoNivel, iNivelDesbloqueado;
    public boolean bMostrarRegalo, bMostrarValorar, bMostrarNovedad;

    public int iTamLetra, iTema, iClics;

    public String sBusqueda;

}
