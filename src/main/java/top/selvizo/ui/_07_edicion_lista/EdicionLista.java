/*
 * The entries live in estado.oContenidoActivo.lstDetalles. The adapter reads that list directly,
 * so every change to it is followed by notifyDataSetChanged. Each entry links one content through
 * iComplemento1. getEntrada keeps the picker and the rows in step: a content is checked exactly
 * when an entry with its id exists. The name and description are copied from the fields only on
 * save. Delete goes through the FDConfirmar dialog, and its positive answer starts
 * HiloEliminarLista.
 */
package top.selvizo.ui._07_edicion_lista;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import top.selvizo.activity.R;
import top.selvizo.data.hilo.HiloGuardarContenido;
import top.selvizo.data.modelo.sql.ObjContenido;
import top.selvizo.data.modelo.sql.ObjDetalle;
import top.selvizo.ui.App;
import top.selvizo.ui.HItem;
import top.selvizo.ui.dialogo.FDConfirmar;

/**
 * Edits a list of a list publication ("parametro" = publication id, "parametro2" = list id, 0 for
 * a new one): its name, its description and its entries. The floating button chooses the entries
 * among the profile's contents; a tap on an entry picks it and a tap on another moves it there.
 * Saving sends the list (HiloGuardarContenido); deleting asks first (HiloEliminarLista). Both
 * return when done.
 */
public class EdicionLista extends App {

    private VMEdicionLista vm;
    private EEdicionLista estado;
    private FDConfirmar dEliminar;
    private EditText txtNombre, txtDescripcion;
    /**
     * Anonymous adapter built in addComponentes. mMover and the picker refresh it after changing
     * the entries or the selection.
     */
    private RecyclerView.Adapter<HItem> adapter;
    /** The entry picked to be moved, -1 while none is. */
    private int iSeleccion = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setiResImagenMenu(R.drawable.i_atras);
        // Must run before setTheme and addComponentes, because both read estado.
        mDatosIniciales(getClass().getSimpleName());
        setTheme(estado.iResTema);
        setContentView(R.layout.a_edicion_lista);
        addComponentes();
    }

    @Override
    protected void mDatosIniciales(String sTag) {
        super.mDatosIniciales(sTag);
        vm = new VMEdicionLista(this);
        estado = vm.estado;
        // As in Edicion, the content id ("parametro2") is passed before the publication id
        // ("parametro").
        vm.mCargarContenido(this, getIntent().getIntExtra("parametro2", 0), getIntent().getIntExtra("parametro", 0));
    }

    @Override
    protected void addComponentes() {
        super.addComponentes();
        txtNombre = findViewById(R.id.txtNombre);
        txtDescripcion = findViewById(R.id.txtDescripcion);
        txtNombre.setText(estado.oContenidoActivo.oContenido.sNombre);
        txtDescripcion.setText(estado.oContenidoActivo.oContenido.sDescripcion);
        adapter = new RecyclerView.Adapter<HItem>() {
            @NonNull
            @Override
            public HItem onCreateViewHolder(@NonNull ViewGroup parent, int i) {
                return new HItem(LayoutInflater.from(parent.getContext()), parent, R.layout.i_elemento);
            }

            @Override
            public void onBindViewHolder(@NonNull HItem holder, int i) {
                ((TextView) holder.itemView.findViewById(R.id.lblNombre)).setText(estado.oContenidoActivo.lstDetalles.get(i).sNombre);
                // Every row sets its background, not only the picked one, because recycled rows
                // could otherwise keep an old highlight.
                holder.itemView.setBackgroundColor(i == iSeleccion ? Color.parseColor("#FFE0B2") : Color.TRANSPARENT);
                // The position is read at tap time, so it stays correct after moves, while the
                // bound i may be stale.
                holder.itemView.setOnClickListener(v -> mMover(holder.getAdapterPosition()));
            }

            @Override
            public int getItemCount() {
                return estado.oContenidoActivo.lstDetalles.size();
            }
        };
        RecyclerView rvLista = findViewById(R.id.rvContenido);
        rvLista.setLayoutManager(new LinearLayoutManager(this));
        rvLista.setAdapter(adapter);
        btnFlotante.setOnClickListener(this);
        tbHerramientas.setTitle(estado.oContenidoActivo.oContenido.sNombre);
        setSupportActionBar(tbHerramientas);
    }

    /**
     * The first tap picks the entry; the next one moves it to the tapped place (on itself, lets
     * it go).
     */
    private void mMover(int i) {
        if (iSeleccion < 0) iSeleccion = i;
        else {
            // For example, tapping entry 0 and then entry 2 calls mCambiarPosicion(0, 2), which
            // changes the list held in estado.
            if (iSeleccion != i) vm.mCambiarPosicion(iSeleccion, i);
            // The pick is cleared both after a move and after a second tap on the same entry.
            iSeleccion = -1;
        }
        // A full refresh, because the highlight and possibly the order of rows have changed.
        adapter.notifyDataSetChanged();
    }

    /**
     * The profile's contents, those in the list checked: checking one adds it as the last entry,
     * unchecking takes its entry out.
     */
    @Override
    public void onClick(View v) {
        if (v != btnFlotante) return;
        ArrayList<ObjContenido> lstContenidos = estado.lstContenidos;
        // The arrays follow the order of lstContenidos, so index i in the dialog callback refers
        // to the same content.
        String[] aNombres = new String[lstContenidos.size()];
        boolean[] aElegidos = new boolean[lstContenidos.size()];
        for (int i = 0; i < lstContenidos.size(); i++) {
            aNombres[i] = lstContenidos.get(i).sNombre;
            // A content starts checked when an entry already links its id.
            aElegidos[i] = getEntrada(lstContenidos.get(i).iId) != null;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.contenidos)
                .setMultiChoiceItems(aNombres, aElegidos, (d, i, bElegido) -> {
                    // Looked up again at click time, because earlier clicks in the same dialog may
                    // already have changed the entries.
                    ObjDetalle oEntrada = getEntrada(lstContenidos.get(i).iId);
                    // Unchecking removes the linked entry; remove(null) leaves the list unchanged.
                    // Checking adds an entry only when none links the content yet, so no content
                    // appears twice.
                    if (!bElegido) estado.oContenidoActivo.lstDetalles.remove(oEntrada);
                    else if (oEntrada == null) estado.oContenidoActivo.lstDetalles.add(vm.mNuevaEntrada(lstContenidos.get(i)));
                    // Any pick is dropped, because positions may have shifted.
                    iSeleccion = -1;
                    adapter.notifyDataSetChanged();
                })
                .setPositiveButton(R.string.aceptar, null)
                .show();
    }

    /** The entry that links the content, or null. */
    private ObjDetalle getEntrada(int iContenido) {
        // The first matching entry wins. The search walks the entries in list order.
        for (ObjDetalle o : estado.oContenidoActivo.lstDetalles) if (o.iComplemento1 == iContenido) return o;
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.m_edicion, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.itmGuardar) {
            // Copied as typed, without trimming, just before sending.
            estado.oContenidoActivo.oContenido.sNombre = txtNombre.getText().toString();
            estado.oContenidoActivo.oContenido.sDescripcion = txtDescripcion.getText().toString();
            new HiloGuardarContenido(this, estado.oContenidoActivo, true).execute();
        } else if (item.getItemId() == R.id.itmEliminar) {
            dEliminar = new FDConfirmar();
            dEliminar.setTipo(this, 2);
            dEliminar.show(getSupportFragmentManager(), dEliminar.getsTag());
        } else return super.onOptionsItemSelected(item);
        return true;
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        // Compared by reference with the dialog kept in dEliminar. Other dialogs are ignored.
        if (dialog == dEliminar) new HiloEliminarLista(this, estado.oContenidoActivo).execute();
    }

    /**
     * Saved or deleted: back to the screen that opened the editor.
     */
    @Override
    public void mAjustes() {
        finish();
    }
}
