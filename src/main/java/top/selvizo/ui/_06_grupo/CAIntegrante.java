package top.selvizo.ui._06_grupo;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.sql.ObjUsuarioGrupo;
import top.selvizo.ui.HItem;

/**
 * The group's members: those whose state (iTEI) is "in the group".
 */
public class CAIntegrante extends RecyclerView.Adapter<CAIntegrante.HIntegrante> {

    private final ArrayList<ObjUsuarioGrupo> lstObjetos = new ArrayList<>();

    public CAIntegrante(ArrayList<ObjUsuarioGrupo> lstIntegrantes) {
        for (ObjUsuarioGrupo o : lstIntegrantes) if (o.iTEI == Grupo.INTEGRANTE) lstObjetos.add(o);
    }

    @NonNull
    @Override
    public HIntegrante onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new HIntegrante(LayoutInflater.from(viewGroup.getContext()), viewGroup);
    }

    @Override
    public void onBindViewHolder(@NonNull HIntegrante holder, int i) {
        holder.bindTitular(lstObjetos.get(i));
    }

    @Override
    public int getItemCount() {
        return lstObjetos.size();
    }

    static class HIntegrante extends HItem {
        HIntegrante(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, R.layout.i_elemento);
            lblNombre = itemView.findViewById(R.id.lblNombre);
        }

        void bindTitular(ObjUsuarioGrupo oObjeto) {
            lblNombre.setText(oObjeto.sUsuario);
        }
    }
}
