/*
 * Runs the front screen's search on a background thread, then calls its redraw on the main thread
 * once the search returns.
 */
package top.selvizo.data.hilo;

import android.os.AsyncTask;

import top.selvizo.ui.App;
import top.selvizo.ui.objeto.ObjSesion;

/**
 * Runs the screen in front's search (mBuscar) in the background, then lets it redraw (mAjustes).
 */
public class HiloBuscar extends AsyncTask<Void, Integer, Boolean> {

    /**
     * The screen is read once, when the task is built, so both steps work on that same screen.
     */
    private final App activity = ObjSesion.getInstance().getoActivity();

    @Override
    protected Boolean doInBackground(Void... voids) {
        activity.mBuscar();
        return true;
    }

    @Override
    protected void onPostExecute(Boolean bExito) {
        activity.mAjustes();
    }
}
