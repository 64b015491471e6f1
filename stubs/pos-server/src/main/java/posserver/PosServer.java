/*
 * Stand-in for the shop's local POS server (stubs/pos-server), used by the app's tests and the start command.
 * It binds 127.0.0.1 only: HTTP and UDP discovery on 8000, WebSocket on 8080, an ESC/POS printer on 9100.
 * State is kept for real from one seed file (semilla.json): catalog rows with change marks, orders per table with
 * versions, closing, charges, sales, the device registry, Mercado Pago QR payments (unpaid unless a test pays them),
 * received support logs and phone-home reports.
 *
 * Start from the command line:  mvn -q -f stubs/pos-server compile exec:java
 *
 * Java API for tests (static, same JVM):
 *   start()                       binds the four ports with a fresh seed state; does nothing when already running
 *   stop()                        frees the ports (state is dropped at the next start)
 *   reiniciar()                   back to the seed: catalog, devices, orders, sales, QRs, logs and printer emptied
 *   aprobarDispositivo(mac)       the operator approves a device (registers it if it never asked)
 *   rechazarDispositivo(mac)      the operator rejects a device
 *   dispositivos()                JsonArray of {mac, status (pending|approved|rejected), model, ...}
 *   pagarMercadoPago(mesa)        marks the table's pending Mercado Pago QR payments paid; returns how many
 *   cambiarFila(tabla, id, campo, valor)  changes one column of a catalog row (new change mark)
 *   agregarFila(tabla, json)      adds a catalog row (JSON object with the Room column names)
 *   desactivarFila(tabla, id)     deactivates a catalog row (bactivo "F", or deletedon where there is no bactivo)
 *   fila(tabla, id)               JsonObject of a catalog row, or null
 *   agregarAlPedido(mesa, idproducto, cantidad)  the cash desk adds to a table's order (as a second device would)
 *   moverMesa(desde, hasta)       the cash desk moves a table's order (sent as mesas_movidas)
 *   pedidos()                     JsonArray of the open orders, each with its items and sversion
 *   pedidoDeMesa(mesa)            JsonObject of the table's open order (with items), or null
 *   ventas()                      JsonArray of the sales registered (cobrar-mesa and crear-venta)
 *   impresora()                   byte[] of everything the printer received
 *   textoImpresora()              the printable text of it (ESC/POS commands left out)
 *   logsRecibidos()               JsonArray of support-log uploads {archivo, tamano, contenido (base64), campos}
 *   phoneHome()                   JsonArray of the phone-home reports received
 *   ofrecerActualizacion(versionCode, versionName, notas)  what downloads/version.json answers (default 45, no update)
 *   claveOperador()               the key the operator's HTTP endpoints ask for (header X-Operador-Clave)
 * Tables are the sync tables (Clientes, Comentarios, Familias, Parametros, Productos, Productosextendido,
 * Promociones, Sucursales, Vendedores) and Empresas.
 */
package posserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.UUID;

public final class PosServer {

    public static final String HOST = "127.0.0.1";
    public static final int PUERTO_HTTP = 8000;
    public static final int PUERTO_UDP = 8000;
    public static final int PUERTO_WEBSOCKET = 8080;
    public static final int PUERTO_IMPRESORA = 9100;

    private static final String CLAVE = System.getProperty("posserver.clave", UUID.randomUUID().toString().substring(0, 8));

    private static Estado estado;
    private static Mesas mesas;
    private static Impresora impresora;
    private static Http http;
    private static Avisos avisos;
    private static Descubrimiento descubrimiento;

    private PosServer() {
    }

    // ── Start and stop ──────────────────────────────────────────────────────

    public static synchronized void start() {
        if (http != null) return;
        sembrar();
        arrancar();
    }

    public static synchronized void stop() {
        if (http != null) http.detener();
        if (descubrimiento != null) descubrimiento.detener();
        if (avisos != null) {
            try {
                avisos.stop(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (impresora != null) impresora.detener();
        http = null;
        descubrimiento = null;
        avisos = null;
    }

    public static synchronized void reiniciar() {
        boolean corriendo = http != null;
        stop();
        sembrar();
        if (corriendo) arrancar();
    }

    private static void sembrar() {
        estado = new Estado();
        impresora = new Impresora();
        mesas = new Mesas(estado, impresora);
    }

    private static void arrancar() {
        try {
            impresora.iniciar(HOST, PUERTO_IMPRESORA);
            avisos = new Avisos(HOST, PUERTO_WEBSOCKET, estado::autorizado);
            avisos.iniciar();
            mesas.alCambiar = avisos::difundir;
            descubrimiento = new Descubrimiento(PosServer::respuestaDescubrimiento);
            descubrimiento.iniciar(HOST, PUERTO_UDP);
            http = new Http(estado, mesas, CLAVE);
            http.iniciar(HOST, PUERTO_HTTP);
        } catch (Exception e) {
            stop();
            throw new IllegalStateException("No arrancó el servidor POS de prueba: " + e.getMessage(), e);
        }
    }

    private static String respuestaDescubrimiento() {
        JsonObject pv = estado.semilla.getAsJsonObject("puntoDeVenta");
        JsonObject empresa = estado.empresa();
        JsonObject o = new JsonObject();
        o.addProperty("idPV", Json.entero(pv, "idPV", 1));
        o.addProperty("idEmpresa", Json.texto(empresa, "id"));
        o.addProperty("nombrePV", Json.texto(pv, "nombrePV"));
        o.addProperty("nombreEmpresa", Json.texto(empresa, "snombrefantasia"));
        return o.toString();
    }

    private static Estado estado() {
        if (estado == null) throw new IllegalStateException("Llame antes a PosServer.start()");
        return estado;
    }

    // ── Devices ─────────────────────────────────────────────────────────────

    public static void aprobarDispositivo(String mac) {
        estado().decidir(mac, "approved");
    }

    public static void rechazarDispositivo(String mac) {
        estado().decidir(mac, "rejected");
    }

    public static JsonArray dispositivos() {
        return estado().dispositivos();
    }

    public static String claveOperador() {
        return CLAVE;
    }

    // ── Payments ────────────────────────────────────────────────────────────

    public static int pagarMercadoPago(int mesa) {
        estado();
        return mesas.pagarQr(mesa);
    }

    // ── Catalog ─────────────────────────────────────────────────────────────

    public static void cambiarFila(String tabla, String id, String campo, Object valor) {
        JsonElement v = Estado.GSON.toJsonTree(valor);
        estado().cambiar(tabla, id, campo, v);
    }

    public static void agregarFila(String tabla, String json) {
        estado().agregar(tabla, JsonParser.parseString(json).getAsJsonObject());
    }

    public static void desactivarFila(String tabla, String id) {
        estado().desactivar(tabla, id);
    }

    public static JsonObject fila(String tabla, String id) {
        return estado().fila(tabla, id);
    }

    // ── Tables, orders and sales ────────────────────────────────────────────

    public static void agregarAlPedido(int mesa, String idproducto, double cantidad) {
        estado();
        mesas.agregar(mesa, idproducto, cantidad);
    }

    public static void moverMesa(int desde, int hasta) {
        estado();
        mesas.mover(desde, hasta);
    }

    public static JsonArray pedidos() {
        estado();
        return mesas.pedidos();
    }

    public static JsonObject pedidoDeMesa(int mesa) {
        for (JsonElement p : pedidos()) {
            if (Json.entero(p.getAsJsonObject(), "imesa", -1) == mesa) return p.getAsJsonObject();
        }
        return null;
    }

    public static JsonArray ventas() {
        estado();
        return mesas.ventas();
    }

    // ── Printer, received logs, update ──────────────────────────────────────

    public static byte[] impresora() {
        estado();
        return impresora.bytes();
    }

    public static String textoImpresora() {
        return Impresora.texto(impresora());
    }

    public static JsonArray logsRecibidos() {
        Estado e = estado();
        synchronized (e) {
            return e.logsRecibidos.deepCopy();
        }
    }

    public static JsonArray phoneHome() {
        Estado e = estado();
        synchronized (e) {
            return e.phoneHome.deepCopy();
        }
    }

    public static void ofrecerActualizacion(int versionCode, String versionName, String notas) {
        Estado e = estado();
        synchronized (e) {
            e.actualizacion.addProperty("versionCode", versionCode);
            e.actualizacion.addProperty("versionName", versionName);
            e.actualizacion.addProperty("versionNotes", notas);
        }
    }

    // ── Command line ────────────────────────────────────────────────────────

    public static void main(String[] args) throws InterruptedException {
        start();
        Runtime.getRuntime().addShutdownHook(new Thread(PosServer::stop));
        System.out.println("Servidor POS de prueba en http://" + HOST + ":" + PUERTO_HTTP + "/ (UDP " + PUERTO_UDP
                + ", WebSocket " + PUERTO_WEBSOCKET + ", impresora " + PUERTO_IMPRESORA + ")");
        System.out.println("Clave del operador (X-Operador-Clave): " + CLAVE);
        Thread.currentThread().join();
    }
}
