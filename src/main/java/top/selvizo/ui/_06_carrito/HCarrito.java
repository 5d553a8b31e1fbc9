/*
 * Binds one order line of the cart into a list row and handles that row's quantity and delete
 * buttons. bindTitular loads the line's product content from the local database by iPCo and fills
 * in the number, name, description, price and promotion. It also builds label and value rows from
 * the ■-separated description and comment strings. The minus and plus buttons compute a new
 * quantity from the text field, store it on the bound detail and send it with
 * HiloActualizarCarritoDetalle. Deleting, or dropping the quantity to zero, opens an FDConfirmar
 * that carries the line's iUPD.
 */
package top.selvizo.ui._06_carrito;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.StringTokenizer;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.sql.ObjContenido;
import top.selvizo.data.modelo.sql.ObjPedidoDetalle;
import top.selvizo.data.source.basedatos.MContenido;
import top.selvizo.data.source.basedatos.MDetalle;
import top.selvizo.ui.HItem;
import top.selvizo.ui.dialogo.FDConfirmar;
import top.selvizo.ui.objeto.Formato;
import top.selvizo.ui.objeto.ObjContenidoActivo;

public class HCarrito extends HItem {
    //  Controles Graficos
    private ImageView imaImagen;
    private ImageView imaMenos;
    private ImageView imaMas;
    private ImageView imaEliminar;

    private TextView lblComentario;
    private TextView lblPromocion;
    private TextView lblNumero;

    private EditText txtCantidad;
    private EditText txtPrecio;

    private LinearLayout llComentario;
    //  Objetos
    private ObjPedidoDetalle oObjeto;
    //  Variables
    private float fCantidad;

    public HCarrito(LayoutInflater inflater, ViewGroup viewGroup) {
        super(inflater, viewGroup, R.layout.i_carrito);
        //  Inicializando Variables
        fCantidad = 1;
        setsTag(getClass().getSimpleName());
        addComponentes();
        //  Eventos
        itemView.setOnClickListener(this);
        imaMenos.setOnClickListener(this);
        imaMas.setOnClickListener(this);
        imaEliminar.setOnClickListener(this);
    }

    @Override
    public void addComponentes() {
        // A failure while finding or sizing views is caught and reported through
        // mMensajeExcepcion, not thrown.
        try {
            imaImagen = itemView.findViewById(R.id.imaObjeto);
            imaMenos = itemView.findViewById(R.id.imaMenos);
            imaMas = itemView.findViewById(R.id.imaMas);
            imaEliminar = itemView.findViewById(R.id.imaEliminar);

            lblNombre = itemView.findViewById(R.id.lblNombre);
            lblDescripcion = itemView.findViewById(R.id.lblDescripcion);
            lblComentario = itemView.findViewById(R.id.lblComentario);
            lblNumero = itemView.findViewById(R.id.lblNumero);
            llComentario = itemView.findViewById(R.id.llComentario);

            txtCantidad = itemView.findViewById(R.id.txtCantidad);
            txtPrecio = itemView.findViewById(R.id.txtPrecio);

            lblPromocion = itemView.findViewById(R.id.lblPromocion);
            //  Tamaño Letras
            lblNombre.setTextSize(oUsuarioActivo.getiLetraD());

            //  Tamaño Letras
            lblDescripcion.setTextSize(oUsuarioActivo.getiLetraC());
            lblNumero.setTextSize(oUsuarioActivo.getiLetraM());
            txtCantidad.setTextSize(oUsuarioActivo.getiLetraC());
            txtPrecio.setTextSize(oUsuarioActivo.getiLetraC());
            lblPromocion.setTextSize(oUsuarioActivo.getiLetraC());
        } catch (Exception e) {
            mMensajeExcepcion(e.getMessage());
        }
    }

    public void bindTitular(ObjPedidoDetalle oObjeto) {
        try {
            this.oObjeto = oObjeto;
            // The product's name, description, price and image come from the local content record,
            // looked up by the line's iPCo.
            ObjContenido oContenido = MContenido.getInstance(itemView.getContext()).mConsultar(this.oObjeto.iPCo);
            // The adapter position is 0-based, so the first row shows 1.
            lblNumero.setText(String.valueOf(getAbsoluteAdapterPosition() + 1));
            lblNombre.setText(oContenido.sNombre);
            lblDescripcion.setText(oContenido.sDescripcion);
            // In the summary comment, ■ separators become ", " and | becomes "-".
            lblComentario.setText(this.oObjeto.sComentarios.replace("■", ", ").replace("|", "-"));
            mFormulario();
            txtCantidad.setText(String.valueOf(this.oObjeto.fCantidad));
            // The price shown is the content's sCosto, formatted, not the line's fPrecio.
            txtPrecio.setText(Formato.getInstance().mNumero(oContenido.sCosto));
            ObjContenidoActivo oActivo = new ObjContenidoActivo();
            oActivo.oContenido = oContenido;
            // The content's detail records are loaded so the model can pick the best discount for
            // this line.
            oActivo.lstDetalles = MDetalle.getInstance(itemView.getContext()).mConsultarPorContenido(this.oObjeto.iPCo);
            // The best discount for the line's quantity, as the totals panel counts it.
            float fDescuentoLocal = oSesion.getModelo().mMejorDescuento(oActivo, this.oObjeto.fCantidad);
            if (fDescuentoLocal > 0) {
                lblPromocion.setText(oSesion.getModelo().getsMejorPromocion());
                lblPromocion.setVisibility(View.VISIBLE);
            } else {
                lblPromocion.setText("");
                lblPromocion.setVisibility(View.GONE);
            }
            //  Ocultar
            lblDescripcion.setVisibility(oContenido.sDescripcion.isEmpty() ? View.GONE : View.VISIBLE);
            lblComentario.setVisibility(this.oObjeto.sComentarios.isEmpty() ? View.GONE : View.VISIBLE);
            llComentario.setVisibility(this.oObjeto.sComentarios.isEmpty() ? View.GONE : View.VISIBLE);
            txtCantidad.setVisibility(this.oObjeto.fCantidad == 0 ? View.GONE : View.VISIBLE);
            txtPrecio.setVisibility(this.oObjeto.fPrecio == 0 ? View.GONE : View.VISIBLE);
            // The promotion label's final visibility follows the line's own fDescuento: with 0 it
            // is hidden even when a local discount set its text above.
            lblPromocion.setVisibility(this.oObjeto.fDescuento == 0 ? View.GONE : View.VISIBLE);
            // Glide loads the content image into the row and shows the order-line drawable if
            // loading fails.
            Glide.with(imaImagen.getContext())
                    .load(oContenido.sImagen)
                    .error(R.drawable.pedido_detalle)
                    .into(imaImagen);
        } catch (Exception e) {
            mMensajeExcepcion(e.getMessage());
        }
    }

    /**
     * Builds label and value pairs from the parallel ■-separated strings: description "Size■Color"
     * with comments "L■Red|Blue" gives the rows Size / L and Color / Red; Blue.
     */
    private void mFormulario() {
        try {
            //  Borramos campos
            llComentario.removeAllViews();
            //  inflar componentes dinamicamente
            StringTokenizer oTokenDescripcion = new StringTokenizer(oObjeto.sDescripcion, "■");
            StringTokenizer oTokenValores = new StringTokenizer(oObjeto.sComentarios, "■");
            // The number of rows follows the description tokens, and each one takes the next
            // comment token.
            while (oTokenDescripcion.hasMoreTokens()) {
                TextView lblCampoDescripcion = new TextView(llComentario.getContext());
                lblCampoDescripcion.setText(oTokenDescripcion.nextToken());
                lblCampoDescripcion.setTypeface(Typeface.DEFAULT_BOLD);
                TextView lblCampoValor = new TextView(llComentario.getContext());
                lblCampoValor.setText(oTokenValores.nextToken().replace("|", "; "));
                llComentario.addView(lblCampoDescripcion);
                llComentario.addView(lblCampoValor);
            }
        } catch (Exception e) {
            mMensajeExcepcion(e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (v == imaMenos) {
                // The quantity comes from the text field, not from the bound detail. A value of 3
                // becomes 2 and is sent; a value of 1 becomes 0 and opens the delete dialog
                // instead.
                fCantidad = Float.parseFloat(txtCantidad.getText().toString()) - 1;
                if (fCantidad <= 0) {
                    mDialogoEliminar();
                } else {
                    oObjeto.fCantidad = fCantidad;
                    new HiloActualizarCarritoDetalle(oSesion.getoActivity(), oObjeto).execute();
                }
            } else if (v == imaMas) {
                ObjContenido oObjContenido = MContenido.getInstance(itemView.getContext()).mConsultar(oObjeto.iPCo);
                // An empty stock string counts as 9999, and a stock or quantity text that isn't a
                // number ends in the catch below.
                float fExistencia = oObjContenido.sExistencia.isEmpty() ? 9999 : Float.parseFloat(oObjContenido.sExistencia);
                fCantidad = Float.parseFloat(txtCantidad.getText().toString());
                // Stock stops the increase. With stock 5, a quantity of 4 becomes 5, and 5 (or a
                // typed 7) stays as it is.
                fCantidad = fCantidad >= fExistencia ? fCantidad : fCantidad + 1;
                // The new quantity is written onto the bound detail before it is sent, so the
                // update carries it.
                oObjeto.fCantidad = fCantidad;
                new HiloActualizarCarritoDetalle(oSesion.getoActivity(), oObjeto).execute();
            } else if (v == imaEliminar) {
                mDialogoEliminar();
            }
        } catch (Exception e) {
            mMensajeExcepcion(e.getMessage());
        }
    }

    private void mDialogoEliminar() {
        //  Se muestra Emergente para confirmar la eliminación
        FDConfirmar confirmar = new FDConfirmar();
        // The dialog is set up with type 2 and this line's iUPD, and shown on the session
        // activity's fragment manager under its own tag.
        confirmar.setTipo(itemView.getContext(), 2);
        confirmar.setiID(oObjeto.iUPD);
        confirmar.show(oSesion.getoActivity().getSupportFragmentManager(), confirmar.getsTag());
    }

}
