/*
 * Feeds a RecyclerView with log rows, each bound by an HLog holder. The list given to the
 * constructor or to mActualizar is copied into a new ArrayList, and its size is cached.
 */
package top.selvizo.ui.log;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import top.selvizo.data.modelo.sql.ObjLog;
import top.selvizo.ui.objeto.ObjSesion;

public class CALog extends RecyclerView.Adapter<HLog> {

    private ArrayList<ObjLog> lstObjetos;
    private int iSize;
    private final ObjSesion oSesion = ObjSesion.getInstance();

    public CALog(ArrayList<ObjLog> lstObjetos) {
        mActualizar(lstObjetos);
    }

    /**
     * iSize is what getItemCount reports, so the caller must still call notifyDataSetChanged
     * afterwards. A null list fails in addAll after the new empty list is set, leaving no rows
     * while iSize keeps its last value.
     */
    public void mActualizar(ArrayList<ObjLog> lstObjetos) {
        try {
            this.lstObjetos = new ArrayList<>();
            this.lstObjetos.addAll(lstObjetos);
            this.iSize = this.lstObjetos.size();
        } catch (Exception e) { oSesion.getoActivity().mLog(this.getClass().getSimpleName(), e.getMessage()); }
    }

    @NonNull
    @Override
    public HLog onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        return new HLog(inflater, viewGroup);
    }

    @Override
    public void onBindViewHolder(@NonNull HLog hLog, int i) {
        try{ hLog.bindTitular(lstObjetos.get(i)); }
        catch(Exception e){ oSesion.getoActivity().mLog(getClass().getSimpleName(), e.getMessage()); }
    }

    @Override
    public int getItemCount() { return iSize; }
}
