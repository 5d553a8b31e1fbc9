/*
 * Fragment that shows one profiles tab in a RecyclerView. The tab must be given through
 * setoPestana before the view is created. onCreateView then builds a CAPerfiles from the tab's
 * list, and mActualizar passes the list again after a search has changed it, so that the adapter
 * re-filters.
 */
package top.selvizo.ui._03_perfiles;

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
import top.selvizo.data.modelo.obj.ObjPestanaPerfil;

/**
 * One tab of the profiles screen: the profiles of one type that the search and the development
 * filter leave visible.
 */
public class FLPestana extends Fragment {

    private ObjPestanaPerfil oPestana;
    private CAPerfiles adapter;

    /**
     * Must be called before onCreateView; without it the page shows an empty list.
     */
    public void setoPestana(ObjPestanaPerfil oPestana) {
        this.oPestana = oPestana;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root is cast to RecyclerView, so lista_item must have one at its root.
        RecyclerView rvLista = (RecyclerView) inflater.inflate(R.layout.lista_item, container, false);
        // A page that the system re-creates (rotation, a new theme) has no tab: it stays empty,
        // and the screen's own pages take its place (AdaptaPagina; Perfiles also restarts itself).
        adapter = new CAPerfiles(oPestana == null ? new ArrayList<>() : oPestana.lstPerfiles);
        rvLista.setAdapter(adapter);
        rvLista.setLayoutManager(new LinearLayoutManager(getActivity()));
        return rvLista;
    }

    /**
     * Takes the tab's current list, which a search replaces. Does nothing before onCreateView.
     */
    public void mActualizar() {
        if (adapter != null) {
            // The adapter applies its iActivo filter again to whatever list the tab holds now.
            adapter.mActualizar(oPestana.lstPerfiles);
            // The whole list is refreshed because rows may appear or vanish at any position.
            adapter.notifyDataSetChanged();
        }
    }
}
