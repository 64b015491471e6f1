package com.rallenix.ordenar.network

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.rallenix.ordenar.LocalPOS
import com.rallenix.ordenar.database.POSBerryRoomDatabase
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import posserver.PosServer
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URL

/** The catalog sync against the POS stand-in: first load, incremental load, forced reload, a table that fails. */
@RunWith(RobolectricTestRunner::class)
class SincroCatalogoTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var db: POSBerryRoomDatabase

    @Before
    fun preparar() {
        db = PosDePrueba.preparar(context)
    }

    private fun sincronizar() = runBlocking(Dispatchers.IO) { Sincro.getSincro(context).sincronizar() }

    private fun assertIgualAlServidor(tabla: String) =
        assertEquals(tabla, PosDePrueba.semilla(tabla).keys, PosDePrueba.ids(db, tabla))

    @Test
    fun primeraSincronizacionBajaCadaTablaAlRoom() {
        sincronizar()

        assertEquals("", LocalPOS.localPOS.ultimoErrorDeSincro)
        for (tabla in PosDePrueba.TABLAS) {
            assertIgualAlServidor(tabla)
            assertEquals(tabla, LocalPOS.localPOS.conexion.getDML(tabla), PosDePrueba.marca(db, tabla))
        }
        assertEquals(PosDePrueba.semilla("Productos")["PRO-1"]!!.get("snombre").asString,
            PosDePrueba.valor(db, "Productos", "PRO-1", "snombre"))
        assertTrue(context.getSharedPreferences("sync_prefs", Context.MODE_PRIVATE).getLong("last_sync", 0) > 0)
    }

    @Test
    fun sincronizacionIncrementalSoloCambiaLoQueCambioEnElServidor() {
        sincronizar()
        PosServer.cambiarFila("Productos", "PRO-2", "snombre", "Pizza de la casa")
        PosServer.agregarFila("Clientes",
            """{"id":"CLI-9","idempresa":"EMP-1","scodcliente":"9","srazonsocial":"Cliente nuevo","rtopedescuento":0}""")
        PosServer.desactivarFila("Vendedores", "VEN-2")
        // Local marks on rows the server did not change: a whole download would overwrite them.
        db.openHelper.writableDatabase.execSQL("UPDATE Clientes SET srazonsocial = 'local' WHERE id = 'CLI-1'")
        db.openHelper.writableDatabase.execSQL("UPDATE Comentarios SET scomentario = 'local' WHERE id = 'COM-1'")

        sincronizar()

        assertEquals("Pizza de la casa", PosDePrueba.valor(db, "Productos", "PRO-2", "snombre"))
        assertEquals("Cliente nuevo", PosDePrueba.valor(db, "Clientes", "CLI-9", "srazonsocial"))
        assertEquals("F", PosDePrueba.valor(db, "Vendedores", "VEN-2", "bactivo"))
        assertEquals("local", PosDePrueba.valor(db, "Clientes", "CLI-1", "srazonsocial"))
        assertEquals("local", PosDePrueba.valor(db, "Comentarios", "COM-1", "scomentario"))
    }

    @Test
    fun sincronizacionForzadaVuelveABajarTodo() {
        sincronizar()
        db.openHelper.writableDatabase.execSQL("UPDATE Clientes SET srazonsocial = 'local' WHERE id = 'CLI-1'")
        db.openHelper.writableDatabase.execSQL("DELETE FROM Familias WHERE id = 'FAM-2'")
        db.openHelper.writableDatabase.execSQL(
            "INSERT INTO Comentarios (id, scomentario) VALUES ('COM-LOCAL', 'solo aquí')")

        runBlocking(Dispatchers.IO) { Sincro.getSincro(context).sincronizarForzado() }

        for (tabla in PosDePrueba.TABLAS) assertIgualAlServidor(tabla)
        assertEquals(PosDePrueba.semilla("Clientes")["CLI-1"]!!.get("srazonsocial").asString,
            PosDePrueba.valor(db, "Clientes", "CLI-1", "srazonsocial"))
    }

    @Test
    fun unaTablaQueNoBajaQuedaSinMarcaYSeReintentaEnLaSiguiente() {
        // The app talks to the POS through a relay that answers 500 for api/familias.
        val relevo = relevo(8001, "/api/familias")
        try {
            LocalPOS.localPOS.apiURL = "http://127.0.0.1:8001/"
            sincronizar()
        } finally {
            relevo.stop(0)
            LocalPOS.localPOS.apiURL = PosDePrueba.URL
        }
        // Familias is asked for again at the end of the run (scales appeared), and fails again.
        assertEquals(setOf("No se bajó Familias"), LocalPOS.localPOS.ultimoErrorDeSincro.split(";").filter { it.isNotEmpty() }.toSet())
        assertEquals("", PosDePrueba.marca(db, "Familias"))
        assertTrue(PosDePrueba.ids(db, "Familias").isEmpty())
        assertEquals(0L, context.getSharedPreferences("sync_prefs", Context.MODE_PRIVATE).getLong("last_sync", 0))

        sincronizar()

        assertEquals("", LocalPOS.localPOS.ultimoErrorDeSincro)
        assertIgualAlServidor("Familias")
    }

    private fun relevo(puerto: Int, falla: String): HttpServer =
        HttpServer.create(InetSocketAddress("127.0.0.1", puerto), 0).apply {
            createContext("/") { ex ->
                val c = URL("http://127.0.0.1:8000" + ex.requestURI).openConnection() as HttpURLConnection
                ex.requestHeaders.forEach { (k, v) -> if (k.startsWith("X-")) c.setRequestProperty(k, v[0]) }
                val codigo = if (ex.requestURI.path == falla) 500 else c.responseCode
                val cuerpo = if (codigo == 200) c.inputStream.readBytes() else ByteArray(0)
                ex.sendResponseHeaders(codigo, if (cuerpo.isEmpty()) -1 else cuerpo.size.toLong())
                ex.responseBody.use { it.write(cuerpo) }
            }
            start()
        }
}
