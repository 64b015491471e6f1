package com.rallenix.ordenar.database

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.rallenix.ordenar.data.Modelos
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The local database: where each table's change mark is kept, and opening an older file through the migrations. */
@RunWith(RobolectricTestRunner::class)
class BaseDeDatosTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun marcas(db: POSBerryRoomDatabase): Map<String, String?> =
        db.openHelper.readableDatabase.query("SELECT idtabla, ultimamodificaciondml FROM Modelos").use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) to c.getString(1) else null }.toMap()
        }

    @Test
    fun cadaTablaGuardaSuMarcaEnSuFilaDeModelos() {
        val db = POSBerryRoomDatabase.getDatabase(context, close = true)
        val marcadores: Map<String, (String) -> Unit> = mapOf(
            "Clientes" to db.clientesDao()::actualizarModeloDML,
            "Comentarios" to db.comentariosDao()::actualizarModeloDML,
            "Empresas" to db.empresasDao()::actualizarModeloDML,
            "Familias" to db.familiasDao()::actualizarModeloDML,
            "Parametros" to db.parametrosDao()::actualizarModeloDML,
            "Productos" to db.productosDao()::actualizarModeloDML,
            "Productosextendido" to db.productosextendidoDao()::actualizarModeloDML,
            "Promociones" to db.promocionesDao()::actualizarModeloDML,
            "Sucursales" to db.sucursalesDao()::actualizarModeloDML,
            "Vendedores" to db.vendedoresDao()::actualizarModeloDML,
        )
        runBlocking(Dispatchers.IO) {
            for (tabla in marcadores.keys) db.modelosDao().reemplazarItem(Modelos("id-$tabla", "1", tabla, ultimamodificaciondml = ""))
            for ((tabla, marcar) in marcadores) marcar("marca de $tabla")
        }
        assertEquals(marcadores.keys.associateWith { "marca de $it" }, marcas(db))
    }

    @Test
    fun unArchivoDeVersion5SeAbreMigrandoHastaLa8() {
        // An older file: the version 8 tables less the columns that migrations 5→6, 6→7 and 7→8 add.
        POSBerryRoomDatabase.getDatabase(context, close = true).openHelper.writableDatabase.apply {
            for ((tabla, columna) in listOf("Familias" to "surlimage1", "Sucursales" to "bclientesobrescribepreciosdesucursal",
                    "Productos" to "sescala", "Productos" to "rpreciou8", "Productos" to "rpreciou9", "Familias" to "sescala",
                    "Promociones" to "spromocion", "Promociones" to "sidsucursales")) {
                execSQL("ALTER TABLE $tabla DROP COLUMN $columna")
            }
            execSQL("INSERT INTO Promociones (id, idempresa, sdescripcion, sleyendaticket, itipo) VALUES ('P1', '1', 'Escala', 'Escala', 11)")
            for (tabla in listOf("Clientes", "Productos", "Familias", "Promociones")) {
                execSQL("INSERT INTO Modelos (id, idempresa, idtabla, ultimamodificaciondml) VALUES ('m$tabla', '1', '$tabla', '2024-05-01T00:00:00.000Z')")
            }
            execSQL("PRAGMA user_version = 5")
        }

        val db = POSBerryRoomDatabase.getDatabase(context, close = true)

        assertEquals(mapOf("Clientes" to "2024-05-01T00:00:00.000Z", "Productos" to "", "Familias" to "", "Promociones" to ""), marcas(db))
        assertEquals(8, db.openHelper.readableDatabase.version)
    }
}
