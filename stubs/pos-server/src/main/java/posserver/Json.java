/*
 * Stand-in for the shop's local POS server (stubs/pos-server), used by the app's tests and the start command.
 * Small readers for the JSON bodies the app sends: absent, null or mistyped values give the default.
 */
package posserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class Json {

    private Json() {
    }

    static JsonObject objeto(String cuerpo) {
        try {
            JsonElement e = JsonParser.parseString(cuerpo);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (Exception ex) {
            return new JsonObject();
        }
    }

    static String texto(JsonObject o, String campo) {
        JsonElement e = o == null ? null : o.get(campo);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    static double numero(JsonObject o, String campo, double siFalta) {
        try {
            JsonElement e = o == null ? null : o.get(campo);
            return e != null && e.isJsonPrimitive() ? e.getAsDouble() : siFalta;
        } catch (NumberFormatException ex) {
            return siFalta;
        }
    }

    static int entero(JsonObject o, String campo, int siFalta) {
        double d = numero(o, campo, Double.NaN);
        return Double.isNaN(d) ? siFalta : (int) d;
    }

    static boolean logico(JsonObject o, String campo) {
        JsonElement e = o == null ? null : o.get(campo);
        return e != null && e.isJsonPrimitive() && ("true".equalsIgnoreCase(e.getAsString()) || "T".equals(e.getAsString()));
    }

    static JsonObject objeto(JsonObject o, String campo) {
        JsonElement e = o == null ? null : o.get(campo);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static JsonArray lista(JsonObject o, String campo) {
        JsonElement e = o == null ? null : o.get(campo);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** JSON in ASCII, other characters as backslash-u escapes: the app reads bodies in the JVM's default charset. */
    static String ascii(String json) {
        StringBuilder b = new StringBuilder(json.length());
        for (char c : json.toCharArray()) {
            if (c < 0x80) b.append(c);
            else b.append(String.format("\\u%04x", (int) c));
        }
        return b.toString();
    }

    static double redondear(double d) {
        return Math.round(d * 100.0) / 100.0;
    }
}
