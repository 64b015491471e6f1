/*
 * Stand-in for the shop's local POS server (stubs/pos-server), used by the app's tests and the start command.
 * Its HTTP side on 127.0.0.1:8000 (JDK HttpServer): every path the app calls, in plain JSON, behind the device gate
 * (a device that the operator has not approved gets 401), plus the outside hosts the app names once a setting points
 * them here (update check, support-log upload, phone-home) and the operator's endpoints.
 */
package posserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class Http {

    record Respuesta(int codigo, String tipo, byte[] cuerpo) {
    }

    static Respuesta json(int codigo, JsonElement cuerpo) {
        return crudo(codigo, cuerpo.toString());
    }

    static Respuesta crudo(int codigo, String json) {
        return new Respuesta(codigo, "application/json; charset=utf-8", Json.ascii(json).getBytes(StandardCharsets.US_ASCII));
    }

    private static Respuesta mensaje(int codigo, String error) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        return json(codigo, o);
    }

    /** The sync tables the app downloads as api/<name in lower case>. */
    private static final String[] SINCRO = {"clientes", "comentarios", "familias", "parametros", "productos",
        "productosextendido", "promociones", "sucursales", "vendedores"};

    private final Estado estado;
    private final Mesas mesas;
    private final String claveOperador;
    private HttpServer servidor;
    private ExecutorService hilos;

    Http(Estado estado, Mesas mesas, String claveOperador) {
        this.estado = estado;
        this.mesas = mesas;
        this.claveOperador = claveOperador;
    }

    void iniciar(String host, int puerto) throws IOException {
        servidor = HttpServer.create(new InetSocketAddress(host, puerto), 50);
        hilos = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "pos-server-http");
            t.setDaemon(true);
            return t;
        });
        servidor.setExecutor(hilos);
        servidor.createContext("/", this::atender);
        servidor.start();
    }

    void detener() {
        if (servidor != null) servidor.stop(0);
        if (hilos != null) hilos.shutdownNow();
    }

    private void atender(HttpExchange ex) throws IOException {
        Respuesta r;
        try (InputStream in = ex.getRequestBody()) {
            byte[] cuerpo = in.readAllBytes();
            r = rutear(ex, cuerpo);
        } catch (Exception e) {
            r = mensaje(500, "Error del servidor: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", r.tipo());
        ex.sendResponseHeaders(r.codigo(), r.cuerpo().length == 0 ? -1 : r.cuerpo().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(r.cuerpo());
        }
    }

    private static Map<String, String> parametros(String consulta) {
        Map<String, String> p = new HashMap<>();
        if (consulta == null) return p;
        for (String par : consulta.split("&")) {
            int i = par.indexOf('=');
            String k = i < 0 ? par : par.substring(0, i);
            String v = i < 0 ? "" : par.substring(i + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return p;
    }

    /** The device: X-Device-MAC, else X-Device-Fingerprint, else the user of Basic authorization. */
    static String dispositivo(com.sun.net.httpserver.Headers h) {
        String mac = h.getFirst("X-Device-MAC");
        if (mac == null || mac.isBlank()) mac = h.getFirst("X-Device-Fingerprint");
        String basic = h.getFirst("Authorization");
        if ((mac == null || mac.isBlank()) && basic != null && basic.startsWith("Basic ")) {
            try {
                String par = new String(Base64.getDecoder().decode(basic.substring(6).trim()), StandardCharsets.UTF_8);
                // The app sends "MAC:MAC", and a MAC has colons of its own.
                int mitad = par.length() / 2;
                mac = par.length() % 2 == 1 && par.charAt(mitad) == ':' && par.substring(0, mitad).equals(par.substring(mitad + 1))
                        ? par.substring(0, mitad) : par.contains(":") ? par.substring(0, par.indexOf(':')) : par;
            } catch (IllegalArgumentException ignorado) {
                mac = null;
            }
        }
        return mac == null || mac.isBlank() ? null : mac.trim();
    }

    private Respuesta rutear(HttpExchange ex, byte[] bytes) {
        String metodo = ex.getRequestMethod();
        String ruta = ex.getRequestURI().getPath().replaceAll("/+", "/");
        if (ruta.length() > 1 && ruta.endsWith("/")) ruta = ruta.substring(0, ruta.length() - 1);
        Map<String, String> q = parametros(ex.getRequestURI().getRawQuery());
        String texto = new String(bytes, StandardCharsets.UTF_8);
        JsonObject cuerpo = Json.objeto(texto);
        String mac = dispositivo(ex.getRequestHeaders());
        boolean get = metodo.equals("GET");
        boolean post = metodo.equals("POST");

        // Open to anyone: health, the device gate itself, the outside hosts and the QR image.
        if (get && (ruta.equals("/health") || ruta.equals("/api/health"))) {
            return json(200, estado.semilla.getAsJsonObject("health"));
        }
        if (get && ruta.equals("/api/me")) {
            JsonObject o = new JsonObject();
            o.addProperty("status", estado.estadoDispositivo(mac));
            return json(200, o);
        }
        if (post && ruta.equals("/api/register-device")) {
            String quien = mac != null ? mac : Json.texto(cuerpo, "macAddress");
            if (quien == null || quien.isBlank()) return mensaje(400, "Falta la MAC del dispositivo");
            JsonObject o = new JsonObject();
            o.addProperty("status", estado.registrar(quien, cuerpo));
            return json(200, o);
        }
        if (get && ruta.equals("/downloads/version.json")) {
            synchronized (estado) {
                return json(200, estado.actualizacion);
            }
        }
        if (post && ruta.equals("/api/Logs/subir")) return subirLogs(ex, bytes);
        if (post && ruta.equals("/api/rustdesk/api/register")) {
            if (!Json.objeto(texto).has("id")) return mensaje(400, "Falta el id");
            synchronized (estado) {
                estado.phoneHome.add(Json.objeto(texto));
            }
            return crudo(200, "{\"ok\":true}");
        }
        if (get && ruta.startsWith("/mp/qr/") && ruta.endsWith(".png")) {
            String ref = ruta.substring("/mp/qr/".length(), ruta.length() - 4);
            if (!mesas.existeQr(ref)) return mensaje(404, "QR inexistente");
            return new Respuesta(200, "image/png", Impresora.pngQr(ref));
        }
        if (ruta.startsWith("/operador/")) return operador(ex, metodo, ruta);

        if (!ruta.startsWith("/api/")) return mensaje(404, "No encontrado: " + ruta);
        if (!estado.autorizado(mac)) {
            JsonObject o = new JsonObject();
            o.addProperty("error", "Unauthorized");
            o.addProperty("status", estado.estadoDispositivo(mac));
            return json(401, o);
        }
        String api = ruta.substring("/api/".length());

        if (get) {
            switch (api) {
                case "permisos":
                    return json(200, estado.semilla.getAsJsonObject("permisos"));
                case "dml": {
                    JsonObject o = new JsonObject();
                    o.addProperty("dml", estado.dml(q.getOrDefault("tabla", "")));
                    return json(200, o);
                }
                case "empresas":
                    return json(200, estado.empresa());
                case "clientegenerico":
                    return json(200, estado.fila("Clientes", estado.semilla.get("clienteGenerico").getAsString()));
                case "clienteconsumidorfinal":
                    return json(200, estado.fila("Clientes", estado.semilla.get("clienteConsumidorFinal").getAsString()));
                case "productosadicionales":
                    return json(200, estado.productosAdicionales());
                case "rangomesas":
                    return json(200, mesas.rango());
                case "asignarmesas":
                    return json(200, mesas.asignadas(q.get("idvendedor")));
                case "panelmesas":
                    return json(200, mesas.panel(q.get("idvendedor")));
                case "mesas-websocket":
                    return json(200, mesas.snapshot());
                case "pedidos":
                    return crudo(200, mesas.pedidoDeMesa(entero(q.get("imesa"))));
                case "pedidositems":
                    return json(200, mesas.itemsDe(q.get("idpedido")));
                case "pedidosstock":
                    return json(200, mesas.opcionalesDe(q.get("idpedido")));
                case "opciones-cobro":
                    return json(200, mesas.opciones(entero(q.get("mesa")), q.get("dispositivo")));
                default:
                    break;
            }
            if (api.equals("productos") && q.containsKey("id")) return json(200, estado.productoConExtensiones(q.get("id")));
            if (Arrays.asList(SINCRO).contains(api)) return json(200, estado.filas(api, q.get("param_dml")));
            if (api.startsWith("estado-mesa/")) return json(200, mesas.estadoDeMesa(entero(api.substring("estado-mesa/".length()))));
        }
        if (post) {
            switch (api) {
                case "validar-vendedor": {
                    JsonObject v = estado.vendedorPorCodigo(Json.texto(cuerpo, "codigo"));
                    return v == null ? mensaje(404, "Código de vendedor inválido") : json(200, v);
                }
                case "grabar-pedido":
                    return mesas.guardar(cuerpo, false);
                case "actualizar-pedido":
                    return mesas.guardar(cuerpo, true);
                case "cerrar-mesa":
                    return mesas.cerrar(cuerpo);
                case "cotizar-cobro":
                    return json(200, mesas.cotizar(cuerpo));
                case "cobrar-mesa":
                    return mesas.cobrar(cuerpo);
                case "crear-venta":
                    return mesas.crearVenta(cuerpo);
                case "generarqrwebjwt":
                    return mesas.generarQr(cuerpo, "http://" + ex.getRequestHeaders().getFirst("Host"));
                case "validarpagowebjwt":
                    return json(200, mesas.validarQr(cuerpo));
                default:
                    break;
            }
        }
        return mensaje(404, "No encontrado: " + metodo + " " + ruta);
    }

    private static int entero(String s) {
        try {
            return s == null ? -1 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The operator's side: list the devices, approve or reject one. Needs the operator's key. */
    private Respuesta operador(HttpExchange ex, String metodo, String ruta) {
        if (!claveOperador.equals(ex.getRequestHeaders().getFirst("X-Operador-Clave"))) {
            return mensaje(403, "Solo el operador (X-Operador-Clave)");
        }
        if (metodo.equals("GET") && ruta.equals("/operador/dispositivos")) return json(200, estado.dispositivos());
        String[] partes = ruta.split("/");
        if (metodo.equals("POST") && partes.length == 5 && partes[2].equals("dispositivos")
                && (partes[4].equals("aprobar") || partes[4].equals("rechazar"))) {
            estado.decidir(partes[3], partes[4].equals("aprobar") ? "approved" : "rejected");
            JsonObject o = new JsonObject();
            o.addProperty("mac", partes[3]);
            o.addProperty("status", estado.estadoDispositivo(partes[3]));
            return json(200, o);
        }
        return mensaje(404, "No encontrado: " + metodo + " " + ruta);
    }

    /** multipart/form-data upload of the support logs: keeps the text fields and the file. */
    private Respuesta subirLogs(HttpExchange ex, byte[] cuerpo) {
        String tipo = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int i = tipo.indexOf("boundary=");
        if (i < 0) return mensaje(400, "Falta el boundary");
        byte[] limite = ("--" + tipo.substring(i + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        JsonObject recibido = new JsonObject();
        JsonObject campos = new JsonObject();
        int pos = indice(cuerpo, limite, 0);
        while (pos >= 0) {
            int inicio = pos + limite.length;
            int fin = indice(cuerpo, limite, inicio);
            if (fin < 0) break;
            String parte = new String(cuerpo, inicio, fin - inicio, StandardCharsets.ISO_8859_1);
            int sep = parte.indexOf("\r\n\r\n");
            if (sep >= 0) {
                String cabeceras = parte.substring(0, sep);
                int desde = inicio + sep + 4;
                int hasta = Math.max(desde, fin - 2);
                String nombre = atributo(cabeceras, "name");
                String archivo = atributo(cabeceras, "filename");
                if (archivo != null) {
                    byte[] datos = Arrays.copyOfRange(cuerpo, desde, hasta);
                    recibido.addProperty("archivo", archivo);
                    recibido.addProperty("tamano", datos.length);
                    recibido.addProperty("contenido", Base64.getEncoder().encodeToString(datos));
                } else if (nombre != null) {
                    campos.addProperty(nombre, new String(cuerpo, desde, hasta - desde, StandardCharsets.UTF_8));
                }
            }
            pos = fin;
        }
        if (!recibido.has("archivo")) return mensaje(400, "Falta el archivo");
        recibido.add("campos", campos);
        synchronized (estado) {
            estado.logsRecibidos.add(recibido);
        }
        return crudo(200, "{\"ok\":true}");
    }

    private static String atributo(String cabeceras, String nombre) {
        int i = cabeceras.indexOf(" " + nombre + "=\"");
        if (i < 0) i = cabeceras.indexOf(";" + nombre + "=\"");
        if (i < 0) return null;
        int desde = i + nombre.length() + 3;
        return cabeceras.substring(desde, cabeceras.indexOf('"', desde));
    }

    private static int indice(byte[] datos, byte[] buscado, int desde) {
        for (int i = desde; i <= datos.length - buscado.length; i++) {
            int j = 0;
            while (j < buscado.length && datos[i + j] == buscado[j]) j++;
            if (j == buscado.length) return i;
        }
        return -1;
    }
}
