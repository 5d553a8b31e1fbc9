package top.selvizo.ui._06_editor;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.sql.ObjUsuario;
import top.selvizo.data.source.recurso.ImagenRecurso;
import top.selvizo.ui.HItem;

/**
 * Rows of the users who administer the profile; the first is the "add" entry (iId 0).
 */
public class CAUsuario extends RecyclerView.Adapter<CAUsuario.HUsuario> {

    private final ArrayList<ObjUsuario> lstObjetos = new ArrayList<>();

    public CAUsuario(ArrayList<ObjUsuario> lstObjetos) {
        mActualizar(lstObjetos);
    }

    public void mActualizar(ArrayList<ObjUsuario> lstUsuarios) {
        lstObjetos.clear();
        lstObjetos.addAll(lstUsuarios);
    }

    @NonNull
    @Override
    public HUsuario onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new HUsuario(LayoutInflater.from(viewGroup.getContext()), viewGroup);
    }

    @Override
    public void onBindViewHolder(@NonNull HUsuario holder, int i) {
        holder.bindTitular(lstObjetos.get(i));
    }

    @Override
    public int getItemCount() {
        return lstObjetos.size();
    }

    static class HUsuario extends HItem {
        private final ImageView imaImagen;

        HUsuario(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, R.layout.i_elemento);
            lblNombre = itemView.findViewById(R.id.lblNombre);
            lblDescripcion = itemView.findViewById(R.id.lblDescripcion);
            imaImagen = itemView.findViewById(R.id.imaObjeto);
        }

        void bindTitular(ObjUsuario oObjeto) {
            lblNombre.setText(oObjeto.sNombre);
            lblDescripcion.setText(oObjeto.sTelefono);
            imaImagen.setImageResource(oObjeto.iId == 0 ? R.drawable.i_image : ImagenRecurso.getInstance().iResImagen(oObjeto.sImagen));
        }
    }
}
