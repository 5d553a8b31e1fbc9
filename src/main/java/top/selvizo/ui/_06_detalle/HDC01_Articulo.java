/*
 * Binds one ObjDetalle article to an item view together with the current user's own opinion on it.
 * That opinion is read from MOpinion by user id, iPCo and iPCD, or built empty when none exists.
 * mConfiguracion sizes the text, fills the labels, styles the description through
 * mDarFormatoArticulo, hides every widget, then shows the non-empty ones plus the comment icon,
 * the user's own comment and the read checkbox. Tapping the title or body toggles the record's
 * bSeleccionado flag and its background. The comment icon opens a comment dialog, and the checkbox
 * sends the read state as sConfi3 through HiloEnviarOpinion. Every tap is ignored while the
 * tutorial's bDetalle flag is set.
 */
package top.selvizo.ui._06_detalle;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.obj.ObjApp;
import top.selvizo.data.modelo.obj.ObjTutorial;
import top.selvizo.data.modelo.sql.ObjDetalle;
import top.selvizo.data.modelo.sql.ObjOpinion;
import top.selvizo.data.network.ImagenWeb;
import top.selvizo.data.source.basedatos.MOpinion;
import top.selvizo.data.source.preferencia.SPreferencesApp;
import top.selvizo.ui.dialogo.FDComentario;
import top.selvizo.ui.objeto.LogroActivo;
import top.selvizo.ui.objeto.ObjFormatoTexto;
import top.selvizo.ui.objeto.ObjSesion;
import top.selvizo.ui.objeto.UsuarioActivo;

public class HDC01_Articulo implements View.OnClickListener {
    private View view;
    private Resources recurso;

    private TextView lblNombre, lblDescripcion, lblComentario, lblValor, lblComplemento2, lblComplemento3, lblMiComentario;
    private ImageView imaImagen, imaComentar;
    private CheckBox chxLeido;

    private UsuarioActivo oUsuarioActivo;
    private ObjSesion oSesion;
    private ObjTutorial oTutorial;
    private ObjDetalle oObjeto;

    private ObjOpinion oOpinion;
    /**
     * User id captured once at construction and used for every opinion lookup this instance makes.
     */
    private int iUsu;

    /**
     * Background for a selected entry, parsed on each call to mColorSeleccion.
     */
    private static final String COLOR_SELECCION = "#F2E7BF";

    public HDC01_Articulo(View view) {
        this.view = view;
        recurso = view.getContext().getResources();

        oSesion = ObjSesion.getInstance();
        oTutorial = SPreferencesApp.getInstance(view.getContext()).getObjTutorial();
        oUsuarioActivo = UsuarioActivo.getInstance(view.getContext());
        iUsu = oUsuarioActivo.oUsuario.iId;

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
        lblMiComentario = view.findViewById(R.id.lblMiComentario);
        imaComentar = view.findViewById(R.id.imaComentar);
        chxLeido = view.findViewById(R.id.chxLeido);
    }

    private void mEventos() {
        lblNombre.setOnClickListener(this);
        lblDescripcion.setOnClickListener(this);
        imaComentar.setOnClickListener(this);
        chxLeido.setOnClickListener(this);
    }

    public void mConfiguracion(ObjDetalle oObjeto) {
        this.oObjeto = oObjeto;

        oOpinion = MOpinion.getInstance(view.getContext()).mConsultarPorUsuarioContenido(
                iUsu, oObjeto.iPCo, oObjeto.iPCD);
        // With no stored opinion, a default is built so that later code can call equals and
        // isEmpty on sComentario and sConfi3 without null checks. It is not stored here; it is
        // only handed on when the checkbox is tapped.
        if (oOpinion == null) {
            oOpinion = new ObjOpinion();
            oOpinion.iUsu = oUsuarioActivo.oUsuario.iId;
            oOpinion.iPCo = oObjeto.iPCo;
            oOpinion.iDetalle = oObjeto.iPCD;
            oOpinion.sComentario = "";
            oOpinion.sConfi3 = "";
        }

        mTamLetras();
        mCargarDatos();
        mOcultar();
        mMostrar();
    }

    private void mTamLetras() {
        lblNombre.setTextSize(oUsuarioActivo.getiLetraD());
        lblDescripcion.setTextSize(oUsuarioActivo.getiLetraD());
        lblComentario.setTextSize(oUsuarioActivo.getiLetraC());
        lblValor.setTextSize(oUsuarioActivo.getiLetraC());
        lblComplemento2.setTextSize(oUsuarioActivo.getiLetraC());
        lblComplemento3.setTextSize(oUsuarioActivo.getiLetraC());
        lblMiComentario.setTextSize(oUsuarioActivo.getiLetraC());
    }

    private void mCargarDatos() {
        lblNombre.setText(oObjeto.sNombre);
        // With a length of 0 the leading bold dark-gray spans cover no characters, so only the
        // delimiter-based styling shows.
        Spannable sCuerpo = mDarFormatoArticulo(oObjeto.sDescripcion, 0);
        lblDescripcion.setText( sCuerpo );
        lblComentario.setText( oObjeto.sComentario );
        lblValor.setText( oObjeto.sValor );
        lblComplemento2.setText( oObjeto.sComplemento2 );
        lblComplemento3.setText( oObjeto.sComplemento3 );
        lblMiComentario.setText( oOpinion.sComentario );
        // The checkbox reads as checked only when sConfi3 is exactly "1". The comment icon
        // switches to its "on" drawable once the user's comment is non-empty.
        chxLeido.setChecked( oOpinion.sConfi3.equals("1") );
        imaComentar.setImageResource((oOpinion.sComentario.isEmpty()) ?
                R.drawable.i_comentario_off : R.drawable.i_comentario_on);
    }

    private void mOcultar() {
        imaImagen.setVisibility(View.GONE);
        lblNombre.setVisibility(View.GONE);
        lblDescripcion.setVisibility(View.GONE);
        lblComentario.setVisibility(View.GONE);
        lblValor.setVisibility(View.GONE);
        lblComplemento2.setVisibility(View.GONE);
        lblComplemento3.setVisibility(View.GONE);
        lblMiComentario.setVisibility(View.GONE);
        imaComentar.setVisibility(View.GONE);
        chxLeido.setVisibility(View.GONE);
    }

    private void mMostrar() {
        lblNombre.setVisibility( (oObjeto.sNombre.isEmpty()) ? View.GONE : View.VISIBLE );
        lblDescripcion.setVisibility( (oObjeto.sDescripcion.isEmpty()) ? View.GONE : View.VISIBLE );
        lblComentario.setVisibility( (oObjeto.sComentario.isEmpty()) ? View.GONE : View.VISIBLE );
        lblValor.setVisibility( (oObjeto.sValor.isEmpty()) ? View.GONE : View.VISIBLE );
        lblComplemento2.setVisibility( (oObjeto.sComplemento2.isEmpty()) ? View.GONE : View.VISIBLE );
        lblComplemento3.setVisibility( (oObjeto.sComplemento3.isEmpty()) ? View.GONE : View.VISIBLE );
        // The image shows when either sRecurso or sImagen is set. mConURL then receives sImagen
        // when it is present and sRecurso otherwise.
        imaImagen.setVisibility( (oObjeto.sRecurso.isEmpty() && oObjeto.sImagen.isEmpty()) ? View.GONE : View.VISIBLE);
        if (imaImagen.getVisibility() == View.VISIBLE) ImagenWeb.getInstance().mConURL(oObjeto.sImagen.isEmpty() ? oObjeto.sRecurso : oObjeto.sImagen, imaImagen);

        // The user's own comment, the comment icon and the read checkbox are shown for every
        // article, even when no opinion is stored.
        lblMiComentario.setVisibility(View.VISIBLE);
        imaComentar.setVisibility(View.VISIBLE);
        chxLeido.setVisibility(View.VISIBLE);
        mColorSeleccion();
    }

    /**
     * bSeleccionado lives on the ObjDetalle, so the highlight follows the record, and a view
     * configured with an unselected record is reset to transparent.
     */
    private void mColorSeleccion() {
        if (oObjeto.bSeleccionado)
            view.setBackgroundColor(Color.parseColor(COLOR_SELECCION));
        else
            view.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onClick(View view) {
        if (oTutorial.bDetalle) return;

        if (view == lblNombre || view == lblDescripcion) {
            // Toggling changes the record object itself, not only this view.
            oObjeto.bSeleccionado = !oObjeto.bSeleccionado;
            mColorSeleccion();
        } else if (view == imaComentar) {
            FDComentario dialogo = new FDComentario();
            dialogo.setoObjeto(oObjeto);
            dialogo.show(oSesion.getoActivity().getSupportFragmentManager(), recurso.getString( R.string.comentarios ));
        } else if (view == chxLeido) {
            // The opinion is read again at tap time so that the latest stored record is the one
            // updated. Only when none exists is the default from mConfiguracion used.
            ObjOpinion oLeido = MOpinion.getInstance(this.view.getContext()).mConsultarPorUsuarioContenido(
                    iUsu, oObjeto.iPCo, oObjeto.iPCD
            );
            if (oLeido == null) oLeido = oOpinion;
            // A CheckBox has already flipped its state when onClick runs, so isChecked gives the
            // new value, and only sConfi3 is changed.
            oLeido.sConfi3 = ((chxLeido.isChecked()) ? "1" : "0");
            // The session activity must be a Detalle, or this cast throws ClassCastException.
            new HiloEnviarOpinion((Detalle) oSesion.getoActivity(), oLeido).execute();

            LogroActivo.getInstance(this.view.getContext()).mValidarLogroMarca();
        }
    }

    /**
     * Returns the trimmed text with styling applied. The first iLongitud characters, bounded by
     * the text length, get bold dark gray. Italics and a colour are then applied to each start/end
     * index pair that ObjFormatoTexto reports for a pair of delimiters.
     */
    public Spannable mDarFormatoArticulo(String sTexto, int iLongitud) {
        int iLres = Math.min(sTexto.length(), iLongitud);

        Spannable sTextoFinal = new SpannableString(sTexto.trim());
        StyleSpan sNegrita = new StyleSpan(Typeface.BOLD);

        sTextoFinal.setSpan(
                new ForegroundColorSpan(Color.DKGRAY), 0, iLres,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sTextoFinal.setSpan(
                sNegrita, 0, iLres,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // Parentheses and brackets carry a leading backslash, the form a regular expression needs
        // for these characters; the quote marks are passed as they are.
        String sParentesisA = "\\(";
        String sParentesisC = "\\)";
        String sCorcheteA = "\\[";
        String sCorcheteC = "\\]";

        ObjApp oApp = SPreferencesApp.getInstance( view.getContext() ).getObjApp();
        // The app colours are stored without the leading "#". Each must be a hex form that
        // Color.parseColor accepts, such as six digits, or it throws IllegalArgumentException.
        int iColor1 = Color.parseColor( "#" + oApp.sCPrimario );
        int iColor2 = Color.parseColor( "#" + oApp.sCSecundario );

        List<ObjFormatoTexto> lstEntradas = new ArrayList<>();
        // Every entry is built from the trimmed string, so its indices line up with the Spannable
        // being styled. Both kinds of quotes go dark gray, parentheses take the secondary colour
        // and brackets the primary one.
        lstEntradas.add(new ObjFormatoTexto(sTextoFinal.toString(), "“", "”", Color.DKGRAY, Typeface.ITALIC)); // COMILLAS
        lstEntradas.add(new ObjFormatoTexto(sTextoFinal.toString(), "«", "»", Color.DKGRAY, Typeface.ITALIC)); // COMILLAS
        lstEntradas.add(new ObjFormatoTexto(sTextoFinal.toString(), sParentesisA, sParentesisC, iColor2, Typeface.ITALIC)); // PARENTESIS
        lstEntradas.add(new ObjFormatoTexto(sTextoFinal.toString(), sCorcheteA, sCorcheteC, iColor1, Typeface.ITALIC)); // CORCHETE

        for (int iFormato = 0; iFormato < lstEntradas.size(); iFormato++) {
            ObjFormatoTexto oFormato = lstEntradas.get(iFormato);
            // Start and end arrays are read in parallel, so the end array must be at least as long
            // as the start array.
            for (int iIndices = 0; iIndices < oFormato.getLstIndicesIni().length; iIndices++) {
                int iIni = oFormato.getLstIndicesIni()[iIndices];
                int iFin = oFormato.getLstIndicesFin()[iIndices];
                // setSpan throws IndexOutOfBoundsException when an end lies before its start or
                // past the end of the text.
                try {
                    sTextoFinal.setSpan(new ForegroundColorSpan(oFormato.getiColor()), iIni, iFin,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    sTextoFinal.setSpan(new StyleSpan(oFormato.getiStyle()), iIni, iFin,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    // A pair that setSpan rejects is marked by colouring the (up to) two characters
                    // before its start red, so one bad pair does not stop the rest of the text from
                    // being styled.
                    sTextoFinal.setSpan(new ForegroundColorSpan(Color.RED), Math.max(0, iIni - 2), iIni,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        // The returned text is the trimmed one, so it can be shorter than sTexto when that had
        // leading or trailing blanks.
        return sTextoFinal;
    }
}
