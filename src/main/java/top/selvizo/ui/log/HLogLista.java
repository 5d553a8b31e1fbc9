/*
 * Row holder for one detail entry inside a log's nested list, fed by CALogLista and built on
 * layout i_log_detalle. It shows the same icon, texts and HTML content as HLog, but formats the
 * name from class and method through the formato_dos_puntos string. Each bind sets this entry as
 * the session's log and gives its own nested list a new CALogLista, so the entry's own details can
 * be expanded beneath it. Taps open FDLog or toggle that list, as in HLog.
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

public class HLogLista extends HItem {

    private ObjLog oObjeto;
    private ScrollView svContenido;
    private ImageView imaImagen;
    private WebView wvContenido;
    private RecyclerView rvContenido;
    private TextView lblComentario;

    public HLogLista(LayoutInflater inflater, ViewGroup viewGroup) {
        super(inflater, viewGroup, R.layout.i_log_detalle);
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
        imaImagen.setImageResource(oObjeto.iTipo == 2 ? R.drawable.i_log : R.drawable.i_notificacion);
        lblNombre.setText(getsFormatoDosPuntos(this.oObjeto.sClase, this.oObjeto.sMetodo));
        lblDescripcion.setText(oObjeto.sDescripcion);
        lblComentario.setText(oObjeto.sActualizado);
        if(!oObjeto.sContenido.trim().isEmpty()){
            wvContenido.loadData(oObjeto.sContenido.replace("&#35;", "#"), "text/html", "utf-8");
            wvContenido.getSettings().setTextZoom(80);
            wvContenido.getSettings().setSupportZoom(true);
            wvContenido.getSettings().setBuiltInZoomControls(true);
            svContenido.setVisibility(View.VISIBLE);
        } else svContenido.setVisibility(View.GONE);
        // This replaces the session log that the enclosing HLog set, so the nested adapter below
        // reads this entry's details instead.
        oSesion.setoLog(this.oObjeto);
        rvContenido.setVisibility(View.GONE);
        rvContenido.setAdapter(new CALogLista());
        rvContenido.setLayoutManager(new GridLayoutManager(oSesion.getoActivity(), 1));
        rvContenido.setBackgroundColor((this.oObjeto.iTipo == 2) ? Color.RED : Color.TRANSPARENT);
    }

    /**
     * Formats the two texts with the formato_dos_puntos string resource; its placeholders decide
     * their order and separator.
     */
    public String getsFormatoDosPuntos(String sTexto1, String sTexto2) {
        return itemView.getContext().getResources().getString(R.string.formato_dos_puntos, sTexto1, sTexto2);
    }

    @Override
    public void onClick(View v) {
        try{
            if(v == wvContenido){
                // Set again because later binds replace the session log before this tap arrives.
                oSesion.setoLog(oObjeto);
                FDLog fdLog = new FDLog();
                fdLog.show(oSesion.getoActivity().getSupportFragmentManager(), itemView.getContext().getResources().getString(R.string.log));
            } else if(oObjeto.getLstDetalle().size() > 0){
                rvContenido.setVisibility(rvContenido.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        }catch(Exception e){ mLog(e.getMessage()); }
    }
}
