/*
 * Fills an inflated ad layout from the state VMPublicidad builds, either as a banner or as a
 * full-screen own ad. The view-only constructor uses the stored ad mode iTPA to choose one of
 * three results: it hides the layout, it puts an AdMob banner in llPublicidad, or it shows the own
 * ad picked at random. In modes 4 and 5 it also makes the whole view open that ad's link. The
 * activity constructor always shows the own ad and wires the close and accept buttons, and both
 * buttons finish the activity. Both paths share estado, whose oPublicidad may be null.
 */
package top.selvizo.ui.publicidad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.sql.ObjPublicidad;

public class ComPublicidad implements View.OnClickListener {
//controles
    private View view;
    /**
     * The AdMob banner built by ObjAnuncio, set only in the banner path; mCargarAdMobAnuncio adds
     * it to llPublicidad.
     */
    private View adView;
    private Button btnCerrar;
    private Button btnAceptar;
//objetos
    private EPublicidad estado;
    private VMPublicidad vm;
    /**
     * Null when built by the banner constructor.
     */
    private Activity activity;
    public ComPublicidad(View view) {
        this.view = view;
        this.vm = new VMPublicidad(view.getContext());
        this.estado = vm.estado;
        mEvaluarAlcance();
    }
    public ComPublicidad(Activity activity,View view) {
        this.activity =  activity;
        this.view = view;
        this.vm = new VMPublicidad(view.getContext());
        this.estado = vm.estado;

        // Must run before the listener calls below, because it is what looks up btnCerrar and
        // btnAceptar. It does so before its try block, so the buttons are found even when no own
        // ad was picked.
        mCargarMiAnuncio(estado.oPublicidad);
        btnCerrar.setOnClickListener(this);
        btnAceptar.setOnClickListener(this);
    }
    private void mEvaluarAlcance() {
      int iTPA = estado.oApp.iTPA;

        switch (iTPA) {
            case 0://No Mostrar Publicidad
                view.setVisibility(View.GONE);
                break;
            case 1://Admob
                adView = estado.oAnuncio.mBannerAdMob(view.getContext());
                mCargarAdMobAnuncio();
                break;
            case 2://Mixto
            case 3://Mixto
                adView = estado.oAnuncio.mBannerAdMob(view.getContext());
                // The own ad is used only when AdMob yields no view.
                if(adView==null){//si no hay admob
                    mCargarMiAnuncio(estado.oPublicidad);
                }else{
                    mCargarAdMobAnuncio();
                }
                break;
            case 4://Mostrar WebLink Propio
            case 5://Mostrar Publicidad Propia geolocalizada
                mCargarMiAnuncio(estado.oPublicidad);
                view.setOnClickListener(this);
                break;
            default:
                break;
        }
    }
    private void mCargarMiAnuncio(ObjPublicidad oObjeto) {
      //controles
        ImageView imgObjeto = view.findViewById(R.id.imaObjeto);
        TextView txtNombre = view.findViewById(R.id.lblNombre);
        TextView txtDescripcion = view.findViewById(R.id.lblDescripcion);
        btnCerrar = view.findViewById(R.id.btnCerrar);
        btnAceptar = view.findViewById(R.id.btnAceptar);
        // A null ad or null link stops filling at the failing step and is ignored; fields set
        // before that step keep their new values.
        try {
            txtNombre.setText( oObjeto.sNombre );
            txtDescripcion.setText( oObjeto.sDescripcion );
            Glide.with(view.getContext()).load( oObjeto.sImagen )
                    .placeholder(R.drawable.i_cargando)
                    .error(R.drawable.ic_launcher_foreground)
                    .into(imgObjeto);
            // iTPu 1 hides the accept button, 2 labels it to download, and 3 chooses the label by
            // whether the link points to the Play Store; any other value keeps the layout's label.
            switch(oObjeto.iTPu) {
                case  1:
                    btnAceptar.setVisibility( View.GONE );
                    break;
                case  2:
                    btnAceptar.setText( R.string.descargar );
                    break;
                case  3:
                    if( oObjeto.sLink.contains("play.google.com") ){
                        btnAceptar.setText( R.string.descargar );
                    }else{
                        btnAceptar.setText(R.string.leer_mas);
                    }
                    break;
            }
        }catch (Exception error){
        }
    }
  private void mCargarAdMobAnuncio() {
    //controles
    LinearLayout llPublicidad = view.findViewById(R.id.llPublicidad);
    // Clears whatever the layout placed there, so the banner ends up as the only child.
    llPublicidad.removeAllViews();
    if(adView!=null) {
      llPublicidad.addView(adView);
    }
  }
    @Override
    public void onClick(View v) {
        // Only the activity constructor sets activity and the button listeners, so finish() always
        // has an activity here. With no ad picked there is no link to open.
        if (v == view){
            if (estado.oPublicidad != null) mVerSitioWeb(estado.oPublicidad.sLink);
        }else if (v == btnCerrar){
            activity.finish();
        }else if (v == btnAceptar){
            if (estado.oPublicidad != null) mVerSitioWeb(estado.oPublicidad.sLink);
            activity.finish();
        }
    }
  public View getView() {
      return view;
  }
  public void mVerSitioWeb(String sUrl) {
    try {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sUrl));
        // the banner constructor has no activity, so fall back to the view's context
        Context context = activity != null ? activity : view.getContext();
        context.startActivity(intent);
    }catch (Exception error){
    }
  }
}
