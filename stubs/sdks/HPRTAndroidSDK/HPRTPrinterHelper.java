package HPRTAndroidSDK;

import android.hardware.usb.UsbDevice;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the printer vendor's SDK class HPRTPrinterHelper (a vendor jar that no registry serves).
 * Written from the app's own calls only (configuracion/ConfiguracionNuevaImpresoraActivity,
 * impresoras/BluetoothPrinterConnection, USBPrinterConnection, DirectPrintService, pedidos/UsbPermissionReceiver):
 * one static port at a time, methods return 0 on success.
 * - "WiFi,&lt;host&gt;,&lt;port&gt;": a real TCP connection; every call sends its ESC/POS bytes to the printer.
 * - "Bluetooth,&lt;address&gt;" and USB devices: a plain device stand-in; there is no such device here, so
 *   PortOpen fails (-1) and the port stays not connected.
 */
public class HPRTPrinterHelper {
    private static Socket socket;
    private static OutputStream out;

    /** Opens "WiFi,host,port" over TCP; any other port name (Bluetooth) fails. */
    public static synchronized int PortOpen(String portSetting) {
        PortClose();
        String[] parts = portSetting == null ? new String[0] : portSetting.split(",");
        if (parts.length < 2 || !parts[0].trim().equalsIgnoreCase("WiFi")) return -1;
        try {
            int port = parts.length > 2 ? Integer.parseInt(parts[2].trim()) : 9100;
            Socket s = new Socket();
            s.connect(new InetSocketAddress(parts[1].trim(), port), 3000);
            socket = s;
            out = s.getOutputStream();
            return 0;
        } catch (IOException | RuntimeException e) {
            PortClose();
            return -1;
        }
    }

    /** USB printers are not available in this stand-in: the port does not open. */
    public static synchronized int PortOpen(UsbDevice device) {
        PortClose();
        return -1;
    }

    public static synchronized boolean PortClose() {
        try {
            if (out != null) out.flush();
            if (socket != null) socket.close();
        } catch (IOException ignored) {
        } finally {
            socket = null;
            out = null;
        }
        return true;
    }

    public static synchronized boolean IsOpened() {
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    /** Sends raw bytes; -1 when the port is not open or the write fails. */
    public static synchronized int WriteData(byte[] data) {
        if (!IsOpened()) return -1;
        try {
            out.write(data);
            out.flush();
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    /** ESC 3 n: line spacing. */
    public static int SetTextLineSpace(byte spacing) {
        return WriteData(new byte[]{0x1B, 0x33, spacing});
    }

    /**
     * Prints text: alignment 0 left, 1 centre, 2 right (ESC a); attribute non-zero prints bold (ESC E);
     * size n enlarges width and height n+1 times (GS !). Both are reset after the text.
     */
    public static int PrintText(String text, int alignment, int attribute, int size) {
        int n = Math.max(0, Math.min(size, 7));
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        byte[] head = {0x1B, 0x61, (byte) Math.max(0, Math.min(alignment, 2)),
                0x1B, 0x45, (byte) (attribute != 0 ? 1 : 0), 0x1D, 0x21, (byte) ((n << 4) | n)};
        byte[] tail = {0x1B, 0x45, 0x00, 0x1D, 0x21, 0x00};
        byte[] all = new byte[head.length + body.length + tail.length];
        System.arraycopy(head, 0, all, 0, head.length);
        System.arraycopy(body, 0, all, head.length, body.length);
        System.arraycopy(tail, 0, all, head.length + body.length, tail.length);
        return WriteData(all);
    }

    /** GS V m: 0 full cut, 1 partial cut. */
    public static int CutPaper(int mode) {
        return WriteData(new byte[]{0x1D, 0x56, (byte) mode});
    }

    /** ESC @: clears the printer's buffer and settings. */
    public static int ClearBuffer() {
        return WriteData(new byte[]{0x1B, 0x40});
    }

    /** ESC p m t1 t2: a pulse on drawer pin m (0 or 1). */
    public static int OpenCashdrawer(int pin) {
        return WriteData(new byte[]{0x1B, 0x70, (byte) (pin == 0 ? 0 : 1), 0x19, (byte) 0xFA});
    }
}
