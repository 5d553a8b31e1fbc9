package top.selvizo.ui.objeto;

import android.content.Context;

/**
 * The player of the app's sounds, one for the whole app, with the audio and sound settings of the
 * user's account in the profile (ObjCuenta.iAudio, iSonido), which each call takes.
 */
public class ObjAudio {

    private static ObjAudio app;
    private int iAudio, iSonido;

    public static ObjAudio getInstance(Context context, int iAudio, int iSonido) {
        if (app == null) app = new ObjAudio();
        app.iAudio = iAudio;
        app.iSonido = iSonido;
        return app;
    }
}
