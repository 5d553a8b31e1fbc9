/*
 * Holds the screen state for editing a list in one EEdicionLista object. The constructor fills it
 * with text resources, the active profile and user, a theme resource, and lists queried by profile
 * and user id. mCargarContenido must be called after construction to fill oContenidoActivo, either
 * from stored content or as a new content built from a publication. mNuevaEntrada and
 * mCambiarPosicion then build and reorder the details of that active content.
 */
package top.selvizo.ui._07_edicion_lista;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.sql.ObjContenido;
import top.selvizo.data.modelo.sql.ObjDetalle;
import top.selvizo.data.modelo.sql.ObjPublicacion;
import top.selvizo.data.source.basedatos.MContenido;
import top.selvizo.data.source.basedatos.MDetalle;
import top.selvizo.data.source.basedatos.MPublicacion;
import top.selvizo.data.source.basedatos.MUsuarioGrupo;
import top.selvizo.data.source.recurso.TextoRecurso;
import top.selvizo.data.themes.Tema;
import top.selvizo.ui.objeto.ObjContenidoActivo;
import top.selvizo.ui.objeto.PerfilActivo;
import top.selvizo.ui.objeto.UsuarioActivo;

public class VMEdicionLista {
    /**
     * Package-private, so classes in this package read and change the state directly; it is
     * created only in the constructor.
     */
    EEdicionLista estado;

    public VMEdicionLista(Context oContext) {
        estado = new EEdicionLista();
        estado.textoRecurso = TextoRecurso.getInstance(oContext);
        estado.oPerfilActivo = PerfilActivo.getInstance(oContext);
        estado.oUsuarioActivo = UsuarioActivo.getInstance(oContext);
        // Starts empty; its oContenido and lstDetalles stay unset until mCargarContenido runs.
        estado.oContenidoActivo = new ObjContenidoActivo();
        estado.iResTema = Tema.mResTema(estado.oPerfilActivo.oPerfil.iTem);

        MContenido oMContenido = MContenido.getInstance(oContext);
        // Both content queries use the active profile id, and the second also uses the active user
        // id.
        estado.lstContenidos = oMContenido.mConsultarParaLista(estado.oPerfilActivo.oPerfil.iId);
        estado.lstMiListas = oMContenido.mConsultarMiListas(estado.oPerfilActivo.oPerfil.iId,estado.oUsuarioActivo.oUsuario.iId);

        MUsuarioGrupo oMUG = MUsuarioGrupo.getInstance(oContext);
        estado.lstUsuarios = oMUG.mConsultarUsuariosDiferentes(estado.oPerfilActivo.oPerfil.iId, estado.oUsuarioActivo.oUsuario.iId);
        estado.lstGrupos = oMUG.mConsultarGruposDiferentes(estado.oPerfilActivo.oPerfil.iId, estado.oUsuarioActivo.oUsuario.iId);
    }

    /**
     * An iPCo above 0 loads the stored content and its details; otherwise iPPu picks the
     * publication a new content is built from. An iTCo other than 0 or 6 matches no case, and
     * oContenidoActivo is left as it was.
     */
    public void mCargarContenido(Context oContext, int iPCo, int iPPu) {
        MContenido oMC = MContenido.getInstance(oContext);
        MDetalle oMD = MDetalle.getInstance(oContext);
        if (iPCo > 0) { //Editar
            estado.oContenidoActivo.oContenido = oMC.mConsultar(iPCo);
            estado.oContenidoActivo.lstDetalles = oMD.mConsultarPorContenido(iPCo);
        } else { //Nueva
            MPublicacion oMP = MPublicacion.getInstance(oContext);
            ObjPublicacion oP = oMP.mConsultarPorId(iPPu);
            // Case 0 copies the detail layout of the content returned for this publication. Each
            // copy keeps the source's iPCD, iTDD and iTCD and blanks everything else, so a base
            // with three details gives three empty details in the same positions.
            switch (oP.iTCo) {
                case 0: //Base
                    estado.oContenidoActivo.oContenido = mNuevo(oContext, oP);
                    estado.oContenidoActivo.lstDetalles = new ArrayList<>();
                    //Detalles de la base
                    ObjContenido oCB = oMC.mConsultarParaEdicion(iPPu);
                    ObjDetalle oDetalle;
                    ArrayList<ObjDetalle> lstDetallesB = oMD.mConsultarPorContenido(oCB.iId);
                    Iterator<ObjDetalle> iDetalles = lstDetallesB.iterator();
                    while (iDetalles.hasNext()) {
                        oDetalle = iDetalles.next();
                        estado.oContenidoActivo.lstDetalles.add(mNuevoDetalle(oDetalle));
                    }
                    break;
                // Case 6 starts with the new content and no details.
                case 6:
                    estado.oContenidoActivo.oContenido = mNuevo(oContext, oP);
                    estado.oContenidoActivo.lstDetalles = new ArrayList<>();
                    break;
            }
        }
    }

    /**
     * iId 0 marks the content as not yet stored. The new content takes its owner from the active
     * user and profile, and its publication id and type from oP. iActivo and the flag set through
     * setbActivo are both set, so the two agree.
     */
    private ObjContenido mNuevo(Context oContext, ObjPublicacion oP) {
        ObjContenido oObjeto = new ObjContenido();
        oObjeto.iId = 0;
        oObjeto.iUsu = estado.oUsuarioActivo.oUsuario.iId;
        oObjeto.iPer = estado.oPerfilActivo.oPerfil.iId;
        oObjeto.iPPu = oP.iId;
        oObjeto.iTCo = oP.iTCo;
        oObjeto.iTPr = 1;
        oObjeto.sNombre = oContext.getResources().getString(R.string.nuevo);
        oObjeto.sDescripcion = oContext.getResources().getString(R.string.nuevo_descripcion);
        oObjeto.sComentarios = "";
        oObjeto.sCosto = "";
        oObjeto.sResponsable = "";
        oObjeto.sVigencia = "";
        oObjeto.sImagen = "";
        oObjeto.sHora = "";
        oObjeto.sLugar = "";
        oObjeto.sFondo = "1001";
        oObjeto.sMarco = "2001";
        oObjeto.sDecoracion = "3001";
        oObjeto.iActivo = 1;
        oObjeto.setbActivo(true);
        return oObjeto;
    }

    /**
     * Copies only the three type fields from the source. iPCo is 0 because the parent is not
     * stored yet, the texts are empty rather than null, and the detail belongs to the active
     * profile.
     */
    private ObjDetalle mNuevoDetalle(ObjDetalle oDetalle) {
        ObjDetalle oObjeto = new ObjDetalle();
        oObjeto.iPCo = 0;
        oObjeto.iPCD = oDetalle.iPCD;
        oObjeto.iTDD = oDetalle.iTDD;
        oObjeto.iTCD = oDetalle.iTCD;
        oObjeto.sNombre = "";
        oObjeto.sDescripcion = "";
        oObjeto.sComentario = "";
        oObjeto.sValor = "";
        oObjeto.sImagen = "";
        oObjeto.sRecurso = "";
        oObjeto.sLink = "";
        oObjeto.iVisible = 1;
        oObjeto.iComplemento1 = 0;
        oObjeto.sComplemento2 = "";
        oObjeto.sComplemento3 = "";
        oObjeto.iActivo = 1;
        oObjeto.sActualizado = "";
        oObjeto.iPer = estado.oPerfilActivo.oPerfil.iId;

        return oObjeto;
    }

    /**
     * A new entry of the list, linking the content (iTCD 31, iTDD 9, iComplemento1); iPCD 0 until
     * the list is saved.
     */
    public ObjDetalle mNuevaEntrada(ObjContenido oContenido) {
        ObjDetalle oBase = new ObjDetalle();
        oBase.iTCD = 31;
        oBase.iTDD = 9;
        // The entry's iPCD comes from oBase, which is never set here. The delete task sends only
        // details whose iPCD is above 0.
        ObjDetalle oEntrada = mNuevoDetalle(oBase);
        oEntrada.iComplemento1 = oContenido.iId;
        oEntrada.sNombre = oContenido.sNombre;
        return oEntrada;
    }

    /**
     * Removes the item and then inserts it, so iFinal is read as an index into the shortened list.
     * Moving 0 to 2 in [A, B, C, D] gives [B, C, D] and then [B, C, A, D]. Indexes out of range
     * throw IndexOutOfBoundsException.
     */
    public void mCambiarPosicion(int iInicial, int iFinal) {
        ObjDetalle oDetalle =  estado.oContenidoActivo.lstDetalles.get(iInicial);
        estado.oContenidoActivo.lstDetalles.remove(iInicial);
        estado.oContenidoActivo.lstDetalles.add(iFinal, oDetalle);
    }
}
