/*
 * Turns a text key from the data into a drawable resource id, by looking up a field of that name
 * in R.drawable through reflection. Any failure falls back to a fixed "no image" picture.
 */
package top.selvizo.data.source.recurso;

import top.selvizo.activity.R;

/**
 * Local pictures named by a short key in the data: the key is the name of a drawable of the app.
 */
public class ImagenRecurso {

    private static ImagenRecurso app;

    public static ImagenRecurso getInstance() {
        if (app == null) app = new ImagenRecurso();
        return app;
    }

    public int iResImagen(String sClave) {
        try {
            // A key that names no drawable, or a null key, throws, and the catch answers
            // i_sin_imagen. For example, "i_menu" gives R.drawable.i_menu, and "nada" gives
            // R.drawable.i_sin_imagen.
            return R.drawable.class.getField(sClave).getInt(null);
        } catch (Exception e) {
            return R.drawable.i_sin_imagen;
        }
    }
}
