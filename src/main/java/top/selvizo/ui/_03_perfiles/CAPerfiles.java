package top.selvizo.ui._03_perfiles;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import top.selvizo.data.modelo.sql.ObjPerfil;

/**
 * Rows of a profiles tab. A profile with iActivo 0 is hidden (search or development filter).
 */
public class CAPerfiles extends RecyclerView.Adapter<HPerfiles> {

    private final ArrayList<ObjPerfil> lstObjetos = new ArrayList<>();

    public CAPerfiles(ArrayList<ObjPerfil> lstObjetos) {
        mActualizar(lstObjetos);
    }

    public void mActualizar(ArrayList<ObjPerfil> lstPerfiles) {
        lstObjetos.clear();
        for (ObjPerfil o : lstPerfiles) if (o.iActivo != 0) lstObjetos.add(o);
    }

    @NonNull
    @Override
    public HPerfiles onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new HPerfiles(LayoutInflater.from(viewGroup.getContext()), viewGroup);
    }

    @Override
    public void onBindViewHolder(@NonNull HPerfiles holder, int i) {
        holder.bindTitular(lstObjetos.get(i));
    }

    @Override
    public int getItemCount() {
        return lstObjetos.size();
    }
}
