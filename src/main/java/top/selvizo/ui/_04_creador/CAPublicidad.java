package top.selvizo.ui._04_creador;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.sql.ObjPublicidad;
import top.selvizo.data.network.ImagenWeb;
import top.selvizo.ui.HItem;

/**
 * Rows of the profile's ads; the first is the "add" entry (iPbl 0).
 */
public class CAPublicidad extends RecyclerView.Adapter<CAPublicidad.HPublicidad> {

    private final ArrayList<ObjPublicidad> lstObjetos = new ArrayList<>();

    public CAPublicidad(ArrayList<ObjPublicidad> lstObjetos) {
        mActualizar(lstObjetos);
    }

    public void mActualizar(ArrayList<ObjPublicidad> lstPublicidades) {
        lstObjetos.clear();
        lstObjetos.addAll(lstPublicidades);
    }

    @NonNull
    @Override
    public HPublicidad onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new HPublicidad(LayoutInflater.from(viewGroup.getContext()), viewGroup);
    }

    @Override
    public void onBindViewHolder(@NonNull HPublicidad holder, int i) {
        holder.bindTitular(lstObjetos.get(i));
    }

    @Override
    public int getItemCount() {
        return lstObjetos.size();
    }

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
            if (oObjeto.iPbl == 0) imaImagen.setImageResource(R.drawable.i_image);
            else ImagenWeb.getInstance().mConURL(oObjeto.sImagen, imaImagen);
        }
    }
}
