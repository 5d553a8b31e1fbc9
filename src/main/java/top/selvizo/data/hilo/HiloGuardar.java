/*
 * Shows the progress bar and runs the save on a background thread, then hides the bar and redraws
 * on the main thread, all on the screen captured at construction.
 */
package top.selvizo.data.hilo;

import android.os.AsyncTask;

import top.selvizo.ui.App;
import top.selvizo.ui.objeto.ObjSesion;

/**
 * Saves in the background what the screen in front holds (its mGuardar), then lets it redraw
 * (mAjustes).
 */
public class HiloGuardar extends AsyncTask<Void, Integer, Boolean> {

    private final App activity = ObjSesion.getInstance().getoActivity();

    @Override
    protected void onPreExecute() {
        activity.mMostrarBarraProgreso(true);
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        activity.mGuardar();
        return true;
    }

    @Override
    protected void onPostExecute(Boolean bResultado) {
        // bResultado is always true here, since doInBackground only returns true.
        activity.mMostrarBarraProgreso(false);
        activity.mAjustes();
    }
}
