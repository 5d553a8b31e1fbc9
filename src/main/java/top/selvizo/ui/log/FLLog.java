/*
 * Fragment that shows the stored logs as a vertical list through a CALog adapter. Its owner must
 * set lstLogs before the view is created, since onCreateView builds the adapter from it. After
 * changing lstLogs, the owner calls mActualizar to copy the new list into the adapter and redraw.
 */
package top.selvizo.ui.log;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.sql.ObjLog;

public class FLLog extends Fragment {
    private RecyclerView rvLista;
    public ArrayList<ObjLog> lstLogs;
    private CALog adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rvLista = (RecyclerView) inflater.inflate(R.layout.lista_item, container, false);
        adapter = new CALog(lstLogs);
        rvLista.setHasFixedSize(true);
        rvLista.setAdapter(adapter);
        rvLista.setLayoutManager(new LinearLayoutManager(getActivity()));
        return rvLista;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing until onCreateView has built the adapter; a list set earlier is still picked up
     * at that point.
     */
    public void mActualizar() {
        if(adapter != null) {
            adapter.mActualizar(lstLogs);
            adapter.notifyDataSetChanged();
        }
    }
}
