/*
 * Adapter listing group members by name in i_elemento rows. Its constructor adds only the rows in
 * the member state to the adapter's own lstObjetos, rather than handing over the whole list.
 */
package top.selvizo.ui._06_grupo;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.sql.ObjUsuarioGrupo;
import top.selvizo.ui.CALista;
import top.selvizo.ui.HItem;

/**
 * The group's members: those whose state (iTEI) is "in the group".
 */
public class CAIntegrante extends CALista<ObjUsuarioGrupo, CAIntegrante.HIntegrante> {

    public CAIntegrante(ArrayList<ObjUsuarioGrupo> lstIntegrantes) {
        super(parent -> new HIntegrante(LayoutInflater.from(parent.getContext()), parent), HIntegrante::bindTitular);
        // A row whose iTEI is FUERA is left out, so someone who has left the group is not listed.
        for (ObjUsuarioGrupo o : lstIntegrantes) if (o.iTEI == Grupo.INTEGRANTE) lstObjetos.add(o);
    }

    static class HIntegrante extends HItem {
        HIntegrante(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, R.layout.i_elemento);
            // Only the name label is bound; the other views of i_elemento keep their layout
            // defaults.
            lblNombre = itemView.findViewById(R.id.lblNombre);
        }

        void bindTitular(ObjUsuarioGrupo oObjeto) {
            lblNombre.setText(oObjeto.sUsuario);
        }
    }
}
