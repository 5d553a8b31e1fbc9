/*
 * Picks the style resource for a screen from a theme number.
 */
package top.selvizo.data.themes;

import top.selvizo.activity.R;

/**
 * Style of a screen by the theme number of the app or profile (iTem). None has an action bar: the
 * screens set their own toolbar.
 */
public class Tema {

    public static int mResTema(int iTem) {
        switch (iTem) {
            case 1: return R.style.TemaVerde;
            case 2: return R.style.TemaRojo;
            // Any number other than 1 or 2, including 0 and negative numbers, falls back to
            // TemaClaro.
            default: return R.style.TemaClaro;
        }
    }
}
