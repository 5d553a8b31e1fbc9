package top.selvizo.ui._04_creador;

import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.sql.ObjPublicidad;

/**
 * Shows the profile's ads in a grid whose column count depends on screen rotation.
 */
public class FLPublicidad extends Fragment {

    ///  Vistas  ---------------------------------------------------------------------------------
    private RecyclerView rvLista;
    private CAPublicidad adapter;
    private ArrayList<ObjPublicidad> lstPublicidades;

    ///  Funciones del ciclo de vida  ------------------------------------------------------------
    // The fragment manager re-creates the page (rotation, a new theme) through this one.
    public FLPublicidad() {
        this(new ArrayList<>());
    }

    // constructor del fragmento
    public FLPublicidad(ArrayList<ObjPublicidad> lstPublicidades) {
        // Keeps the caller's list reference. mActualizar hands this same list back to the adapter,
        // so changes must be made to it.
        this.lstPublicidades = lstPublicidades;
    }

    // inicializa el contenido del fragmento
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the root of lista_item to be a RecyclerView.
        rvLista = (RecyclerView) inflater.inflate(R.layout.lista_item, container, false);

        adapter = new CAPublicidad(lstPublicidades);

        rvLista.setHasFixedSize(true);
        rvLista.setAdapter(adapter);
        rvLista.setLayoutManager(new GridLayoutManager(getActivity(), mColumas()));
        return rvLista;
    }

    // número de columnas que va a tener el RecyclerView de acuerdo a la rotación
    // de la pantalla
    protected int mColumas() {
        // Portrait rotations give 1 column and landscape gives 2. When the fragment is detached, 1
        // column is used.
        if (getActivity() != null) {
            Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            switch (display.getRotation()) {
                case Surface.ROTATION_0:// normal
                case Surface.ROTATION_180: // inverso
                    return 1;
                case Surface.ROTATION_90:// lateral izquierdo
                case Surface.ROTATION_270://  lateral derecho
                    return 2;
            }
        }
        return 1;
    }

    // refresca la lista al volver al fragmento
    @Override
    public void onResume() {
        super.onResume();
        // adapter is null until onCreateView has run.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    ///  Eventos de carga de contenido  ----------------------------------------------------------
    public void mActualizar() {
        if (adapter != null){
            adapter.mActualizar(lstPublicidades);
            adapter.notifyDataSetChanged();
        }
    }
}
