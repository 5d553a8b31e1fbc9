/*
 * Adapts a list of objects to RecyclerView rows using two functions. fFila builds an empty row,
 * and fMostrar fills a row with the object at its position. The list is a private copy, so later
 * changes to the caller's list are not seen until mActualizar runs again.
 */
package top.selvizo.ui;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * Rows of a list: each row made by fFila and shown with its object by fMostrar. It keeps its own
 * copy of the list, which mActualizar replaces; the caller then notifies the change.
 */
public class CALista<T, H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<H> {

    protected final ArrayList<T> lstObjetos = new ArrayList<>();
    private final Function<ViewGroup, H> fFila;
    private final BiConsumer<H, T> fMostrar;

    public CALista(Function<ViewGroup, H> fFila, BiConsumer<H, T> fMostrar) {
        this.fFila = fFila;
        this.fMostrar = fMostrar;
    }

    /**
     * Copies the given items and sends no notification. The caller must then call
     * notifyDataSetChanged or a similar method, or the shown rows stay stale.
     */
    public void mActualizar(List<T> lst) {
        lstObjetos.clear();
        lstObjetos.addAll(lst);
    }

    @NonNull
    @Override
    public H onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // The view type is ignored: every row is built by the same fFila.
        return fFila.apply(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull H holder, int i) {
        fMostrar.accept(holder, lstObjetos.get(i));
    }

    @Override
    public int getItemCount() {
        return lstObjetos.size();
    }
}
