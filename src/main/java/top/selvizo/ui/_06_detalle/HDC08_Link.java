/*
 * Binds one link-type detail record to a row and acts on taps according to the record's type. Type
 * 7 records play or stop audio through ObjAudio, type 16 records go to mAppLink, and every other
 * type opens sLink with mVerSitioWeb. The constructor finds the views and routes taps on the whole
 * row, the image and the name label to the same onClick. mConfiguracion must run for each record
 * before any tap: it sizes and fills the texts, hides all views, then shows the filled labels. It
 * also shows either the record's picture or an icon that mResIcono chooses from the link text.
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
import top.selvizo.ui.objeto.ObjAudio;
import top.selvizo.ui.objeto.ObjSesion;
import top.selvizo.ui.objeto.UsuarioActivo;

public class HDC08_Link implements View.OnClickListener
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
    private ObjAudio oAudio;
    private ObjTutorial oTutorial;
    private UsuarioActivo oUsuarioActivo;

    public HDC08_Link(View view)
    {
        this.view = view;
        this.oSesion = ObjSesion.getInstance();
        this.oTutorial = SPreferencesApp.getInstance(view.getContext()).getObjTutorial();
        // oUsuarioActivo must be set before the next statement, which reads the account's iAudio
        // and iSonido from it to obtain oAudio.
        this.oUsuarioActivo = UsuarioActivo.getInstance(view.getContext());
        this.oAudio = ObjAudio.getInstance(view.getContext(),
                oUsuarioActivo.oCuenta.iAudio, oUsuarioActivo.oCuenta.iSonido);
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
        // Three targets share this listener, so a tap on the row, its image or its name triggers
        // the same action.
        view.setOnClickListener(this);
        imaImagen.setOnClickListener(this);
        lblNombre.setOnClickListener(this);
    }

    /**
     * The string fields, sNombre through sComplemento3 plus sImagen, sLink and sRecurso, must be
     * non-null, since mMostrar calls isEmpty() on them and mResIcono calls contains() on one of
     * them.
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
        if (oObjeto.sImagen.isEmpty()) {
            // With no image, the icon is picked from sLink, or from sRecurso when sLink is empty. A
            // recycled row's pending load of an earlier picture is dropped first.
            Glide.with(imaImagen.getContext()).clear(imaImagen);
            imaImagen.setImageResource(mResIcono( oObjeto.sLink.isEmpty() ? oObjeto.sRecurso : oObjeto.sLink) );
        } else {
            Glide.with(imaImagen.getContext())
                    .load(oObjeto.sImagen)
                    .into(imaImagen);
        }

        // Enlace a otra app: sin complementos
        if( oObjeto.iTCD == 16 ) {
            // This runs after the generic visibility lines above, so it overrides them; placed
            // earlier, a filled sComplemento2 would be shown again.
            this.lblComplemento2.setVisibility( View.GONE );
            this.lblComplemento3.setVisibility( View.GONE );
        }
    }

    private int mResIcono( final String sRuta){
        int iRes = R.drawable.i_adjunto;
        if (sRuta.contains("facebook.com")) {
            iRes = R.drawable.i_facebook;
        } else if (sRuta.contains("twitter.com")) {
            iRes = R.drawable.i_twitter;
        } else if (sRuta.contains("instagram.com")) {
            iRes = R.drawable.i_instagram;
        } else if (sRuta.contains("youtube.com")) {
            iRes = R.drawable.i_youtube;
        } else if (sRuta.contains("linkedin.com")) {
            iRes = R.drawable.i_linkedin;
        } else if (sRuta.contains("tiktok.com")) {
            iRes = R.drawable.i_tiktok;
        } else if (sRuta.contains("mercadolibre.com")) {
            iRes = R.drawable.i_mercado_libre;
        } else if (sRuta.contains("amazon.com")) {
            iRes = R.drawable.i_amazon;
        } else if (sRuta.contains("spotify.com")) {
            iRes = R.drawable.i_spotify;
        } else if (sRuta.contains("play.google.com")) {
            iRes = R.drawable.i_google_play_link;
        } else if (sRuta.contains("didi-food.com")) {
            iRes = R.drawable.i_didi_food;
        } else if (sRuta.contains("rappi.com")) {
            iRes = R.drawable.i_rappi;
        } else if (sRuta.contains("ubereats.com")) {
            iRes = R.drawable.i_uber_eats;
        } else if (sRuta.contains(".mp3") || sRuta.contains(".m4a") || sRuta.contains(".mpeg") || sRuta.contains(".aac") || sRuta.contains(".ogg") || sRuta.contains(".wma")) {
            iRes = R.drawable.i_musica;
        } else if (sRuta.contains(".mp4") || sRuta.contains(".avi") || sRuta.contains(".mov") || sRuta.contains(".3gp")) {
            iRes = R.drawable.i_video;
        } else if (sRuta.contains(".txt") || sRuta.contains(".pdf") || sRuta.contains(".doc")) {
            iRes = R.drawable.i_archivo;
        } else if (sRuta.contains(".png") || sRuta.contains(".jpg") || sRuta.contains(".bmp") || sRuta.contains(".gif") || sRuta.contains(".webp")) {
            iRes = R.drawable.i_image;
        } else if (sRuta.contains("/maps") || sRuta.contains("maps.")) {
            iRes = R.drawable.i_ubicacion;
        } else if (sRuta.contains(".selvizo") || sRuta.contains(".apmo")|| sRuta.contains(".inri")) {
            iRes = R.drawable.otra_app;
        } else if (sRuta.contains("http")) {
            iRes = R.drawable.i_pagina_web_link;
        }
        return iRes;
    }

    /**
     * Toggles playback from the row's icon; an empty sRuta changes nothing.
     */
    private void mReproducirAudio( final  String sRuta ) {
        if (sRuta.isEmpty()) {
            return;
        }

        // The branch follows oAudio's playing state, not which source is loaded, so a tap while
        // isPlayAudioExterno is true stops playback instead of starting sRuta.
        if ( oAudio.isPlayAudioExterno()) {
            oAudio.mStopAudioExterno();
            imaImagen.setImageResource( R.drawable.archivo_audio );
        } else {
            // Shows i_audio_stop while playing; stopping later puts archivo_audio in place of the
            // icon that mMostrar picked.
            imaImagen.setImageResource(R.drawable.i_audio_stop);
            oAudio.mCargarAudioExterno(sRuta);
            oAudio.mPlayAudioExterno();
        }
    }

    @Override
    public void onClick(View view)
    {
        // While bDetalle is true every action is blocked, including audio.
        if( oTutorial.bDetalle )
            return;

        if( view == imaImagen || view == lblNombre || view == this.view ){
            // Type 7 plays sRecurso rather than sLink, type 16 passes sLink together with
            // sComentario, and any other type hands sLink to mVerSitioWeb.
            switch (oObjeto.iTCD){
                // Audio
                case 7: mReproducirAudio( oObjeto.sRecurso ); break;
                // Enlace a otra app
                case 16:{ oSesion.getModelo().mAppLink( oObjeto.sLink, oObjeto.sComentario); } break;
                default: oSesion.getModelo().mVerSitioWeb( oObjeto.sLink );
            }
        }
    }
}
