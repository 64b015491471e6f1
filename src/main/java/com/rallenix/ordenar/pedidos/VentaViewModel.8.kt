package com.rallenix.ordenar.pedidos

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.rallenix.ordenar.LocalPOS
import com.rallenix.ordenar.data.Empresas
import com.rallenix.ordenar.data.Vendedores
import com.rallenix.ordenar.endpoints.Conexion
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// This file shows a part of the class VentaViewModel: the guardarPedido routine, which checks the
// current order, sends it in a background coroutine and reports the outcome through a callback.
// Members used here that are declared in other parts of the class:
//   val versionCargada: String?
//   val mesaNumero: LiveData<Int>
//   val clienteSeleccionado: LiveData<Clientes>
//   val cliente: Clientes
class VentaViewModel(application: Application) : AndroidViewModel(application) {
    // Listener para cancelar PSP y avisar el fin del cobro
    interface VentaViewModelListener {
        fun onCancelarPSP()
        fun onFinishCobrar(returnCode: Int)
    }
    private val _cartItems = MutableLiveData<List<RengVentas>>()
    private val localPOS: LocalPOS = LocalPOS.localPOS
    var iComensales: Int = 0
    var empresas: Empresas? = null
    // Flag para indicar si la mesa cambió durante el guardado
    var mesaCambioAlGuardar: Boolean = false
    var mesaMovidaAlGuardar: Int = 0  // Mesa destino si fue movida

    val renglones: MutableList<RengVentas> = mutableListOf()
    lateinit var totales: Totales
        private set

    var vendedor: Vendedores? = null

    // Para modo modificación de pedido existente
    var pedidoExistenteId: String? = null

    /**
     * Guarda el pedido actual sin cerrarlo (solo guarda los items)
     */
    fun guardarPedido(callback: (Boolean, String, Boolean) -> Unit) {
        // IMPORTANTE: Resetear flags antes de guardar
        mesaCambioAlGuardar = false
        // Reset before the coroutine starts, so values from an earlier save don't carry over into
        // this one.
        mesaMovidaAlGuardar = 0

        // Every callback runs on the main thread as (success, message, connection error).
        GlobalScope.launch {
            var enviadoAlServidor = false
            try {
                // An empty order is rejected before any company check or network call.
                if (renglones.isEmpty()) {
                    withContext(Dispatchers.Main) {
                        callback(false, "No hay productos en el pedido", false)
                    }
                    return@launch
                }

                val localPOS = LocalPOS.localPOS

                // IMPORTANTE: Verificar que empresas esté cargada en localPOS.conexion
                if (localPOS.conexion.getEmpresas() == null) {
                    Log.e("VentaViewModel", "ERROR: No hay empresa cargada!")
                    // Si tenemos empresas guardada en el ViewModel, usarla
                    if (empresas != null) {
                        // The ViewModel's company is copied into the shared connection so
                        // enviarPedido can use it.
                        localPOS.conexion.setEmpresas(empresas)
                        Log.d("VentaViewModel", "Usando empresa del ViewModel: ${empresas?.srazonsocial}")
                    } else {
                        // Verificar si hay un empresaId válido en SharedPreferences
                        val sharedPrefs = getApplication<Application>().getSharedPreferences("ConnectionPrefs", Context.MODE_PRIVATE)
                        val empresaId = sharedPrefs.getString("empresaId", null)

                        // An empty stored ID counts as missing.
                        if (empresaId != null && empresaId.isNotEmpty()) {
                            // Usar el ID guardado en SharedPreferences
                            Log.d("VentaViewModel", "Usando ID de empresa desde conexión guardada: $empresaId")
                            // Fallback company with only the stored ID real; the names, domain and
                            // busarprecioneto "F" are fixed values. It is kept in the ViewModel so
                            // later saves skip SharedPreferences.
                            val empresaCompleta = Empresas(empresaId, "Empresa")
                            empresaCompleta.snombrefantasia = "Empresa"
                            empresaCompleta.sdominio = "empresa"
                            empresaCompleta.busarprecioneto = "F"
                            localPOS.conexion.setEmpresas(empresaCompleta)
                            empresas = empresaCompleta
                            Log.d("VentaViewModel", "Empresa mínima creada con ID real para guardar: $empresaId")
                        } else {
                            // Si no hay ID válido, avisar error al usuario
                            withContext(Dispatchers.Main) {
                                callback(false, "No hay empresa configurada", false)
                            }
                            return@launch
                        }
                    }
                }

                try {
                    // A null table number is sent as table 0, and the existing order is looked up
                    // for table 0 as well.
                    val mesaNumero = mesaNumero.value ?: 0

                    // Verificar si ya existe un pedido para esta mesa (para modificación)
                    val pedidoExistente = localPOS.conexion.getPedidoMesa(mesaNumero)
                    val esModificacion = pedidoExistente != null

                    // DEBUG: Log de items antes de enviar
                    Log.d("VentaViewModel", "=== GUARDANDO PEDIDO ===")
                    Log.d("VentaViewModel", "Mesa: $mesaNumero")
                    Log.d("VentaViewModel", "Total items en renglones: ${renglones.size}")
                    Log.d("VentaViewModel", "Total items en _cartItems: ${(_cartItems.value?.size ?: 0)}")
                    Log.d("VentaViewModel", "Es modificación: $esModificacion")
                    renglones.forEachIndexed { index, item ->
                        Log.d("VentaViewModel", "Item $index: ${item.snombre}")
                        Log.d("VentaViewModel", "  - ID: ${item.id}")
                        Log.d("VentaViewModel", "  - Cantidad: ${item.rcantidad}")
                        Log.d("VentaViewModel", "  - Precio: ${item.rpreciou}")
                        Log.d("VentaViewModel", "  - Total: ${item.rtotal}")
                    }

                    // Calcular totales
                    totales.calcularTotales()
                    // Totals were just recalculated from renglones. The order counts as a
                    // modification if the server already has one for this table or
                    // pedidoExistenteId is set. If totales was never initialized, the access
                    // throws and the catch below reports it with its message.
                    val response = localPOS.conexion.enviarPedido(
                        renglones,
                        totales,
                        mesaNumero,
                        vendedor,
                        clienteSeleccionado.value ?: cliente,
                        iComensales,
                        false,
                        false,
                        esModificacion || pedidoExistenteId != null,
                        pedidoExistenteId,
                        pedidoExistente?.fcarga,
                        pedidoExistenteId ?: "",
                        versionCargada
                    )
                    // Set only after enviarPedido returns, so an exception thrown later, even by
                    // the success callback, is not reported as a failed send.
                    enviadoAlServidor = true
                    withContext(Dispatchers.Main) {
                        callback(true, "Pedido guardado", false)
                    }
                } catch (e: Exception) {
                    Log.e("VentaViewModel", "Error al enviar pedido al servidor", e)
                    // Si ya se envió con éxito y el error ocurrió después, no avisar
                    if (!enviadoAlServidor) {
                        // Detectar errores de conexión/endpoint
                        val esConnError = e is Conexion.EndpointNotAvailableException
                                || e is IOException
                        // The third callback argument is true only for
                        // EndpointNotAvailableException or IOException, so the caller can tell
                        // connection problems from other errors.
                        withContext(Dispatchers.Main) {
                            callback(false, e.message ?: "Error al enviar pedido", esConnError)
                        }
                    }
                }

            } catch (e: Exception) {
                // Catches failures outside the send block, such as reading SharedPreferences. The
                // message is generic and it is never flagged as a connection error.
                Log.e("VentaViewModel", "Error al guardar pedido", e)
                withContext(Dispatchers.Main) {
                    callback(false, "Error al guardar pedido", false)
                }
            }
        }
    }


}
