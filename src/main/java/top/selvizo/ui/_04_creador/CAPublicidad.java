/*
 * Adapter for the profile's ads list. Its holder, HPublicidad, fills each row with the ad's name
 * and description and an image: the add entry gets a fixed drawable, and every other ad gets its
 * web image through ImagenWeb.
 */
package top.selvizo.ui._04_creador;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.sql.ObjPublicidad;
import top.selvizo.data.network.ImagenWeb;
import top.selvizo.ui.CALista;
import top.selvizo.ui.HItem;

/**
 * Rows of the profile's ads; the first is the "add" entry (iPbl 0).
 */
public class CAPublicidad extends CALista<ObjPublicidad, CAPublicidad.HPublicidad> {

    public CAPublicidad(ArrayList<ObjPublicidad> lstObjetos) {
        super(parent -> new HPublicidad(LayoutInflater.from(parent.getContext()), parent), HPublicidad::bindTitular);
        mActualizar(lstObjetos);
    }

    /**
     * Assigns HItem's lblNombre and lblDescripcion from the i_elemento layout and adds its own
     * image view.
     */
    static class HPublicidad extends HItem {
        private final ImageView imaImagen;

        HPublicidad(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, R.layout.i_elemento);
            lblNombre = itemView.findViewById(R.id.lblNombre);
            lblDescripcion = itemView.findViewById(R.id.lblDescripcion);
            imaImagen = itemView.findViewById(R.id.imaObjeto);
        }

        void bindTitular(ObjPublicidad oObjeto) {
            lblNombre.setText(oObjeto.sNombre);
            lblDescripcion.setText(oObjeto.sDescripcion);
            // The add entry (iPbl 0) has no image address to load, so it shows a local drawable.
            // Any other value loads sImagen into the row.
            if (oObjeto.iPbl == 0) imaImagen.setImageResource(R.drawable.i_image);
            else ImagenWeb.getInstance().mConURL(oObjeto.sImagen, imaImagen);
        }
    }
}
