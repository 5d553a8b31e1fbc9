/*
 * Static factory for detail rows. Each call inflates one i_detalle row into the given ViewGroup,
 * picks the renderer class by iTDD, configures it with the detail and returns it as a click
 * listener. The renderer numbers handled are 1, 7, 8, 9, 10, 15, 16 and 17; any other value, 0
 * included, falls to HDC00_Normal.
 */
package top.selvizo.ui._06_detalle;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.sql.ObjDetalle;

/**
 * A detail row: the i_detalle layout added to the list and drawn by the renderer of the detail's
 * kind (iTDD = the renderer's number); kinds without a renderer of their own are drawn as a
 * normal detail. A list entry is numbered by its position in the list.
 */
public final class HDetalle {

    /**
     * No instances; the class only offers mCrear.
     */
    private HDetalle() {
    }

    /**
     * Returns the renderer so a caller can keep it as the row's listener; Detalle ignores the
     * return value.
     */
    public static View.OnClickListener mCrear(ViewGroup llLista, ObjDetalle oDetalle, int iPosicion) {
        // Inflated with attachToRoot false and added on the next line, so the rows appear at the
        // end of the list in call order.
        View vFila = LayoutInflater.from(llLista.getContext()).inflate(R.layout.i_detalle, llLista, false);
        llLista.addView(vFila);
        switch (oDetalle.iTDD) {
            case 1: { HDC01_Articulo h = new HDC01_Articulo(vFila); h.mConfiguracion(oDetalle); return h; }
            case 7: { HDC07_Horario h = new HDC07_Horario(vFila); h.mConfiguracion(oDetalle); return h; }
            case 8: { HDC08_Link h = new HDC08_Link(vFila); h.mConfiguracion(oDetalle); return h; }
            // Only the list renderer receives the position.
            case 9: { HDC09_Lista h = new HDC09_Lista(vFila); h.mConfiguracion(oDetalle, iPosicion); return h; }
            case 10: { HDC10_Listado h = new HDC10_Listado(vFila); h.mConfiguracion(oDetalle); return h; }
            case 15: { HDC15_Titulo h = new HDC15_Titulo(vFila); h.mConfiguracion(oDetalle); return h; }
            case 16: {
                // The task's box is its own; the other renderers leave it hidden.
                vFila.findViewById(R.id.chxLeido).setVisibility(View.VISIBLE);
                HDC16_Tarea h = new HDC16_Tarea(vFila);
                h.mConfiguracion(oDetalle);
                return h;
            }
            case 17: { HDC17_Postal h = new HDC17_Postal(vFila); h.mConfiguracion(oDetalle); return h; }
            default: { HDC00_Normal h = new HDC00_Normal(vFila); h.mConfiguracion(oDetalle); return h; }
        }
    }
}
