/*
 * Package-visible state of the game screen with no logic, which Juego shares with VMJuego as
 * estado. iIndice is the position in lstJuegos of the game on show, and Juego shows iIndice + 1 as
 * its place. oContenidoActivo holds the current game's lock state and difficulty, and oAnuncio
 * builds the ad banner.
 */
package top.selvizo.ui._05_juego;

import java.util.ArrayList;

import top.selvizo.data.modelo.obj.ObjAjuste;
import top.selvizo.data.modelo.obj.ObjApp;
import top.selvizo.data.modelo.obj.ObjPestanaContenido;
import top.selvizo.data.modelo.obj.ObjTutorial;
import top.selvizo.data.modelo.sql.ObjContenido;
import top.selvizo.data.modelo.sql.ObjPublicacion;
import top.selvizo.data.modelo.sql.ObjPublicidad;
import top.selvizo.data.source.recurso.TextoRecurso;
import top.selvizo.ui.objeto.ObjAudio;
import top.selvizo.ui.objeto.ObjContenidoActivo;
import top.selvizo.ui.objeto.PerfilActivo;
import top.selvizo.ui.objeto.UsuarioActivo;
import top.selvizo.ui.publicidad.ObjAnuncio;

/**
 * State of the game screen, filled by VMJuego.
 */
public class EJuego {
    TextoRecurso textoRecurso;
    ObjApp oApp;
    PerfilActivo oPerfilActivo;
    UsuarioActivo oUsuarioActivo;
    ObjAjuste oAjuste;
    ObjTutorial oTutorial;
    ObjAnuncio oAnuncio;
    int iResTema;
    ObjAudio oAudio;
    ArrayList<ObjPublicacion> lstPublicaciones;
    ArrayList<ObjContenido> lstPiezas, lstJuegos, lstTienda;
    int iUltimaAventura;
    ArrayList<ObjPublicidad> lstPublicidades;
    ArrayList<ObjPestanaContenido> lstPestanas;
    boolean bHayContacto;
    int iIndice;
    ObjContenidoActivo oContenidoActivo;
}
