package com.rallenix.ordenar.pedidos

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.rallenix.ordenar.Globales
import com.rallenix.ordenar.LocalPOS
import com.rallenix.ordenar.data.Clientes
import com.rallenix.ordenar.data.Vendedores
import com.rallenix.ordenar.endpoints.EnviarPedidoResponse
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.google.gson.JsonObject
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ViewModel para manejar el estado del carrito y las operaciones de venta
 */
class VentaViewModel(application: Application) : AndroidViewModel(application) {
    
    // Contexto para operaciones que requieren acceso a la actividad
    private var context: Context? = null
    
    // ====================
    // TOTALES COMO VARIABLES
    // ====================
    private val renglones: MutableList<RengVentas> = mutableListOf()
    private val totales: Totales = Totales()
    private var iComensales: Int = 0
    private var modificada: Boolean = false
    private var cambioRenglon: Boolean = false
    private var cerrarMesa: Boolean = false
    private val _mesaTuvoCierre = MutableLiveData<Boolean>(false) // Si la mesa tenía un cierre previo
    var mesaCambioAlGuardar: Boolean = false   // Si se cambió la mesa seleccionada al guardar
    var mesaMovidaAlGuardar: Int = 0           // Mesa original desde donde se movieron los platos
    private var pedidoExistenteId: String? = null  // ID del pedido que se está modificando (si aplica)
    private var versionCargada: String? = null  // Versión del pedido cargado
    
    // IDs de renglón que pertenecen al pedido original del servidor
    val itemsOriginales: MutableSet<String> = mutableSetOf()

    // Firma del carrito al guardar
    // Se compara con el estado actual del carrito para detectar cambios reales
    private var firmaCarritoGuardada: List<String>? = null

    private val _cartItems = MutableLiveData<List<RengVentas>>()
    
    // Cliente
    private val _clienteSeleccionado = MutableLiveData<Clientes>()
    val clienteSeleccionado: LiveData<Clientes> = _clienteSeleccionado
    
    // LocalPOS para acceso a configuración y lógica de POS
    private val localPOS = LocalPOS.getLocalPOS()
    
    // Cliente de la venta
    private var cliente: Clientes = Clientes()
    
    // Vendedor de la venta
    private var vendedor: Vendedores? = null

    // Cantidad comandada por renglón (idrenglon -> cantidad)
    private val cantidadesComandadas = mutableMapOf<String, Double>()

    /**
     * Cierra la mesa actual en el servidor
     */
    fun cerrarMesa(callback: (Boolean, String?) -> Unit) {
        GlobalScope.launch {
            try {
                val localPOS = LocalPOS.getLocalPOS()
                // With no mesa set, 0 is sent as the mesa number.
                val mesa = mesaNumero.value ?: 0

                // Recalcular totales antes de cerrar
                totales.calcularTotales()
                
                // Endpoint para cerrar la mesa
                val endpoint = "/api/cerrar-mesa"
                val serverUrl = localPOS.getConexion().getServerUrl()
                val fullUrl = serverUrl + endpoint
                
                Log.d("VentaViewModel", "Cerrando mesa $mesa usando endpoint: $fullUrl")
                
                try {
                    val body = JsonObject().apply {
                        addProperty("mesa", mesa)
                        addProperty("imprimir", true)
                    }

                    // The connection is wrapped so Firebase Performance records the request. The
                    // cast assumes an http or https URL.
                    val httpClient = FirebasePerfUrlConnection.instrument(URL(fullUrl).openConnection()) as HttpURLConnection
                    httpClient.requestMethod = "POST"
                    httpClient.setRequestProperty("Content-Type", "application/json")
                    // Header con la MAC del dispositivo
                    httpClient.setRequestProperty("X-Device-MAC", Globales.obtenerDireccionMAC())
                    httpClient.doOutput = true
                    // use closes the output stream after the JSON body is written in UTF-8.
                    httpClient.outputStream.use { os ->
                        val input = body.toString().toByteArray(Charsets.UTF_8)
                        os.write(input, 0, input.size)
                    }
                    val responseCode = httpClient.responseCode
                    // HttpURLConnection throws on reading the input stream for codes of 400 and
                    // above, so those responses reach the inner catch rather than the else branch
                    // below.
                    val responseText = httpClient.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }

                    Log.d("VentaViewModel", "Respuesta del servidor: $responseCode - $responseText")

                    // Only exactly 200 counts as success; any other code that gets this far is
                    // reported as an error.
                    val respuesta = EnviarPedidoResponse(
                        success = responseCode == 200,
                        message = if (responseCode == 200) "Mesa cerrada correctamente" else "Error al cerrar mesa",
                        false
                    )

                    // Actualizar la UI en el Main thread
                    withContext(Dispatchers.Main) {
                        when {
                            respuesta.success -> {
                                Log.d("VentaViewModel", "Mesa cerrada exitosamente")
                                
                                // Actualizar estado de la mesa a pagado
                                actualizarEstadoMesa(EstadoMesa.PAGADO)
                                
                                // Limpiar el carrito
                                limpiarCarrito()
                                
                                // Reiniciar contador de comensales
                                iComensales = 0
                                
                                // Limpiar variables relacionadas con cierre de mesa
                                cerrarMesa = false
                                modificada = false
                                cambioRenglon = false
                                
                                callback(true, "Mesa cerrada correctamente")
                            }
                            else -> {
                                Log.e("VentaViewModel", "Error al cerrar mesa: ${respuesta.message}")
                                callback(false, "Error al cerrar la mesa: ${respuesta.message ?: "Error desconocido"}")
                            }
                        }
                    }
                } catch (e: Exception) {
                    Log.e("VentaViewModel", "Error al conectar con servidor para cerrar mesa", e)
                    withContext(Dispatchers.Main) {
                        callback(false, "Error al conectar con el servidor: ${e.message}")
                    }
                }
                
            } catch (e: Exception) {
                Log.e("VentaViewModel", "Error al cerrar mesa", e)
                withContext(Dispatchers.Main) {
                    callback(false, "Error al cerrar la mesa: ${e.message}")
                }
            }
        }
    }
    
    /**
     * Guarda los cambios pendientes (si los hay) y luego cierra la mesa.
     * Si no se pudo guardar, avisa por el callback sin cerrar la mesa.
     * Si no hay cambios sin guardar, solo cierra la mesa.
     */
    fun guardarYCerrarMesa(callback: (Boolean, String?) -> Unit) {
        if (hayCambiosSinGuardar()) {
            // cerrarMesa runs only from inside the save callback, after a successful save, so the
            // mesa is never closed with unsaved changes lost.
            guardarPedido { guardado, error, _ ->
                if (guardado) {
                    // Después de guardar, cerrar la mesa
                    cerrarMesa(callback)
                } else {
                    // Si falla guardar, avisar al usuario
                    callback(false, error ?: "No se pudo guardar el pedido antes de cerrar la mesa")
                }
            }
        } else {
            // No hay cambios sin guardar, limpiar flags y cerrar directamente
            mesaCambioAlGuardar = false
            mesaMovidaAlGuardar = 0
            cerrarMesa(callback)
        }
    }
    
    /**
     * Reimprime el comprobante de cierre para la mesa actual
     */
    fun reimprimirCierre() {
        Log.d("VentaViewModel", "=== reimprimirCierre() INICIADO ===")
        Log.d("VentaViewModel", "Context type: ${this.context?.javaClass?.simpleName}")
        
        val currentContext = this.context
        // Reprinting works only when the stored context is a PedidosActivityV3. With any other
        // context, or none, it only logs.
        if (currentContext is PedidosActivityV3) {
            Log.d("VentaViewModel", "Actividad PedidosActivityV3 encontrada, llamando a imprimirCierreMesa()")
            currentContext.imprimirCierreMesa()
        } else {
            Log.e("VentaViewModel", "ERROR: No hay actividad PedidosActivityV3 disponible para reimprimir")
            Log.e("VentaViewModel", "Context actual: ${this.context}")
        }
        Log.d("VentaViewModel", "=== reimprimirCierre() FINALIZADO ===")
    }
    
    /**
     * Inicia una nueva venta (limpia todo para empezar desde cero)
     */
    fun nuevaVenta() {
        // The cliente is cleared before actualizarClienteDefecto, because the default is applied
        // only when the current cliente has an empty id.
        limpiarCarrito()
        actualizarEstadoMesa(EstadoMesa.LIBRE)
        _mesaTuvoCierre.value = false
        pedidoExistenteId = null
        versionCargada = null
        iComensales = 0
        
        // Limpiar cliente seleccionado y aplicar cliente predeterminado
        limpiarClienteSeleccionado()
        actualizarClienteDefecto()
    }
    
    /**
     * Si el cliente actual no tiene ID, carga el cliente predeterminado del servidor
     */
    fun actualizarClienteDefecto() {
        // Intentar obtener cliente predeterminado del servidor
        val clientePredeterminado = localPOS.getConexion().clienteDefecto()
        
        if (clientePredeterminado != null && clientePredeterminado.id.isNotEmpty()) {
            // Solo actualizar si el cliente actual no tiene ID
            if (cliente.id.isEmpty()) {
                setCliente(clientePredeterminado)
                Log.d("VentaViewModel", "Cliente predeterminado actualizado: ${cliente.srazonsocial} (${cliente.id})")
            }
        } else {
            // Solo usar cliente temporal si el cliente actual no tiene ID
            if (cliente.id.isEmpty()) {
                Log.w("VentaViewModel", "No se pudo cargar cliente predeterminado del servidor, usando cliente temporal")
                
                // Validar que el cliente temporal tenga datos válidos
                if (cliente.srazonsocial.isNullOrEmpty()) {
                    cliente.srazonsocial = "Consumidor Final"
                }
                if (cliente.scodcliente.isNullOrEmpty()) {
                    cliente.scodcliente = "1"
                }
                
                Log.e("VentaViewModel", "ADVERTENCIA: Cliente sin ID válido - esto causará error al enviar venta")
            }
        }
    }
    
    fun getCartItemsAsRengVentas(): List<RengVentas> {
        // This is empty while _cartItems has never been set.
        return _cartItems.value ?: emptyList()
    }
    
    /**
     * Registra un item original del servidor
     */
    fun registrarItemOriginal(idrenglon: String) {
        // itemsOriginales is a set, so registering the same id again has no effect.
        itemsOriginales.add(idrenglon)
    }
    
    /**
     * Limpia los items originales
     */
    fun limpiarItemsOriginales() {
        itemsOriginales.clear()
        // The saved signature is reset together with the originals.
        firmaCarritoGuardada = null
    }

    /**
     * Firma del carrito actual.
     * Se usa para detectar cambios reales (agregar, quitar o modificar renglones) respecto
     * al estado guardado, no solo altas.
     */
    private fun firmaCarrito(): List<String> {
        return firmaRenglones(_cartItems.value ?: emptyList())
    }

    /**
     * Crea un PedidoLocal completo con los datos actuales del VentaViewModel.
     * Toma los totales de las variables 'totales' y renglones de la lista local.
     */
    fun crearPedidoLocal(
        mesa: Int,
        firmaServidor: String?,
        pendienteEnvio: Boolean
    ): PedidoLocal {
        // Totals are recomputed only when the pedido is pending send. Otherwise the last values
        // computed in totales are used, rounded to 2 decimals.
        if (pendienteEnvio) {
            totales.calcularTotales()
        }
        return PedidoLocal(
            mesaNumero = mesa,
            renglones = renglones.toList(),
            firmaServidor = firmaServidor,
            vendedor = vendedor,
            cliente = clienteSeleccionado.value ?: cliente,
            comensales = iComensales,
            totalNeto = totales.getTotalNeto().round(2),
            totalDescuentos = totales.getTotalDescuentos().round(2),
            totalImpuestos = totales.getTotalImpuestos().round(2),
            total = totales.getTotal().round(2),
            pendienteEnvio = pendienteEnvio,
            cantidadesComandadas = cantidadesComandadas.toMap()
        )
    }

    /**
     * Restaura un PedidoLocal al VentaViewModel: mapea renglones por idrenglon y resuelve
     * las cantidades si hay diferencias con el snapshot.
     * Si soloRenglones es true, no toca comensales ni cliente.
     */
    fun restaurarPedidoLocal(pedido: PedidoLocal, soloRenglones: Boolean = false) {
        // With duplicate idrenglon values, associateBy keeps the last line, so earlier duplicates
        // are not merged into.
        val renglonesExistentesPorId = renglones.associateBy { it.idrenglon }
        val snapshot = pedido.enPOSAlCargar
        val reemplazo = mutableMapOf<String, String>()

        for (renglon in pedido.renglones) {
            val existente = renglonesExistentesPorId[renglon.idrenglon]

            // A line present in the snapshot taken at load adds only the amount gained since then.
            // For example, snapshot 2 and local 5 give agregadoAhora 3, which is added to the
            // current line rather than replacing its quantity.
            if (snapshot != null && renglon.idrenglon in snapshot) {
                // Renglón pertenecía al snapshot
                val agregadoAhora = renglon.rcantidad - (snapshot[renglon.idrenglon] ?: 0.0)
                // Lines whose quantity fell or stayed equal since the snapshot are skipped, so
                // local reductions are never applied here.
                if (agregadoAhora <= 0) continue  // nada agregado desde el snapshot

                if (existente != null) {
                    existente.rcantidad += agregadoAhora
                    // A change in quantity drops any manual discount. onChangeData recomputes the
                    // line from the new quantity.
                    existente.rdescuentosManual = false
                    existente.onChangeData()
                } else {
                    // El renglón ya no existe: agregarlo con un id nuevo
                    val nuevoId = UUID.randomUUID().toString()
                    reemplazo[renglon.idrenglon] = nuevoId
                    renglon.idrenglon = nuevoId
                    renglon.rcantidad = agregadoAhora
                    renglon.rdescuentosManual = false
                    renglon.onChangeData()
                    renglones.add(renglon)
                }
            } else {
                // No estaba en el snapshot
                if (existente == null) {
                    renglones.add(renglon)
                } else {
                    // Mismo renglón ya estaba, tomar max de cantidades
                    if (renglon.rcantidad > existente.rcantidad) {
                        existente.rcantidad = renglon.rcantidad
                        existente.rdescuentosManual = false
                        existente.onChangeData()
                    }
                }
            }
        }

        // Actualizar idRenglonPadre de renglones cuyo padre fue remapeado
        for (renglon in renglones) {
            renglon.idRenglonPadre?.let { padreId ->
                reemplazo[padreId]?.let { nuevoPadreId ->
                    renglon.idRenglonPadre = nuevoPadreId
                }
            }
        }

        // A copy is published, so observers never hold the mutable list that later merges change.
        _cartItems.value = renglones.toList()

        if (!soloRenglones) {
            iComensales = pedido.comensales
            pedido.cliente?.let { if (it.id.isNotEmpty()) seleccionarCliente(it) }
        }

        // Any restore marks the venta as modified and the lines as changed, even when nothing was
        // merged.
        modificada = true
        cambioRenglon = true
        actualizarPromociones()
        notificarCambiosCarrito()
    }

    /**
     * Marca el estado actual del carrito como "guardado".
     * También registra a qué cantidad se comandó cada renglón.
     */
    fun marcarCarritoComoGuardado() {
        // The signature and the commanded quantities are both taken from _cartItems, not from
        // renglones. Clearing first means lines removed since the last save stop counting as
        // commanded.
        firmaCarritoGuardada = firmaCarrito()
        cantidadesComandadas.clear()
        for (r in (_cartItems.value ?: emptyList())) {
            cantidadesComandadas[r.idrenglon] = r.rcantidad
        }
    }

    /** Indica si un renglón fue comandado y la cantidad registrada al comandar. */
    fun esItemComandado(idrenglon: String): Boolean = cantidadesComandadas.containsKey(idrenglon)
    /**
     * This gives 0.0 both for lines never commanded and for lines commanded at zero. Use
     * esItemComandado to tell them apart.
     */
    fun cantidadComandada(idrenglon: String): Double = cantidadesComandadas[idrenglon] ?: 0.0

    /** La mesa tiene al menos un renglón comandado. */
    fun hayItemsComandados(): Boolean =
        (_cartItems.value ?: emptyList()).any { cantidadesComandadas.containsKey(it.idrenglon) }


}
