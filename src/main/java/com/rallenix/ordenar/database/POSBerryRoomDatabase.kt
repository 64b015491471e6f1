/*
 * Declares the app's Room database of eleven entities at schema version 8 and hands out one shared
 * instance. getDatabase opens the file named by LocalPOS's dominio, caches it in INSTANCE, and can
 * close and rebuild it on request. Each Migration upgrades by exactly one version, and all are
 * registered together so Room can chain them from any version between 1 and 7 up to 8; most
 * column-adding steps also blank the matching Modelos watermark.
 */
package com.rallenix.ordenar.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.rallenix.ordenar.LocalPOS
import com.rallenix.ordenar.data.Clientes
import com.rallenix.ordenar.data.Comentarios
import com.rallenix.ordenar.data.Empresas
import com.rallenix.ordenar.data.Familias
import com.rallenix.ordenar.data.Modelos
import com.rallenix.ordenar.data.Parametros
import com.rallenix.ordenar.data.Productos
import com.rallenix.ordenar.data.Productosextendido
import com.rallenix.ordenar.data.Promociones
import com.rallenix.ordenar.data.Sucursales
import com.rallenix.ordenar.data.Vendedores

/**
 * Raising the version requires a new Migration in getDatabase: no destructive fallback is set, so
 * Room throws when it finds no migration path.
 */
@Database(
    entities = [
        Clientes::class, Empresas::class, Modelos::class, Productos::class, Familias::class,
        Sucursales::class, Vendedores::class, Parametros::class, Productosextendido::class,
        Promociones::class, Comentarios::class
    ],
    version = 8,
    autoMigrations = [])
abstract class POSBerryRoomDatabase : RoomDatabase() {

    abstract fun clientesDao(): ClientesDao
    abstract fun empresasDao() : EmpresasDao
    abstract fun modelosDao() : ModelosDao
    abstract fun productosDao() : ProductosDao
    abstract fun familiasDao() : FamiliasDao
    abstract fun sucursalesDao() : SucursalesDao
    abstract fun vendedoresDao() : VendedoresDao
    abstract fun parametrosDao() : ParametrosDao
    abstract fun productosextendidoDao() : ProductosextendidoDao
    abstract fun promocionesDao() : PromocionesDao
    abstract fun comentariosDao() : ComentariosDao

    companion object {
        /**
         * Makes the unlocked read in getDatabase see an instance stored by another thread.
         */
        @Volatile
        private var INSTANCE: POSBerryRoomDatabase? = null

        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Empresas ADD COLUMN mpuser_id TEXT")
                database.execSQL("ALTER TABLE Empresas ADD COLUMN mpaccess_token TEXT")
                database.execSQL("UPDATE Modelos SET ultimamodificaciondml = '' WHERE idtabla = 'Empresas'")
            }
        }

        val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Productos ADD COLUMN icantminimaopcionales INTEGER")
                database.execSQL("ALTER TABLE Productos ADD COLUMN icantmaximaopcionales INTEGER")
                database.execSQL("ALTER TABLE Productos ADD COLUMN sagruparpor TEXT")
                database.execSQL("UPDATE Modelos SET ultimamodificaciondml = '' WHERE idtabla = 'Productos'")
            }
        }

        val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // These columns must agree with the Comentarios entity, or Room's post-migration
                // schema check fails.
                database.execSQL("""
                    CREATE TABLE IF NOT EXISTS Comentarios (
                        id TEXT NOT NULL PRIMARY KEY,
                        scomentario TEXT NOT NULL,
                        insertedon TEXT,
                        updatedon TEXT,
                        deletedon TEXT
                    )
                """)
                // OR IGNORE keeps any existing Modelos row with the same key, and Modelos columns
                // not listed get their defaults or NULL.
                database.execSQL("""
                    INSERT OR IGNORE INTO Modelos (id, idempresa, idtabla, ultimamodificaciondml)
                    VALUES ('comentarios', '', 'Comentarios', '')
                """)
            }
        }

        val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // IF NOT EXISTS makes each statement a no-op when the index already exists; Room
                // also compares indices with the entity declarations.
                database.execSQL("CREATE INDEX IF NOT EXISTS index_Productos_deletedon_bactivo ON Productos (deletedon, bactivo)")
                database.execSQL("CREATE INDEX IF NOT EXISTS index_Productos_idfamilia ON Productos (idfamilia)")
                database.execSQL("CREATE INDEX IF NOT EXISTS index_Productos_stipoproducto ON Productos (stipoproducto)")
                database.execSQL("CREATE INDEX IF NOT EXISTS index_Productos_sean ON Productos (sean)")
                database.execSQL("CREATE INDEX IF NOT EXISTS index_Productos_scodproducto ON Productos (scodproducto)")
                database.execSQL("CREATE INDEX IF NOT EXISTS index_Productosextendido_idproductoextendido ON Productosextendido (idproductoextendido)")
                database.execSQL("CREATE INDEX IF NOT EXISTS index_Productosextendido_idproducto ON Productosextendido (idproducto)")
                database.execSQL("CREATE INDEX IF NOT EXISTS index_Productosextendido_bactivo_deletedon ON Productosextendido (bactivo, deletedon)")
            }
        }

        val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Familias ADD COLUMN surlimage1 TEXT")
                database.execSQL("UPDATE Modelos SET ultimamodificaciondml = '' WHERE idtabla = 'Familias'")
            }
        }

        val MIGRATION_6_7 = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Unlike the other column-adding steps, this one leaves the Sucursales watermark
                // unchanged.
                database.execSQL("ALTER TABLE Sucursales ADD COLUMN bclientesobrescribepreciosdesucursal TEXT")
            }
        }

        val MIGRATION_7_8 = object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Runs inside the upgrade transaction, so a failing statement aborts the whole 7→8
                // step.
                SQL_MIGRACION_7_8.forEach { database.execSQL(it) }
            }
        }

        /**
         * With close = true, an existing instance is closed and a new one is always built,
         * re-reading the file name from LocalPOS; code still holding the old object keeps a closed
         * database.
         */
        fun getDatabase(context: Context, close : Boolean = false): POSBerryRoomDatabase {

            // Copies the volatile field once so the null check and the return use the same
            // reference without taking the lock.
            val tempInstance = INSTANCE
            if (tempInstance != null) {
                if (close)
                    tempInstance.close()
                else
                    return tempInstance
            }
            synchronized(this) {
                // If two threads both saw null, the second finds the first one's instance here and
                // returns it instead of opening another.
                if (!close) INSTANCE?.let { return it }
                // The file name comes from localPOS.dominio, so each dominio value gets its own
                // database file.
                val localPOS = LocalPOS.getLocalPOS()
                // build() does not open the file; Room opens it and runs any needed migrations on
                // first access.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    POSBerryRoomDatabase::class.java,
                    localPOS.dominio
                ).addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6, MIGRATION_6_7, MIGRATION_7_8).build()
                INSTANCE = instance
                return instance
            }
        }
    }
}
