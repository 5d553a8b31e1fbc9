/*
 * A ViewHolder for one order detail row. The constructor inflates the row layout through HItem,
 * looks up and sizes the labels in addComponentes, and sends row clicks to this holder's inherited
 * handler. bindTitular fills the labels from an ObjPedidoDetalle, hides those that are empty or
 * zero, and loads the linked content's image with Glide.
 */
package top.selvizo.ui._07_pedidodetalle;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.text.NumberFormat;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.sql.ObjContenido;
import top.selvizo.data.modelo.sql.ObjPedidoDetalle;
import top.selvizo.data.source.basedatos.MContenido;
import top.selvizo.ui.HItem;

public class HPedidoDetalle extends HItem {
    private ImageView imaImagen;
    private TextView lblNumero, lblComentario;
    private TextView lblSurtido, lblCantidad, lblPrecio, lblDescuento;
    private ObjPedidoDetalle oObjeto;

    public HPedidoDetalle( LayoutInflater oLI, ViewGroup oVG ) {
        super(oLI, oVG, R.layout.i_perfil_pedido_detalle);
        setsTag(getClass().getSimpleName());
        addComponentes();
        itemView.setOnClickListener(this);
    }

    @Override
    public void addComponentes(){
        // If a view lookup or text size fails, the error is reported through mMensajeExcepcion and
        // the remaining steps are skipped.
        try{
            imaImagen = itemView.findViewById(R.id.imaObjeto);

            lblNombre = itemView.findViewById(R.id.lblNombre);
            lblDescripcion = itemView.findViewById(R.id.lblDescripcion);
            lblComentario = itemView.findViewById(R.id.lblComentario);
            lblNumero = itemView.findViewById(R.id.lblNumero);

            lblSurtido = itemView.findViewById(R.id.lblSurtido);
            lblCantidad = itemView.findViewById(R.id.lblCantidad);
            lblPrecio = itemView.findViewById(R.id.lblPrecio);
            lblDescuento = itemView.findViewById(R.id.lblDescuento);

            //Tamaño de la fuente
            lblNombre.setTextSize(oUsuarioActivo.getiLetraD());
            lblDescripcion.setTextSize(oUsuarioActivo.getiLetraC());
            lblComentario.setTextSize(oUsuarioActivo.getiLetraC());
            lblNumero.setTextSize(oUsuarioActivo.getiLetraM());

            lblCantidad.setTextSize(oUsuarioActivo.getiLetraC());
            lblPrecio.setTextSize(oUsuarioActivo.getiLetraC());
            lblDescuento.setTextSize(oUsuarioActivo.getiLetraC());
            lblSurtido.setTextSize(oUsuarioActivo.getiLetraD());
        }catch ( Exception e ) {
            mMensajeExcepcion(e.getMessage());
        }
    }

    public void bindTitular(ObjPedidoDetalle oObj) {
        try {
            oObjeto = oObj;

            lblNumero.setText(String.valueOf(oObjeto.iUPD));
            lblNombre.setText(oObjeto.sNombre);
            lblDescripcion.setText(oObjeto.sDescripcion);
            // Separators in the comments are swapped for display, so a■b|c shows as a, b-c.
            lblComentario.setText(oObjeto.sComentarios.replace("■", ", ").replace("|", "-"));

            Resources oResources = itemView.getContext().getResources();
            // Each amount is formatted for the locale and placed into the label's
            // formato_dos_puntos pattern.
            lblSurtido.setText(getsFormatoDosPuntos(oResources.getString(R.string.surtido), mFormatoNumero(oObjeto.fSurtido)));
            lblCantidad.setText(getsFormatoDosPuntos(oResources.getString(R.string.cant), mFormatoNumero(oObjeto.fCantidad)));
            lblPrecio.setText(getsFormatoDosPuntos(oResources.getString(R.string.precio_simbolo), mFormatoNumero(oObjeto.fPrecio)));
            lblDescuento.setText(getsFormatoDosPuntos(oResources.getString(R.string.desc), mFormatoNumero(oObjeto.fDescuento)));

            //Estados
            lblDescripcion.setVisibility(oObjeto.sDescripcion.isEmpty() ? View.GONE : View.VISIBLE);
            lblComentario.setVisibility(oObjeto.sComentarios.isEmpty() ? View.GONE : View.VISIBLE);
            lblSurtido.setVisibility(oUsuarioActivo.oUsuario.iTUs == 2 ? View.VISIBLE : View.GONE);
            lblCantidad.setVisibility(oObjeto.fCantidad == 0 ? View.GONE : View.VISIBLE);
            lblPrecio.setVisibility(oObjeto.fPrecio == 0 ? View.GONE : View.VISIBLE);
            lblDescuento.setVisibility(oObjeto.fDescuento == 0 ? View.GONE : View.VISIBLE);

            // Each bind queries the database for the linked content and loads its image; if
            // loading fails, the pedido_detalle drawable is shown instead.
            ObjContenido oContenido = MContenido.getInstance(itemView.getContext()).mConsultar(oObjeto.iPCo);
            Glide.with(imaImagen.getContext()).load(oContenido.sImagen).error(R.drawable.pedido_detalle).into(imaImagen);
        } catch (Exception e) {mMensajeExcepcion(e.getMessage()); }
    }

    /**
     * Uses the default locale's number format, which keeps up to three decimals, so 1234.5f prints
     * as 1,234.5 under a US English locale and 2f prints as 2.
     */
    public String mFormatoNumero(float fNumero) {
        return NumberFormat.getNumberInstance().format(fNumero);
    }

    public String getsFormatoDosPuntos(String sEtiqueta, String sValor) {
        return itemView.getContext().getResources().getString(R.string.formato_dos_puntos, sEtiqueta, sValor);
    }
}
