/*
 * Fills one detail row with a record's texts and a picture, and lets the picture be opened through
 * a confirmation dialog. The constructor finds the seven views and registers this object as the
 * image's click listener. mConfiguracion must then run for each record before any tap, because
 * onClick reads the stored record. Binding runs in a fixed order: set text sizes, set texts, hide
 * every view, then show the labels whose text is non-empty, plus the image. Taps are ignored while
 * the stored tutorial's bDetalle flag is true.
 */
package top.selvizo.ui._06_detalle;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.obj.ObjTutorial;
import top.selvizo.data.modelo.sql.ObjDetalle;
import top.selvizo.data.source.preferencia.SPreferencesApp;
import top.selvizo.ui.dialogo.FDConfirmar;
import top.selvizo.ui.objeto.ObjSesion;
import top.selvizo.ui.objeto.UsuarioActivo;

public class HDC07_Horario implements View.OnClickListener
{
    private View view;
    private Resources recurso;
    private TextView lblNombre;
    private TextView lblDescripcion;
    private TextView lblComentario;
    private TextView lblValor;
    private TextView lblComplemento2;
    private TextView lblComplemento3;
    private ImageView imaImagen;

    private ObjDetalle oObjeto;
    private ObjSesion oSesion;
    private UsuarioActivo oUsuarioActivo;
    private ObjTutorial oTutorial;

    public HDC07_Horario(View view)
    {
        this.view = view;
        // Kept so onClick can read the dialog's message and tag strings.
        this.recurso = view.getContext().getResources();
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
        // Only the image is wired, so taps on the labels or on the row background do nothing here.
        imaImagen.setOnClickListener(this);

    }

    /**
     * Every string field used below, sNombre through sComplemento3 and sImagen, must be non-null,
     * since mMostrar calls isEmpty() on each and a null would throw NullPointerException.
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
        // The name label takes the getiLetraD size and the other five labels take the getiLetraC
        // size; both are read again on every bind.
        lblNombre.setTextSize(oUsuarioActivo.getiLetraD());
        lblDescripcion.setTextSize(oUsuarioActivo.getiLetraC());
        lblComentario.setTextSize(oUsuarioActivo.getiLetraC());
        lblValor.setTextSize(oUsuarioActivo.getiLetraC());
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
        // Resets all seven views to GONE so nothing from a previous record stays shown; mMostrar
        // then reopens what the current record fills.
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
        // Each label appears only when it has text: sComentario "" leaves it GONE, while "9:00 -
        // 18:00" makes it VISIBLE.
        lblNombre.setVisibility(!oObjeto.sNombre.isEmpty() ? View.VISIBLE : View.GONE);
        lblDescripcion.setVisibility(!oObjeto.sDescripcion.isEmpty() ? View.VISIBLE : View.GONE);
        lblComentario.setVisibility(!oObjeto.sComentario.isEmpty() ? View.VISIBLE : View.GONE);
        lblValor.setVisibility(!oObjeto.sValor.isEmpty() ? View.VISIBLE : View.GONE);
        lblComplemento2.setVisibility(!oObjeto.sComplemento2.isEmpty() ? View.VISIBLE : View.GONE);
        lblComplemento3.setVisibility(!oObjeto.sComplemento3.isEmpty() ? View.VISIBLE : View.GONE);

        imaImagen.setVisibility(View.VISIBLE);
        // The image is always visible, and a record without sImagen shows the bundled i_reloj
        // icon.
        if(oObjeto.sImagen.isEmpty()) {
            // A recycled row's pending load of an earlier picture is dropped first.
            Glide.with(imaImagen.getContext()).clear(imaImagen);
            imaImagen.setImageResource(R.drawable.i_reloj);
        }
        else {
            Glide.with(imaImagen.getContext())
                    .load(oObjeto.sImagen)
                    .into(imaImagen);
        }
    }

    @Override
    public void onClick(View view)
    {
        if( oTutorial.bDetalle )
            return;

        if( view == imaImagen ){
            // A record with no picture opens no dialog, so tapping the fallback icon does nothing.
            if( !oObjeto.sImagen.isEmpty() ){
                FDConfirmar confirmar = new FDConfirmar();
                confirmar.setsMensaje(recurso.getString(R.string.ver_imagen_pregunta));
                confirmar.setsValor(oObjeto.sImagen);
                // The dialog is shown on the session's activity rather than the row's context, and
                // it receives the picture address through setsValor.
                confirmar.show(oSesion.getoActivity().getSupportFragmentManager(), recurso.getString(R.string.ver));
            }
        }
    }
}
