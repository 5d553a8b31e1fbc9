/*
 * Adapter for the profile's user list, built on CALista from a factory that creates HUsuario rows
 * and a binder that fills them. The list given to the constructor is loaded right away through
 * mActualizar.
 */
package top.selvizo.ui._06_editor;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.sql.ObjUsuario;
import top.selvizo.data.source.recurso.ImagenRecurso;
import top.selvizo.ui.CALista;
import top.selvizo.ui.HItem;

/**
 * Rows of the users who administer the profile; the first is the "add" entry (iId 0).
 */
public class CAUsuario extends CALista<ObjUsuario, CAUsuario.HUsuario> {

    public CAUsuario(ArrayList<ObjUsuario> lstObjetos) {
        super(parent -> new HUsuario(LayoutInflater.from(parent.getContext()), parent), HUsuario::bindTitular);
        mActualizar(lstObjetos);
    }

    static class HUsuario extends HItem {
        private final ImageView imaImagen;

        HUsuario(LayoutInflater inflater, ViewGroup parent) {
            // Uses the shared i_elemento row; lblNombre and lblDescripcion are HItem fields that
            // are set here.
            super(inflater, parent, R.layout.i_elemento);
            lblNombre = itemView.findViewById(R.id.lblNombre);
            lblDescripcion = itemView.findViewById(R.id.lblDescripcion);
            imaImagen = itemView.findViewById(R.id.imaObjeto);
        }

        void bindTitular(ObjUsuario oObjeto) {
            lblNombre.setText(oObjeto.sNombre);
            // The second line of the row shows the user's phone number.
            lblDescripcion.setText(oObjeto.sTelefono);
            // iId 0 gets the fixed i_image drawable; every other user gets the resource that
            // ImagenRecurso maps from sImagen.
            imaImagen.setImageResource(oObjeto.iId == 0 ? R.drawable.i_image : ImagenRecurso.getInstance().iResImagen(oObjeto.sImagen));
        }
    }
}
