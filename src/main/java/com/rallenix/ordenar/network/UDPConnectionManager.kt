/*
 * Finds servers on the local network over UDP by sending "OrdenAR" datagrams to port 8000 and
 * reading JSON replies into Connection records. searchConnections broadcasts three times, then
 * collects replies until its timeout runs out, drops replies that do not match the optional saved
 * ids, and removes duplicates; findSavedConnection returns the first of those results. probeHost
 * sends unicast datagrams to one IP and returns the first parsed reply from that address. Both do
 * their socket work on Dispatchers.IO and each opens and closes its own socket, so no socket state
 * is shared between calls.
 */
package com.rallenix.ordenar.network

import android.util.Log
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.SocketTimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Gestor de búsqueda de conexiones UDP
 */
class UDPConnectionManager {

    companion object {
        private const val TAG = "UDPConnectionManager"
    }

    /**
     * One server reply. ip is the sender address of the datagram, and nombreEmpresa is null when
     * the field is absent or blank.
     */
    data class Connection(
        val ip: String,
        val idEmpresa: String,
        val idPV: Int,
        val nombrePV: String,
        val nombreEmpresa: String? = null
    )

    /**
     * Escanea la red en busca de respuestas UDP
     * @param savedIdPV ID del punto de venta a buscar (opcional)
     * @param savedIdEmpresa ID de la empresa a buscar (opcional)
     */
    suspend fun searchConnections(
        savedIdPV: Int? = null,
        savedIdEmpresa: String? = null,
        timeout: Long = 15000  // 15 segundos por defecto
    ): List<Connection> = withContext(Dispatchers.IO) {
        Log.d(TAG, "Starting UDP search (timeout: ${timeout}ms, savedIdPV: $savedIdPV, savedIdEmpresa: $savedIdEmpresa)")
        val foundConnections = mutableListOf<Connection>()
        /**
         * Keys have the form "ip:idPV:idEmpresa", so a server that answers all three broadcasts
         * yields one Connection.
         */
        val processedKeys = mutableSetOf<String>()  // Set para evitar duplicados

        /**
         * The socket is created outside the try, so a creation failure reaches the caller, while
         * later errors are caught and the finally block closes the socket.
         */
        val socket = DatagramSocket()
        try {
            socket.broadcast = true
            // The short timeout makes receive return often so the while condition can check
            // elapsed time; with the default 15000 ms and no traffic, the loop wakes about 30
            // times.
            socket.soTimeout = 500  // Timeout corto para verificación frecuente
            Log.d(TAG, "Socket created, broadcast enabled")

            val broadcastMessage = "OrdenAR".toByteArray()
            // Dirección de difusión; la propiedad ordenar.descubrimiento.host la cambia (pruebas: 127.0.0.1)
            val broadcastHost = System.getProperty("ordenar.descubrimiento.host", "255.255.255.255")
            val broadcastAddress = InetAddress.getByName(broadcastHost)
            val sendPacket = DatagramPacket(
                broadcastMessage,
                broadcastMessage.size,
                broadcastAddress,
                8000
            )

            // Intentar enviar broadcast (múltiples intentos con pausa)
            for (i in 1..3) {
                // Three sends 100 ms apart add about 300 ms before listening starts.
                socket.send(sendPacket)
                Log.d(TAG, "Broadcast #$i sent to $broadcastHost:8000")
                Thread.sleep(100)  // Pequeña pausa entre intentos
            }

            val buffer = ByteArray(1024)
            val receivePacket = DatagramPacket(buffer, buffer.size)

            // Recibir respuestas mientras el tiempo no expire
            val startTime = System.currentTimeMillis()
            var responseCount = 0
            while (System.currentTimeMillis() - startTime < timeout) {
                try {
                    socket.receive(receivePacket)
                    responseCount++
                    val response = String(receivePacket.data, 0, receivePacket.length)
                    val serverIp = receivePacket.address.hostAddress

                    Log.d(TAG, "Received response #$responseCount from $serverIp: $response")

                    // Malformed JSON or a missing idPV or idEmpresa throws here; the inner catch
                    // logs it and the loop keeps receiving.
                    val json = JSONObject(response)
                    val idPV = json.getInt("idPV")
                    val idEmpresa = json.getString("idEmpresa")
                    val nombreEmpresaFromJson = json.optString("nombreEmpresa", null)
                    val connectionKey = "$serverIp:$idPV:$idEmpresa"

                    // Si buscamos una conexión guardada específica, filtrar
                    if (savedIdPV != null && idPV != savedIdPV) {
                        // Filtered replies are still counted in responseCount.
                        continue
                    }
                    if (savedIdEmpresa != null && idEmpresa != savedIdEmpresa) {
                        continue
                    }

                    // Evitar duplicados
                    if (connectionKey !in processedKeys) {
                        // The key is stored before nombrePV is read, so if that read throws, this
                        // key is kept but no Connection is added, and later replies with the same
                        // key are skipped.
                        processedKeys.add(connectionKey)

                        val connection = Connection(
                            ip = serverIp,
                            idEmpresa = idEmpresa,
                            idPV = idPV,
                            nombrePV = json.getString("nombrePV"),
                            nombreEmpresa = nombreEmpresaFromJson?.takeIf { it.isNotBlank() }
                        )
                        foundConnections.add(connection)
                        Log.d(TAG, "Added connection: $connectionKey (${json.getString("nombrePV")})")

                        // Si encontramos la conexión que buscamos, retornar inmediatamente
                        if (savedIdPV != null && savedIdEmpresa != null) {
                            Log.d(TAG, "Found matching saved connection, stopping search")
                            // The loop stops early only when both saved ids are given; with just
                            // one of them the search runs until the full timeout.
                            break
                        }
                    }
                } catch (e: SocketTimeoutException) {
                    // Continuar esperando hasta que se agote el tiempo total
                } catch (e: Exception) {
                    Log.w(TAG, "Error receiving packet: ${e.message}")
                }
            }

            Log.d(TAG, "Search complete. Found ${foundConnections.size} connections from $responseCount responses")
        } catch (e: Exception) {
            // Reached when resolving the address or sending fails; the list built so far, possibly
            // empty, is still returned.
            Log.e(TAG, "Error in UDP search: ${e.message}", e)
        } finally {
            socket.close()
        }

        return@withContext foundConnections
    }

    /**
     * Busca una conexión específica por idPV e idEmpresa
     */
    suspend fun findSavedConnection(savedIdPV: Int, savedIdEmpresa: String?): Connection? {
        // With savedIdEmpresa null, no early stop happens, so this waits the default 15 s and
        // returns the earliest matching reply.
        val connections = searchConnections(savedIdPV, savedIdEmpresa)
        return connections.firstOrNull()
    }

    /**
     * Sends a few UDP probes to a known IP:8000 and waits up to [timeoutMs]
     * for a reply from that host.
     */
    suspend fun probeHost(ip: String, timeoutMs: Int = 2000): Connection? = withContext(Dispatchers.IO) {
        var socket: DatagramSocket? = null
        try {
            socket = DatagramSocket()
            // The whole timeoutMs applies to each receive, so one silent wait throws
            // SocketTimeoutException and the method returns null.
            socket.soTimeout = timeoutMs
            val payload = "OrdenAR".toByteArray()
            for (i in 1..2) {
                socket.send(DatagramPacket(payload, payload.size, InetAddress.getByName(ip), 8000))
                Thread.sleep(50)
            }
            val buffer = ByteArray(1024)
            val packet = DatagramPacket(buffer, buffer.size)
            // The deadline bounds the loop when datagrams from other hosts keep arriving.
            val deadline = System.currentTimeMillis() + timeoutMs
            while (System.currentTimeMillis() < deadline) {
                // receive sets length to the size of the last datagram, so it is reset to the full
                // buffer before each call to avoid truncating a longer reply.
                packet.length = buffer.size
                socket.receive(packet)
                // The sender address is compared as text, so ip must have the same textual form as
                // hostAddress to match.
                if (packet.address.hostAddress != ip) continue
                val response = String(packet.data, 0, packet.length)
                val json = JSONObject(response)
                val conn = Connection(
                    ip = ip,
                    idEmpresa = json.getString("idEmpresa"),
                    idPV = json.getInt("idPV"),
                    nombrePV = json.optString("nombrePV", "PV" + json.getInt("idPV")),
                    nombreEmpresa = json.optString("nombreEmpresa", null)?.takeIf { it.isNotBlank() }
                )
                Log.d(TAG, "probeHost($ip): ${conn.nombrePV} / empresa ${conn.idEmpresa}")
                return@withContext conn
            }
            // Reached when the deadline passes after only non-matching senders have replied.
            return@withContext null
        } catch (e: SocketTimeoutException) {
            Log.d(TAG, "probeHost($ip): sin respuesta UDP")
            return@withContext null
        } catch (e: Exception) {
            Log.w(TAG, "probeHost($ip): ${e.message}")
            return@withContext null
        } finally {
            try {
                // socket is null here if the DatagramSocket constructor itself threw.
                socket?.close()
            } catch (e: Exception) {
                // Errores al cerrar el socket se ignoran
            }
        }
    }
}
