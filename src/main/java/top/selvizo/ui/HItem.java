/*
 * Holds one list row view and gives it access to the session, the active user and logging.
 * Subclasses inflate their layout through this constructor, then fill their own views in
 * addComponentes. Messages go through whichever screen the session holds, and log lines are
 * written under the row's tag.
 */
package top.selvizo.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import top.selvizo.data.source.basedatos.MLog;
import top.selvizo.ui.objeto.ObjSesion;
import top.selvizo.ui.objeto.UsuarioActivo;

/**
 * Base of the list rows: inflates the row, keeps the session and the active user, and logs under
 * the row's tag (rows of the log screen don't log, so that the log doesn't feed itself).
 */
public class HItem extends RecyclerView.ViewHolder implements View.OnClickListener {

    protected final ObjSesion oSesion = ObjSesion.getInstance();
    protected final UsuarioActivo oUsuarioActivo;
    protected TextView lblNombre, lblDescripcion;
    private String sTag = getClass().getSimpleName();

    public HItem(LayoutInflater inflater, ViewGroup parent, int iLayout) {
        super(inflater.inflate(iLayout, parent, false));
        // The active user is read when the row is built, using the context of the inflated view.
        oUsuarioActivo = UsuarioActivo.getInstance(itemView.getContext());
    }

    public void setsTag(String sTag) {
        this.sTag = sTag;
    }

    public void addComponentes() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Shown by the session's current screen, so this requires a registered activity.
     */
    protected void mMensaje(String sTexto) {
        oSesion.getoActivity().mMensaje(sTexto);
    }

    /**
     * Only logged: unlike the screen's mMensajeExcepxion, nothing is shown to the user.
     */
    protected void mMensajeExcepcion(String sTexto) {
        MLog.getInstance(itemView.getContext()).mLogExcepcion(sTag, sTexto);
    }

    protected void mLog(String sTexto) {
        // A tag containing "HLog" turns logging off. Setting such a tag with setsTag silences any
        // row.
        if (!sTag.contains("HLog")) MLog.getInstance(itemView.getContext()).mLog(sTag, sTexto);
    }
}
