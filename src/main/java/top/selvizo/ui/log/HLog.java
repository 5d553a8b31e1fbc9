/*
 * Row holder for one log entry in CALog. bindTitular fills the name as class.method, the
 * description, the update text and, when there is content, an HTML view. It also builds a
 * collapsed nested list of the entry's detail items. Tapping the HTML opens an FDLog dialog for
 * this entry, and tapping elsewhere on the row toggles the nested list when the entry has details.
 * The session's current log is how both the nested adapter and the dialog learn which entry to
 * use.
 */
package top.selvizo.ui.log;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.sql.ObjLog;
import top.selvizo.ui.HItem;
import top.selvizo.ui.dialogo.FDLog;

public class HLog extends HItem {

    private ObjLog oObjeto;
    private ScrollView svContenido;
    private WebView wvContenido;
    private TextView lblComentario;
    private ImageView imaImagen;
    private RecyclerView rvContenido;

    public HLog(LayoutInflater inflater, ViewGroup viewGroup) {
        super(inflater, viewGroup, R.layout.i_log);
        setsTag(this.getClass().getSimpleName());
        addComponentes();
        itemView.setOnClickListener(this);
        wvContenido.setOnClickListener(this);
    }

    @Override
    public void addComponentes() {
        try{
            imaImagen = itemView.findViewById(R.id.imaObjeto);
            lblNombre = itemView.findViewById(R.id.lblNombre);
            lblDescripcion = itemView.findViewById(R.id.lblDescripcion);
            lblComentario = itemView.findViewById(R.id.lblComentario);
            svContenido = itemView.findViewById(R.id.svContenido);
            wvContenido = itemView.findViewById(R.id.wvContenido);
            rvContenido = itemView.findViewById(R.id.rvContenido);
        } catch (Exception e){ mMensaje(e.getMessage()); }
    }

    public void bindTitular(ObjLog oObjeto) {
        this.oObjeto = oObjeto;
        // Type 2 gets the log icon and, further down, a red nested list; any other type gets the
        // notification icon and a transparent list.
        imaImagen.setImageResource(oObjeto.iTipo == 2 ? R.drawable.i_log : R.drawable.i_notificacion);
        lblNombre.setText(this.oObjeto.sClase + "." + this.oObjeto.sMetodo);
        lblDescripcion.setText(oObjeto.sDescripcion);
        lblComentario.setText(oObjeto.sActualizado);
        // sContenido must not be null. Entities "&#35;" are turned back into '#' before the HTML
        // is loaded, as plain HTML (a '#' in loadData's data URL would cut the rest off).
        if(!oObjeto.sContenido.trim().isEmpty()){
            wvContenido.loadDataWithBaseURL(null, oObjeto.sContenido.replace("&#35;", "#"), "text/html", "utf-8", null);
            wvContenido.getSettings().setTextZoom(80);
            wvContenido.getSettings().setSupportZoom(true);
            wvContenido.getSettings().setBuiltInZoomControls(true);
            svContenido.setVisibility(View.VISIBLE);
        } else svContenido.setVisibility(View.GONE);
        // Must come before new CALogLista, whose constructor reads the detail list from the
        // session's current log.
        oSesion.setoLog(this.oObjeto);
        // Recycled holders start collapsed on every bind, whatever state the previous entry left.
        rvContenido.setVisibility(View.GONE);
        rvContenido.setAdapter(new CALogLista());
        rvContenido.setLayoutManager(new GridLayoutManager(oSesion.getoActivity(), 1));
        rvContenido.setBackgroundColor((this.oObjeto.iTipo == 2) ? Color.RED : Color.TRANSPARENT);
    }

    @Override
    public void onClick(View v) {
        try{
            if(v == wvContenido){
                // Binding other rows overwrites the session's log, so it is set again to this
                // entry before the dialog reads it.
                oSesion.setoLog(oObjeto);
                FDLog fdLog = new FDLog();
                fdLog.show(oSesion.getoActivity().getSupportFragmentManager(), itemView.getContext().getResources().getString(R.string.log));
            } else if(oObjeto.getLstDetalle().size() > 0){
                rvContenido.setVisibility(rvContenido.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        }catch(Exception e){ mLog(e.getMessage()); }
    }
}
