/*
 * Holds what the cart screen reads: the texts, the active profile and user, the theme resource id
 * and a Formato. The fields are package-visible, so classes in this package set and read them
 * directly.
 */
package top.selvizo.ui._06_carrito;

import top.selvizo.data.source.recurso.TextoRecurso;
import top.selvizo.ui.objeto.Formato;
import top.selvizo.ui.objeto.PerfilActivo;
import top.selvizo.ui.objeto.UsuarioActivo;

/**
 * State of the cart screen, filled by VMCarrito; the cart itself is the active user's oCarrito.
 */
public class ECarrito {
    TextoRecurso textoRecurso;
    PerfilActivo oPerfilActivo;
    UsuarioActivo oUsuarioActivo;
    int iResTema;
    Formato formato;
}
