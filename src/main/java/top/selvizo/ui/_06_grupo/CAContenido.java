/*
 * Shows only the active content objects in a RecyclerView. mActualizar filters the input into the
 * adapter's own list and caches the count that getItemCount reports. getItemViewType picks a
 * layout resource through mDiseno, and RecyclerView passes that resource id as the view type to
 * onCreateViewHolder, which hands it to HContenido. onBindViewHolder then fills the holder from
 * the same filtered list.
 */
package top.selvizo.ui._06_grupo;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.sql.ObjContenido;
import top.selvizo.ui._05_contenido.HContenido;
import top.selvizo.ui.objeto.ObjSesion;

public class CAContenido extends RecyclerView.Adapter<HContenido> {
    /**
     * Count cached by mActualizar and returned by getItemCount, so it must match the filtered
     * list's size.
     */
    private int iSize;
    private ArrayList<ObjContenido> lstObjetos;

    private static final int ACTIVO = 1;

    public CAContenido(ArrayList<ObjContenido> lstObjetos) {
        this.mActualizar(lstObjetos);
    }

    public void mActualizar(ArrayList<ObjContenido> lstObjetos) {
        try {
            // A new list is built, so the caller's list is not changed by the filter. If the loop
            // throws, for example on a null input, the error is logged, this list may be left
            // partly filled, and iSize keeps its previous value, which is 0 on the first call. No
            // notify method is called here.
            this.lstObjetos = new ArrayList<>();
            for (ObjContenido oContenido : lstObjetos) { // Mostrar solo los activos
                if (oContenido.iActivo == ACTIVO) {
                    this.lstObjetos.add(oContenido);
                }
            }
            iSize = this.lstObjetos.size();
        } catch (Exception e) {
            ObjSesion.getInstance().getoActivity().mLog(getClass().getSimpleName(), e.getMessage());
        }
    }

    @Override
    public HContenido onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new HContenido(LayoutInflater.from(viewGroup.getContext()), viewGroup, i);
    }

    @Override
    public void onBindViewHolder(HContenido hTitular, int i) {
        try {
            hTitular.bindTitular(lstObjetos.get(i));
        } catch (Exception e) {
            ObjSesion.getInstance().getoActivity().mLog(getClass().getSimpleName(), e.getMessage());
        }
    }

    @Override
    public int getItemViewType(int i) {
        // The type argument is fixed at 3, so an item with iId 0 gets i_contenido_nuevo and every
        // other item gets i_contenido_d3.
        return mDiseno(lstObjetos.get(i).iId, 3);
    }

    public int mDiseno(int iId, int iTipo) {
        int iLayout = R.layout.i_contenido_d1;

        if (iId == 0) {
            iLayout = R.layout.i_contenido_nuevo;
        } else {
            switch (iTipo) {
                case 2:
                    iLayout = R.layout.i_contenido_d2;
                    break;
                case 3:
                    iLayout = R.layout.i_contenido_d3;
                    break;
                case 4:
                    iLayout = R.layout.i_contenido_d4;
                    break;
                case 5:
                    iLayout = R.layout.i_contenido_d5;
                    break;
                case 6:
                    iLayout = R.layout.i_contenido_d6;
                    break;
                case 7:
                    iLayout = R.layout.i_contenido_d7;
                    break;
            }
        }
        return iLayout;
    }

    @Override
    public int getItemCount() {
        return iSize;
    }
}
