/*
 * Stand-in for the shop's local POS server (stubs/pos-server), used by the app's tests and the start command.
 * Its UDP discovery on 127.0.0.1:8000: to the app's text "OrdenAR" it answers, to the sender, the JSON that names
 * the point of sale and the company ({"idPV","idEmpresa","nombrePV","nombreEmpresa"}).
 */
package posserver;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.Supplier;

final class Descubrimiento {

    private final Supplier<String> respuesta;
    private DatagramSocket socket;

    Descubrimiento(Supplier<String> respuesta) {
        this.respuesta = respuesta;
    }

    void iniciar(String host, int puerto) throws IOException {
        socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getByName(host), puerto));
        Thread t = new Thread(this::escuchar, "pos-server-udp");
        t.setDaemon(true);
        t.start();
    }

    void detener() {
        if (socket != null) socket.close();
    }

    private void escuchar() {
        byte[] buf = new byte[512];
        while (!socket.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                socket.receive(p);
                String texto = new String(p.getData(), 0, p.getLength(), StandardCharsets.US_ASCII).trim();
                if (!texto.equals("OrdenAR")) continue;
                byte[] r = Json.ascii(respuesta.get()).getBytes(StandardCharsets.US_ASCII);
                socket.send(new DatagramPacket(r, r.length, p.getSocketAddress()));
            } catch (IOException e) {
                if (socket.isClosed()) return;
            }
        }
    }
}
