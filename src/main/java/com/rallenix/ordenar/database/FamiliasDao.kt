/*
 * Room access to Familias: sync reads and upserts, key-based update, Modelodml tracking, lookups
 * by id or by first sdescripcion, clearing, counting and escala projections.
 * traerEscalasDeFamilias and observarEscalasDeFamilias share CONSULTA_ESCALAS_FAMILIAS, so
 * changing that constant changes both.
 */
package com.rallenix.ordenar.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.rallenix.ordenar.data.Familias
import com.rallenix.ordenar.data.ListaFamilias

@Dao
interface FamiliasDao {

    @Query("SELECT * FROM Familias WHERE deletedon is null")
    fun traerParaCargarEnApi(): List<Familias>

    /**
     * Same query as traerParaCargarEnApi; changing one does not change the other.
     */
    @Query("SELECT * FROM Familias WHERE deletedon is null")
    fun traerFamilias(): List<Familias>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarFamilia(familia: Familias)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Familias)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarFamilias(familias: ListaFamilias)

    @Update
    suspend fun actualizarFamilia(familia: Familias)

    @Query("UPDATE Modelodml SET maxdml = :ultimaModificacionDMLRemota WHERE tabla='familias'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)

    /**
     * Includes rows with deletedon set, and Room emits the list again whenever Familias changes.
     */
    @Query("SELECT * FROM Familias ORDER BY sdescripcion" )
    fun traerTodasLasFamilias(): LiveData<List<Familias>>

    @Query("SELECT * FROM Familias WHERE id = :id")
    fun traerFamilia(id: String): Familias?

    @Query("SELECT * from familias order by sdescripcion limit 1")
    fun traerPrimeraFamilia(): Familias?

    @Query("DELETE FROM familias")
    suspend fun eliminarTodos()

    @Query("DELETE FROM familias")
    suspend fun borrarTodasLasFamilias()

    // esTablaVacia lo puedo usar para verificar la primera vez si la tabla esta vacía
    @Query("SELECT COUNT(*) FROM familias")
    fun esTablaVacia(): Int

    /**
     * Maps id and sescala into FamiliaEscala. Rows with deletedon set, a null sescala, or an
     * sescala that trims to empty are dropped, so sescala '  ' is skipped while ' A ' is kept as
     * written.
     */
    @Query(CONSULTA_ESCALAS_FAMILIAS)
    fun traerEscalasDeFamilias(): List<FamiliaEscala>

    @Query(CONSULTA_ESCALAS_FAMILIAS)
    fun observarEscalasDeFamilias(): LiveData<List<FamiliaEscala>>

}

/** Familias con escala definida y sin borrado lógico. */
const val CONSULTA_ESCALAS_FAMILIAS =
    "SELECT id, sescala FROM Familias WHERE deletedon IS NULL AND sescala IS NOT NULL AND TRIM(sescala) <> ''"
