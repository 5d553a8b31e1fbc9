/*
 * Fills the cart totals table. It finds its rows inside the activity's table layout once and sizes
 * their text from the active user's setting. On each mCargarDatos call it recomputes quantity,
 * subtotal, discount, disposable cost, service cost and total from the cart held in the shared
 * ECarrito state. Amounts and their rows appear only when some cart line has a price above zero;
 * otherwise only the item count is filled. The running sums are fields reset at the start of each
 * load, so repeated calls do not accumulate, and mActualizar simply reloads.
 */
package top.selvizo.ui._06_carrito;

import android.app.Activity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.sql.ObjPedidoDetalle;
import top.selvizo.data.source.basedatos.MContenido;
import top.selvizo.data.source.basedatos.MDetalle;
import top.selvizo.ui.Modelo;
import top.selvizo.ui.objeto.Formato;
import top.selvizo.ui.objeto.ObjContenidoActivo;
import top.selvizo.ui.objeto.ObjPedidoActivo;

public class PCarritoTotal
{
    private ECarrito estado;
    private Formato formato;
    private TableLayout tlCarritoTotal;
    private TableRow trSurtido;
    private TextView etiCantidad, etiSurtido, etiSubTotal, etiDescuento, etiDesechable, etiServicio, etiTotal;
    private TextView lblCantidad, lblSurtido, lblSubTotal, lblDescuento, lblDesechable, lblServicio, lblTotal;

    /**
     * Running sums rebuilt by mCargarDatos; after the load they also decide which amount rows stay
     * visible.
     */
    private float fCantidad = 0f, fSubtotal = 0f, fDescuento = 0f, fServicio = 0f, fDesechable = 0f;


    /**
     * Views are looked up before they are sized: mTamLetra dereferences every field that
     * addComponenetes assigns, so swapping the two calls would fail on null views.
     */
    public PCarritoTotal(Activity activity, ECarrito estado)
    {
        this.estado = estado;
        formato = Formato.getInstance();
        tlCarritoTotal = activity.findViewById(R.id.tlCarritoTotal);

        addComponenetes();
        mTamLetra();
    }

    /**
     * Each view is searched under the totals table rather than the whole activity, so these ids
     * must sit inside tlCarritoTotal in the layout.
     */
    private void addComponenetes()
    {
        trSurtido = tlCarritoTotal.findViewById(R.id.trSurtido);

        etiSubTotal = tlCarritoTotal.findViewById(R.id.etiSubTotal);
        etiDescuento = tlCarritoTotal.findViewById(R.id.etiDescuento);
        etiDesechable = tlCarritoTotal.findViewById(R.id.etiDesechable);
        etiServicio = tlCarritoTotal.findViewById(R.id.etiServicio);
        etiTotal = tlCarritoTotal.findViewById(R.id.etiTotal);

        etiCantidad = tlCarritoTotal.findViewById(R.id.etiCantidad);
        etiSurtido = tlCarritoTotal.findViewById(R.id.etiSurtido);

        lblSubTotal = tlCarritoTotal.findViewById(R.id.lblSubTotal);
        lblDescuento = tlCarritoTotal.findViewById(R.id.lblDescuento);
        lblDesechable = tlCarritoTotal.findViewById(R.id.lblDesechable);
        lblServicio = tlCarritoTotal.findViewById(R.id.lblServicio);
        lblTotal = tlCarritoTotal.findViewById(R.id.lblTotal);

        lblCantidad = tlCarritoTotal.findViewById(R.id.lblCantidad);
        lblSurtido = tlCarritoTotal.findViewById(R.id.lblSurtido);
    }

    /**
     * Applies one size, the user's getiLetraD value, to every label and value view of the table.
     */
    private void mTamLetra()
    {
        etiCantidad.setTextSize(estado.oUsuarioActivo.getiLetraD());
        etiSurtido.setTextSize(estado.oUsuarioActivo.getiLetraD());

        etiSubTotal.setTextSize(estado.oUsuarioActivo.getiLetraD());
        etiDescuento.setTextSize(estado.oUsuarioActivo.getiLetraD());
        etiDesechable.setTextSize(estado.oUsuarioActivo.getiLetraD());
        etiServicio.setTextSize(estado.oUsuarioActivo.getiLetraD());
        etiTotal.setTextSize(estado.oUsuarioActivo.getiLetraD());

        lblCantidad.setTextSize(estado.oUsuarioActivo.getiLetraD());
        lblSurtido.setTextSize(estado.oUsuarioActivo.getiLetraD());

        lblSubTotal.setTextSize(estado.oUsuarioActivo.getiLetraD());
        lblDescuento.setTextSize(estado.oUsuarioActivo.getiLetraD());
        lblDesechable.setTextSize(estado.oUsuarioActivo.getiLetraD());
        lblServicio.setTextSize(estado.oUsuarioActivo.getiLetraD());
        lblTotal.setTextSize(estado.oUsuarioActivo.getiLetraD());
    }

    public void mCargarDatos()
    {
        // The surtido row is always hidden here, and nothing in this class shows it again.
        trSurtido.setVisibility(View.GONE);

        // The sums are reset so each load starts from zero instead of adding to the previous one.
        fCantidad = 0f;

        fSubtotal = 0f;
        fDescuento = 0f;
        fServicio = 0f;
        fDesechable = 0f;

        boolean bConPrecio = isConPrecio(estado.oUsuarioActivo.oCarrito);
        // Subtotal and total show only with a priced line; set on every call, as an earlier call
        // may have hidden them.
        int iImportes = bConPrecio ? View.VISIBLE : View.GONE;
        etiSubTotal.setVisibility(iImportes);
        etiTotal.setVisibility(iImportes);
        lblSubTotal.setVisibility(iImportes);
        lblTotal.setVisibility(iImportes);
        if (bConPrecio)
        {
            try
            {

                // Lines are summed only when a pedido exists; without one every sum stays at zero.
                if (estado.oUsuarioActivo.oCarrito.oPedido != null)
                {
                    // Service cost is the order's shipping cost and applies only when iTEn is 2.
                    // Disposable cost comes from the profile and applies only when iTEm is 2.
                    if (estado.oUsuarioActivo.oCarrito.oPedido.iTEn == 2)
                    {
                        fServicio = estado.oUsuarioActivo.oCarrito.oPedido.fCostoEnvio;
                    }

                    if (estado.oUsuarioActivo.oCarrito.oPedido.iTEm == 2)
                    {
                        fDesechable = estado.oPerfilActivo.oPerfil.fCostoDesechable;
                    }

                    for (ObjPedidoDetalle detalle : estado.oUsuarioActivo.oCarrito.lstPedidoDetalles)
                    {
                        // Subtotal adds price times quantity. The discount is not read from the
                        // line but recomputed as the best discount for that content and quantity,
                        // which loads the content and its detalles from the database on every
                        // pass.
                        fSubtotal += detalle.fPrecio * detalle.fCantidad;

                        ObjContenidoActivo oContenidoActivo = new ObjContenidoActivo();
                        oContenidoActivo.oContenido = MContenido.getInstance(tlCarritoTotal.getContext()).mConsultar(detalle.iPCo);

                        oContenidoActivo.lstDetalles = MDetalle.getInstance(tlCarritoTotal.getContext()).mConsultarPorContenido(detalle.iPCo);

                        fDescuento += new Modelo(tlCarritoTotal.getContext()).mMejorDescuento(oContenidoActivo, detalle.fCantidad);
                        fCantidad += detalle.fCantidad;
                    }
                }

                float fTotal = fSubtotal - fDescuento + fDesechable + fServicio;

                lblSubTotal.setText(formato.mMoneda(fSubtotal));
                // The discount is wrapped in the minus format and the added charges in the plus
                // format, both taken from string resources.
                lblDescuento.setText(getsFormatoMenos(formato.mMoneda(fDescuento)));
                lblDesechable.setText(getsFormatoMas(formato.mMoneda(fDesechable)));
                lblServicio.setText(getsFormatoMas(formato.mMoneda(fServicio)));
                lblTotal.setText(formato.mMoneda(fTotal));

                lblCantidad.setText(formato.mNumero(fCantidad));
            }
            catch (Exception ex)
            {
            }
        }
        else
        {
            // Without prices only the count is needed. It is written with String.valueOf rather
            // than formato, so 3 items show as 3.0.
            if (estado.oUsuarioActivo.oCarrito.oPedido != null)
            {
                for (ObjPedidoDetalle detalle : estado.oUsuarioActivo.oCarrito.lstPedidoDetalles)
                {
                    fCantidad += detalle.fCantidad;
                }
            }

            lblCantidad.setText(String.valueOf(fCantidad));

            etiDescuento.setVisibility(View.GONE);
            etiDesechable.setVisibility(View.GONE);
            etiServicio.setVisibility(View.GONE);

            lblDescuento.setVisibility(View.GONE);
            lblDesechable.setVisibility(View.GONE);
            lblServicio.setVisibility(View.GONE);
        }

        // Discount and disposable rows appear only for a positive sum; in the unpriced branch the
        // sums stay zero, so these lines keep the rows hidden.
        etiDescuento.setVisibility(fDescuento > 0 ? View.VISIBLE : View.GONE);
        etiDesechable.setVisibility(fDesechable > 0 ? View.VISIBLE : View.GONE);

        lblDescuento.setVisibility(fDescuento > 0 ? View.VISIBLE : View.GONE);
        lblDesechable.setVisibility(fDesechable > 0 ? View.VISIBLE : View.GONE);

        // The service row needs both delivery type 2 and a positive cost; a pedido of any other
        // type hides it.
        if (estado.oUsuarioActivo.oCarrito.oPedido != null && estado.oUsuarioActivo.oCarrito.oPedido.iTEn == 2)
        {
            etiServicio.setVisibility(fServicio > 0 ? View.VISIBLE : View.GONE);
            lblServicio.setVisibility(fServicio > 0 ? View.VISIBLE : View.GONE);
        }
        else
        {
            etiServicio.setVisibility(View.GONE);
            lblServicio.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true at the first line priced above zero. A null cart or an empty list gives false,
     * which sends mCargarDatos down the count-only branch.
     */
    private boolean isConPrecio(ObjPedidoActivo oPedidoActivo)
    {
        if (oPedidoActivo != null)
        {
            for (ObjPedidoDetalle detalle : oPedidoActivo.lstPedidoDetalles)
            {
                if (detalle.fPrecio > 0)
                {
                    return true;
                }
            }
        }
        return false;
    }

    public void setVisibility(int iVisibilidad)
    {
        tlCarritoTotal.setVisibility(iVisibilidad);
    }

    public void mActualizar()
    {
        mCargarDatos();
    }

    /**
     * Wraps an already formatted amount in the formato_menos resource string; getsFormatoMas does
     * the same with formato_mas.
     */
    public String getsFormatoMenos(String sCantidad)
    {
        return tlCarritoTotal.getContext().getResources().getString(R.string.formato_menos, sCantidad);
    }

    public String getsFormatoMas(String sCantidad)
    {
        return tlCarritoTotal.getContext().getResources().getString(R.string.formato_mas, sCantidad);
    }
}
