/*
 * A fragment that shows order detail lines in a RecyclerView through CAPedidoDetalle.
 * setLstDetalles must be called before the view is created, because onCreateView hands that list
 * to the new adapter. The adapter keeps its own copy, so later changes to the list appear only
 * after mActualizar, while onResume only redraws what the adapter already holds.
 */
package top.selvizo.ui._07_pedidodetalle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.sql.ObjPedidoDetalle;

public class FLPedidoDetalle extends Fragment {
    private RecyclerView rvLista;
    private CAPedidoDetalle adapter;
    private ArrayList<ObjPedidoDetalle> lstDetalles;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout's root is itself the RecyclerView, so it is cast and returned
        // directly as the fragment's view.
        rvLista = (RecyclerView) inflater.inflate(R.layout.lista_item, container, false);
        adapter = new CAPedidoDetalle(lstDetalles);
        rvLista.setHasFixedSize(true);
        rvLista.setAdapter(adapter);
        rvLista.setLayoutManager(new LinearLayoutManager(getActivity()));
        return rvLista;
    }

    public void setLstDetalles(ArrayList<ObjPedidoDetalle> lstDetalles) {
        this.lstDetalles = lstDetalles;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(adapter != null) {
            // Redraws from the adapter's copy; changes made to lstDetalles since then are not
            // picked up here.
            adapter.notifyDataSetChanged();
        }
    }

    public void mActualizar() {
        // Before onCreateView there is no adapter and the call does nothing; the list is then read
        // when the view is created.
        if(adapter != null) {
            adapter.mActualizar(lstDetalles);
            adapter.notifyDataSetChanged();
        }
    }
}
