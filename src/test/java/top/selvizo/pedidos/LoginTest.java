/*
 * Robolectric tests of the Login and Cuenta screens: signing in from a guest's cart, refused
 * sign-ins, registering, and completing the phone from the cart. Each test starts in the shop
 * through PruebaPedidos. It reaches Login either through the cart's "Iniciar sesión" dialog or by
 * building it with a "parametro" extra. It then checks the user stored in SPreferencesApp, the
 * UsuarioActivo singleton and the service rows. A successful sign-in or save finishes the screen,
 * so the tests wait for isFinishing before reading the results.
 */
package top.selvizo.pedidos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import top.selvizo.activity.R;
import top.selvizo.data.source.basedatos.MPedido;
import top.selvizo.data.source.preferencia.SPreferencesApp;
import top.selvizo.ui._05_contenido.Contenido;
import top.selvizo.ui._06_carrito.Carrito;
import top.selvizo.ui._06_login.Login;
import top.selvizo.ui._07_cuenta.Cuenta;
import top.selvizo.ui.objeto.UsuarioActivo;

public class LoginTest extends PruebaPedidos {

    /**
     * On the register form, the name and the repeated password must be set before this presses
     * Aceptar.
     */
    private static void escribir(Login login, String sCorreo, String sClave) {
        ((EditText) login.findViewById(R.id.txtCorreo)).setText(sCorreo);
        ((EditText) login.findViewById(R.id.txtClave)).setText(sClave);
        login.findViewById(R.id.btnAceptar).performClick();
    }

    /** A guest with a cart line is asked to sign in; signed in, Carla is kept and her orders come. */
    @Test
    public void iniciarSesionDesdeElCarrito() {
        Contenido contenido = abrirTienda(null);
        // User 0 is the id held while nobody is signed in, as the refusal test checks.
        carritoLocal(0);
        Carrito carrito = abrirCarrito(contenido);
        carrito.findViewById(R.id.btnPedir).performClick();
        dialogo(carrito, "Iniciar sesión").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Login login = siguiente(Login.class);
        // Opening Login closes the cart.
        assertTrue(carrito.isFinishing());
        escribir(login, CARLA, "cliente123");
        esperar(login::isFinishing);
        // Signing in stores Carla's id 3 in the preferences and her name in UsuarioActivo.
        assertEquals(3, SPreferencesApp.getInstance(contexto).getObjUsuario().iId);
        assertEquals("Carla Cliente", UsuarioActivo.getInstance(contexto).oUsuario.sNombre);
        // Her order 3 from the service becomes the local cart for user 3 in profile 2.
        assertEquals(3, MPedido.getInstance(contexto).mConsultarPorUsuarioCarrito(3, 2).iId);
    }

    /** A wrong password or an empty field is refused and nothing is kept; registering keeps the new user. */
    @Test
    public void rechazosYRegistro() {
        abrirTienda(null);
        // With parametro 1, the form only signs in.
        Login login = Robolectric.buildActivity(Login.class, new Intent(contexto, Login.class).putExtra("parametro", 1)).setup().get();
        escribir(login, CARLA, "otra");
        // The refusal arrives as a toast after the check, so the test waits for its text.
        esperar(() -> "Usuario o contraseña incorrectos".equals(ShadowToast.getTextOfLatestToast()));
        escribir(login, "", "cliente123");
        esperar(() -> "Escribe tu correo y tu contraseña".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refusal finishes the screen or stores a user, and the stored id stays 0.
        assertFalse(login.isFinishing());
        assertEquals(0, SPreferencesApp.getInstance(contexto).getObjUsuario().iId);

        // With parametro 2, the form also takes a name and a repeated password and creates the
        // account.
        login = Robolectric.buildActivity(Login.class, new Intent(contexto, Login.class).putExtra("parametro", 2)).setup().get();
        ((EditText) login.findViewById(R.id.txtNombre)).setText("Eva Nueva");
        ((EditText) login.findViewById(R.id.txtClave2)).setText("nueva123");
        escribir(login, "eva@selvizo.example", "nueva123");
        esperar(login::isFinishing);
        assertEquals("Eva Nueva", SPreferencesApp.getInstance(contexto).getObjUsuario().sNombre);
        // The id kept for the active user is the one the service gave the new row.
        assertEquals(UsuarioActivo.getInstance(contexto).oUsuario.iId,
                fila("usuario", f -> f.get("sCorreo").getAsString().equals("eva@selvizo.example")).get("iId").getAsInt());
    }

    /** Without a phone, "Pedir" offers the account; what is saved there reaches the service and the cart. */
    @Test
    public void cuentaCompletaLosDatos() {
        Contenido contenido = abrirTienda(CARLA);
        // Blanking the phone in UsuarioActivo before the cart opens makes Pedir offer the account.
        UsuarioActivo.getInstance(contexto).oUsuario.sTelefono = "";
        Carrito carrito = abrirCarrito(contenido);
        carrito.findViewById(R.id.btnPedir).performClick();
        dialogo(carrito, "Mi cuenta").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Cuenta cuenta = siguiente(Cuenta.class);
        // Cuenta opens filled with the active user's data.
        assertEquals("Carla Cliente", ((EditText) cuenta.findViewById(R.id.txtNombre)).getText().toString());
        ((EditText) cuenta.findViewById(R.id.txtTelefono)).setText("5599998888");
        cuenta.findViewById(R.id.btnGuardar).performClick();
        esperar(cuenta::isFinishing);
        // Saving updates both the service row and the user stored in the preferences.
        assertEquals("5599998888", fila("usuario", f -> f.get("iId").getAsInt() == 3).get("sTelefono").getAsString());
        assertEquals("5599998888", SPreferencesApp.getInstance(contexto).getObjUsuario().sTelefono);
        carrito.findViewById(R.id.btnPedir).performClick();
        // The new phone lets Pedir pass the account check and stop at payment and delivery.
        assertEquals("Verifica la forma de pago y de entrega", ShadowToast.getTextOfLatestToast());
    }
}
