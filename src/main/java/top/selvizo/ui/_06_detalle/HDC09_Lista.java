/*
 * Binds a detail record that points to another content entry and shows it as a numbered list item.
 * mConfiguracion takes the record and its position and sizes the texts. It then fetches the linked
 * content by iComplemento1 through MContenido and copies that content's picture, name and
 * description into the record. After that it hides all views and shows again those that have text.
 * Tapping the image, the name or the description opens Detalle for iComplemento1, unless the
 * tutorial's bDetalle flag is set.
 */
package top.selvizo.ui._06_detalle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.obj.ObjTutorial;
import top.selvizo.data.modelo.sql.ObjContenido;
import top.selvizo.data.modelo.sql.ObjDetalle;
import top.selvizo.data.source.basedatos.MContenido;
import top.selvizo.data.source.preferencia.SPreferencesApp;
import top.selvizo.ui.objeto.ObjSesion;
import top.selvizo.ui.objeto.UsuarioActivo;

public class HDC09_Lista implements View.OnClickListener {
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

    public HDC09_Lista(View view) {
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

    /**
     * The row background is not wired, so only these three views react to taps.
     */
    private void mEventos(){
        imaImagen.setOnClickListener(this);
        lblNombre.setOnClickListener(this);
        lblDescripcion.setOnClickListener(this);
    }

    /**
     * iPosicion is the zero-based place in the list and becomes the number that is shown. The
     * string fields must be non-null, because mMostrar calls isEmpty() on them.
     */
    public void mConfiguracion(ObjDetalle oObjeto, final int iPosicion )
    {
        this.oObjeto = oObjeto;
        mTamLetras();
        mCargarDatos(iPosicion);
        mOcultar();
        mMostrar();
    }

    private void mTamLetras()
    {
        // The name and number labels use getiLetraD, the third complement uses getiLetraM, and the
        // others use getiLetraC.
        lblNombre.setTextSize(oUsuarioActivo.getiLetraD());
        lblDescripcion.setTextSize(oUsuarioActivo.getiLetraC());
        lblComentario.setTextSize(oUsuarioActivo.getiLetraC());
        lblValor.setTextSize(oUsuarioActivo.getiLetraD());
        lblComplemento2.setTextSize(oUsuarioActivo.getiLetraC());
        lblComplemento3.setTextSize(oUsuarioActivo.getiLetraM());
    }

    private void mCargarDatos(final int iPosicion )
    {
        // Toma los datos del contenido enlazado y numera la posición desde 1
        final ObjContenido oContenido = MContenido.getInstance( this.view.getContext() ).mConsultar( oObjeto.iComplemento1 );
        // When no content is found, the record keeps its own texts and sValor. When content is
        // found, the copy writes into the passed ObjDetalle itself, so its fields stay replaced
        // after this bind.
        if( oContenido != null ){
            oObjeto.sImagen = oContenido.sImagen;
            oObjeto.sNombre = oContenido.sNombre;
            oObjeto.sDescripcion = oContenido.sDescripcion;
            oObjeto.sValor = String.valueOf( iPosicion + 1 );
        }

        lblNombre.setText(oObjeto.sNombre);
        lblDescripcion.setText(oObjeto.sDescripcion);
        lblComentario.setText(oObjeto.sComentario);
        lblValor.setText(oObjeto.sValor);
        lblComplemento2.setText(oObjeto.sComplemento2);
        lblComplemento3.setText(oObjeto.sComplemento3);
    }

    private void mOcultar()
    {
        // Starts from all views hidden so that mMostrar alone decides what the current record
        // shows.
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

        imaImagen.setVisibility(View.VISIBLE);
        // A record without a picture shows the i_vineta icon.
        if( oObjeto.sImagen.isEmpty() ) {
            imaImagen.setImageResource( R.drawable.i_vineta );
        } else {
            Glide.with(imaImagen.getContext())
                    .load(oObjeto.sImagen)
                    .into(imaImagen);
        }

        // This is checked after the label visibility above, so it takes precedence: with iPCD
        // 10001 the number stays hidden even though sValor was filled from the position.
        if( oObjeto.iPCD > 10000 ){
            this.lblValor.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view)
    {
        if( oTutorial.bDetalle ) {
            return;
        }

        if( view == imaImagen || view == lblNombre || view == lblDescripcion){
            // Opens another Detalle screen for the linked content id iComplemento1, not for this
            // record's own id.
            oSesion.getModelo().mIrActivity(Detalle.class, oObjeto.iComplemento1);
        }
    }
}
