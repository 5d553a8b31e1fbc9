/*
 * Each request goes through atender. There parametros URL-decodes the query, and despachar picks
 * the endpoint by path while holding the class lock. The endpoint decodes Base64 parameters
 * through texto, id and obj, then reads or upserts in-memory rows through filas, uno, guardar and
 * aplicar. A Fallo or other runtime error becomes an iEstado 0 answer carrying the path's empty
 * lists. cargar fills tablas, derives an all-default molde per table from the seed rows, and sets
 * contador above every seeded iId. A copy loaded by another class loader reaches the running
 * instance through a system property holding its reload and table-view functions.
 */
package top.selvizo.servidor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.stream.JsonReader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Stand-in for the app's PHP web service (its maker's server, which can't be had).
 *
 * <p>It serves, on http://127.0.0.1:8089/, the GET paths of {@code IAplicacionWS} that the app
 * calls ("aplicacion/app_actualizar.php", "usuario/usu_cuenta.php", ...), from an
 * in-memory copy of {@code stubs/servidor/semilla.json}, and applies to that copy what the app
 * sends (upserts, inserts, copies). Nothing is written back to the file.
 *
 * <p>Protocol, as the app speaks it: every query parameter is Base64 (standard, padded) of a
 * decimal id, a text or a JSON object ({@code obj}). Every answer is HTTP 200, pure JSON, with every list
 * key of the response model present, {@code iEstado} 1 on success (the new id for the order and
 * content inserts, the content id for its updates) and 0 with a reason in {@code sMensaje} on failure or bad input.
 *
 * <p>Tests and the start script run it in the app's JVM: {@link #iniciar()} once,
 * {@link #reiniciar()} to reload the seed, {@link #tabla(String)} to look at a live table.
 * Only the JDK and Gson are used.
 */
public final class ServidorWS {

    /** 8089, the app's default address, unless the system property ws.puerto says otherwise. */
    public static final int PUERTO = Integer.getInteger("ws.puerto", 8089);
    public static final String URL_BASE = "http://127.0.0.1:" + PUERTO + "/";
    /** Ids the server makes (copied orders, new contents...) start here, above the app's own. */
    private static final int PRIMER_ID = 100000;
    /** JVM-wide slot, so a copy of this class in another class loader reuses the running one. */
    private static final String CLAVE_GLOBAL = "top.selvizo.servidor.ServidorWS";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String[] CUENTA = {"lstCuentas", "lstAvances", "lstLogros", "lstTiendas",
            "lstPedidos", "lstPedidoDetalles", "lstOpiniones", "lstUsuarioContenidos",
            "lstUsuarioGrupos", "lstNotificaciones"};
    /** List keys of each path's response model (ObjWSRespuesta has none). */
    private static final Map<String, String[]> LISTAS = new HashMap<>();
    static {
        LISTAS.put("aplicacion/app_actualizar.php", new String[]{"lstAplicaciones", "lstLogros", "lstImagenes"});
        LISTAS.put("perfil/perfil_actualizar.php", new String[]{"lstPerfiles", "lstPublicidades", "lstImagenes"});
        LISTAS.put("perfil/perfil_editor.php", new String[]{"lstPlantillas", "lstPlantillasDetalle", "lstUsuarios"});
        LISTAS.put("perfil/perfil_contenido.php", new String[]{"lstPublicaciones", "lstContenidos", "lstDetalles", "lstTiposJuego"});
        for (String s : new String[]{"usu_login", "usu_registro"})
            LISTAS.put("usuario/" + s + ".php", new String[]{"lstUsuarios"});
        for (String s : new String[]{"usu_cuenta", "usu_copiar_pedido"})
            LISTAS.put("usuario/" + s + ".php", CUENTA);
    }

    private static HttpServer servidor;
    private static final Map<String, JsonArray> tablas = new LinkedHashMap<>();
    /** Per table, a row with every field of the model at its default ("" or 0): new rows start from it. */
    private static final Map<String, JsonObject> moldes = new HashMap<>();
    private static int contador;

    private ServidorWS() {
    }

    /** A logical failure: answered as iEstado 0 with this message. */
    private static final class Fallo extends RuntimeException {
        private static final long serialVersionUID = 1L;
        Fallo(String mensaje) { super(mensaje); }
    }

    // ---------------------------------------------------------------- life cycle

    /** Starts the server once per JVM (later calls do nothing), loads the seed; returns the base URL. */
    public static synchronized String iniciar() {
        if (servidor != null || System.getProperties().get(CLAVE_GLOBAL) != null) return URL_BASE;
        if (tablas.isEmpty()) cargar();
        // JDK 21+ caps request headers; the edi_eliminar_contenido request line can be long.
        if (System.getProperty("sun.net.httpserver.maxReqHeaderSize") == null)
            System.setProperty("sun.net.httpserver.maxReqHeaderSize", "4194304");
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PUERTO), 0);
            s.createContext("/", ServidorWS::atender);
            s.setExecutor(Executors.newCachedThreadPool(r -> { // daemon: never keeps the JVM alive
                Thread t = new Thread(r, "ServidorWS");
                t.setDaemon(true);
                return t;
            }));
            // Started from a daemon thread, so the dispatcher thread it makes is a daemon too.
            Thread arranque = new Thread(s::start, "ServidorWS-inicio");
            arranque.setDaemon(true);
            arranque.start();
            arranque.join();
            servidor = s;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("ServidorWS: no se pudo abrir " + URL_BASE + " (" + e + ")", e);
        }
        Runnable recargar = ServidorWS::cargar;
        Function<String, String> verTabla = ServidorWS::tablaComoTexto;
        System.getProperties().put(CLAVE_GLOBAL, new Object[]{recargar, verTabla});
        return URL_BASE;
    }

    /** Reloads the seed into memory (test isolation); also resets the id counter. */
    public static synchronized void reiniciar() {
        Object[] ajeno = ajeno();
        if (ajeno != null) ((Runnable) ajeno[0]).run();
        else cargar();
    }

    /**
     * The live table (rows as the app's models, plus server-only keys). When the server was started
     * by a copy of this class in another class loader, a snapshot of that copy's table.
     */
    public static synchronized JsonArray tabla(String nombre) {
        Object[] ajeno = ajeno();
        if (ajeno != null) {
            @SuppressWarnings("unchecked") Function<String, String> f = (Function<String, String>) ajeno[1];
            return new JsonParser().parse(f.apply(nombre)).getAsJsonArray();
        }
        if (tablas.isEmpty()) cargar();
        return t(nombre);
    }

    private static synchronized String tablaComoTexto(String nombre) {
        return t(nombre).toString();
    }

    private static Object[] ajeno() {
        Object g = System.getProperties().get(CLAVE_GLOBAL);
        return servidor == null && g instanceof Object[] ? (Object[]) g : null;
    }

    private static synchronized void cargar() {
        JsonObject semilla;
        try (Reader r = abrirSemilla()) {
            semilla = new JsonParser().parse(r).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("ServidorWS: no se pudo leer semilla.json (" + e + ")", e);
        }
        tablas.clear();
        moldes.clear();
        contador = PRIMER_ID;
        for (Map.Entry<String, JsonElement> e : semilla.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            JsonArray filas = e.getValue().getAsJsonArray();
            tablas.put(e.getKey(), filas);
            JsonObject molde = new JsonObject();
            for (JsonElement f : filas) {
                for (Map.Entry<String, JsonElement> c : f.getAsJsonObject().entrySet()) {
                    JsonElement v = c.getValue();
                    if (molde.has(c.getKey()) || !v.isJsonPrimitive()) continue;
                    molde.add(c.getKey(), v.getAsJsonPrimitive().isNumber() ? new JsonPrimitive(0) : new JsonPrimitive(""));
                }
                contador = Math.max(contador, in(f.getAsJsonObject(), "iId") + 1);
            }
            if (molde.size() > 0) moldes.put(e.getKey(), molde);
        }
    }

    /** Property servidor.semilla, then classpath /semilla.json, then stubs/servidor/semilla.json upwards. */
    private static Reader abrirSemilla() throws IOException {
        String ruta = System.getProperty("servidor.semilla");
        if (ruta != null) return Files.newBufferedReader(new File(ruta).toPath(), StandardCharsets.UTF_8);
        InputStream in = ServidorWS.class.getResourceAsStream("/semilla.json");
        if (in != null) return new InputStreamReader(in, StandardCharsets.UTF_8);
        List<File> bases = new ArrayList<>();
        bases.add(new File(System.getProperty("user.dir")).getAbsoluteFile());
        try {
            bases.add(new File(ServidorWS.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (Exception ignorado) {
            // no code source (some class loaders): the working directory must do
        }
        for (File b : bases)
            for (File d = b; d != null; d = d.getParentFile()) {
                File f = new File(d, "stubs/servidor/semilla.json");
                if (f.isFile()) return Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8);
            }
        throw new IOException("no se encontró stubs/servidor/semilla.json");
    }

    // ---------------------------------------------------------------- HTTP

    private static void atender(HttpExchange ex) throws IOException {
        String ruta = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        JsonObject r;
        try {
            Map<String, String> p = parametros(ex.getRequestURI().getRawQuery());
            synchronized (ServidorWS.class) {
                r = despachar(ruta, p);
            }
        } catch (Fallo f) {
            r = resp(0, f.getMessage(), LISTAS.get(ruta));
        } catch (RuntimeException e) {
            r = resp(0, "Error del servidor: " + e, LISTAS.get(ruta));
        }
        byte[] b = GSON.toJson(r).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private static Map<String, String> parametros(String query) {
        Map<String, String> p = new HashMap<>();
        if (query == null) return p;
        for (String par : query.split("&")) {
            int i = par.indexOf('=');
            String k = i < 0 ? par : par.substring(0, i);
            try {
                p.put(k, i < 0 ? "" : URLDecoder.decode(par.substring(i + 1), "UTF-8"));
            } catch (Exception e) {
                throw new Fallo("Parámetro mal codificado: " + k);
            }
        }
        return p;
    }

    /** Decoded text of a parameter ("" when absent). */
    private static String texto(Map<String, String> p, String k) {
        String v = p.get(k);
        if (v == null || v.isEmpty()) return "";
        try {
            byte[] b = Base64.getDecoder().decode(v.replace(' ', '+').replaceAll("[\\r\\n]", ""));
            return new String(b, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new Fallo("Parámetro '" + k + "' no es Base64 válido");
        }
    }

    private static int id(Map<String, String> p, String k) {
        try {
            return Integer.parseInt(texto(p, k).trim());
        } catch (NumberFormatException e) {
            throw new Fallo("Parámetro '" + k + "' debe ser un número");
        }
    }

    private static JsonObject obj(Map<String, String> p) {
        String s = texto(p, "obj");
        try {
            // Strict, as the real service's decoder: "[, {...}]" or an unescaped quote is refused.
            JsonElement e = GSON.getAdapter(JsonElement.class).read(new JsonReader(new StringReader(s)));
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            throw new Fallo("JSON inválido en 'obj': " + e.getMessage());
        }
        throw new Fallo("Se esperaba un objeto JSON en 'obj'");
    }

    private static JsonObject resp(int estado, String mensaje, String... listas) {
        JsonObject o = new JsonObject();
        if (listas != null) for (String l : listas) o.add(l, new JsonArray());
        o.addProperty("sMensaje", mensaje);
        o.addProperty("iEstado", estado);
        return o;
    }

    // ---------------------------------------------------------------- endpoints

    private static JsonObject despachar(String ruta, Map<String, String> p) {
        String[] l = LISTAS.get(ruta);
        switch (ruta) {
            case "aplicacion/app_actualizar.php": {
                int a = id(p, "a");
                JsonObject app = uno("aplicacion", f -> in(f, "iId") == a);
                if (app == null) return resp(0, "Aplicación no encontrada", l);
                JsonObject r = resp(1, "Aplicación actualizada", l);
                r.getAsJsonArray("lstAplicaciones").add(app);
                llenar(r, "lstLogros", filas("logro", f -> in(f, "iApl") == a));
                llenar(r, "lstImagenes", filas("imagen", f -> in(f, "iApl") == a && in(f, "iPer") == 0));
                return r;
            }
            case "perfil/perfil_actualizar.php": {
                int a = id(p, "a");
                List<JsonObject> perfiles = filas("perfil", f -> in(f, "iApl") == a);
                if (perfiles.isEmpty()) return resp(0, "La aplicación no tiene perfiles", l);
                Set<Integer> ids = ids(perfiles, "iId");
                JsonObject r = resp(1, "Perfiles actualizados", l);
                llenar(r, "lstPerfiles", perfiles);
                llenar(r, "lstPublicidades", filas("publicidad", f -> ids.contains(in(f, "iPer"))));
                llenar(r, "lstImagenes", filas("imagen", f -> ids.contains(in(f, "iPer"))));
                return r;
            }
            case "perfil/perfil_editor.php": {
                int a = id(p, "a");
                List<JsonObject> pl = filas("plantilla", f -> in(f, "iApl") == a);
                Set<Integer> ids = ids(pl, "iId");
                JsonObject r = resp(1, "Datos del editor", l);
                llenar(r, "lstPlantillas", pl);
                llenar(r, "lstPlantillasDetalle", filas("plantilla_detalle", f -> ids.contains(in(f, "iPla"))));
                llenar(r, "lstUsuarios", sinClave(filas("usuario", f -> in(f, "iApl") == a)));
                return r;
            }
            case "perfil/perfil_contenido.php": {
                int per = id(p, "p");
                id(p, "u");
                if (uno("perfil", f -> in(f, "iId") == per) == null) return resp(0, "Perfil no encontrado", l);
                List<JsonObject> con = filas("contenido", f -> in(f, "iPer") == per);
                Set<Integer> ids = ids(con, "iId");
                JsonObject r = resp(1, "Contenido del perfil", l);
                llenar(r, "lstPublicaciones", filas("publicacion", f -> in(f, "iPer") == per));
                llenar(r, "lstContenidos", con);
                llenar(r, "lstDetalles", filas("detalle", f -> ids.contains(in(f, "iPCo"))));
                llenar(r, "lstTiposJuego", filas("tipo_juego", f -> true));
                return r;
            }
            case "usuario/usu_cuenta.php": {
                int u = id(p, "u"), per = id(p, "p");
                JsonObject perfil = uno("perfil", f -> in(f, "iId") == per);
                if (perfil == null) return resp(0, "Perfil no encontrado", l);
                Predicate<JsonObject> suyo = f -> in(f, "iUsu") == u && in(f, "iPer") == per;
                JsonObject r = resp(1, "Cuenta del usuario", l);
                llenar(r, "lstNotificaciones", filas("notificacion", suyo));
                int apl = in(perfil, "iApl");
                List<JsonObject> pedidos = filas("pedido", suyo);
                Set<Integer> idsPed = ids(pedidos, "iId");
                llenar(r, "lstCuentas", filas("cuenta", suyo));
                llenar(r, "lstAvances", filas("avance", suyo));
                llenar(r, "lstLogros", filas("usuario_logro", f -> in(f, "iUsu") == u && in(f, "iApl") == apl));
                llenar(r, "lstTiendas", filas("tienda", suyo));
                llenar(r, "lstPedidos", pedidos);
                llenar(r, "lstPedidoDetalles", filas("pedido_detalle", f -> idsPed.contains(in(f, "iUPe"))));
                llenar(r, "lstOpiniones", filas("opinion", f -> in(f, "iUsu") == u
                        && in(uno("contenido", c -> in(c, "iId") == in(f, "iPCo")), "iPer") == per));
                llenar(r, "lstUsuarioContenidos", filas("usuario_contenido", suyo));
                // Members of every group of the profile, so group screens can list them (guest: none).
                llenar(r, "lstUsuarioGrupos", filas("usuario_grupo", f -> in(f, "iPer") == per && (u > 0 || in(f, "iUsu") == 0)));
                return r;
            }
            case "usuario/usu_insertar_cuenta.php": {
                int u = id(p, "u"), per = id(p, "p");
                if (uno("perfil", f -> in(f, "iId") == per) == null) return resp(0, "Perfil no encontrado");
                if (u > 0 && usuario(u) == null) return resp(0, "Usuario no encontrado");
                if (uno("cuenta", f -> in(f, "iUsu") == u && in(f, "iPer") == per) != null)
                    return resp(1, "La cuenta ya existe");
                guardar("cuenta", json("iUsu", u, "iPer", per, "iAudio", 1, "iSonido", 1), "iUsu", "iPer");
                return resp(1, "Cuenta creada");
            }
            case "usuario/usu_login.php": {
                String u = texto(p, "u").trim(), c = texto(p, "c");
                if (u.isEmpty() || c.isEmpty()) return resp(0, "Escribe tu correo y tu contraseña", l);
                JsonObject usu = uno("usuario", f -> s(f, "sCorreo").equalsIgnoreCase(u) && s(f, "sClave").equals(c));
                if (usu == null) return resp(0, "Usuario o contraseña incorrectos", l);
                return conUsuario(resp(1, "Bienvenido, " + s(usu, "sNombre"), l), usu);
            }
            case "usuario/usu_registro.php": {
                String u = texto(p, "u").trim(), c = texto(p, "c"), nombre = texto(p, "u2").trim(), c2 = texto(p, "c2");
                if (u.isEmpty() || c.isEmpty() || nombre.isEmpty() || c2.isEmpty())
                    return resp(0, "Todos los campos son obligatorios", l);
                if (!u.contains("@")) return resp(0, "El correo no es válido", l);
                if (!c.equals(c2)) return resp(0, "Las contraseñas no coinciden", l);
                if (uno("usuario", f -> s(f, "sCorreo").equalsIgnoreCase(u)) != null)
                    return resp(0, "El correo ya está registrado", l);
                JsonObject usu = nuevoUsuario(id(p, "a"), 2, nombre);
                usu.addProperty("sCorreo", u);
                usu.addProperty("sClave", c);
                return conUsuario(resp(1, "Registro exitoso", l), usu);
            }
            case "usuario/usu_actualizar_datos.php": {
                JsonObject o = obj(p);
                JsonObject usu = usuario(in(o, "iId"));
                if (usu == null) return resp(0, "Usuario no encontrado");
                aplicar("usuario", usu, o, "iId", "sClave", "sCorreo", "iTUs", "iTPr", "iApl", "iActivo");
                return resp(1, "Datos actualizados");
            }
            case "usuario/usu_insertar_registro.php":
                insertar("registro", obj(p));
                return resp(1, "Registro guardado");
            case "usuario/usu_insertar_logro.php":
                insertar("usuario_logro", obj(p));
                return resp(1, "Logro guardado");
            case "usuario/usu_actualizar_pedido.php":
            case "usuario/usu_enviar_pedido.php":
            case "usuario/usu_insertar_pedido.php": {
                JsonObject o = obj(p);
                int idPed = o.has("iUPe") ? in(o, "iUPe") : in(o, "iId");
                if (idPed <= 0) {
                    if (!ruta.endsWith("usu_insertar_pedido.php")) return resp(0, "Falta el número de pedido (iUPe)");
                    idPed = contador++;
                }
                o.addProperty("iId", idPed);
                JsonObject ped = guardar("pedido", o, "iId");
                if (ruta.endsWith("usu_enviar_pedido.php") && in(ped, "iEstatus") < 1) ped.addProperty("iEstatus", 1);
                return resp(ruta.endsWith("usu_insertar_pedido.php") ? idPed : 1,
                        (ruta.endsWith("usu_enviar_pedido.php") ? "Pedido enviado: " : "Pedido guardado: ") + idPed);
            }
            case "usuario/usu_insertar_pedido_detalle.php":
            case "usuario/usu_actualizar_pedido_detalle.php": {
                JsonObject o = obj(p);
                int ped = in(o, "iUPe");
                if (ped <= 0) return resp(0, "Falta el número de pedido (iUPe)");
                if (in(o, "iUPD") <= 0) o.addProperty("iUPD", filas("pedido_detalle", f -> in(f, "iUPe") == ped).size() + 1);
                JsonObject lin = guardar("pedido_detalle", o, "iUPe", "iUPD");
                JsonObject con = uno("contenido", f -> in(f, "iId") == in(lin, "iPCo"));
                if (con != null && s(lin, "sNombre").isEmpty()) {
                    lin.addProperty("sNombre", s(con, "sNombre"));
                    lin.addProperty("sDescripcion", s(con, "sDescripcion"));
                }
                return resp(1, "Artículo guardado");
            }
            case "usuario/usu_copiar_pedido.php": {
                int ped = id(p, "p");
                JsonObject orig = uno("pedido", f -> in(f, "iId") == ped);
                if (orig == null) return resp(0, "Pedido no encontrado", l);
                JsonObject copia = orig.deepCopy();
                int nuevo = contador++;
                copia.addProperty("iId", nuevo);
                for (String k : new String[]{"iEstatus", "iSurtido", "iEntrega", "iPago"}) copia.addProperty(k, 0);
                if (copia.has("sActualizado")) copia.addProperty("sActualizado", ahora());
                t("pedido").add(copia);
                JsonObject r = resp(1, "Pedido copiado: " + nuevo, l);
                r.getAsJsonArray("lstPedidos").add(copia);
                for (JsonObject lin : filas("pedido_detalle", f -> in(f, "iUPe") == ped && in(f, "iEstatus") != 9)) {
                    JsonObject c = lin.deepCopy();
                    for (String k : new String[]{"iEstatus", "fSurtido", "fDevolucion"}) c.addProperty(k, 0);
                    c.addProperty("iUPe", nuevo);
                    t("pedido_detalle").add(c);
                    r.getAsJsonArray("lstPedidoDetalles").add(c);
                }
                return r;
            }
            case "usuario/usu_actualizar_usuario_grupo.php":
            case "usuario/usu_insertar_usuario_grupo.php": {
                JsonObject o = obj(p);
                JsonObject gru = uno("contenido", f -> in(f, "iId") == in(o, "iGru") && in(f, "iPer") == in(o, "iPer"));
                if (gru == null) return resp(0, "Grupo no encontrado");
                JsonObject ug = guardar("usuario_grupo", o, "iPer", "iUsu", "iGru");
                JsonObject usu = usuario(in(ug, "iUsu"));
                if (s(ug, "sUsuario").isEmpty() && usu != null) ug.addProperty("sUsuario", s(usu, "sNombre"));
                if (s(ug, "sGrupo").isEmpty() && gru != null) ug.addProperty("sGrupo", s(gru, "sNombre"));
                return resp(1, "Integrante actualizado");
            }
            case "usuario/usu_actualizar_opinion.php": {
                JsonObject o = obj(p);
                if (usuario(in(o, "iUsu")) == null) return resp(0, "Usuario no encontrado");
                guardar("opinion", o, "iUsu", "iPCo", "iDetalle");
                return resp(1, "Opinión guardada");
            }
            case "usuario/usu_insertar_opinion.php": {
                // u = user, c = content (iPCo), p = paragraph/detail (iDetalle = detalle.iPCD), a = app.
                if (usuario(id(p, "u")) == null) return resp(0, "Usuario no encontrado");
                guardar("opinion", json("iUsu", id(p, "u"), "iPCo", id(p, "c"), "iDetalle", id(p, "p")), "iUsu", "iPCo", "iDetalle");
                return resp(1, "Opinión registrada");
            }
            case "usuario/usu_actualizar_cuenta.php":
                guardar("cuenta", obj(p), "iUsu", "iPer");
                return resp(1, "Cuenta actualizada");
            case "edicion/edi_insertar_contenido_normal.php":
            case "edicion/edi_insertar_contenido_lista.php":
            case "edicion/edi_actualizar_contenido_normal.php":
            case "edicion/edi_actualizar_contenido_lista.php":
                return guardarContenido(obj(p), ruta.contains("_insertar_"), ruta.endsWith("_lista.php"));
            case "edicion/edi_eliminar_contenido.php": {
                JsonObject o = obj(p);
                int ic = o.has("iPCo") ? in(o, "iPCo") : in(o, "iId");
                if (ic <= 0) return resp(0, "Falta el contenido (iPCo)");
                JsonObject con = uno("contenido", f -> in(f, "iId") == ic);
                if (con != null) con.addProperty("iActivo", 0);
                for (JsonObject d : filas("detalle", f -> in(f, "iPCo") == ic)) d.addProperty("iActivo", 0);
                // A content the server never had (made on the phone) is still recorded as deleted.
                t("contenido_baja").add(json("iPCo", ic, "iUsu", in(o, "iUsu"), "iPer", in(o, "iPer"), "sActualizado", ahora()));
                return resp(1, "Contenido eliminado");
            }
            default:
                return resp(0, "Servicio desconocido: " + ruta);
        }
    }

    /** Insert (new id from the counter) or update a content and replace its details; iEstado = content id. */
    private static JsonObject guardarContenido(JsonObject o, boolean insertar, boolean lista) {
        int ic = in(o, "iId") > 0 ? in(o, "iId") : in(o, "iPCo");
        JsonObject con = ic > 0 ? uno("contenido", f -> in(f, "iId") == ic) : null;
        if (con == null && !insertar && ic > 0) return resp(0, "Contenido no encontrado: " + ic);
        if (con == null) {
            con = nueva("contenido");
            aplicar("contenido", con, json("iId", contador++, "iActivo", 1, "iTCo", lista ? 6 : 0));
            t("contenido").add(con);
        }
        int nuevoId = in(con, "iId");
        aplicar("contenido", con, o, "iId");
        if (con.has("sActualizado")) con.addProperty("sActualizado", ahora());
        JsonElement dets = o.get("lstDetalle");
        if (dets != null && dets.isJsonArray()) {
            for (JsonObject v : filas("detalle", f -> in(f, "iPCo") == nuevoId)) t("detalle").remove(v);
            int i = 0;
            for (JsonElement e : dets.getAsJsonArray()) {
                if (!e.isJsonObject()) continue;
                JsonObject d = nueva("detalle");
                aplicar("detalle", d, json("iActivo", 1, "iPer", in(con, "iPer"), "iTCD", lista ? 31 : 0, "iTDD", lista ? 9 : 0));
                aplicar("detalle", d, e.getAsJsonObject(), "iPCo");
                d.addProperty("iPCo", nuevoId);
                d.addProperty("sActualizado", ahora());
                JsonObject enlazado = uno("contenido", f -> in(f, "iId") == in(d, "iComplemento1"));
                if (lista && s(d, "sNombre").isEmpty() && enlazado != null) d.addProperty("sNombre", s(enlazado, "sNombre"));
                i++;
                if (in(d, "iPCD") <= 0) d.addProperty("iPCD", i);
                t("detalle").add(d);
            }
        }
        return resp(nuevoId, "Contenido guardado: " + nuevoId);
    }

    // ---------------------------------------------------------------- table helpers

    private static JsonArray t(String nombre) {
        return tablas.computeIfAbsent(nombre, k -> new JsonArray());
    }

    private static List<JsonObject> filas(String tabla, Predicate<JsonObject> filtro) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : t(tabla)) if (e.isJsonObject() && filtro.test(e.getAsJsonObject())) r.add(e.getAsJsonObject());
        return r;
    }

    private static JsonObject uno(String tabla, Predicate<JsonObject> filtro) {
        List<JsonObject> r = filas(tabla, filtro);
        return r.isEmpty() ? null : r.get(0);
    }

    private static JsonObject usuario(int id) {
        return uno("usuario", f -> in(f, "iId") == id);
    }

    private static Set<Integer> ids(List<JsonObject> filas, String campo) {
        Set<Integer> r = new HashSet<>();
        for (JsonObject f : filas) r.add(in(f, campo));
        return r;
    }

    private static void llenar(JsonObject r, String lista, List<JsonObject> filas) {
        JsonArray a = r.getAsJsonArray(lista);
        for (JsonObject f : filas) a.add(f);
    }

    private static JsonObject conUsuario(JsonObject r, JsonObject usuario) {
        llenar(r, "lstUsuarios", sinClave(List.of(usuario)));
        return r;
    }

    /** A row from key, value pairs (values: numbers or text). */
    private static JsonObject json(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2)
            if (kv[i + 1] instanceof Number) o.addProperty((String) kv[i], (Number) kv[i + 1]);
            else o.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
        return o;
    }

    /** Copies of user rows without the password. */
    private static List<JsonObject> sinClave(List<JsonObject> usuarios) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject u : usuarios) r.add(u.deepCopy());
        for (JsonObject u : r) u.remove("sClave");
        return r;
    }

    private static JsonObject nuevoUsuario(int apl, int tipo, String nombre) {
        int max = 0;
        for (JsonObject f : filas("usuario", f -> true)) max = Math.max(max, in(f, "iId"));
        JsonObject u = nueva("usuario");
        aplicar("usuario", u, json("iId", max + 1, "iApl", apl, "iTUs", tipo, "iActivo", 1, "sNombre", nombre));
        t("usuario").add(u);
        return u;
    }

    /** A new row of the table: every model field at its default. */
    private static JsonObject nueva(String tabla) {
        JsonObject m = moldes.get(tabla);
        return m == null ? new JsonObject() : m.deepCopy();
    }

    /** Appends a row built from what the app sent (timestamped). */
    private static JsonObject insertar(String tabla, JsonObject datos) {
        JsonObject f = nueva(tabla);
        aplicar(tabla, f, datos);
        if (f.has("sActualizado")) f.addProperty("sActualizado", ahora());
        t(tabla).add(f);
        return f;
    }

    /** Upsert by the given int key fields. */
    private static JsonObject guardar(String tabla, JsonObject datos, String... clave) {
        JsonObject f = uno(tabla, fila -> {
            for (String k : clave) if (in(fila, k) != in(datos, k)) return false;
            return true;
        });
        if (f == null) {
            f = nueva(tabla);
            for (String k : clave) f.addProperty(k, in(datos, k));
            t(tabla).add(f);
        }
        aplicar(tabla, f, datos);
        if (f.has("sActualizado")) f.addProperty("sActualizado", ahora());
        return f;
    }

    /**
     * Copies the sent fields the table's model knows (all of them if it has no model) into the row,
     * coerced to the model's type: numbers from quoted text ("12.5"), "null" or missing text as "".
     */
    private static void aplicar(String tabla, JsonObject fila, JsonObject datos, String... excluir) {
        JsonObject molde = moldes.get(tabla);
        Set<String> fuera = new HashSet<>(List.of(excluir));
        for (Map.Entry<String, JsonElement> e : datos.entrySet()) {
            String k = e.getKey();
            JsonElement v = e.getValue();
            if (fuera.contains(k) || (molde != null && !molde.has(k)) || !(v.isJsonPrimitive() || v.isJsonNull())) continue;
            boolean numero = molde != null ? molde.get(k).getAsJsonPrimitive().isNumber()
                    : v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber();
            if (numero) {
                double d = num(v);
                fila.add(k, k.startsWith("f") ? new JsonPrimitive((float) d) : new JsonPrimitive((int) d));
            } else {
                String s = v.isJsonNull() ? "" : v.getAsString();
                fila.addProperty(k, "null".equals(s) ? "" : s);
            }
        }
    }

    private static double num(JsonElement v) {
        try {
            return v == null || v.isJsonNull() ? 0 : Double.parseDouble(v.getAsString().trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static int in(JsonObject o, String k) {
        return o == null ? 0 : (int) num(o.get(k));
    }

    private static String s(JsonObject o, String k) {
        JsonElement v = o == null ? null : o.get(k);
        return v == null || v.isJsonNull() || !v.isJsonPrimitive() ? "" : v.getAsString();
    }

    private static String ahora() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
