package com.rallenix.ordenar.network

import android.content.Context
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.rallenix.ordenar.Globales
import com.rallenix.ordenar.LocalPOS
import com.rallenix.ordenar.database.POSBerryRoomDatabase
import posserver.PosServer
import java.io.InputStreamReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * What the sync tests start from: the POS stand-in running with its seed, this device approved by
 * the operator, the app pointed at it and the company loaded (as the app does before syncing), and
 * an empty database.
 */
object PosDePrueba {
    const val URL = "http://127.0.0.1:8000/"

    /** The nine tables the catalog sync downloads. */
    val TABLAS = tablasSincro

    fun preparar(context: Context): POSBerryRoomDatabase {
        // A fresh seed. The stand-in frees its printer port a moment after stop() returns, so start
        // is tried again until the port is free.
        PosServer.stop()
        for (intento in 1..50) {
            try {
                PosServer.start()
                break
            } catch (e: IllegalStateException) {
                if (intento == 50) throw e
                Thread.sleep(100)
            }
        }
        PosServer.aprobarDispositivo(Globales.obtenerDireccionMAC())
        LocalPOS.localPOS.apiURL = URL
        // Each test has its own files: open the database anew there, and let Sincro take its DAOs.
        val db = POSBerryRoomDatabase.getDatabase(context, close = true)
        Sincro::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        runBlocking(Dispatchers.IO) { LocalPOS.localPOS.conexion.getEmpresas(context) }
        return db
    }

    /** The seed's rows of a table, by id. */
    fun semilla(tabla: String): Map<String, JsonObject> =
        InputStreamReader(PosServer::class.java.getResourceAsStream("semilla.json")!!, Charsets.UTF_8).use { r ->
            JsonParser.parseReader(r).asJsonObject.getAsJsonObject("tablas").getAsJsonArray(tabla)
                .associate { it.asJsonObject.get("id").asString to it.asJsonObject }
        }

    fun ids(db: POSBerryRoomDatabase, tabla: String): Set<String> = columna(db, "SELECT id FROM $tabla").filterNotNull().toSet()

    fun valor(db: POSBerryRoomDatabase, tabla: String, id: String, campo: String): String? =
        columna(db, "SELECT $campo FROM $tabla WHERE id = ?", id).firstOrNull()

    fun marca(db: POSBerryRoomDatabase, tabla: String): String? =
        columna(db, "SELECT ultimamodificaciondml FROM Modelos WHERE idtabla = ?", tabla).firstOrNull()

    private fun columna(db: POSBerryRoomDatabase, sql: String, vararg args: String): List<String?> =
        db.openHelper.readableDatabase.query(sql, args).use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
        }
}
