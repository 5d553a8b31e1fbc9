/*
 * Page fragment that shows any RecyclerView adapter as a vertical list; Grupo creates three of
 * them and gives each one its adapter.
 */
package top.selvizo.ui._06_grupo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import top.selvizo.activity.R;

/**
 * One page of the group screen: a list with the adapter given before the page is shown.
 */
public class FLGrupo extends Fragment {

    private RecyclerView.Adapter<?> adapter;

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        // Must be called before the view is created, since onCreateView reads the field only then.
        this.adapter = adapter;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView rvLista = (RecyclerView) inflater.inflate(R.layout.lista_item, container, false);
        // A null adapter leaves the list empty.
        rvLista.setAdapter(adapter);
        rvLista.setLayoutManager(new LinearLayoutManager(getActivity()));
        return rvLista;
    }
}
