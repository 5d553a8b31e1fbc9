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

/**
 * The lines of a cart, one HCarrito row each. The list is handed over with setLstPedidoDetalles,
 * before or after the view exists; mActualizar redraws it once the view is there.
 */
public class FLCarrito extends Fragment {

    private ArrayList<ObjPedidoDetalle> lstPedidoDetalles = new ArrayList<>();
    private RecyclerView.Adapter<HCarrito> adapter;

    public void setLstPedidoDetalles(ArrayList<ObjPedidoDetalle> lstPedidoDetalles) {
        this.lstPedidoDetalles = lstPedidoDetalles == null ? new ArrayList<>() : lstPedidoDetalles;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView rvLista = (RecyclerView) inflater.inflate(R.layout.lista_item, container, false);
        adapter = new RecyclerView.Adapter<HCarrito>() {
            @NonNull
            @Override
            public HCarrito onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new HCarrito(LayoutInflater.from(parent.getContext()), parent);
            }

            @Override
            public void onBindViewHolder(@NonNull HCarrito hCarrito, int position) {
                hCarrito.bindTitular(lstPedidoDetalles.get(position));
            }

            @Override
            public int getItemCount() {
                return lstPedidoDetalles.size();
            }
        };
        rvLista.setAdapter(adapter);
        rvLista.setLayoutManager(new LinearLayoutManager(getActivity()));
        return rvLista;
    }

    public void mActualizar() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }
}
