/*
 * Room entity for one row of the Productos table, holding a product's code, EAN, name, up to nine
 * unit prices, stock, tax and audit fields, and is Serializable so whole objects can be passed
 * along. Price lookup runs through precioLista, which maps a list number to one of rpreciou
 * through rpreciou7. precioVigente and ocultoPorPrecioCero both build on it. precioVigente reads
 * the active list from the shared LocalPOS.localPOS each time.
 */
package com.rallenix.ordenar.data

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import com.rallenix.ordenar.LocalPOS
import java.io.Serializable

/**
 * The composite index on deletedon and bactivo serves queries that filter on both; the single
 * indexes serve lookups by family, product type, EAN and product code.
 */
@Entity(tableName = "Productos", indices = [Index("deletedon", "bactivo"), Index("idfamilia"), Index("stipoproducto"), Index("sean"), Index("scodproducto")])
class Productos(
    @PrimaryKey var id: String,
    var idempresa: String,
    var scodproducto:String,
    var sean:String?=null,
    var sean2:String?=null,
    var surlimage1:String?=null,
    var idiasdestock:Int?=null,
    var itag:Int?=null,
    var snombre:String,
    var rpreciou:Double,
    var rpreciou2:Double?=null,
    var rpreciou3:Double?=null,
    var rpreciou4:Double?=null,
    var rpreciou5:Double?=null,
    var rpreciou6:Double?=null,
    var rpreciou7:Double?=null,
    var idecimales:Int?=null,
    var iplunumber:Int?=null,
    var splutext:String?=null,
    var rcostou:Double?=null,
    var rmargenganancia:Double?=null,
    var rstock:Double?=null,
    var rporciva:Double?=null,
    var rporcdgr:Double?=null,
    var rvalorimpinterno:Double?=null,
    var idproveedor:String?=null,
    var bactivo:String?=null,
    var rstockminimo:Double?=null,
    var soperadorcreacion:String?=null,
    var fcreacion:String?=null,
    var soperadormodificacion:String?=null,
    var fmodificacion:String?=null,
    var insertedon:String?=null,
    var updatedon:String?=null,
    var deletedon:String?=null,
    var stipoproducto:String?=null,
    var bfavorito:String?=null,
    var icanventas:Int?=null,
    var sfamilia:String?=null,
    var idfamilia:String?=null,
    var rtopedescuento:Double,
    var sdescripcion:String?=null,
    var besfraccionado:String?=null,
    var ipuntosfidelizacion:Int?=null,
    var bpublicarweb:String?=null,
    var rcantunidadesporbulto:Double?=null,
    var icantminimaopcionales:Int?=null,
    var icantmaximaopcionales:Int?=null,
    var sagruparpor:String?=null,
    var sescala:String?=null,
    var rpreciou8:Double?=null,
    var rpreciou9:Double?=null
): Serializable {

    // Any list other than 2..7 falls back to the base price
    fun precioLista(lista: Int): Double = when(lista){
        1 -> rpreciou
        // For lists 2 to 7 a null price gives 0.0, not the base price; for example, list 3 with
        // rpreciou3 null returns 0.0.
        2 -> rpreciou2 ?: 0.0
        3 -> rpreciou3 ?: 0.0
        4 -> rpreciou4 ?: 0.0
        5 -> rpreciou5 ?: 0.0
        6 -> rpreciou6 ?: 0.0
        7 -> rpreciou7 ?: 0.0
        else -> rpreciou
    }

    // No value is stored here, so changing LocalPOS.localPOS.listaDePreciosVigente changes what
    // every product reports on the next read.
    val precioVigente: Double
        get() = precioLista(LocalPOS.localPOS.listaDePreciosVigente)

    // Opciones (O) y adicionales (A) que trae api/productos?id=; no son columnas de la tabla.
    @Ignore var productosopcionales: List<Productosextendido>? = null
    // Both stay null until a caller fills them.
    @Ignore var productosadicionales: List<Productosextendido>? = null

    // Only types "P" and "R" can be hidden, and only when the flag is on and the price is exactly
    // 0.0. For example, flag true, type "P", list 2 with rpreciou2 null gives true, while type "S"
    // always gives false.
    fun ocultoPorPrecioCero(noVerPrecioCero: Boolean, lista: Int): Boolean {
        return noVerPrecioCero && (stipoproducto=="P" || stipoproducto=="R") && precioLista(lista)==0.0
    }
}

class ListaProductos : ArrayList<Productos>()
