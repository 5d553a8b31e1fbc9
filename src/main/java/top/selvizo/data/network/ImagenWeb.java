/*
 * Loads images into ImageViews with Glide, taking the context from the view so callers pass only a
 * source and a target. mConURL sends web addresses to Glide directly and turns any other string
 * into a local drawable id through ImagenRecurso. The mCon methods add a loading placeholder and a
 * fallback image, the mSolo methods add neither, and mConErrorURL takes an error image chosen by
 * the caller.
 */
package top.selvizo.data.network;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import top.selvizo.activity.R;
import top.selvizo.data.source.recurso.ImagenRecurso;

@SuppressWarnings("unused")
public class ImagenWeb {

    /**
     * A lazily created single shared instance; it holds no state of its own.
     */
    private static ImagenWeb app;
    public static ImagenWeb getInstance() {
        if(app == null) app = new ImagenWeb();
        return app;
    }

    public void mConURL(@NonNull String sURL, @NonNull ImageView imvImagen){

        if(sURL.contains("http")){
            Context context = imvImagen.getContext();
            RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(sURL)
                    .placeholder(R.drawable.i_cargando)
                    .error(R.drawable.i_sin_imagen);
            // into() starts the load, and Glide drops any earlier request still pending on the
            // same view.
            requestBuilder.into(imvImagen);
        } else {
            int iRecurso = ImagenRecurso.getInstance().iResImagen(sURL);
            mConRecurso(iRecurso, imvImagen);
        }
    }

    public void mConRecurso(int iRecurso, @NonNull ImageView imvImagen){

        Context context = imvImagen.getContext();
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(iRecurso)
                .placeholder(R.drawable.i_cargando)
                .error(R.drawable.i_sin_imagen);
        requestBuilder.into(imvImagen);
    }

    public void mSoloURL(@NonNull String sURL, @NonNull ImageView imvImagen){
        Context context = imvImagen.getContext();
        // No placeholder or error drawable is set here, unlike mConURL.
        Glide.with(context).load(sURL).into(imvImagen);
    }

    public void mSoloRecurso(int iRecurso, @NonNull ImageView imvImagen){
        Context context = imvImagen.getContext();
        Glide.with(context).load(iRecurso).into(imvImagen);
    }

    public void mConErrorURL(@NonNull String sURL, int iError, @NonNull ImageView imvImagen){
        Context context = imvImagen.getContext();
        // Only an error drawable is set; no placeholder is shown while loading.
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(sURL).error(iError);
        requestBuilder.into(imvImagen);
    }

}
