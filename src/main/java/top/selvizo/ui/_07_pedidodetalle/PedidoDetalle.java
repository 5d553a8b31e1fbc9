/*
 * Builds an EPedidoDetalle for one order and shares it with the client panel, the totals panel and
 * the lines page. The order object comes from the session list that the orders screen filled. Its
 * lines and the profile's payment forms are read from the local database. mActualizar rereads the
 * lines by order id and refreshes all three parts so they show the same data.
 */
package top.selvizo.ui._07_pedidodetalle;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.sql.ObjContenido;
import top.selvizo.data.modelo.sql.ObjPedido;
import top.selvizo.data.source.basedatos.MContenido;
import top.selvizo.data.source.basedatos.MDetalle;
import top.selvizo.data.source.basedatos.MPedidoDetalle;
import top.selvizo.data.source.recurso.TextoRecurso;
import top.selvizo.data.themes.Tema;
import top.selvizo.ui.App;
import top.selvizo.ui.objeto.Formato;
import top.selvizo.ui.objeto.ObjPedidoActivo;
import top.selvizo.ui.objeto.PerfilActivo;
import top.selvizo.ui.objeto.UsuarioActivo;

/**
 * One of the user's orders, its id in "parametro" (taken from the session's order list): client
 * panel, totals and lines. Its note can be changed and saved (HiloActualizarPedido), and the order
 * can be asked for again (HiloCopiarPedido: the service copies it under a new id).
 */
public class PedidoDetalle extends App {

    /**
     * Created in mDatosIniciales and handed by reference to the panels, so they all see the same
     * order and lines.
     */
    private EPedidoDetalle estado;
    private PDetalleCliente pDetalleCliente;
    private PDetalleTotal pDetalleTotal;
    private FLPedidoDetalle flPedidoDetalle;
    private EditText txtNota;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setiResImagenMenu(R.drawable.i_atras);
        // Must run before setTheme, which needs estado.iResTema.
        mDatosIniciales(getClass().getSimpleName());
        setTheme(estado.iResTema);
        setContentView(R.layout.a_pedido_detalle);
        addComponentes();
    }

    @Override
    protected void mDatosIniciales(String sTag) {
        super.mDatosIniciales(sTag);
        estado = new EPedidoDetalle();
        estado.textoRecurso = TextoRecurso.getInstance(this);
        estado.formato = Formato.getInstance();
        estado.oUsuarioActivo = UsuarioActivo.getInstance(this);
        estado.oPerfilActivo = PerfilActivo.getInstance(this);
        // The payment forms (contents of type 95), which the client panel names by iTFP.
        estado.oPerfilActivo.lstFormasPagos.clear();
        // The details of every matching content are appended in query order.
        for (ObjContenido oContenido : MContenido.getInstance(this).mConsultarPorTipo(estado.oPerfilActivo.oPerfil.iId, 95))
            estado.oPerfilActivo.lstFormasPagos.addAll(MDetalle.getInstance(this).mConsultarPorContenido(oContenido.iId));
        estado.oPedidoActivo = new ObjPedidoActivo();
        int iId = getIntent().getIntExtra("parametro", 0);
        // The id must be in the session list, because addComponentes reads the note and id of
        // oPedido. If the id appears twice, the last match wins.
        for (ObjPedido oPedido : oSesion.getLstPedidos())
            if (oPedido.iId == iId) estado.oPedidoActivo.oPedido = oPedido;
        // The lines are read by the intent id, not taken from the session order.
        estado.oPedidoActivo.lstPedidoDetalles = MPedidoDetalle.getInstance(this).mConsultarPorPedido(iId);
        estado.iResTema = Tema.mResTema(estado.oPerfilActivo.oPerfil.iTem);
    }

    @Override
    protected void addComponentes() {
        super.addComponentes();
        pDetalleCliente = new PDetalleCliente(this, estado);
        pDetalleTotal = new PDetalleTotal(this, estado);
        pDetalleTotal.mCargarDatos();
        flPedidoDetalle = new FLPedidoDetalle();
        // The page receives the same list object that estado holds.
        flPedidoDetalle.setLstDetalles(estado.oPedidoActivo.lstPedidoDetalles);
        adaptaPagina.addFragment(flPedidoDetalle, estado.textoRecurso.sPedido);
        vpPaginaContenedor.setAdapter(adaptaPagina);
        tlPestanas.setVisibility(View.GONE);
        btnFlotante.setVisibility(View.GONE);
        txtNota = findViewById(R.id.txtNota);
        txtNota.setText(estado.oPedidoActivo.oPedido.sNota);
        tbHerramientas.setTitle(estado.textoRecurso.sPedido + " " + estado.oPedidoActivo.oPedido.iId);
        setSupportActionBar(tbHerramientas);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.m_pedido_detalle, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.itmGuardar) {
            // The note is written into the order object taken from the session list, so that list
            // carries the new text from this point.
            estado.oPedidoActivo.oPedido.sNota = txtNota.getText().toString();
            new HiloActualizarPedido(this, estado.oPedidoActivo.oPedido).execute();
        } else if (item.getItemId() == R.id.itmCopiar) {
            new HiloCopiarPedido(this, estado.oPedidoActivo.oPedido.iId).execute();
        } else return super.onOptionsItemSelected(item);
        return true;
    }

    @Override
    public void mActualizar() {
        super.mActualizar();
        // A new list is read by the order id and handed to the page before it refreshes, because
        // the page still holds the old list object.
        estado.oPedidoActivo.lstPedidoDetalles = MPedidoDetalle.getInstance(this).mConsultarPorPedido(estado.oPedidoActivo.oPedido.iId);
        pDetalleCliente.mActualizar();
        pDetalleTotal.mActualizar();
        flPedidoDetalle.setLstDetalles(estado.oPedidoActivo.lstPedidoDetalles);
        flPedidoDetalle.mActualizar();
    }
}
