/*
 * Shared setup for the order tests. abrirTienda stores a tutorial state, the shop profile and a
 * user in SPreferencesApp, then runs Sincronizar and returns the Contenido it starts; the other
 * helpers go from there to the cart or orders screens. carritoLocal, precio and
 * importesSegunPrecio write the local tables directly, and then a screen reload shows the change.
 * lista and dialogo wait until the screen's fragments show the expected rows or dialog, so callers
 * can act on the result at once.
 */
package top.selvizo.pedidos;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;


import top.selvizo.PruebaApp;
import top.selvizo.activity.R;
import top.selvizo.data.modelo.obj.ObjTutorial;
import top.selvizo.data.modelo.sql.ObjPedido;
import top.selvizo.data.modelo.sql.ObjPedidoDetalle;
import top.selvizo.data.modelo.sql.ObjPerfil;
import top.selvizo.data.modelo.sql.ObjUsuario;
import top.selvizo.data.source.basedatos.MPedido;
import top.selvizo.data.source.basedatos.MPedidoDetalle;
import top.selvizo.data.source.preferencia.SPreferencesApp;
import top.selvizo.ui.App;
import top.selvizo.ui._04_sincronizar.Sincronizar;
import top.selvizo.ui._05_contenido.Contenido;
import top.selvizo.ui._06_carrito.Carrito;
import top.selvizo.ui._06_pedido.Pedido;

/**
 * Opens the shop profile (2, "Panadería La Espiga") as its row in Perfiles does, for a guest or a
 * user who signed in earlier, and reaches the order screens from its content.
 */
public abstract class PruebaPedidos extends PruebaApp {

    /**
     * Carla's seed user has id 3 and an open order 3 in profile 2.
     */
    static final String CARLA = "carla@selvizo.example";

    /** Contenido of the shop, synchronised for the user with this e-mail (null: a guest). */
    protected Contenido abrirTienda(String sCorreo) {
        SPreferencesApp sPre = SPreferencesApp.getInstance(contexto);
        // A fresh ObjTutorial keeps the help overlays off, which PerfilesTest also relies on.
        sPre.setObjTutorial(new ObjTutorial());
        // The profile row is turned into an ObjPerfil with Gson, as though it had been chosen in
        // Perfiles.
        sPre.setObjPerfil(new Gson().fromJson(fila("perfil", f -> f.get("iId").getAsInt() == 2), ObjPerfil.class));
        // A guest gets an empty ObjUsuario; otherwise the user row with exactly this e-mail is
        // converted.
        sPre.setObjUsuario(sCorreo == null ? new ObjUsuario()
                : new Gson().fromJson(fila("usuario", f -> f.get("sCorreo").getAsString().equals(sCorreo)), ObjUsuario.class));
        // Sincronizar is built only after the preferences are set, because it works from the
        // profile and user stored there before moving to Contenido.
        Robolectric.buildActivity(Sincronizar.class).setup();
        return siguiente(Contenido.class);
    }

    /** The shop's orders screen, from Contenido's menu. */
    protected Pedido abrirPedidos() {
        Contenido contenido = abrirTienda(CARLA);
        Toolbar tb = contenido.findViewById(R.id.tbHerramientas);
        // The orders item is only usable once the menu is set up and shows it, so the click waits
        // for it.
        esperar(() -> tb.getMenu().findItem(R.id.itmPedido) != null && tb.getMenu().findItem(R.id.itmPedido).isVisible());
        shadowOf(contenido).clickMenuItem(R.id.itmPedido);
        return siguiente(Pedido.class);
    }

    protected Carrito abrirCarrito(Contenido contenido) {
        shadowOf(contenido).clickMenuItem(R.id.itmCarrito);
        return siguiente(Carrito.class);
    }

    /** A cart with one Bolillo, as adding it in its detail leaves it on the phone. */
    protected void carritoLocal(int iUsu) {
        ObjPedido oPedido = new ObjPedido();
        oPedido.iId = 50;
        oPedido.iUsu = iUsu;
        oPedido.iPer = 2;
        MPedido.getInstance(contexto).mGuardar(oPedido);
        ObjPedidoDetalle oLinea = new ObjPedidoDetalle();
        oLinea.iUPe = 50;
        oLinea.iUPD = 1;
        oLinea.iPCo = 11;
        oLinea.fCantidad = 1;
        MPedidoDetalle.getInstance(contexto).mGuardar(oLinea);
    }

    /** The price of the order's first line on the phone, as a synchronisation stores it. */
    protected void precio(int iUPe, float fPrecio) {
        // This throws when the order has no lines on the phone.
        ObjPedidoDetalle oLinea = MPedidoDetalle.getInstance(contexto).mConsultarPorPedido(iUPe).get(0);
        oLinea.fPrecio = fPrecio;
        MPedidoDetalle.getInstance(contexto).mGuardar(oLinea);
    }

    /** With no priced line only the quantity shows; the amounts come back with a price. */
    protected void importesSegunPrecio(App pantalla, int iUPe, float fPrecio) {
        // A zero price counts as an unpriced line, so the totals label hides until the real price
        // is stored again and the screen reloads.
        precio(iUPe, 0);
        pantalla.mActualizar();
        assertFalse(pantalla.findViewById(R.id.lblTotal).isShown());
        precio(iUPe, fPrecio);
        pantalla.mActualizar();
        assertTrue(pantalla.findViewById(R.id.lblTotal).isShown());
    }

    protected static JsonObject pedido(int iId) {
        // Returns null when no service row has the id, as PedidoTest checks after a failed copy.
        return fila("pedido", f -> f.get("iId").getAsInt() == iId);
    }

    /** The list of one of the screen's pages, once it shows this many rows. */
    protected static RecyclerView lista(FragmentActivity activity, int iFilas) {
        // A one-slot array lets the lambda hand back the list it finds.
        RecyclerView[] rv = new RecyclerView[1];
        esperar(() -> {
            // Every fragment is scanned, so a page whose list holds exactly iFilas rows is found
            // whichever page is current; the method returns only after that count is reached.
            for (Fragment f : activity.getSupportFragmentManager().getFragments())
                if (f.getView() instanceof RecyclerView && ((RecyclerView) f.getView()).getChildCount() == iFilas)
                    rv[0] = (RecyclerView) f.getView();
            return rv[0] != null;
        });
        return rv[0];
    }

    /** The dialog shown with this tag, once it is shown. */
    protected static AlertDialog dialogo(FragmentActivity activity, String sTag) {
        esperar(() -> activity.getSupportFragmentManager().findFragmentByTag(sTag) != null);
        // This only works for a DialogFragment whose dialog is an AlertDialog.
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(sTag)).getDialog();
    }
}
