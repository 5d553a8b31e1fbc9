/*
 * Binds one detail record to a listing row in which the value text and the image are alternatives.
 * mConfiguracion sizes the labels, fills them and hides everything. It then shows the labels that
 * have text, and the image only when sValor is empty. Tapping the image opens sLink through
 * mVerSitioWeb when the link is non-empty. All taps are ignored while the tutorial's bDetalle flag
 * is set.
 */
package top.selvizo.ui._06_detalle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.obj.ObjTutorial;
import top.selvizo.data.modelo.sql.ObjDetalle;
import top.selvizo.data.source.preferencia.SPreferencesApp;
import top.selvizo.ui.objeto.ObjSesion;
import top.selvizo.ui.objeto.UsuarioActivo;

public class HDC10_Listado implements View.OnClickListener
{
    private View view;
    private TextView lblNombre;
    private TextView lblDescripcion;
    private TextView lblComentario;
    private TextView lblValor;
    private TextView lblComplemento2;
    private TextView lblComplemento3;
    private ImageView imaImagen;

    private ObjSesion oSesion;
    private ObjDetalle oObjeto;
    private ObjTutorial oTutorial;
    private UsuarioActivo oUsuarioActivo;

    public HDC10_Listado(View view)
    {
        this.view = view;
        this.oSesion = ObjSesion.getInstance();
        this.oTutorial = SPreferencesApp.getInstance(view.getContext()).getObjTutorial();
        this.oUsuarioActivo = UsuarioActivo.getInstance(view.getContext());
        mComponentes();
        mEventos();
    }

    private void mComponentes()
    {
        lblNombre = view.findViewById(R.id.lblNombre);
        lblDescripcion = view.findViewById(R.id.lblDescripcion);
        lblComentario = view.findViewById(R.id.lblComentario);
        lblValor = view.findViewById(R.id.lblValor);
        lblComplemento2 = view.findViewById(R.id.lblComplemento2);
        lblComplemento3 = view.findViewById(R.id.lblComplemento3);
        imaImagen = view.findViewById(R.id.imaImagen);
    }

    private void mEventos(){
        // Only the image is registered, and it is GONE whenever sValor has text, so a row with a
        // value offers no tap action.
        imaImagen.setOnClickListener(this);

    }

    /**
     * The string fields must be non-null, since mMostrar calls isEmpty() on them and onClick does
     * the same with sLink.
     */
    public void mConfiguracion(ObjDetalle oObjeto)
    {
        this.oObjeto = oObjeto;
        mTamLetras();
        mCargarDatos();
        mOcultar();
        mMostrar();
    }

    private void mTamLetras()
    {
        // The name and value labels share getiLetraT, the description uses getiLetraD, and the
        // remaining labels use getiLetraC.
        lblNombre.setTextSize(oUsuarioActivo.getiLetraT());
        lblDescripcion.setTextSize(oUsuarioActivo.getiLetraD());
        lblComentario.setTextSize(oUsuarioActivo.getiLetraC());
        lblValor.setTextSize(oUsuarioActivo.getiLetraT());
        lblComplemento2.setTextSize(oUsuarioActivo.getiLetraC());
        lblComplemento3.setTextSize(oUsuarioActivo.getiLetraC());
    }

    private void mCargarDatos()
    {
        lblNombre.setText(oObjeto.sNombre);
        lblDescripcion.setText(oObjeto.sDescripcion);
        lblComentario.setText(oObjeto.sComentario);
        lblValor.setText(oObjeto.sValor);
        lblComplemento2.setText(oObjeto.sComplemento2);
        lblComplemento3.setText(oObjeto.sComplemento3);
    }

    private void mOcultar()
    {
        // Starts from all views hidden so that nothing from an earlier record remains before
        // mMostrar decides.
        imaImagen.setVisibility(View.GONE);
        lblNombre.setVisibility(View.GONE);
        lblDescripcion.setVisibility(View.GONE);
        lblComentario.setVisibility(View.GONE);
        lblValor.setVisibility(View.GONE);
        lblComplemento2.setVisibility(View.GONE);
        lblComplemento3.setVisibility(View.GONE);
    }

    private void mMostrar()
    {
        lblNombre.setVisibility(!oObjeto.sNombre.isEmpty() ? View.VISIBLE : View.GONE);
        lblDescripcion.setVisibility(!oObjeto.sDescripcion.isEmpty() ? View.VISIBLE : View.GONE);
        lblComentario.setVisibility(!oObjeto.sComentario.isEmpty() ? View.VISIBLE : View.GONE);
        lblValor.setVisibility(!oObjeto.sValor.isEmpty() ? View.VISIBLE : View.GONE);
        lblComplemento2.setVisibility(!oObjeto.sComplemento2.isEmpty() ? View.VISIBLE : View.GONE);
        lblComplemento3.setVisibility(!oObjeto.sComplemento3.isEmpty() ? View.VISIBLE : View.GONE);

        // La imagen solo se muestra cuando no hay valor
        if( oObjeto.sValor.isEmpty() ){
            imaImagen.setVisibility(View.VISIBLE);
            // With a free image slot but no sImagen, the row falls back to the i_vineta icon.
            if( oObjeto.sImagen.isEmpty() ) {
                imaImagen.setImageResource( R.drawable.i_vineta );
            } else {
                Glide.with(imaImagen.getContext())
                        .load(oObjeto.sImagen)
                        .into(imaImagen);
            }
        } else {
            imaImagen.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view)
    {
        if( oTutorial.bDetalle )
            return;

        if( view == imaImagen || view == lblNombre || view == lblDescripcion){
            // With an empty sLink the tap does nothing.
            if( !oObjeto.sLink.isEmpty() ){
                oSesion.getModelo().mVerSitioWeb( oObjeto.sLink );
            }
        }
    }
}
