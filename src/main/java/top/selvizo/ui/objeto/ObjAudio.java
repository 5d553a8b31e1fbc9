/*
 * One shared player for an external audio file. mCargarAudioExterno releases any earlier player
 * and sets up a new one with its source, mPlayAudioExterno starts loading it asynchronously, and
 * playback begins from the prepared callback. Completion, an error and mStopAudioExterno all
 * release the player and clear bExterno, so each new audio needs a new load.
 */
package top.selvizo.ui.objeto;

import android.content.Context;
import android.media.MediaPlayer;

import top.selvizo.data.source.basedatos.MLog;

/**
 * The player of the app's sounds, one for the whole app. The callers hand it the audio and sound
 * settings of the user's account (ObjCuenta.iAudio, iSonido); nothing here depends on them. The
 * external audio is a detail's audio file (its address), played until it ends or is stopped.
 */
public class ObjAudio {

    private static ObjAudio app;
    private Context context;
    private MediaPlayer mpExterno;
    private boolean bExterno;

    public static ObjAudio getInstance(Context context, int iAudio, int iSonido) {
        if (app == null) app = new ObjAudio();
        // The application context is stored on every call, so the singleton never keeps an
        // activity.
        app.context = context.getApplicationContext();
        return app;
    }

    /** True from the play until the audio ends or is stopped (also while it is still loading). */
    public boolean isPlayAudioExterno() {
        return bExterno;
    }

    public void mCargarAudioExterno(String sRuta) {
        mStopAudioExterno();
        mpExterno = new MediaPlayer();
        mpExterno.setOnPreparedListener(MediaPlayer::start);
        mpExterno.setOnCompletionListener(mp -> mStopAudioExterno());
        mpExterno.setOnErrorListener((mp, iQue, iExtra) -> {
            mStopAudioExterno();
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        try {
            mpExterno.setDataSource(sRuta);
        } catch (Exception e) {
            MLog.getInstance(context).mLogExcepcion(getClass().getSimpleName(), sRuta + ": " + e.getMessage());
            // After a bad source, mpExterno is null and a following mPlayAudioExterno does
            // nothing.
            mStopAudioExterno();
        }
    }

    /** Loads the audio in the background and plays it once it is ready. */
    public void mPlayAudioExterno() {
        // Without an earlier successful load there is nothing to play.
        if (mpExterno == null) return;
        bExterno = true;
        mpExterno.prepareAsync();
    }

    public void mStopAudioExterno() {
        bExterno = false;
        if (mpExterno != null) mpExterno.release();
        mpExterno = null;
    }
}
