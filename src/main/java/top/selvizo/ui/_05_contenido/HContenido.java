/*
 * View holder for a content row. The layout id comes from the caller, and any layout given must
 * contain lblNombre, lblDescripcion and imaObjeto. bindTitular stores the row's content, and
 * onClick uses it to route through the session's model to Grupo, Detalle or an editor.
 */
package top.selvizo.ui._05_contenido;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.sql.ObjContenido;
import top.selvizo.data.network.ImagenWeb;
import top.selvizo.data.source.basedatos.MPublicacion;
import top.selvizo.ui._06_detalle.Detalle;
import top.selvizo.ui._06_grupo.Grupo;
import top.selvizo.ui._07_edicion.Edicion;
import top.selvizo.ui._07_edicion_lista.EdicionLista;
import top.selvizo.ui.objeto.ObjSesion;

/**
 * A content row, in the layout its design asks for. A tap opens the content: a group opens its
 * group screen, any other content its detail, and the "new" row (iId 0) the editor of its
 * publication (the list editor for a list).
 */
public class HContenido extends RecyclerView.ViewHolder implements View.OnClickListener {

    /** Content type of a group. */
    static final int GRUPO = 7;
    /** Content type of a list publication. */
    static final int LISTA = 6;

    private final TextView lblNombre, lblDescripcion;
    private final ImageView imaImagen;
    /**
     * Replaced on each bind, since recycled holders show other contents.
     */
    private ObjContenido oObjeto;

    public HContenido(LayoutInflater inflater, ViewGroup parent, int iLayout) {
        super(inflater.inflate(iLayout, parent, false));
        lblNombre = itemView.findViewById(R.id.lblNombre);
        lblDescripcion = itemView.findViewById(R.id.lblDescripcion);
        imaImagen = itemView.findViewById(R.id.imaObjeto);
        // The whole row is the click target.
        itemView.setOnClickListener(this);
    }

    public void bindTitular(ObjContenido oObjeto) {
        this.oObjeto = oObjeto;
        lblNombre.setText(oObjeto.sNombre);
        lblDescripcion.setText(oObjeto.sDescripcion);
        // Only real contents (iId above 0) load a web image; the "new" row loads none.
        if (oObjeto.iId > 0) ImagenWeb.getInstance().mConURL(oObjeto.sImagen, imaImagen);
    }

    @Override
    public void onClick(View v) {
        // The group check comes first, so a group opens Grupo whatever its iId. For another type,
        // iId 12 opens Detalle with 12. For iId 0, the publication iPPu is looked up locally: if
        // its iTCo is 6 it opens EdicionLista, otherwise Edicion, and either one receives iPPu.
        if (oObjeto.iTCo == GRUPO)
            ObjSesion.getInstance().getModelo().mIrActivity(Grupo.class, oObjeto.iId);
        else if (oObjeto.iId > 0)
            ObjSesion.getInstance().getModelo().mIrActivity(Detalle.class, oObjeto.iId);
        else
            ObjSesion.getInstance().getModelo().mIrActivity(MPublicacion.getInstance(v.getContext())
                    .mConsultarPorId(oObjeto.iPPu).iTCo == LISTA ? EdicionLista.class : Edicion.class, oObjeto.iPPu);
    }
}
