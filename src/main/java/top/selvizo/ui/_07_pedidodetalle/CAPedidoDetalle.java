/*
 * A RecyclerView adapter for the detail lines of an order. It copies the list it is given into its
 * own ArrayList and caches the size, so the rows change only when mActualizar is called again.
 * Each row's view is built and filled by HPedidoDetalle, and errors are logged through the
 * session's activity instead of being thrown.
 */
package top.selvizo.ui._07_pedidodetalle;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import top.selvizo.data.modelo.sql.ObjPedidoDetalle;
import top.selvizo.ui.objeto.ObjSesion;

public class CAPedidoDetalle extends RecyclerView.Adapter<HPedidoDetalle> {
    private ArrayList<ObjPedidoDetalle> lstObjetos;
    private final ObjSesion oSesion = ObjSesion.getInstance();
    /**
     * The count returned by getItemCount; it is updated only by a successful mActualizar.
     */
    private int iSize;

    public CAPedidoDetalle(ArrayList<ObjPedidoDetalle> lstObjetos) {
        mActualizar(lstObjetos);
    }

    public void mActualizar(ArrayList<ObjPedidoDetalle> lstObjetos) {
        try {
            // A null list makes addAll throw. The error is logged, lstObjetos is left empty and
            // iSize keeps its earlier value, which is 0 when this happens on the first call from
            // the constructor.
            this.lstObjetos = new ArrayList<>();
            this.lstObjetos.addAll(lstObjetos);
            iSize = this.lstObjetos.size();
        } catch (Exception e) {
            oSesion.getoActivity().mLog(getClass().getSimpleName(), e.getMessage());
        }
    }

    @Override
    public HPedidoDetalle onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HPedidoDetalle(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void onBindViewHolder(HPedidoDetalle hDatos, int position) {
        try {
            // A bad position or a binding error is logged rather than stopping the list.
            hDatos.bindTitular(lstObjetos.get(position));
        } catch (Exception e) {
            oSesion.getoActivity().mLog(getClass().getSimpleName(), e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return iSize;
    }
}
