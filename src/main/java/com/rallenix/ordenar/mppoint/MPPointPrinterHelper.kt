/*
 * On an MP Point device, makes sure the printer list held by LocalPOS has a built-in printer
 * entry. If none is found, it creates one, saves the list and makes it the default printer with
 * automatic printing in the default shared preferences. The flow is: device check, load the saved
 * printers, match against them, then create, save and write preferences. The method returns false
 * only when the device is not MP Point or an exception reaches the outer catch. Failures while
 * saving or writing preferences are only logged, so the result stays true.
 */
package com.rallenix.ordenar.mppoint

import android.content.Context
import android.util.Log
import androidx.preference.PreferenceManager
import com.rallenix.ordenar.LocalPOS
import com.rallenix.ordenar.POSBerryApplication
import com.rallenix.ordenar.configuracion.ImpresoraConfig
import java.util.UUID

/**
 * Helper para manejar la impresora interna de MP Point automáticamente
 */
object MPPointPrinterHelper {
    
    private const val TAG = "MPPointPrinterHelper"
    
    /**
     * Verifica e inicializa automáticamente la impresora MP Point si el dispositivo es MP Point
     * y no existe la impresora configurada
     */
    fun verificarYAgregarImpresoraMPPoint(context: Context): Boolean {
        // This outer catch turns any exception from loading, matching or building the printer into
        // a false result instead of letting it propagate.
        try {
            Log.d(TAG, "=== INICIANDO VERIFICACIÓN DE IMPRESORA MP POINT ===")
            
            // Verificar si es dispositivo MP Point
            val esMPPoint = POSBerryApplication.isMPPointDevice()
            Log.d(TAG, "¿Es dispositivo MP Point? $esMPPoint")
            
            if (!esMPPoint) {
                Log.d(TAG, "No es dispositivo MP Point, no se agrega impresora")
                return false
            }
            
            Log.d(TAG, "Dispositivo MP Point detectado")
            
            // Cargar impresoras existentes
            val localPOS = LocalPOS.getLocalPOS()
            Log.d(TAG, "Cargando impresoras existentes...")
            // Saved printers must be loaded before the match below. Otherwise an entry already
            // stored would be missed and a second one appended.
            localPOS.cargarImpresoras(context)
            Log.d(TAG, "Impresoras cargadas: ${localPOS.impresoras.size}")
            
            // Mostrar impresoras existentes
            for (impresora in localPOS.impresoras) {
                Log.d(TAG, "  - Impresora existente: '${impresora.sNombre}' (tipo: ${impresora.sTipo})")
            }
            
            // Verificar si ya existe la impresora interna
            val impresoraInternaExiste = localPOS.impresoras.any { 
                // Matches by name "Interna" or "MPPoint" ignoring case, or by the exact type
                // "mppoint". For example, a printer named "interna" of type ESC/POS counts as a
                // match, so nothing is created.
                it.sNombre.equals("Interna", ignoreCase = true) || 
                it.sNombre.equals("MPPoint", ignoreCase = true) ||
                it.sTipo == "mppoint"
            }
            
            if (impresoraInternaExiste) {
                Log.d(TAG, "Impresora MPPoint/Interna ya existe, no se crea nueva")
                return true
            }
            
            Log.d(TAG, "Creando nueva impresora 'Interna' para MP Point")
            
            // Crear la impresora
            val impresoraInterna = ImpresoraConfig()
            // This fresh random id is also the value written below as the default printer in
            // preferences.
            val nuevoId = UUID.randomUUID().toString()
            impresoraInterna.id = nuevoId
            impresoraInterna.sNombre = "Interna"
            impresoraInterna.sConexion = "USB"
            impresoraInterna.sWIFI = ""
            impresoraInterna.sBluetooth = ""
            impresoraInterna.sUSB = "Interna"
            impresoraInterna.sPapel = "58mm"
            // This type is one of the values the match above looks for, so once the list is saved,
            // a later call finds this entry and creates no other.
            impresoraInterna.sTipo = "mppoint"
            impresoraInterna.sTipo2 = "ESC/POS"
            impresoraInterna.bUseImageQR = false
            impresoraInterna.bPrintLogo = true
            impresoraInterna.bAbrirCajonDeDinero = false
            impresoraInterna.bEspaciosEnBlancoAlFinal = true
            impresoraInterna.fontSize = 3
            impresoraInterna.bUseUSBDirectPrinting = false
            
            // Agregar la impresora al sistema
            localPOS.impresoras.add(impresoraInterna)
            Log.d(TAG, "Impresora 'Interna' agregada (ahora hay ${localPOS.impresoras.size} impresoras)")
            
            // Guardar la configuración
            try {
                localPOS.guardarImpresoras(context)
                Log.d(TAG, "Configuración de impresoras guardada")
            } catch (e: Exception) {
                Log.e(TAG, "Error guardando configuración de impresoras: ${e.message}", e)
            }
            
            // Configurar como impresora predeterminada
            try {
                val prefs = PreferenceManager.getDefaultSharedPreferences(context)
                val editor = prefs.edit()
                // The default printer is referenced by id under the key "printer". apply() writes
                // the changes in the background.
                editor.putString("printer", impresoraInterna.id)
                Log.d(TAG, "Configurando impresora predeterminada: ID = ${impresoraInterna.id}")
                
                // Configurar tipo de impresión como automático
                editor.putString("print", "automatico")
                Log.d(TAG, "Configurando modo de impresión: automatico")
                
                editor.apply()
                Log.d(TAG, "SharedPreferences configuradas")
            } catch (e: Exception) {
                Log.e(TAG, "Error configurando SharedPreferences: ${e.message}", e)
            }
            
            Log.d(TAG, "=== FINALIZADA VERIFICACIÓN DE IMPRESORA MP POINT ===")
            return true
            
        } catch (e: Exception) {
            Log.e(TAG, "Error verificando/agregando impresora MP Point: ${e.message}", e)
            return false
        }
    }
    
    /**
     * Verifica si el dispositivo tiene el SDK de MP Point disponible
     */
    fun isSDKAvailable(): Boolean {
        // Both checks must pass. Because of short-circuit evaluation, the SDK check is skipped on
        // devices that are not MP Point.
        return POSBerryApplication.isMPPointDevice() && POSBerryApplication.isMPPointSDKInitialized()
    }
}
