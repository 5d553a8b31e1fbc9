/*
 * Shows cart lines in a vertical RecyclerView through a CALista adapter that creates and binds
 * HCarrito rows. The fragment keeps its own reference to the list, so the list can be replaced at
 * any time. onCreateView hands the current list to a new adapter, and mActualizar pushes it again
 * and notifies the adapter, but only after that adapter exists.
 */
package top.selvizo.ui._06_carrito;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.sql.ObjPedidoDetalle;
import top.selvizo.ui.CALista;

/**
 * The lines of a cart, one HCarrito row each. The list is handed over with setLstPedidoDetalles,
 * before or after the view exists; mActualizar redraws it once the view is there.
 */
public class FLCarrito extends Fragment {

    private ArrayList<ObjPedidoDetalle> lstPedidoDetalles = new ArrayList<>();
    private CALista<ObjPedidoDetalle, HCarrito> adapter;

    public void setLstPedidoDetalles(ArrayList<ObjPedidoDetalle> lstPedidoDetalles) {
        // A null list becomes an empty one, so the adapter never receives null.
        this.lstPedidoDetalles = lstPedidoDetalles == null ? new ArrayList<>() : lstPedidoDetalles;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView rvLista = (RecyclerView) inflater.inflate(R.layout.lista_item, container, false);
        adapter = new CALista<>(parent -> new HCarrito(LayoutInflater.from(parent.getContext()), parent), HCarrito::bindTitular);
        // Loads whatever list was set before the view existed.
        adapter.mActualizar(lstPedidoDetalles);
        rvLista.setAdapter(adapter);
        rvLista.setLayoutManager(new LinearLayoutManager(getActivity()));
        return rvLista;
    }

    public void mActualizar() {
        // Before onCreateView there is no adapter and the call does nothing; the list set by then
        // is picked up when the view is built.
        if (adapter != null) {
            adapter.mActualizar(lstPedidoDetalles);
            adapter.notifyDataSetChanged();
        }
    }
}
