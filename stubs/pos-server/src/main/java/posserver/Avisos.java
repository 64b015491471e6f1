/*
 * Stand-in for the shop's local POS server (stubs/pos-server), used by the app's tests and the start command.
 * Its WebSocket on 127.0.0.1:8080 (Java-WebSocket): every change of an order goes to each connected device as one
 * text frame, base64(gzip(JSON snapshot)); a device that the operator has not approved is closed at once (1008).
 */
package posserver;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.zip.GZIPOutputStream;

final class Avisos extends WebSocketServer {

    private final Predicate<String> autorizado;
    private final CountDownLatch iniciado = new CountDownLatch(1);
    private volatile Exception falla;

    Avisos(String host, int puerto, Predicate<String> autorizado) {
        super(new InetSocketAddress(host, puerto));
        this.autorizado = autorizado;
        setReuseAddr(true);
        setDaemon(true);
    }

    /** Starts and waits until the port is bound. */
    void iniciar() throws Exception {
        start();
        if (!iniciado.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("El WebSocket no arrancó");
        if (falla != null) throw falla;
    }

    static String comprimido(String json) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(bytes)) {
            gz.write(json.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    void difundir(String json) {
        broadcast(comprimido(json));
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String mac = handshake.getFieldValue("X-Device-MAC");
        if (mac.isBlank()) mac = handshake.getFieldValue("X-Device-Fingerprint");
        if (!autorizado.test(mac)) conn.close(1008, "Dispositivo no autorizado");
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            falla = ex;
            iniciado.countDown();
        }
    }

    @Override
    public void onStart() {
        iniciado.countDown();
    }
}
