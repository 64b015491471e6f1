/*
 * Prints a ticket, described as a list of named instructions in the Impresoras JSON, on a receipt
 * printer chosen by the connection type in an ImpresoraConfig. printCierreDeMesa builds a
 * connection and connects it. It then copies the printer settings onto the Impresoras object
 * through setupPrinterConfig and hands off to one of three senders, each of which walks the same
 * instruction names and ends with optional feeds and a cut. The network sender writes raw ESC/POS
 * bytes to the connection's stream, while the Bluetooth and USB senders issue calls on the static
 * HPRTPrinterHelper. The connection and printer are kept in fields only for the length of one call
 * and are cleared in its finally block.
 */
package com.rallenix.ordenar.impresoras

import android.content.Context
import android.util.Log
import com.rallenix.ordenar.configuracion.ImpresoraConfig
import HPRTAndroidSDK.HPRTPrinterHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Keeps the Android context only to build USB connections; every print goes through
 * printCierreDeMesa.
 */
class DirectPrintService(private val context: Context) {
    
    companion object {
        private const val TAG = "DirectPrintService"
    }
    
    /**
     * Both fields are set after a connection is built and reset to null in the finally block of
     * printCierreDeMesa, so between calls both are null.
     */
    private var currentPrinter: ImpresoraConfig? = null
    private var currentConnection: PrinterConnection? = null
    
    /**
     * Returns true only when connecting and every send step finish without throwing; an unknown
     * sConexion, a failed connect or any exception yields false. The match on sConexion ignores
     * case, so "WiFi" and "wifi" pick the same connection. It runs on the IO dispatcher because
     * connecting and writing block.
     */
    suspend fun printCierreDeMesa(printer: ImpresoraConfig, impresoras: Impresoras): Boolean = withContext(Dispatchers.IO) {
        try {
            Log.d(TAG, "Iniciando impresión directa para ${printer.sNombre}")
            
            // Configurar conexión según el tipo
            val connection: PrinterConnection = when (printer.sConexion.lowercase()) {
                "usb" -> USBPrinterConnection(context, printer.sUSB)
                "wifi" -> ESCPOSPrinterConnection(printer.sWIFI)
                "bluetooth" -> BluetoothPrinterConnection(printer.sBluetooth)
                "interna" -> {
                    Log.d(TAG, "Usando impresora interna Clover")
                    // This branch returns before currentConnection is set, so the finally block
                    // has nothing to disconnect and the result comes straight from
                    // printUsingCloverInternalPrinter.
                    return@withContext printUsingCloverInternalPrinter(printer, impresoras)
                }

            else -> {
                    Log.e(TAG, "Tipo de conexión no soportado: ${printer.sConexion}")
                    return@withContext false
                }
            }
            
            // Stored before connect so that the finally block disconnects it even when connect
            // fails or a later write throws.
            currentConnection = connection
            currentPrinter = printer
            
            // Conectar
            if (!connection.connect()) {
                Log.e(TAG, "No se pudo conectar a la impresora")
                return@withContext false
            }
            
            // Configurar impresora
            setupPrinterConfig(impresoras, printer, connection)
            
            // Imprimir según el tipo de conexión
            when (connection) {
                is ESCPOSPrinterConnection -> {
                    // Only this branch passes the connection on, because this sender writes to its
                    // output stream; the other two senders print through the static helper.
                    sendESCPOSCommands(connection, impresoras)
                }
                is BluetoothPrinterConnection -> {
                    sendBluetoothCommands(impresoras)
                }
                is USBPrinterConnection -> {
                    sendUSBCommands(connection, impresoras, printer)
                }
            }
            
            Log.d(TAG, "Impresión completada exitosamente")
            return@withContext true
            
        } catch (e: Exception) {
            Log.e(TAG, "Error durante la impresión", e)
            return@withContext false
        } finally {
            // Runs on every exit path, including the early returns, and clears both fields so the
            // next call starts empty.
            currentConnection?.disconnect()
            currentConnection = null
            currentPrinter = null
        }
    }
    
    private fun setupPrinterConfig(impresoras: Impresoras, printer: ImpresoraConfig, connection: PrinterConnection) {
        // Writes into the Impresoras object the caller passed in, so the caller sees these
        // settings after the call.
        impresoras.sImpresora = "generica1" // Tipo genérico
        impresoras.sConexionImpresora = printer.sConexion
        impresoras.sAnchoImpresion = printer.sPapel
        // Sets the column count that formatearTextoIzquierdaDerecha uses: exactly "80mm" gives 46,
        // and any other value, such as "58mm" or "80MM", gives 32.
        impresoras.numeroCaracteres = if (printer.sPapel == "80mm") 46 else 32
        impresoras.abrirCajonDeDinero = printer.bAbrirCajonDeDinero
        impresoras.espaciosEnBlancoAlFinal = printer.bEspaciosEnBlancoAlFinal
        // Read once here, after connect succeeded, so it reflects the state at setup time.
        impresoras.connected = connection.isConnected()
        impresoras.imageQR = printer.bUseImageQR
    }
    
    /**
     * Writes in a fixed order: init, an optional drawer pulse, each instruction, optional feeds, a
     * final cut and then a flush.
     */
    private suspend fun sendESCPOSCommands(connection: ESCPOSPrinterConnection, impresoras: Impresoras) = withContext(
        Dispatchers.IO) {
        // With no stream the method writes nothing and returns without error.
        val outputStream = connection.outputStream ?: return@withContext
        
        val jsonObject = impresoras.archivoJSON
        
        // Inicializar impresora
        outputStream.write(ESCPOSPrinterConnection.INIT_PRINTER)
        
        // Abrir cajón si está configurado
        if (impresoras.abrirCajonDeDinero) {
            // Sent right after INIT_PRINTER and before any text, so the drawer opens at the start
            // of the ticket.
            outputStream.write(ESCPOSPrinterConnection.OPEN_DRAWER)
        }
        
        // Procesar cada comando del JSON
        jsonObject.impresion.forEach { instruccion ->
            when (instruccion.metodo) {
                "imprimirLinea" -> {
                    val texto = instruccion.parametros[0].toString()
                    // Alignment is read as a Double: 1 centers and 2 right-aligns. A missing
                    // second parameter, or one of another type, falls back to 0, which is left.
                    val align = instruccion.parametros.getOrNull(1) as? Double ?: 0.0
                    
                    // Aplicar alineación
                    when (align.toInt()) {
                        1 -> outputStream.write(ESCPOSPrinterConnection.ALIGN_CENTER)
                        2 -> outputStream.write(ESCPOSPrinterConnection.ALIGN_RIGHT)
                        else -> outputStream.write(ESCPOSPrinterConnection.ALIGN_LEFT)
                    }
                    
                    // Kotlin's toByteArray encodes as UTF-8, so accented characters go out as
                    // multi-byte sequences.
                    outputStream.write(texto.toByteArray())
                    outputStream.write(ESCPOSPrinterConnection.LINE_FEED)
                }
                
                "imprimirTextoIzquierdaDerecha" -> {
                    val textoIzquierda = instruccion.parametros[0].toString()
                    val textoDerecha = instruccion.parametros[1].toString()
                    // The right column width defaults to 8 when the third parameter is not a
                    // Double.
                    val caracteresDerechos = instruccion.parametros[2] as? Double ?: 8.0
                    
                    val linea = formatearTextoIzquierdaDerecha(textoIzquierda, textoDerecha, impresoras.numeroCaracteres, caracteresDerechos.toInt())
                    outputStream.write(linea.toByteArray())
                    outputStream.write(ESCPOSPrinterConnection.LINE_FEED)
                }
                
                "imprimirTitulo" -> {
                    val texto = instruccion.parametros[0].toString()
                    val align = instruccion.parametros.getOrNull(1) as? Double ?: 0.0
                    
                    // Aplicar alineación
                    when (align.toInt()) {
                        1 -> outputStream.write(ESCPOSPrinterConnection.ALIGN_CENTER)
                        2 -> outputStream.write(ESCPOSPrinterConnection.ALIGN_RIGHT)
                        else -> outputStream.write(ESCPOSPrinterConnection.ALIGN_LEFT)
                    }
                    
                    // Configurar para título (negrita + tamaño grande)
                    outputStream.write(ESCPOSPrinterConnection.BOLD_ON)
                    outputStream.write(ESCPOSPrinterConnection.TEXT_SIZE(2, 2))
                    outputStream.write(texto.toByteArray())
                    outputStream.write(ESCPOSPrinterConnection.LINE_FEED)
                    
                    // Restaurar configuración
                    outputStream.write(ESCPOSPrinterConnection.TEXT_SIZE(1, 1))
                    // Size, bold and alignment are reset after the title so that the next
                    // instruction prints at normal size and left-aligned unless it sets its own
                    // alignment.
                    outputStream.write(ESCPOSPrinterConnection.BOLD_OFF)
                    outputStream.write(ESCPOSPrinterConnection.ALIGN_LEFT)
                }
                
                "cortarPapel" -> {
                    // A cut from the instruction list is applied at once; the method still adds
                    // its own cut at the end.
                    outputStream.write(ESCPOSPrinterConnection.CUT_PAPER)
                }
            }
        }
        
        // Añadir espacios en blanco si está configurado
        if (impresoras.espaciosEnBlancoAlFinal) {
            // Five extra line feeds add blank paper after the last line, before the final cut.
            repeat(5) {
                outputStream.write(ESCPOSPrinterConnection.LINE_FEED)
            }
        }
        
        // Cortar papel
        outputStream.write(ESCPOSPrinterConnection.CUT_PAPER)
        // The flush sends any buffered bytes before printCierreDeMesa disconnects in its finally
        // block.
        outputStream.flush()
    }
    
    /**
     * Follows the same steps as sendESCPOSCommands through the helper library: text goes through
     * PrintText with a trailing newline, and cuts use CutPaper(1).
     */
    private suspend fun sendBluetoothCommands(impresoras: Impresoras) = withContext(Dispatchers.IO) {
        val jsonObject = impresoras.archivoJSON
        
        // Limpiar buffer
        HPRTPrinterHelper.ClearBuffer()
        
        // Abrir cajón si está configurado
        if (impresoras.abrirCajonDeDinero) {
            HPRTPrinterHelper.OpenCashdrawer(0)
        }
        
        // Procesar cada comando
        jsonObject.impresion.forEach { instruccion ->
            when (instruccion.metodo) {
                "imprimirLinea" -> {
                    val texto = instruccion.parametros[0].toString()
                    HPRTPrinterHelper.PrintText("$texto\n", 0, 0, 0)
                }
                
                "imprimirTextoIzquierdaDerecha" -> {
                    val textoIzquierda = instruccion.parametros[0].toString()
                    val textoDerecha = instruccion.parametros[1].toString()
                    val caracteresDerechos = instruccion.parametros[2] as? Double ?: 8.0
                    
                    val linea = formatearTextoIzquierdaDerecha(textoIzquierda, textoDerecha, impresoras.numeroCaracteres, caracteresDerechos.toInt())
                    HPRTPrinterHelper.PrintText("$linea\n", 0, 0, 0)
                }
                
                "imprimirTitulo" -> {
                    val texto = instruccion.parametros[0].toString()
                    // Titles differ from plain lines only in the last two PrintText arguments,
                    // which are 2 and 2 here instead of 0 and 0.
                    HPRTPrinterHelper.PrintText("$texto\n", 0, 2, 2)
                }
                
                "cortarPapel" -> {
                    HPRTPrinterHelper.CutPaper(1)
                }
            }
        }
        
        // Añadir espacios si está configurado
        if (impresoras.espaciosEnBlancoAlFinal) {
            // Adds the same five blank lines as the network path, each sent as its own PrintText
            // call.
            repeat(5) {
                HPRTPrinterHelper.PrintText("\n", 0, 0, 0)
            }
        }
        
        // Cortar papel
        HPRTPrinterHelper.CutPaper(1)
    }
    
    /**
     * Runs the same sequence of helper calls as sendBluetoothCommands, in the same order.
     */
    private suspend fun sendUSBCommands(connection: USBPrinterConnection, impresoras: Impresoras, printerConfig: ImpresoraConfig) = withContext(Dispatchers.IO) {
        val jsonObject = impresoras.archivoJSON
        
        // Limpiar buffer
        HPRTPrinterHelper.ClearBuffer()
        
        // Abrir cajón si está configurado
        if (impresoras.abrirCajonDeDinero) {
            HPRTPrinterHelper.OpenCashdrawer(0)
        }
        
        // Procesar cada comando
        jsonObject.impresion.forEach { instruccion ->
            when (instruccion.metodo) {
                "imprimirLinea" -> {
                    val texto = instruccion.parametros[0].toString()
                    HPRTPrinterHelper.PrintText("$texto\n", 0, 0, 0)
                }
                
                "imprimirTextoIzquierdaDerecha" -> {
                    val textoIzquierda = instruccion.parametros[0].toString()
                    val textoDerecha = instruccion.parametros[1].toString()
                    val caracteresDerechos = instruccion.parametros[2] as? Double ?: 8.0
                    
                    val linea = formatearTextoIzquierdaDerecha(textoIzquierda, textoDerecha, impresoras.numeroCaracteres, caracteresDerechos.toInt())
                    HPRTPrinterHelper.PrintText("$linea\n", 0, 0, 0)
                }
                
                "imprimirTitulo" -> {
                    val texto = instruccion.parametros[0].toString()
                    HPRTPrinterHelper.PrintText("$texto\n", 0, 2, 2)
                }
                
                "cortarPapel" -> {
                    HPRTPrinterHelper.CutPaper(1)
                }
            }
        }
        
        // Añadir espacios si está configurado
        if (impresoras.espaciosEnBlancoAlFinal) {
            repeat(5) {
                HPRTPrinterHelper.PrintText("\n", 0, 0, 0)
            }
        }
        
        // Cortar papel
        HPRTPrinterHelper.CutPaper(1)
    }
    
    /**
     * Builds one fixed-width row. The left text is cut or right-padded to anchoTotal minus
     * caracteresDerechos, and the right text is cut or left-padded to caracteresDerechos. With 32
     * and 8, "Cerveza" becomes 24 characters ending in spaces and "12.50" becomes "   12.50",
     * which gives 32 characters in all.
     */
    private fun formatearTextoIzquierdaDerecha(textoIzquierda: String, textoDerecha: String, anchoTotal: Int, caracteresDerechos: Int): String {
        val anchoIzquierda = anchoTotal - caracteresDerechos
        val textoIzquierdaFormateado = if (textoIzquierda.length > anchoIzquierda) {
            textoIzquierda.substring(0, anchoIzquierda)
        } else {
            textoIzquierda.padEnd(anchoIzquierda, ' ')
        }
        // Overlong right text keeps its first characters, so "123456789.00" with a width of 8
        // prints "12345678" and drops the rest.
        val textoDerechaFormateado = if (textoDerecha.length > caracteresDerechos) {
            textoDerecha.substring(0, caracteresDerechos)
        } else {
            textoDerecha.padStart(caracteresDerechos, ' ')
        }
        return "$textoIzquierdaFormateado$textoDerechaFormateado"
    }
    
    /**
     * Runs on the IO dispatcher and catches its own exceptions, so printCierreDeMesa gets a
     * Boolean and not an exception from this path.
     */
    private suspend fun printUsingCloverInternalPrinter(printer: ImpresoraConfig, impresoras: Impresoras): Boolean = withContext(Dispatchers.IO) {
        try {
            Log.d(TAG, "Delegando impresión a sistema Clover existente")
            
            return@withContext false
            
        } catch (e: Exception) {
            Log.e(TAG, "Error al imprimir con Clover interno", e)
            return@withContext false
        }
    }
}
