/*
 * Groups actions that screens and rows share, all run with the one Context given at construction:
 * opening links, other apps and screens, checking whether the user may order, loading pictures
 * with Glide, filling spinners and working out discounts. mMejorDescuento also keeps the last
 * discount text, which getsMejorPromocion answers.
 */
package top.selvizo.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import com.bumptech.glide.Glide;

import java.util.Arrays;

import top.selvizo.activity.R;
import top.selvizo.data.source.basedatos.MLog;
import top.selvizo.ui.objeto.Formato;
import top.selvizo.ui.objeto.ObjContenidoActivo;
import top.selvizo.ui.objeto.UsuarioActivo;

/**
 * Actions the screens and their rows share, bound to the screen in front (ObjSesion.getModelo()).
 */
public class Modelo {

    private final Context context;
    /**
     * Set only by mMejorDescuento, so it is empty until the first call and always refers to the
     * latest one.
     */
    private String sMejorPromocion = "";

    public Modelo(Context context) {
        this.context = context;
    }

    public void mVerSitioWeb(String sLink) {
        // Failures such as no app for the link are caught and logged with the link, so the caller
        // never sees an exception.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sLink)));
        } catch (Exception e) {
            MLog.getInstance(context).mLogExcepcion(getClass().getSimpleName(), sLink + ": " + e.getMessage());
        }
    }

    /**
     * Opens another app by its package name, or its store page when it is not installed.
     */
    public void mAppLink(String sLink, String sComentario) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(sLink);
        // With no launch intent, the package name is turned into a Play Store address and opened
        // through mVerSitioWeb, so failures there are logged as well.
        if (intent != null) context.startActivity(intent);
        else mVerSitioWeb("https://play.google.com/store/apps/details?id=" + sLink);
    }

    public void mIrActivity(Class<?> oClase, int iParametro) {
        // The receiving screen reads the number under the extra key "parametro".
        context.startActivity(new Intent(context, oClase).putExtra("parametro", iParametro));
    }

    /**
     * Inactive (0) and suspended (3) users may not order.
     */
    public boolean mValidarClienteActivo() {
        int iActivo = UsuarioActivo.getInstance(context).oUsuario.iActivo;
        // For example, iActivo 1 gives true, while 0 or 3 gives false.
        return iActivo != 0 && iActivo != 3;
    }

    public void mCargarImagenGlide(String sRuta, ImageView imaImagen) {
        Glide.with(context).load(sRuta)
                .placeholder(R.drawable.i_cargando)
                .error(R.drawable.i_sin_imagen)
                .into(imaImagen);
    }

    public void mLlenarCombo(Spinner cbxCombo, String[] lstOpciones, String sSeleccion) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(cbxCombo.getContext(), android.R.layout.simple_spinner_item, lstOpciones);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cbxCombo.setAdapter(adapter);
        // When sSeleccion is not among the options, the spinner keeps its default first item.
        int i = Arrays.asList(lstOpciones).indexOf(sSeleccion);
        if (i >= 0) cbxCombo.setSelection(i);
    }

    /**
     * The discount of a content for a quantity: its unit discount (sDescuento) times the quantity.
     * getsMejorPromocion then tells it.
     */
    public float mMejorDescuento(ObjContenidoActivo oActivo, float fCantidad) {
        String sDescuento = oActivo.oContenido.sDescuento;
        // An empty sDescuento gives 0. Otherwise the unit value is multiplied: "2.5" with quantity
        // 3 gives 7.5. A non-numeric text makes parseFloat throw.
        float fDescuento = sDescuento.isEmpty() ? 0 : Float.parseFloat(sDescuento) * fCantidad;
        // The sign is prefixed to the formatted amount, so a discount of 0 also yields a text.
        sMejorPromocion = "-" + Formato.getInstance().mMoneda(fDescuento);
        return fDescuento;
    }

    public String getsMejorPromocion() {
        return sMejorPromocion;
    }
}
