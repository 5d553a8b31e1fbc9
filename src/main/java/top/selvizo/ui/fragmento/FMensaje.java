package top.selvizo.ui.fragmento;

import androidx.fragment.app.DialogFragment;

/**
 * A message whose positive answer goes back to the screen (EditorPedidoCarrito closes on it).
 * Nothing in the app shows one.
 */
public class FMensaje extends DialogFragment {
}
