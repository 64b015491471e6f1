/*
 * Stand-in for the shop's local POS server (stubs/pos-server), used by the app's tests and the start command.
 * This class keeps its state apart from the tables' orders (Mesas): the catalog tables loaded from semilla.json with
 * the change mark of each row (updatedon, which the app's incremental sync asks for with param_dml), the device
 * registry that the operator approves, the received support logs and phone-home reports, and the update offered.
 */
package posserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

final class Estado {

    static final Gson GSON = new Gson();
    private static final DateTimeFormatter ISO =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    final JsonObject semilla;
    /** Tables by lower-case name; each keeps its rows by id, in seed order. */
    private final Map<String, LinkedHashMap<String, JsonObject>> tablas = new LinkedHashMap<>();
    private final Map<String, String> nombres = new LinkedHashMap<>();
    /** Devices by upper-case MAC: {mac, manufacturer, model, appVersion, appName, status, fecha}. */
    private final Map<String, JsonObject> dispositivos = new LinkedHashMap<>();
    final JsonArray logsRecibidos = new JsonArray();
    final JsonArray phoneHome = new JsonArray();
    JsonObject actualizacion;
    private Instant ultimaMarca = Instant.EPOCH;

    Estado() {
        try (Reader r = new InputStreamReader(
                Estado.class.getResourceAsStream("semilla.json"), StandardCharsets.UTF_8)) {
            semilla = JsonParser.parseReader(r).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("No se pudo leer semilla.json", e);
        }
        String marca = nuevaMarca();
        for (Map.Entry<String, JsonElement> t : semilla.getAsJsonObject("tablas").entrySet()) {
            LinkedHashMap<String, JsonObject> filas = new LinkedHashMap<>();
            for (JsonElement f : t.getValue().getAsJsonArray()) {
                JsonObject fila = f.getAsJsonObject().deepCopy();
                fila.addProperty("insertedon", marca);
                fila.addProperty("updatedon", marca);
                filas.put(fila.get("id").getAsString(), fila);
            }
            tablas.put(t.getKey().toLowerCase(Locale.ROOT), filas);
            nombres.put(t.getKey().toLowerCase(Locale.ROOT), t.getKey());
        }
        actualizacion = semilla.getAsJsonObject("actualizacion").deepCopy();
    }

    /** A change mark later than every mark given before, in the ISO form the app stores. */
    synchronized String nuevaMarca() {
        Instant ahora = Instant.now().truncatedTo(ChronoUnit.MILLIS);
        if (!ahora.isAfter(ultimaMarca)) ahora = ultimaMarca.plusMillis(1);
        ultimaMarca = ahora;
        return ISO.format(ahora);
    }

    static String ahora() {
        return ISO.format(Instant.now());
    }

    // ── Catalog ─────────────────────────────────────────────────────────────

    synchronized boolean esTabla(String tabla) {
        return tablas.containsKey(tabla.toLowerCase(Locale.ROOT));
    }

    private LinkedHashMap<String, JsonObject> tabla(String tabla) {
        LinkedHashMap<String, JsonObject> t = tablas.get(tabla.toLowerCase(Locale.ROOT));
        if (t == null) throw new IllegalArgumentException("Tabla desconocida: " + tabla);
        return t;
    }

    /** Rows changed after the mark (all of them when the mark is empty or unreadable). */
    synchronized JsonArray filas(String tabla, String desdeMarca) {
        Instant desde = null;
        if (desdeMarca != null && !desdeMarca.isEmpty()) {
            try {
                desde = Instant.parse(desdeMarca);
            } catch (Exception e) {
                desde = null;
            }
        }
        JsonArray salida = new JsonArray();
        for (JsonObject f : tabla(tabla).values()) {
            if (desde == null || Instant.parse(f.get("updatedon").getAsString()).isAfter(desde)) salida.add(f.deepCopy());
        }
        return salida;
    }

    /** The table's last change mark: "" for an unknown or empty table. */
    synchronized String dml(String tabla) {
        LinkedHashMap<String, JsonObject> t = tablas.get(tabla.toLowerCase(Locale.ROOT));
        String marca = "";
        if (t == null) return marca;
        for (JsonObject f : t.values()) {
            String m = f.get("updatedon").getAsString();
            if (m.compareTo(marca) > 0) marca = m;
        }
        return marca;
    }

    synchronized JsonObject fila(String tabla, String id) {
        JsonObject f = id == null ? null : tabla(tabla).get(id);
        return f == null ? null : f.deepCopy();
    }

    /** Active: bactivo not "F" and no deletedon. */
    static boolean activa(JsonObject f) {
        return f != null && !"F".equals(Json.texto(f, "bactivo")) && Json.texto(f, "deletedon") == null;
    }

    synchronized void cambiar(String tabla, String id, String campo, JsonElement valor) {
        JsonObject f = tabla(tabla).get(id);
        if (f == null) throw new IllegalArgumentException("No existe " + tabla + " " + id);
        f.add(campo, valor);
        String marca = nuevaMarca();
        f.addProperty("fmodificacion", marca);
        f.addProperty("updatedon", marca);
    }

    synchronized void agregar(String tabla, JsonObject fila) {
        JsonObject f = fila.deepCopy();
        String marca = nuevaMarca();
        f.addProperty("insertedon", marca);
        f.addProperty("updatedon", marca);
        tabla(tabla).put(f.get("id").getAsString(), f);
    }

    /** Deactivated rows stay and travel with their new mark: bactivo "F", or deletedon where the table has no bactivo. */
    synchronized void desactivar(String tabla, String id) {
        JsonObject f = tabla(tabla).get(id);
        if (f == null) throw new IllegalArgumentException("No existe " + tabla + " " + id);
        String marca = nuevaMarca();
        if (f.has("bactivo")) f.addProperty("bactivo", "F");
        else f.addProperty("deletedon", marca);
        f.addProperty("updatedon", marca);
    }

    synchronized JsonObject empresa() {
        return tabla("Empresas").values().iterator().next().deepCopy();
    }

    /** api/productos?id=: the product with its options (O) and additionals (A) as Productosextendido rows. */
    synchronized JsonArray productoConExtensiones(String id) {
        JsonArray salida = new JsonArray();
        JsonObject p = fila("Productos", id);
        if (p == null) return salida;
        JsonArray opcionales = new JsonArray();
        JsonArray adicionales = new JsonArray();
        for (JsonObject x : tabla("Productosextendido").values()) {
            if (!id.equals(Json.texto(x, "idproductoextendido")) || !activa(x)) continue;
            if ("O".equals(Json.texto(x, "stipoextendido"))) opcionales.add(x.deepCopy());
            if ("A".equals(Json.texto(x, "stipoextendido"))) adicionales.add(x.deepCopy());
        }
        p.add("productosopcionales", opcionales);
        p.add("productosadicionales", adicionales);
        salida.add(p);
        return salida;
    }

    /** api/productosadicionales: the products that active additional links (A) point at. */
    synchronized JsonArray productosAdicionales() {
        Map<String, JsonObject> vistos = new LinkedHashMap<>();
        for (JsonObject x : tabla("Productosextendido").values()) {
            if (!"A".equals(Json.texto(x, "stipoextendido")) || !activa(x)) continue;
            JsonObject p = fila("Productos", Json.texto(x, "idproducto"));
            if (p != null) vistos.put(Json.texto(p, "id"), p);
        }
        JsonArray salida = new JsonArray();
        vistos.values().forEach(salida::add);
        return salida;
    }

    /** Name of an option line: the product that the Productosextendido row points at. */
    synchronized String nombreDeExtension(String idExtension) {
        JsonObject x = fila("Productosextendido", idExtension);
        JsonObject p = x == null ? fila("Productos", idExtension) : fila("Productos", Json.texto(x, "idproducto"));
        return p == null ? "" : Json.texto(p, "snombre");
    }

    synchronized JsonObject vendedorPorCodigo(String codigo) {
        if (codigo == null || codigo.isEmpty()) return null;
        for (JsonObject v : tabla("Vendedores").values()) {
            if (activa(v) && codigo.equals(Json.texto(v, "scodigoemparejamiento"))) return v.deepCopy();
        }
        return null;
    }

    synchronized String nombreVendedor(String id) {
        JsonObject v = fila("Vendedores", id);
        if (v == null) return "";
        String nombre = Json.texto(v, "snombre");
        return ((nombre == null ? "" : nombre + " ") + Json.texto(v, "sapellido")).trim();
    }

    // ── Devices ─────────────────────────────────────────────────────────────

    private static String clave(String mac) {
        return mac.trim().toUpperCase(Locale.ROOT);
    }

    /** pending, approved or rejected; unauthorized for a device never registered. */
    synchronized String estadoDispositivo(String mac) {
        if (mac == null || mac.isBlank()) return "unauthorized";
        JsonObject d = dispositivos.get(clave(mac));
        return d == null ? "unauthorized" : Json.texto(d, "status");
    }

    synchronized boolean autorizado(String mac) {
        return "approved".equals(estadoDispositivo(mac));
    }

    /** A new device stays pending until the operator decides; a known one keeps its state. */
    synchronized String registrar(String mac, JsonObject datos) {
        JsonObject d = dispositivos.get(clave(mac));
        if (d == null) {
            d = new JsonObject();
            d.addProperty("mac", mac.trim());
            d.addProperty("status", "pending");
            d.addProperty("fecha", ahora());
            dispositivos.put(clave(mac), d);
        }
        for (String campo : new String[]{"manufacturer", "model", "appVersion", "appName"}) {
            if (datos.has(campo)) d.add(campo, datos.get(campo));
        }
        return Json.texto(d, "status");
    }

    synchronized void decidir(String mac, String status) {
        JsonObject d = dispositivos.get(clave(mac));
        if (d == null) {
            registrar(mac, new JsonObject());
            d = dispositivos.get(clave(mac));
        }
        d.addProperty("status", status);
    }

    synchronized JsonArray dispositivos() {
        JsonArray salida = new JsonArray();
        dispositivos.values().forEach(d -> salida.add(d.deepCopy()));
        return salida;
    }
}
