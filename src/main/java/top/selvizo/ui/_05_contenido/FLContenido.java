/*
 * Fragment that draws one content tab as a vertical stack of a title and a RecyclerView per
 * sub-tab, with expired contents filtered out by date. setoPestana must be called before the view
 * exists. onCreateView and later mActualizar calls from Contenido or Juego all rebuild the whole
 * stack from the tab's current lists.
 */
package top.selvizo.ui._05_contenido;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.obj.ObjPestanaContenido;
import top.selvizo.data.modelo.obj.ObjSubPestana;
import top.selvizo.data.modelo.sql.ObjContenido;
import top.selvizo.ui._06_grupo.CAContenido;

/**
 * One tab of the content screen: each of its sub-tabs under its title, with the contents that the
 * search and filters leave visible. A content whose validity (sVigencia, yyyy-MM-dd) has passed
 * shows only when the sub-tab sees older ones.
 */
public class FLContenido extends Fragment {

    private ObjPestanaContenido oPestana;
    private LinearLayout llSubPestanas;

    public void setoPestana(ObjPestanaContenido oPestana) {
        this.oPestana = oPestana;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_contenido, container, false);
        llSubPestanas = v.findViewById(R.id.llContenido);
        // mActualizar runs here after llSubPestanas is bound, so the first drawing happens with
        // the view.
        mActualizar();
        return v;
    }

    public void mActualizar() {
        // A page that the system re-creates has no tab: it draws nothing, and the screen's own pages
        // take its place (AdaptaPagina).
        if (llSubPestanas == null || oPestana == null) return;
        // Every refresh removes all views first, so it replaces the stack rather than appending to
        // it.
        llSubPestanas.removeAllViews();
        // Today's date is in the same fixed-width year-month-day form as sVigencia, so comparing
        // the text orders the dates; Locale.US keeps the digits ASCII.
        String sHoy = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        for (ObjSubPestana oSubPestana : oPestana.lstSubPestanas) {
            // Inflated against the container for its layout parameters but not attached; it is
            // added below, ahead of its list.
            TextView lblTitulo = (TextView) getLayoutInflater().inflate(R.layout.i_subpestana, llSubPestanas, false);
            lblTitulo.setText(oSubPestana.oPublicacion.sNombre);
            ArrayList<ObjContenido> lstVisibles = new ArrayList<>();
            for (ObjContenido o : oSubPestana.lstContenidos)
                if (oSubPestana.bVerAntiguos || o.sVigencia.isEmpty() || o.sVigencia.compareTo(sHoy) >= 0) lstVisibles.add(o);
            RecyclerView rvLista = new RecyclerView(requireContext());
            rvLista.setLayoutManager(new LinearLayoutManager(getActivity()));
            // With nested scrolling off, the lists scroll together with the outer layout instead
            // of on their own.
            rvLista.setNestedScrollingEnabled(false);
            // Each sub-tab gets a new adapter over its filtered copy; the tab's own list is not
            // changed.
            rvLista.setAdapter(new CAContenido(lstVisibles));
            llSubPestanas.addView(lblTitulo);
            llSubPestanas.addView(rvLista);
        }
    }
}
