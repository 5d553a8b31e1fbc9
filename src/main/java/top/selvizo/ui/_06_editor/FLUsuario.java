/*
 * Shows a list of users as a RecyclerView grid inside a fragment. The owner hands over the list
 * with setLstUsuarios before the view is created, and onCreateView wraps it in a CAUsuario
 * adapter. mActualizar passes the current list back to the adapter and redraws it, while onResume
 * only redraws. The column count follows the display rotation at the moment the view is built.
 */
package top.selvizo.ui._06_editor;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.sql.ObjUsuario;

public class FLUsuario extends Fragment {

    /**
     * Set only by setLstUsuarios; after onCreateView the adapter works on the same reference.
     */
    private ArrayList<ObjUsuario> lstUsuarios;
    private CAUsuario adapter;
    private RecyclerView rvLista;

    public FLUsuario() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup contenido, Bundle savedInstanceState) {
        rvLista = (RecyclerView) inflater.inflate(R.layout.lista_item, contenido, false);
        // Takes whatever list is set at this moment, so setLstUsuarios must run first or the grid
        // starts without the intended entries.
        adapter = new CAUsuario(lstUsuarios);
        rvLista.setHasFixedSize(true);
        rvLista.setAdapter(adapter);
        // The column count is read once, when the view is made, from mColumas.
        rvLista.setLayoutManager(new GridLayoutManager(getActivity(), mColumas()));

        return rvLista;
    }


    public void setLstUsuarios(ArrayList<ObjUsuario> lstUsuarios) {
        this.lstUsuarios = lstUsuarios;
    }

    // Two columns in landscape, one in portrait
    protected int mColumas() {
        if (getActivity() != null) {
            int rotation = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
            // Rotation is measured from the device's natural orientation, so 90 and 270 are the
            // two sideways positions; with no activity attached the grid falls back to one column.
            return (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) ? 2 : 1;
        } else {
            return 1;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            // Redraws on return to the screen so changes made to the shared list in the meantime
            // appear.
            adapter.notifyDataSetChanged();
        }
    }

    public void mActualizar() {
        // Does nothing until onCreateView has built the adapter, so an early call is dropped.
        if (adapter != null) {
            adapter.mActualizar(lstUsuarios);
            adapter.notifyDataSetChanged();
        }
    }

}
