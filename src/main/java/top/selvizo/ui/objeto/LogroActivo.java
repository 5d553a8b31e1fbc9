package top.selvizo.ui.objeto;

import android.content.Context;

/**
 * The user's achievements while the app runs (kept with the detail screen's achievements).
 */
public class LogroActivo {

    private static LogroActivo app;
    private final Context context;

    private LogroActivo(Context context) {
        this.context = context;
    }

    public static LogroActivo getInstance(Context context) {
        if (app == null || app.context != context.getApplicationContext())
            app = new LogroActivo(context.getApplicationContext());
        return app;
    }

    /**
     * After an order is sent. The achievements' goals are not kept on the phone (the logro table
     * holds only their ids), so there is nothing to check here yet.
     */
    public void mValidarLogroPedido() {
    }
}
