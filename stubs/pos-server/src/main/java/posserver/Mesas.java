/*
 * Stand-in for the shop's local POS server (stubs/pos-server), used by the app's tests and the start command.
 * The tables' side of it: the salon and its plan, one open order per table with a version that changes on every
 * change (so another device sees it), closing a table, quoting and charging it, sales, table moves made at the cash
 * desk, and the Mercado Pago QR payments (unpaid until a test sets them paid through PosServer). Every change of an
 * order goes out to the WebSocket clients as a full snapshot.
 */
package posserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Consumer;

final class Mesas {

    /** The exact texts the app looks for in a rejected order (with the space after the colon). */
    static final String YA_COBRADA = "{\"error\": \"La mesa ya fue cobrada.\"}";
    static final String SIN_REGISTRO = "{\"error\": \"no se puede actualizar el registro local\"}";
    static final String CANTIDAD_MENOR = "{\"error\": \"Cantidad menor de un producto que en el pedido original.\"}";
    static final String FALTANTE = "{\"error\": \"Faltante de items del pedido original.\"}";

    static final class Pedido {
        String id;
        int mesa;
        String version;
        String idvendedor;
        String fcarga;
        JsonObject cabecera;
        List<JsonObject> items = new ArrayList<>();
        double pagado;
    }

    private final Estado estado;
    private final Impresora impresora;
    private final Map<Integer, Pedido> abiertos = new TreeMap<>();
    private final Map<String, Integer> cobrados = new HashMap<>();
    private final Set<Integer> mesasCobradas = new HashSet<>();
    private final Map<Integer, Integer> movidaA = new HashMap<>();
    private final JsonArray mesasMovidas = new JsonArray();
    private final JsonArray ventas = new JsonArray();
    private final Map<String, JsonObject> cobrosPorClave = new HashMap<>();
    private final Map<String, JsonObject> qrs = new LinkedHashMap<>();
    private int ultimaVersion;
    private int ultimoDocumento;
    Consumer<String> alCambiar = s -> { };

    Mesas(Estado estado, Impresora impresora) {
        this.estado = estado;
        this.impresora = impresora;
    }

    private String nuevaVersion() {
        return "v" + (++ultimaVersion);
    }

    private void cambio() {
        alCambiar.accept(snapshot().toString());
    }

    private Pedido porId(String id) {
        for (Pedido p : abiertos.values()) if (p.id.equals(id)) return p;
        return null;
    }

    private JsonObject mesaDelSalon(int imesa) {
        for (JsonElement m : estado.semilla.getAsJsonObject("salon").getAsJsonArray("mesas")) {
            if (Json.entero(m.getAsJsonObject(), "imesa", -1) == imesa) return m.getAsJsonObject();
        }
        return null;
    }

    /** The seller a table is assigned to, or null when any seller may use it. */
    private String duenoDeMesa(int imesa) {
        return Json.texto(mesaDelSalon(imesa), "idvendedor");
    }

    static double totalDe(List<JsonObject> items) {
        double t = 0;
        for (JsonObject it : items) {
            double r = Json.numero(it, "rtotal", Double.NaN);
            t += Double.isNaN(r) ? Json.numero(it, "rcantidad", 0) * Json.numero(it, "rpreciou", 0) : r;
        }
        return Json.redondear(t);
    }

    private static Http.Respuesta error(int codigo, String mensaje) {
        JsonObject o = new JsonObject();
        o.addProperty("error", true);
        o.addProperty("mensaje", mensaje);
        return Http.json(codigo, o);
    }

    // ── Tables: range, assignment, panel, snapshot, state ───────────────────

    synchronized JsonObject rango() {
        JsonObject r = estado.semilla.getAsJsonObject("rangoMesas");
        JsonObject o = new JsonObject();
        o.addProperty("RangoDeMesas", true);
        o.addProperty("RangoDeMesasDesde", Json.entero(r, "desde", 1));
        o.addProperty("RangoDeMesasHasta", Json.entero(r, "hasta", 1));
        o.addProperty("CantidadDeMesas", Json.entero(r, "hasta", 1));
        return o;
    }

    /** The tables a seller may use: the ones assigned to them and the ones assigned to nobody. */
    synchronized JsonArray asignadas(String idvendedor) {
        JsonArray salida = new JsonArray();
        for (JsonElement m : estado.semilla.getAsJsonObject("salon").getAsJsonArray("mesas")) {
            String dueno = Json.texto(m.getAsJsonObject(), "idvendedor");
            if (dueno == null || dueno.equals(idvendedor)) salida.add(Json.entero(m.getAsJsonObject(), "imesa", 0));
        }
        return salida;
    }

    synchronized JsonObject panel(String idvendedor) {
        JsonObject salon = estado.semilla.getAsJsonObject("salon");
        JsonObject r = estado.semilla.getAsJsonObject("rangoMesas");
        JsonObject o = new JsonObject();
        o.addProperty("formato", 1);
        o.addProperty("version", "1");
        o.addProperty("hayplano", Json.logico(salon, "hayplano"));
        o.add("sectores", salon.getAsJsonArray("sectores").deepCopy());
        JsonArray mesas = new JsonArray();
        for (JsonElement e : salon.getAsJsonArray("mesas")) {
            JsonObject m = e.getAsJsonObject();
            int imesa = Json.entero(m, "imesa", 0);
            String dueno = Json.texto(m, "idvendedor");
            Pedido p = abiertos.get(imesa);
            String mostrado = dueno != null ? dueno : p != null ? p.idvendedor : null;
            JsonObject salida = new JsonObject();
            salida.addProperty("imesa", imesa);
            salida.addProperty("idvendedor", mostrado == null ? "" : mostrado);
            salida.addProperty("vendedor", mostrado == null ? "" : estado.nombreVendedor(mostrado));
            salida.addProperty("enrango", imesa >= Json.entero(r, "desde", 1) && imesa <= Json.entero(r, "hasta", 1));
            salida.addProperty("ajena", dueno != null && idvendedor != null && !idvendedor.isEmpty() && !dueno.equals(idvendedor));
            for (String campo : new String[]{"idsector", "x", "y", "forma", "tamano"}) {
                if (m.has(campo)) salida.add(campo, m.get(campo));
            }
            mesas.add(salida);
        }
        o.add("mesas", mesas);
        return o;
    }

    /** What the WebSocket pushes and mesas-websocket serves: every open order with its items, and the moves. */
    synchronized JsonObject snapshot() {
        JsonArray pedidos = new JsonArray();
        for (Pedido p : abiertos.values()) pedidos.add(pedidoParaSocket(p));
        JsonObject o = new JsonObject();
        o.add("pedidos", pedidos);
        o.add("mesas_movidas", mesasMovidas.deepCopy());
        return o;
    }

    private static final String[] CAMPOS_ITEM = {"id", "idnumlinea", "idproducto", "scodproducto", "stipoproducto",
        "snombre", "rcantidad", "rpreciou", "rneto", "rdescuentos", "rimpuestos", "rporciva", "rporcdgr", "rtotal",
        "sconcepto", "rcostou", "idfamilia", "bimpreso", "icantidadimpreso", "soperadorcreacion", "fcreacion",
        "soperadormodificacion", "fmodificacion", "insertedon", "updatedon", "deletedon", "iestado", "fcarga",
        "icuenta", "sidrenglonpadre"};

    private JsonObject pedidoParaSocket(Pedido p) {
        JsonObject c = p.cabecera;
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("idcliente", Json.texto(c, "idcliente"));
        o.addProperty("imesa", p.mesa);
        o.addProperty("fecha", p.fcarga);
        o.addProperty("fcarga", p.fcarga);
        o.addProperty("rtotbruto", Json.redondear(totalDe(p.items) - p.pagado));
        o.addProperty("idvendedor", p.idvendedor);
        o.addProperty("itipo", Json.entero(c, "itipo", 1));
        o.addProperty("iestado", Json.entero(c, "iestado", 0));
        String obs = Json.texto(c, "sobservacion");
        o.addProperty("observacion", obs != null ? obs : Json.texto(c, "observacion"));
        o.addProperty("snombre", estado.nombreVendedor(p.idvendedor));
        o.addProperty("icomensales", Json.entero(c, "icomensales", 0));
        o.addProperty("sversion", p.version);
        JsonArray items = new JsonArray();
        for (JsonObject it : p.items) {
            JsonObject s = new JsonObject();
            for (String campo : CAMPOS_ITEM) {
                JsonElement v = it.get(campo);
                if (v != null && v.isJsonPrimitive()) s.add(campo, v);
            }
            s.addProperty("besadicional", Json.logico(it, "besadicional"));
            JsonArray opcionales = new JsonArray();
            for (JsonElement e : Json.lista(it, "opcionales")) {
                JsonObject oc = e.getAsJsonObject();
                JsonObject so = new JsonObject();
                so.addProperty("id", Json.texto(oc, "id"));
                so.addProperty("idproducto", Json.texto(oc, "idproducto"));
                so.addProperty("rcantidad", Json.numero(oc, "rcantidad", 1));
                so.addProperty("texto", Json.texto(oc, "stexto"));
                opcionales.add(so);
            }
            s.add("opcionales", opcionales);
            items.add(s);
        }
        o.add("items", items);
        return o;
    }

    /** api/pedidos?imesa=: the order as the app sent it, with the server's id, version, state and total. */
    synchronized String pedidoDeMesa(int imesa) {
        Pedido p = abiertos.get(imesa);
        return p == null ? "{\"error\":404}" : cabeceraActual(p).toString();
    }

    private JsonObject cabeceraActual(Pedido p) {
        JsonObject c = p.cabecera.deepCopy();
        c.addProperty("id", p.id);
        c.addProperty("imesa", p.mesa);
        c.addProperty("sversion", p.version);
        c.addProperty("fcarga", p.fcarga);
        c.addProperty("idvendedor", p.idvendedor);
        c.addProperty("rtotbruto", Json.redondear(totalDe(p.items) - p.pagado));
        return c;
    }

    private Pedido pedidoDeId(String idConComillas) {
        String id = idConComillas == null ? "" : idConComillas.replace("'", "");
        return porId(id);
    }

    synchronized JsonArray itemsDe(String idpedido) {
        JsonArray salida = new JsonArray();
        Pedido p = pedidoDeId(idpedido);
        if (p != null) p.items.forEach(it -> salida.add(it.deepCopy()));
        return salida;
    }

    synchronized JsonArray opcionalesDe(String idpedido) {
        JsonArray salida = new JsonArray();
        Pedido p = pedidoDeId(idpedido);
        if (p == null) return salida;
        for (JsonObject it : p.items) for (JsonElement o : Json.lista(it, "opcionales")) salida.add(o.deepCopy());
        return salida;
    }

    /** api/estado-mesa/N: libre, ocupada, cerrada (to be charged) or cobrada, with the order's version. */
    synchronized JsonObject estadoDeMesa(int imesa) {
        JsonObject o = new JsonObject();
        o.addProperty("mesa", imesa);
        Pedido p = abiertos.get(imesa);
        if (p != null) {
            o.addProperty("estado", Json.entero(p.cabecera, "iestado", 0) == 7 ? "cerrada" : "ocupada");
            o.addProperty("sversion", p.version);
            o.addProperty("idPedido", p.id);
            o.addProperty("total", Json.redondear(totalDe(p.items) - p.pagado));
        } else {
            o.addProperty("estado", mesasCobradas.contains(imesa) ? "cobrada" : "libre");
        }
        o.addProperty("movida_a", p == null ? movidaA.getOrDefault(imesa, 0) : 0);
        return o;
    }

    // ── Orders ──────────────────────────────────────────────────────────────

    /** grabar-pedido (nuevo) and actualizar-pedido (modificado). */
    synchronized Http.Respuesta guardar(JsonObject cuerpo, boolean actualizar) {
        JsonObject cab = Json.objeto(cuerpo, "pedido");
        int imesa = Json.entero(cab, "imesa", -1);
        if (cab == null || imesa < 0) return error(400, "Falta el pedido o su mesa");
        String idvendedor = Json.texto(cuerpo, "idvendedor");
        String id = Json.texto(cab, "id");
        if (id == null || id.isEmpty()) id = Json.texto(cuerpo, "pedido_base");
        if (id == null || id.isEmpty()) id = UUID.randomUUID().toString();

        String dueno = duenoDeMesa(imesa);
        if (dueno != null && idvendedor != null && !dueno.equals(idvendedor)) {
            JsonObject o = new JsonObject();
            o.addProperty("error", "MESA_AJENA");
            o.addProperty("mensaje", "La mesa " + imesa + " es de " + estado.nombreVendedor(dueno) + ".");
            return Http.json(403, o);
        }
        if (cobrados.containsKey(id)) return Http.crudo(200, YA_COBRADA);
        Pedido p = porId(id);
        if (p != null && p.mesa != imesa) {
            JsonObject o = new JsonObject();
            o.addProperty("error", "El pedido pasó a la mesa " + p.mesa + ".");
            o.addProperty("movida_a", p.mesa);
            return Http.json(409, o);
        }
        JsonArray items = Json.lista(cuerpo, "items");
        if (p == null) {
            if (abiertos.containsKey(imesa)) return error(409, "La mesa " + imesa + " ya tiene un pedido de otro equipo.");
            if (actualizar) return Http.crudo(200, SIN_REGISTRO);
            p = new Pedido();
            p.id = id;
            p.mesa = imesa;
            String fcarga = Json.texto(cab, "fcarga");
            p.fcarga = fcarga != null && !fcarga.isEmpty() ? fcarga : Estado.ahora();
        } else {
            String base = Json.texto(cuerpo, "pedido_version");
            if (base != null && !base.isEmpty() && !base.equals(p.version)) {
                String rechazo = faltaDelOriginal(p.items, items);
                if (rechazo != null) return Http.crudo(200, rechazo);
            }
        }
        p.idvendedor = idvendedor != null ? idvendedor : p.idvendedor;
        p.cabecera = cab.deepCopy();
        if (Json.logico(cuerpo, "cerrar_mesa")) p.cabecera.addProperty("iestado", 7);
        p.items = normalizar(p.id, items);
        p.version = nuevaVersion();
        abiertos.put(imesa, p);
        mesasCobradas.remove(imesa);
        movidaA.remove(imesa);

        JsonObject o = new JsonObject();
        o.addProperty("ok", true);
        o.addProperty("pedido_id", p.id);
        o.addProperty("sversion", p.version);
        JsonArray ids = new JsonArray();
        for (JsonObject it : p.items) {
            JsonObject i = new JsonObject();
            i.addProperty("id", Json.texto(it, "id"));
            i.addProperty("idnumlinea", Json.entero(it, "idnumlinea", 0));
            ids.add(i);
        }
        o.add("items", ids);
        o.add("pedido", cabeceraActual(p));
        cambio();
        return Http.json(200, o);
    }

    /** An update made on an older version must keep every product of the order, at least in the same quantity. */
    private static String faltaDelOriginal(List<JsonObject> original, JsonArray nuevos) {
        Map<String, Double> ahora = new HashMap<>();
        for (JsonElement e : nuevos) {
            JsonObject it = e.getAsJsonObject();
            ahora.merge(String.valueOf(Json.texto(it, "idproducto")), Json.numero(it, "rcantidad", 0), Double::sum);
        }
        Map<String, Double> antes = new HashMap<>();
        for (JsonObject it : original) {
            antes.merge(String.valueOf(Json.texto(it, "idproducto")), Json.numero(it, "rcantidad", 0), Double::sum);
        }
        String rechazo = null;
        for (Map.Entry<String, Double> a : antes.entrySet()) {
            double n = ahora.getOrDefault(a.getKey(), 0.0);
            if (n <= 0) return FALTANTE;
            if (n + 1e-9 < a.getValue()) rechazo = CANTIDAD_MENOR;
        }
        return rechazo;
    }

    /** Items as stored: own ids, the order's id, line numbers, and their options named after the product. */
    private List<JsonObject> normalizar(String idpedido, JsonArray items) {
        List<JsonObject> lista = new ArrayList<>();
        int n = 0;
        for (JsonElement e : items) {
            if (!e.isJsonObject()) continue;
            JsonObject it = e.getAsJsonObject().deepCopy();
            n++;
            String id = Json.texto(it, "id");
            if (id == null || id.isEmpty()) it.addProperty("id", UUID.randomUUID().toString());
            it.addProperty("idpedido", idpedido);
            int linea = Json.entero(it, "idnumlinea", n);
            it.addProperty("idnumlinea", linea);
            it.addProperty("irenglon", linea);
            JsonArray opcionales = new JsonArray();
            for (JsonElement oe : Json.lista(it, "opcionales")) {
                JsonObject oc = oe.getAsJsonObject().deepCopy();
                String oid = Json.texto(oc, "id");
                if (oid == null || oid.isEmpty()) oc.addProperty("id", UUID.randomUUID().toString());
                oc.addProperty("idpedido", idpedido);
                oc.addProperty("idnumlinea", linea);
                oc.addProperty("stexto", estado.nombreDeExtension(Json.texto(oc, "idproducto")));
                opcionales.add(oc);
            }
            it.add("opcionales", opcionales);
            lista.add(it);
        }
        return lista;
    }

    /** cerrar-mesa: the order waits to be charged (iestado 7); with imprimir, the bill goes to the printer. */
    synchronized Http.Respuesta cerrar(JsonObject cuerpo) {
        int imesa = Json.entero(cuerpo, "mesa", -1);
        Pedido p = abiertos.get(imesa);
        if (p == null) return error(404, "La mesa " + imesa + " no tiene pedido.");
        p.cabecera.addProperty("iestado", 7);
        p.version = nuevaVersion();
        if (Json.logico(cuerpo, "imprimir")) {
            impresora.imprimir(Impresora.ticket(estado.empresa(), "PRECUENTA MESA " + imesa, lineas(p.items),
                    Json.redondear(totalDe(p.items) - p.pagado), null));
        }
        JsonObject o = new JsonObject();
        o.addProperty("ok", true);
        o.addProperty("mesa", imesa);
        o.addProperty("sversion", p.version);
        cambio();
        return Http.json(200, o);
    }

    private static List<String[]> lineas(List<JsonObject> items) {
        List<String[]> l = new ArrayList<>();
        for (JsonObject it : items) {
            double r = Json.numero(it, "rtotal", Json.numero(it, "rcantidad", 0) * Json.numero(it, "rpreciou", 0));
            l.add(new String[]{Impresora.cantidad(Json.numero(it, "rcantidad", 0)) + " " + Json.texto(it, "snombre"),
                Impresora.importe(r)});
            for (JsonElement o : Json.lista(it, "opcionales")) {
                l.add(new String[]{"   + " + Json.texto(o.getAsJsonObject(), "stexto"), ""});
            }
        }
        return l;
    }

    /** Cash-desk move of a table's order (mesas_movidas). */
    synchronized void mover(int desde, int hasta) {
        Pedido p = abiertos.remove(desde);
        if (p == null) throw new IllegalArgumentException("La mesa " + desde + " no tiene pedido");
        if (abiertos.containsKey(hasta)) {
            abiertos.put(desde, p);
            throw new IllegalArgumentException("La mesa " + hasta + " está ocupada");
        }
        p.mesa = hasta;
        p.cabecera.addProperty("imesa", hasta);
        p.version = nuevaVersion();
        abiertos.put(hasta, p);
        movidaA.put(desde, hasta);
        JsonObject m = new JsonObject();
        m.addProperty("id", UUID.randomUUID().toString());
        m.addProperty("desde", desde);
        m.addProperty("hasta", hasta);
        m.addProperty("idpedido", p.id);
        mesasMovidas.add(m);
        cambio();
    }

    /** Cash-desk addition to a table's order (opens one when the table is free), as a second device would. */
    synchronized void agregar(int imesa, String idproducto, double cantidad) {
        JsonObject prod = estado.fila("Productos", idproducto);
        if (prod == null) throw new IllegalArgumentException("No existe el producto " + idproducto);
        Pedido p = abiertos.get(imesa);
        if (p == null) {
            p = new Pedido();
            p.id = UUID.randomUUID().toString();
            p.mesa = imesa;
            p.fcarga = Estado.ahora();
            p.idvendedor = "";
            p.cabecera = new JsonObject();
            p.cabecera.addProperty("iestado", 0);
            abiertos.put(imesa, p);
        }
        double precio = Json.numero(prod, "rpreciou", 0);
        JsonObject it = new JsonObject();
        it.addProperty("id", UUID.randomUUID().toString());
        it.addProperty("idpedido", p.id);
        it.addProperty("idnumlinea", p.items.size() + 1);
        it.addProperty("irenglon", p.items.size() + 1);
        it.addProperty("idproducto", idproducto);
        it.addProperty("scodproducto", Json.texto(prod, "scodproducto"));
        it.addProperty("stipoproducto", Json.texto(prod, "stipoproducto"));
        it.addProperty("snombre", Json.texto(prod, "snombre"));
        it.addProperty("idfamilia", Json.texto(prod, "idfamilia"));
        it.addProperty("rcantidad", cantidad);
        it.addProperty("rpreciou", precio);
        it.addProperty("rneto", Json.redondear(cantidad * precio));
        it.addProperty("rdescuentos", 0.0);
        it.addProperty("rimpuestos", 0.0);
        it.addProperty("rporciva", Json.numero(prod, "rporciva", 0));
        it.addProperty("rtotal", Json.redondear(cantidad * precio));
        it.addProperty("icuenta", 0);
        it.addProperty("fcarga", Estado.ahora());
        it.add("opcionales", new JsonArray());
        p.items.add(it);
        p.version = nuevaVersion();
        mesasCobradas.remove(imesa);
        movidaA.remove(imesa);
        cambio();
    }

    // ── Charging ────────────────────────────────────────────────────────────

    private JsonArray tarjetas(String dispositivo) {
        JsonArray salida = new JsonArray();
        for (JsonElement e : estado.semilla.getAsJsonArray("tarjetas")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            JsonArray disp = t.getAsJsonArray("dispositivos");
            t.remove("dispositivos");
            if (dispositivo == null || disp == null || disp.toString().contains("\"" + dispositivo.toUpperCase(Locale.ROOT) + "\"")) {
                salida.add(t);
            }
        }
        return salida;
    }

    synchronized JsonObject opciones(int imesa, String dispositivo) {
        JsonObject o = new JsonObject();
        o.addProperty("habilitado", Json.logico(estado.semilla.getAsJsonObject("health"), "cuotas_en_ordenar"));
        Pedido p = abiertos.get(imesa);
        if (p != null) o.addProperty("sversion", p.version);
        o.add("tarjetas", tarjetas(dispositivo));
        return o;
    }

    synchronized JsonObject cotizar(JsonObject cuerpo) {
        int imesa = Json.entero(cuerpo, "mesa", -1);
        JsonObject o = new JsonObject();
        Pedido p = abiertos.get(imesa);
        if (p == null) {
            o.addProperty("ok", false);
            o.addProperty("motivo", "sin_pedido");
            return o;
        }
        double subtotal = Json.redondear(totalDe(p.items) - p.pagado);
        String version = Json.texto(cuerpo, "pedido_version");
        String motivo = null;
        JsonObject cuota = null;
        if (!Json.logico(estado.semilla.getAsJsonObject("health"), "cuotas_en_ordenar")) motivo = "deshabilitado";
        else if (version != null && !version.isEmpty() && !version.equals(p.version) && !version.equals(p.id)) motivo = "mesa_cambiada";
        else {
            for (JsonElement t : tarjetas(null)) {
                if (!t.getAsJsonObject().get("scondpago").getAsString().equals(Json.texto(cuerpo, "scondpago"))) continue;
                for (JsonElement c : t.getAsJsonObject().getAsJsonArray("cuotas")) {
                    if (Json.entero(c.getAsJsonObject(), "icuota", 0) == Json.entero(cuerpo, "cuotas", -1)) cuota = c.getAsJsonObject();
                }
            }
            if (cuota == null) motivo = "cuota_invalida";
        }
        if (motivo != null) {
            o.addProperty("ok", false);
            o.addProperty("motivo", motivo);
            o.addProperty("total", subtotal);
            return o;
        }
        double total = Json.redondear(subtotal * Json.numero(cuota, "rcoeficiente", 1));
        o.addProperty("ok", true);
        o.addProperty("total", total);
        o.addProperty("subtotal", subtotal);
        o.addProperty("recargo", Json.redondear(total - subtotal));
        o.addProperty("cuotas", Json.entero(cuota, "icuota", 1));
        o.addProperty("scondpago", Json.texto(cuerpo, "scondpago"));
        o.addProperty("sversion", p.version);
        return o;
    }

    /**
     * cobrar-mesa: registers a sale for what was charged. A charge that covers the table frees it; one that does not
     * leaves the rest on the table (quedo_en_mesa). A repeated idempotency_key gets the first answer back.
     */
    synchronized Http.Respuesta cobrar(JsonObject cuerpo) {
        String clave = Json.texto(cuerpo, "idempotency_key");
        if (clave != null && cobrosPorClave.containsKey(clave)) {
            JsonObject r = cobrosPorClave.get(clave).deepCopy();
            r.addProperty("idempotente", true);
            return Http.json(200, r);
        }
        int imesa = Json.entero(cuerpo, "mesa", -1);
        Pedido p = abiertos.get(imesa);
        if (p == null) {
            return error(409, mesasCobradas.contains(imesa) ? "La mesa " + imesa + " ya fue cobrada."
                    : "La mesa " + imesa + " no tiene pedido.");
        }
        String base = Json.texto(cuerpo, "pedido_base");
        if (base != null && !base.isEmpty() && !base.equals(p.id) && !base.equals(p.version)) {
            return error(409, "La mesa " + imesa + " cambió en el POS: no se registró el cobro.");
        }
        JsonArray pagos = Json.lista(cuerpo, "pagos_detalle");
        double cobrado = 0;
        double total = Json.redondear(totalDe(p.items) - p.pagado);
        for (JsonElement e : pagos) {
            cobrado += Json.numero(e.getAsJsonObject(), "monto", 0);
            JsonObject cot = Json.objeto(e.getAsJsonObject(), "cotizacion");
            if (cot != null) total = Json.numero(cot, "total", total);
        }
        cobrado = Json.redondear(cobrado);
        if (cobrado <= 0) return error(400, "El cobro no trae pagos.");
        double queda = Json.redondear(total - cobrado);
        JsonObject venta = registrarVenta("cobrar-mesa", imesa, p.id, cobrado);
        venta.add("pagos_detalle", pagos.deepCopy());
        venta.addProperty("idempotency_key", clave);
        JsonArray items = new JsonArray();
        p.items.forEach(it -> items.add(it.deepCopy()));
        venta.add("items", items);
        impresora.imprimir(Impresora.ticket(estado.empresa(), "TICKET " + Json.entero(venta, "numero_documento", 0)
                + " - MESA " + imesa, lineas(p.items), cobrado, pagos));

        JsonObject r = new JsonObject();
        r.addProperty("error", false);
        r.addProperty("mensaje", "Cobro registrado");
        r.addProperty("numero_documento", Json.entero(venta, "numero_documento", 0));
        r.addProperty("total", cobrado);
        r.addProperty("ticket_impreso", true);
        r.addProperty("idempotente", false);
        if (queda > 0.005) {
            p.pagado = Json.redondear(p.pagado + cobrado);
            p.version = nuevaVersion();
            r.addProperty("quedo_en_mesa", Impresora.importe(queda));
        } else {
            liberar(p);
        }
        if (clave != null) cobrosPorClave.put(clave, r.deepCopy());
        cambio();
        return Http.json(200, r);
    }

    private void liberar(Pedido p) {
        abiertos.remove(p.mesa);
        cobrados.put(p.id, p.mesa);
        mesasCobradas.add(p.mesa);
    }

    private JsonObject registrarVenta(String origen, int imesa, String idpedido, double total) {
        JsonObject v = new JsonObject();
        v.addProperty("numero_documento", ++ultimoDocumento);
        v.addProperty("origen", origen);
        v.addProperty("mesa", imesa);
        v.addProperty("idpedido", idpedido);
        v.addProperty("total", total);
        v.addProperty("fecha", Estado.ahora());
        ventas.add(v);
        return v;
    }

    /** crear-venta: the sale the app sends (Mercado Pago QR and the like); it frees the table it names. */
    synchronized Http.Respuesta crearVenta(JsonObject cuerpo) {
        JsonArray ventaitems = Json.lista(cuerpo, "ventaitems");
        double total = Json.redondear(Json.numero(cuerpo, "rtotal", 0));
        if (ventaitems.isEmpty() || total <= 0) return error(400, "La venta no tiene items.");
        int imesa = Json.entero(cuerpo, "imesa", 0);
        Pedido p = imesa > 0 ? abiertos.get(imesa) : null;
        JsonObject v = registrarVenta("crear-venta", imesa, p == null ? "" : p.id, total);
        for (String campo : new String[]{"idvendedor", "venta", "ventaitems", "detalle", "rcredito", "refectivo", "rmercadopago"}) {
            if (cuerpo.has(campo)) v.add(campo, cuerpo.get(campo).deepCopy());
        }
        if (!cuerpo.has("bimprimir") || Json.logico(cuerpo, "bimprimir")) {
            List<String[]> l = new ArrayList<>();
            JsonArray detalle = Json.lista(cuerpo, "detalle");
            for (int i = 0; i < ventaitems.size(); i++) {
                JsonObject it = ventaitems.get(i).getAsJsonObject();
                JsonObject d = i < detalle.size() && detalle.get(i).isJsonObject() ? detalle.get(i).getAsJsonObject() : null;
                String nombre = Json.texto(d, "ProductoFacturar") != null ? Json.texto(d, "ProductoFacturar") : Json.texto(d, "snombre");
                if (nombre == null) nombre = estado.nombreDeExtension(Json.texto(it, "idproducto"));
                l.add(new String[]{Impresora.cantidad(Json.numero(it, "rcantidad", 0)) + " " + nombre,
                    Impresora.importe(Json.numero(it, "rtotal", 0))});
            }
            impresora.imprimir(Impresora.ticket(estado.empresa(), "TICKET " + Json.entero(v, "numero_documento", 0)
                    + (imesa > 0 ? " - MESA " + imesa : ""), l, total, null));
        }
        if (p != null) liberar(p);
        JsonObject r = new JsonObject();
        r.addProperty("error", false);
        r.addProperty("mensaje", "Venta registrada");
        r.addProperty("numero_documento", Json.entero(v, "numero_documento", 0));
        r.addProperty("total", total);
        if (p != null) cambio();
        return Http.json(200, r);
    }

    // ── Mercado Pago QR ─────────────────────────────────────────────────────

    /** generarqrwebjwt: a pending QR payment; mensaje holds the address of its image, qr the image itself. */
    synchronized Http.Respuesta generarQr(JsonObject cuerpo, String base) {
        int imesa = Json.entero(cuerpo, "mesa", -1);
        double total = Json.redondear(Json.numero(cuerpo, "total", 0));
        if (total <= 0) return error(400, "invalid: total " + total);
        JsonObject qr = new JsonObject();
        String referencia = "MP-" + imesa + "-" + (qrs.size() + 1);
        qr.addProperty("referencia", referencia);
        qr.addProperty("token", UUID.randomUUID().toString());
        qr.addProperty("mesa", imesa);
        qr.addProperty("total", total);
        qr.addProperty("estado", "pending");
        qrs.put(Json.texto(qr, "token"), qr);
        JsonObject o = new JsonObject();
        o.addProperty("error", false);
        o.addProperty("mensaje", base + "/mp/qr/" + referencia + ".png");
        o.addProperty("qr", java.util.Base64.getEncoder().encodeToString(Impresora.pngQr(referencia)));
        o.addProperty("token", Json.texto(qr, "token"));
        o.addProperty("referencia", referencia);
        return Http.json(200, o);
    }

    /**
     * validarpagowebjwt: pending until PosServer.pagarMercadoPago marks it approved. The QR is found by its token,
     * its reference, or else (a request with neither) as the table's latest QR. Only an approved payment answers
     * without error.
     */
    synchronized JsonObject validarQr(JsonObject cuerpo) {
        JsonObject qr = qrs.get(String.valueOf(Json.texto(cuerpo, "token")));
        if (qr == null) {
            for (JsonObject q : qrs.values()) if (Json.texto(q, "referencia").equals(Json.texto(cuerpo, "ref"))) qr = q;
        }
        if (qr == null && "".equals(Json.texto(cuerpo, "token")) && "".equals(Json.texto(cuerpo, "ref"))) {
            for (JsonObject q : qrs.values()) if (Json.entero(q, "mesa", -1) == Json.entero(cuerpo, "mesa", -2)) qr = q;
        }
        JsonObject o = new JsonObject();
        if (qr == null) {
            o.addProperty("error", true);
            o.addProperty("estado", "invalid");
            return o;
        }
        o.addProperty("error", !"approved".equals(Json.texto(qr, "estado")));
        o.addProperty("estado", Json.texto(qr, "estado"));
        o.addProperty("referencia", Json.texto(qr, "referencia"));
        return o;
    }

    synchronized boolean existeQr(String referencia) {
        for (JsonObject q : qrs.values()) if (Json.texto(q, "referencia").equals(referencia)) return true;
        return false;
    }

    synchronized int pagarQr(int imesa) {
        int n = 0;
        for (JsonObject q : qrs.values()) {
            if (Json.entero(q, "mesa", -1) == imesa && "pending".equals(Json.texto(q, "estado"))) {
                q.addProperty("estado", "approved");
                n++;
            }
        }
        return n;
    }

    // ── Reading for tests ───────────────────────────────────────────────────

    synchronized JsonArray pedidos() {
        JsonArray a = new JsonArray();
        for (Pedido p : abiertos.values()) {
            JsonObject o = cabeceraActual(p);
            JsonArray items = new JsonArray();
            p.items.forEach(it -> items.add(it.deepCopy()));
            o.add("items", items);
            a.add(o);
        }
        return a;
    }

    synchronized JsonArray ventas() {
        return ventas.deepCopy();
    }
}
