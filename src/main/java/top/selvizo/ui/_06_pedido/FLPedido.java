/*
 * Filters the session's orders by the session's search text and lists the matches. mActualizar
 * rebuilds the filtered list from ObjSesion on every call, so the fragment keeps no orders of its
 * own. It may run before the view exists. In that case only the list is filled, and onCreateView
 * calls it again once the adapter is set. Tapping a row hands the order id to the session's model
 * to open its detail.
 */
package top.selvizo.ui._06_pedido;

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
import top.selvizo.data.modelo.sql.ObjPedido;
import top.selvizo.ui.CALista;
import top.selvizo.ui.HItem;
import top.selvizo.ui._07_pedidodetalle.PedidoDetalle;
import top.selvizo.ui.objeto.Formato;
import top.selvizo.ui.objeto.ObjSesion;

/**
 * The user's orders in the profile: the session's list that Pedido.mBuscar loads, keeping those
 * whose texts hold the session's search. A row opens the order's detail with its id.
 */
public class FLPedido extends Fragment {

    private final ObjSesion oSesion = ObjSesion.getInstance();
    /**
     * Filtered copy handed to the adapter. It is cleared and refilled on every mActualizar.
     */
    private final ArrayList<ObjPedido> lstPedidos = new ArrayList<>();
    private CALista<ObjPedido, HPedido> adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView rvLista = (RecyclerView) inflater.inflate(R.layout.lista_item, container, false);
        // The holder factory and the bind method reference let CALista build HPedido rows and fill
        // them.
        adapter = new CALista<>(parent -> new HPedido(LayoutInflater.from(parent.getContext()), parent), HPedido::bindTitular);
        rvLista.setAdapter(adapter);
        rvLista.setLayoutManager(new LinearLayoutManager(getActivity()));
        mActualizar();
        return rvLista;
    }

    public void mActualizar() {
        Formato formato = Formato.getInstance();
        // The search text and each order's text both go through mQuitarAcentos and lower case, so
        // matching ignores accents and case. An empty search keeps every order.
        String sBuscar = formato.mQuitarAcentos(oSesion.getsBuscar()).toLowerCase();
        lstPedidos.clear();
        // The order id is part of the searched text. Typing "12" therefore finds order 12, and
        // also any order whose description contains 12.
        for (ObjPedido oPedido : oSesion.getLstPedidos())
            if (formato.mQuitarAcentos(oPedido.iId + " " + mDescripcion(oPedido)).toLowerCase().contains(sBuscar))
                lstPedidos.add(oPedido);
        // Null until onCreateView has run. Until then only lstPedidos is refreshed.
        if (adapter != null) {
            adapter.mActualizar(lstPedidos);
            adapter.notifyDataSetChanged();
        }
    }

    /** How it was sent (or "Carrito"), how it is paid and delivered, and its note. */
    private static String mDescripcion(ObjPedido oPedido) {
        // trim drops the line breaks left over when the first or last parts are empty.
        return (oPedido.sComentarios + "\n" + oPedido.sFormaPago + " " + oPedido.sTipoEntrega + "\n" + oPedido.sNota).trim();
    }

    static class HPedido extends HItem {

        private ObjPedido oObjeto;

        HPedido(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, R.layout.i_elemento);
            lblNombre = itemView.findViewById(R.id.lblNombre);
            lblDescripcion = itemView.findViewById(R.id.lblDescripcion);
            itemView.setOnClickListener(this);
        }

        void bindTitular(ObjPedido oObjeto) {
            this.oObjeto = oObjeto;
            // The row title is the translated word for order followed by the id, for example
            // "<pedido> 42".
            lblNombre.setText(itemView.getContext().getString(R.string.pedido) + " " + oObjeto.iId);
            lblDescripcion.setText(mDescripcion(oObjeto));
        }

        @Override
        public void onClick(View v) {
            // Only the id is passed. PedidoDetalle looks the order up again in the session's order
            // list.
            oSesion.getModelo().mIrActivity(PedidoDetalle.class, oObjeto.iId);
        }
    }
}
