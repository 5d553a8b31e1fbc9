/*
 * Adapter for the detail entries of one log, shown with HLogLista holders. It takes no list: the
 * constructor reads the detail list of whichever log the session currently holds, so the caller
 * must set that log first. The list is kept as returned, not copied.
 */
package top.selvizo.ui.log;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import top.selvizo.data.modelo.sql.ObjLog;
import top.selvizo.ui.objeto.ObjSesion;

public class CALogLista extends RecyclerView.Adapter<HLogLista> {

    private ArrayList<ObjLog> lstObjetos;
    private int iSize;
    private final ObjSesion oSesion = ObjSesion.getInstance();

    public CALogLista() {
        mActualizar();
    }

    public void mActualizar() {
        try {
            // If the session has no log or the list is null, the error is logged and iSize keeps
            // its last value (0 on the first call), so nothing is bound.
            this.lstObjetos = oSesion.getoLog().getLstDetalle();
            this.iSize = this.lstObjetos.size();
        } catch (Exception e) { oSesion.getoActivity().mLogExcepcion(e.getMessage()); }
    }

    @NonNull
    @Override
    public HLogLista onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        return new HLogLista(inflater, viewGroup);
    }

    @Override
    public void onBindViewHolder(@NonNull HLogLista hLog, int i) {
        try{ hLog.bindTitular(lstObjetos.get(i)); }
        catch(Exception e){ oSesion.getoActivity().mLog(getClass().getSimpleName(), e.getMessage()); }
    }

    @Override
    public int getItemCount() { return iSize; }
}
