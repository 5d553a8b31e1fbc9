/*
 * Adapter for one profiles tab that rebuilds its own row list on every mActualizar call, keeping
 * only profiles whose iActivo is not 0.
 */
package top.selvizo.ui._03_perfiles;

import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

import top.selvizo.data.modelo.sql.ObjPerfil;
import top.selvizo.ui.CALista;

/**
 * Rows of a profiles tab. A profile with iActivo 0 is hidden (search or development filter).
 */
public class CAPerfiles extends CALista<ObjPerfil, HPerfiles> {

    public CAPerfiles(ArrayList<ObjPerfil> lstObjetos) {
        super(parent -> new HPerfiles(LayoutInflater.from(parent.getContext()), parent), HPerfiles::bindTitular);
        mActualizar(lstObjetos);
    }

    @Override
    public void mActualizar(List<ObjPerfil> lstPerfiles) {
        // Clearing first makes each call a full replacement, so repeated updates never duplicate
        // rows.
        lstObjetos.clear();
        // For iActivo values 1, 0 and 2, the first and third profiles are kept.
        for (ObjPerfil o : lstPerfiles) if (o.iActivo != 0) lstObjetos.add(o);
    }
}
