/*
 * Binds one ObjDetalle record to an already inflated item view. The constructor looks up the
 * labels and the image once and registers the image click, and mConfiguracion then fills them for
 * a given record. Each configuration sets font sizes from the active user's settings, copies the
 * text fields, hides every widget, then shows only those with non-empty text, applying extra rules
 * keyed on iTCD and iVisible. Because every visibility is reset first, the same instance can be
 * configured again with another record. Image taps open a confirm dialog or a link depending on
 * iTCD, and do nothing while the tutorial's bDetalle flag is set.
 */
package top.selvizo.ui._06_detalle;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.obj.ObjTutorial;
import top.selvizo.data.modelo.sql.ObjDetalle;
import top.selvizo.data.network.ImagenWeb;
import top.selvizo.data.source.preferencia.SPreferencesApp;
import top.selvizo.data.source.recurso.ImagenRecurso;
import top.selvizo.ui.dialogo.FDConfirmar;
import top.selvizo.ui.objeto.ObjSesion;
import top.selvizo.ui.objeto.UsuarioActivo;

public class HDC00_Normal implements View.OnClickListener {
    private View view;
    private Resources recurso;

    private TextView lblNombre, lblDescripcion, lblComentario, lblValor, lblComplemento2, lblComplemento3;
    private ImageView imaImagen;

    private UsuarioActivo oUsuarioActivo;
    private ObjSesion oSesion;
    private ObjTutorial oTutorial;
    private ObjDetalle oObjeto;

    /**
     * The tutorial object is fetched once here and kept for every later click check.
     */
    public HDC00_Normal(View view) {
        this.view = view;
        recurso = view.getContext().getResources();

        oSesion = ObjSesion.getInstance();
        oTutorial = SPreferencesApp.getInstance(view.getContext()).getObjTutorial();
        oUsuarioActivo = UsuarioActivo.getInstance(view.getContext());

        mComponentes();
        mEventos();
    }

    private void mComponentes() {
        lblNombre = view.findViewById(R.id.lblNombre);
        lblDescripcion = view.findViewById(R.id.lblDescripcion);
        lblComentario = view.findViewById(R.id.lblComentario);
        lblValor = view.findViewById(R.id.lblValor);
        lblComplemento2 = view.findViewById(R.id.lblComplemento2);
        lblComplemento3 = view.findViewById(R.id.lblComplemento3);
        imaImagen = view.findViewById(R.id.imaImagen);
    }

    private void mEventos() {
        imaImagen.setOnClickListener(this);
    }

    /**
     * oObjeto must be set before the helpers run, since each of them reads it. Every string field
     * of the record must be non-null, because mMostrar calls isEmpty on each one directly.
     */
    public void mConfiguracion(ObjDetalle oObjeto) {
        this.oObjeto = oObjeto;

        mTamLetras();
        mCargarDatos();
        mOcultar();
        mMostrar();
    }

    private void mTamLetras() {
        lblNombre.setTextSize(oUsuarioActivo.getiLetraT());
        lblDescripcion.setTextSize(oUsuarioActivo.getiLetraD());
        lblComentario.setTextSize(oUsuarioActivo.getiLetraC());
        lblValor.setTextSize(oUsuarioActivo.getiLetraD());
        lblComplemento2.setTextSize(oUsuarioActivo.getiLetraC());
        lblComplemento3.setTextSize(oUsuarioActivo.getiLetraC());
    }

    private void mCargarDatos() {
        lblNombre.setText(oObjeto.sNombre);
        lblDescripcion.setText( oObjeto.sDescripcion );
        lblComentario.setText( oObjeto.sComentario );
        lblValor.setText( oObjeto.sValor );
        lblComplemento2.setText( oObjeto.sComplemento2 );
        lblComplemento3.setText( oObjeto.sComplemento3 );
    }

    /**
     * Starts each configuration from a blank state. mMostrar also calls it again to hide the whole
     * entry when its rules say the record must not appear.
     */
    private void mOcultar() {
        imaImagen.setVisibility(View.GONE);
        lblNombre.setVisibility(View.GONE);
        lblDescripcion.setVisibility(View.GONE);
        lblComentario.setVisibility(View.GONE);
        lblValor.setVisibility(View.GONE);
        lblComplemento2.setVisibility(View.GONE);
        lblComplemento3.setVisibility(View.GONE);
    }

    private void mMostrar() {
        lblNombre.setVisibility( (oObjeto.sNombre.isEmpty()) ? View.GONE : View.VISIBLE );
        lblDescripcion.setVisibility( (oObjeto.sDescripcion.isEmpty()) ? View.GONE : View.VISIBLE );
        lblComentario.setVisibility( (oObjeto.sComentario.isEmpty()) ? View.GONE : View.VISIBLE );
        lblValor.setVisibility( (oObjeto.sValor.isEmpty()) ? View.GONE : View.VISIBLE );
        lblComplemento2.setVisibility( (oObjeto.sComplemento2.isEmpty()) ? View.GONE : View.VISIBLE );
        lblComplemento3.setVisibility( (oObjeto.sComplemento3.isEmpty()) ? View.GONE : View.VISIBLE );

        // A non-empty sImagen always wins and is loaded from its URL at up to 480 px. Only when
        // sImagen is empty and iTCD is 4 does the code fall back, first to sLink (480 px) and then
        // to sRecurso, which is resolved to a drawable id and capped at 240 px. Every other case
        // leaves the image hidden.
        if (oObjeto.sImagen.isEmpty()) {
            if (oObjeto.iTCD == 4 && !oObjeto.sLink.isEmpty()) {
                imaImagen.setVisibility(View.VISIBLE);
                ImagenWeb.getInstance().mSoloURL(oObjeto.sLink, imaImagen);
                imaImagen.setMaxHeight(480);
            } else if (oObjeto.iTCD == 4 && !oObjeto.sRecurso.isEmpty()) {
                imaImagen.setVisibility(View.VISIBLE);
                ImagenWeb.getInstance().mSoloRecurso( (ImagenRecurso.getInstance().iResImagen(oObjeto.sRecurso)) , imaImagen );
                imaImagen.setMaxHeight(240);
            } else {
                imaImagen.setVisibility(View.GONE);
            }
        } else {
            imaImagen.setVisibility(View.VISIBLE);
            ImagenWeb.getInstance().mSoloURL(oObjeto.sImagen, imaImagen);
            imaImagen.setMaxHeight(480);
        }

        // These rules run after the per-field ones and override them. For iTCD 17 or 18, the value
        // and both complement labels stay hidden even when they hold text.
        if (oObjeto.iTCD == 17 || oObjeto.iTCD == 18) {
            lblValor.setVisibility(View.GONE);
            lblComplemento2.setVisibility(View.GONE);
            lblComplemento3.setVisibility(View.GONE);
        } else if (oObjeto.iTCD == 26) {
            lblComplemento2.setVisibility(View.GONE);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. With sComplemento2 "2#4#6",
            // the entry shows on Monday, Wednesday and Friday and is fully hidden on other days,
            // while sComplemento2 itself stays hidden.
            String sDiaSemana = String.valueOf( Calendar.getInstance().get(Calendar.DAY_OF_WEEK) );
            String[] sDias = oObjeto.sComplemento2.split("#");
            // Oculta el detalle si hoy no está entre los días indicados
            boolean bHoy = false;
            for (String sDia : sDias)
                if ( sDia.equals(sDiaSemana) ) {
                    bHoy = true;
                    break;
                }
            if (!bHoy) mOcultar();
        }

        // Applied last, so it overrides every rule above: a record with iVisible equal to 1 ends
        // fully hidden.
        if (oObjeto.iVisible == 1) mOcultar();
    }

    @Override
    public void onClick(View view) {
        if (oTutorial.bDetalle) return;

        if (view == imaImagen) {
            // For any iTCD other than 4, the image is visible only when sImagen is non-empty, so
            // the case 8 branch is reached only for such records.
            switch (oObjeto.iTCD) {
                case 4:
                    // Only an image that came from sImagen asks first, passing that URL as the
                    // dialog's value. Images shown from sLink or sRecurso do nothing on tap.
                    if (!oObjeto.sImagen.isEmpty()) {
                        FDConfirmar dialogo = new FDConfirmar();
                        dialogo.setsMensaje(recurso.getString( R.string.ver_imagen_pregunta ));
                        dialogo.setsValor(oObjeto.sImagen);
                        dialogo.show(oSesion.getoActivity().getSupportFragmentManager(), recurso.getString( R.string.ver ));
                    }
                    break;
                case 8:
                    // sRecurso takes precedence and only shows a message. A link opens in whatever
                    // app handles ACTION_VIEW for it, and startActivity throws
                    // ActivityNotFoundException if there is none.
                    if (!oObjeto.sRecurso.isEmpty()) {
                        oSesion.getoActivity().mMensaje(recurso.getString( R.string.proximamente ));
                    } else if (!oObjeto.sLink.isEmpty()) {
                        this.view.getContext().startActivity( new Intent(Intent.ACTION_VIEW, Uri.parse(oObjeto.sLink)) );
                    } else {
                        oSesion.getoActivity().mMensaje(recurso.getString( R.string.no_hay_video ));
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
