/*
 * Stand-in for the shop's local POS server (stubs/pos-server), used by the app's tests and the start command.
 * Its ESC/POS network printer on 127.0.0.1:9100: it keeps every byte received (from the app, and the bills and
 * tickets the server prints itself) and answers the DLE EOT status query as a ready printer. Also the ticket layout,
 * the plain text of what was printed, and the Mercado Pago QR image.
 */
package posserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

final class Impresora {

    private static final int ANCHO = 42;
    private final ByteArrayOutputStream recibido = new ByteArrayOutputStream();
    private ServerSocket servidor;
    private Thread hilo;

    void iniciar(String host, int puerto) throws IOException {
        servidor = new ServerSocket();
        servidor.setReuseAddress(true);
        servidor.bind(new java.net.InetSocketAddress(InetAddress.getByName(host), puerto));
        hilo = new Thread(this::aceptar, "pos-server-impresora");
        hilo.setDaemon(true);
        hilo.start();
    }

    void detener() {
        try {
            if (servidor != null) servidor.close();
            // The port is free only once the accepting thread has left accept().
            if (hilo != null) hilo.join(2000);
        } catch (IOException ignorado) {
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void aceptar() {
        while (!servidor.isClosed()) {
            try {
                Socket s = servidor.accept();
                Thread t = new Thread(() -> recibir(s), "pos-server-impresora-trabajo");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void recibir(Socket s) {
        try (s; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            byte[] buf = new byte[4096];
            int n;
            int previo = -1;
            int antePrevio = -1;
            while ((n = in.read(buf)) > 0) {
                imprimir(java.util.Arrays.copyOf(buf, n));
                for (int i = 0; i < n; i++) {
                    int b = buf[i] & 0xFF;
                    // DLE EOT n: real-time status; 0x12 = online, cover closed, paper present.
                    if (antePrevio == 0x10 && previo == 0x04) {
                        out.write(0x12);
                        out.flush();
                    }
                    antePrevio = previo;
                    previo = b;
                }
            }
        } catch (IOException ignorado) {
        }
    }

    synchronized void imprimir(byte[] datos) {
        recibido.write(datos, 0, datos.length);
    }

    synchronized byte[] bytes() {
        return recibido.toByteArray();
    }

    // ── Tickets ─────────────────────────────────────────────────────────────

    private static final Locale AR = new Locale("es", "AR");

    static String importe(double d) {
        return String.format(AR, "$ %,.2f", d);
    }

    static String cantidad(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.format(Locale.ROOT, "%.2f", d);
    }

    private static String renglon(String izquierda, String derecha) {
        int espacio = ANCHO - derecha.length() - 1;
        String izq = izquierda.length() > espacio ? izquierda.substring(0, espacio) : izquierda;
        return izq + " ".repeat(ANCHO - izq.length() - derecha.length()) + derecha + "\n";
    }

    /** A bill or ticket in ESC/POS: header centered, lines, total in bold, payments, cut. */
    static byte[] ticket(JsonObject empresa, String titulo, List<String[]> lineas, double total, JsonArray pagos) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        escribir(b, 0x1B, '@', 0x1B, 'a', 1, 0x1B, 'E', 1);
        texto(b, Json.texto(empresa, "snombrefantasia") + "\n");
        escribir(b, 0x1B, 'E', 0);
        texto(b, Json.texto(empresa, "srazonsocial") + "\nCUIT " + Json.texto(empresa, "scuit") + "\n" + titulo + "\n");
        escribir(b, 0x1B, 'a', 0);
        texto(b, "-".repeat(ANCHO) + "\n");
        for (String[] l : lineas) texto(b, renglon(l[0], l[1]));
        texto(b, "-".repeat(ANCHO) + "\n");
        escribir(b, 0x1B, 'E', 1);
        texto(b, renglon("TOTAL", importe(total)));
        escribir(b, 0x1B, 'E', 0);
        if (pagos != null) {
            for (JsonElement e : pagos) {
                JsonObject p = e.getAsJsonObject();
                texto(b, renglon(String.valueOf(Json.texto(p, "tarjeta_nombre")), importe(Json.numero(p, "monto", 0))));
            }
        }
        String pie = Json.texto(empresa, "spie");
        escribir(b, 0x1B, 'a', 1);
        if (pie != null) texto(b, pie + "\n");
        escribir(b, 0x1B, 'd', 3, 0x1D, 'V', 'A', 0);
        return b.toByteArray();
    }

    private static void escribir(ByteArrayOutputStream b, int... bytes) {
        for (int x : bytes) b.write(x);
    }

    private static void texto(ByteArrayOutputStream b, String s) {
        b.writeBytes(s.getBytes(StandardCharsets.UTF_8));
    }

    /** The printable text of ESC/POS bytes: commands and images left out, UTF-8 text kept. */
    static String texto(byte[] d) {
        ByteArrayOutputStream t = new ByteArrayOutputStream();
        int i = 0;
        while (i < d.length) {
            int b = d[i] & 0xFF;
            int c = i + 1 < d.length ? d[i + 1] & 0xFF : -1;
            if (b == 0x1B) {
                if (c == '@' || c == '2') i += 2;
                else if (c == 'p') i += 5;
                else if (c == '*' && i + 4 < d.length) {
                    int n = (d[i + 3] & 0xFF) + 256 * (d[i + 4] & 0xFF);
                    i += 5 + n * ((d[i + 2] & 0xFF) >= 32 ? 3 : 1);
                } else i += 3;
            } else if (b == 0x1D) {
                if (c == 'V') i += ((d[Math.min(i + 2, d.length - 1)] & 0xFF) >= 'A' ? 4 : 3);
                else if (c == 'v' && i + 7 < d.length) {
                    int ancho = (d[i + 4] & 0xFF) + 256 * (d[i + 5] & 0xFF);
                    int alto = (d[i + 6] & 0xFF) + 256 * (d[i + 7] & 0xFF);
                    i += 8 + ancho * alto;
                } else if (c == '(' && i + 4 < d.length) i += 5 + (d[i + 3] & 0xFF) + 256 * (d[i + 4] & 0xFF);
                else i += 3;
            } else if (b == 0x10) {
                i += 3;
            } else {
                if (b >= 0x20 || b == '\n') t.write(b);
                i++;
            }
        }
        return t.toString(StandardCharsets.UTF_8);
    }

    /** PNG of a QR code that carries the payment reference. */
    static byte[] pngQr(String referencia) {
        try {
            BitMatrix m = new QRCodeWriter().encode(referencia, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException("No se pudo dibujar el QR", e);
        }
    }
}
