package com.rallenix.ordenar.pedidos

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import com.rallenix.ordenar.data.Clientes
import com.rallenix.ordenar.data.Promociones
import com.rallenix.ordenar.data.Sucursales
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.math.truncate

class VentaViewModel(application: Application) : AndroidViewModel(application) {

    private var promociones: List<Promociones>? = null
    private var sucursales: Sucursales? = null

    /**
     * Inside pasadaPromociones the parameter of the same name shadows this field.
     */
    private val renglones: MutableList<RengVentas> = ArrayList()

    /**
     * pasadaPromociones reads totales, so it must be assigned first; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var totales: Totales

    /**
     * Read by the tipo 0 filter; it must be assigned before pasadaPromociones runs.
     */
    private lateinit var cliente: Clientes

    /**
     * Aplica las promociones vigentes a los renglones: primero las globales (tipos 0 a 2) y luego,
     * para cada renglón, las de los tipos 3 a 9.
     * @param renglones La lista de renglones sobre la cual se aplicarán las promociones.
     * @param promociones La lista de promociones disponibles.
     * @param dia El día con el que se filtran las promociones.
     * @param conTipo11 Si es true, antes de aplicar la promoción de tipo 2 se compara con cero su propio
     * porcentaje; si no, el de la primera promoción de tipo 1.
     */
    private fun pasadaPromociones(renglones: List<RengVentas>, promociones: List<Promociones>?, dia: String, conTipo11: Boolean) {
        // Copias de los renglones para recorrerlos y consultarlos mientras se modifican
        val renglonesCopy = renglones.toList()
        // Searched by the tipo 5 lookup. It holds the same objects, in the same order, as
        // renglonesCopy.
        val mejorDescuentoGlobal = renglones.toList()
        // 0. Promoción de descuento global (tipo 0)
        // Recopilo las promociones de tipo 0 del cliente o de su tipo de cliente
        val promoGlobal = promociones!!.filter { obj ->
            val inicio = obj.fvigenciadesde ?: ""
            val fin = obj.fvigenciahasta ?: ""
            // A missing bactivo counts as "F" before filtroBasePromociones sees it.
            val activo = obj.bactivo ?: "F"
            val diaObjetivo = obtenerDia(obj, dia)
            filtroBasePromociones(inicio, fin, activo, diaObjetivo) &&
                obj.itipo == 0 &&
                (
                    (obj.cond1itiporef == 0 && obj.cond1idref == cliente.id) ||
                        (obj.cond1itiporef == 1 && obj.cond1idref == cliente.idtipocliente)
                    )
        }
        // Only the first matching tipo 0 promotion is used, so the order of promociones decides
        // which one applies. A null or zero percentage skips the step.
        if (promoGlobal.isNotEmpty() && promocionEsAplicableEnSucursal(sucursales?.idsucursal ?: -1, promoGlobal[0].idsucursal, promoGlobal[0].ilistadeprecios) && promoGlobal[0].bonif1rporcentaje != null && promoGlobal[0].bonif1rporcentaje != 0.0){
            aplicarPromocionGlobal(
                renglones,
                promoGlobal[0].bonif1rporcentaje!!,
                promoGlobal[0].id,
                promoGlobal[0].sdescripcion,
                promoGlobal[0].sleyendaticket,
                (promoGlobal[0].baplicasobreelprecio == "T")
            )
        }
        // 1. Bonificación en efectivo sobre el carrito (tipo 1)
        // Recopilo todas las promociones del carrito que correspondan al tipo 1
        val promoGlobalCart = promociones.filter { obj ->
            val inicio = obj.fvigenciadesde ?: ""
            val fin = obj.fvigenciahasta ?: ""
            val activo = obj.bactivo ?: "F"
            val diaObjetivo = obtenerDia(obj, dia)
            filtroBasePromociones(inicio, fin, activo, diaObjetivo) &&
                obj.itipo == 1 &&
                (
                    obj.cond1itiporef == 2
                    )
        }
        // Only the first promotion with cond1itiporef 2 is considered; its bonif1rporcentaje is
        // taken as the cash amount.
        if (promoGlobalCart.isNotEmpty() && promocionEsAplicableEnSucursal(sucursales?.idsucursal ?: -1, promoGlobalCart[0].idsucursal, promoGlobalCart[0].ilistadeprecios) && promoGlobalCart[0].bonif1rporcentaje != null && promoGlobalCart[0].bonif1rporcentaje != 0.0){
            // max keeps the larger of the existing cash bonus and this one, so running the pass
            // again never lowers it.
            totales.rBonifEfectivo = max(promoGlobalCart[0].bonif1rporcentaje!!,totales.rBonifEfectivo)
        }
        // 2. Promoción de descuento global aplicado al monto del carrito
        // Recopilo todas las promociones del carrito que correspondan al tipo 2
        val promoGlobalCart2 = promociones.filter { obj ->
            val inicio = obj.fvigenciadesde ?: ""
            val fin = obj.fvigenciahasta ?: ""
            val activo = obj.bactivo ?: "F"
            val diaObjetivo = obtenerDia(obj, dia)
            filtroBasePromociones(inicio, fin, activo, diaObjetivo) &&
                obj.itipo == 2 &&
                ((obj.cond1rmonto ?: 0.0) <= totales.total)
        }
        // The null check always reads the tipo 2 promotion; conTipo11 only chooses whose
        // percentage is compared with zero.
        if (promoGlobalCart2.isNotEmpty() && promocionEsAplicableEnSucursal(sucursales?.idsucursal ?: -1, promoGlobalCart2[0].idsucursal, promoGlobalCart2[0].ilistadeprecios) && promoGlobalCart2[0].bonif1rporcentaje != null && (if (conTipo11) promoGlobalCart2[0] else promoGlobalCart[0]).bonif1rporcentaje != 0.0){
            aplicarPromocionGlobal(
                renglones,
                promoGlobalCart2[0].bonif1rporcentaje!!,
                promoGlobalCart2[0].id,
                promoGlobalCart2[0].sdescripcion,
                promoGlobalCart2[0].sleyendaticket,
                (promoGlobalCart2[0].baplicasobreelprecio == "T")
            )
        }
        // Tipos 3 to 9 run row by row in this order. Later tipos can overwrite idpromocion,
        // descPromocion and leyendaTicket set by earlier ones on the same row.
        for (rengCopy in renglonesCopy) {
            Log.d("VentaViewModel", "Evaluando promociones para: ${rengCopy.snombre} (id: ${rengCopy.id}, familia: ${rengCopy.idfamilia})")

            // 3. Promoción por renglón (Tipo 3)
            // Filtrar promociones válidas para el renglón actual
            val promocionesTipo3 = promociones.filter { obj ->
                val inicio = obj.fvigenciadesde ?: ""
                val fin = obj.fvigenciahasta ?: ""
                val activo = obj.bactivo ?: "F"
                val diaObjetivo = obtenerDia(obj, dia)
                val cumpleFiltroBase = filtroBasePromociones(inicio, fin, activo, diaObjetivo)
                val esTipo3 = obj.itipo == 3
                val esProducto = obj.cond1itiporef == 4 && obj.cond1idref == rengCopy.id
                val esFamilia = obj.cond1itiporef == 5 && obj.cond1idref == rengCopy.idfamilia
                
                // Debug log para promociones tipo 3
                if (esTipo3 && (esProducto || esFamilia)) {
                    Log.d("VentaViewModel", "  Promo ${obj.sdescripcion}: filtroBase=$cumpleFiltroBase, tipo3=$esTipo3, producto=$esProducto, familia=$esFamilia")
                }
                
                cumpleFiltroBase && esTipo3 && (
                    esProducto || esFamilia
                    )
            }
            
            Log.d("VentaViewModel", "Promociones tipo 3 encontradas para ${rengCopy.snombre}: ${promocionesTipo3.size}")
            promocionesTipo3.forEach { promo ->
                Log.d("VentaViewModel", "  - Promoción: ${promo.sdescripcion} (${promo.bonif1rporcentaje}%)")
            }

            // Aplicar promociones a renglones que cumplen condiciones
            promocionesTipo3.forEach { promo ->
                // Filtrar según sucursal y si la asignación del producto a la promoción coincide con la lista de precios de la sucursal
                if (!promocionEsAplicableEnSucursal(sucursales?.idsucursal ?: -1, promo.idsucursal, promo.ilistadeprecios))
                    // Skips only this promotion; the remaining ones for the row are still
                    // evaluated.
                    return@forEach
                if (promo.cond1itiporef != null && promo.cond1itiporef == 6) {
                    // Full-bulk rule: at least one bulk, and the truncated quantity is a multiple
                    // of the truncated bulk size. 24 units at 6 per bulk pass; 25 or 5 do not. A
                    // bulk size below 1 truncates to 0, the remainder is NaN, and the test fails.
                    if (rengCopy.unidadesporbulto > 0.0 && rengCopy.rcantidad / rengCopy.unidadesporbulto >= 1.0 && truncate(rengCopy.rcantidad) % truncate(rengCopy.unidadesporbulto) == 0.0){
                        if (rengCopy.topedescuento > 0 && promo.bonif1rporcentaje != null && rengCopy.promotionporc < promo.bonif1rporcentaje!!) {
                            rengCopy.promocionaplicasobreelprecio = (promo.baplicasobreelprecio == "T")
                            rengCopy.idpromocion = promo.id
                            rengCopy.descPromocion = promo.sdescripcion
                            rengCopy.leyendaTicket = promo.sleyendaticket
                            rengCopy.promotionPorc = promo.bonif1rporcentaje!!
                            Log.d("VentaViewModel", "Promoción tipo 3 aplicada a ${rengCopy.snombre}: ${promo.sdescripcion} (${promo.bonif1rporcentaje}%)")
                            Log.d("VentaViewModel", "descpromocion después de aplicar: '${rengCopy.descpromocion}'")
                            Log.d("VentaViewModel", "rpromociones después de aplicar: ${rengCopy.rpromociones}")
                            Log.d("VentaViewModel", "promotionporc después de aplicar: ${rengCopy.promotionporc}")
                        }
                        if (rengCopy.topedescuento > 0 && promo.bonif1rmonto != null && rengCopy.promotionvalue < promo.bonif1rmonto!!) {
                            rengCopy.promocionaplicasobreelprecio = (promo.baplicasobreelprecio == "T")
                            rengCopy.idpromocion = promo.id
                            rengCopy.descPromocion = promo.sdescripcion
                            rengCopy.leyendaTicket = promo.sleyendaticket
                            // The amount is per unit: 2.5 on a 4-unit row gives 10.
                            rengCopy.promotionValue = promo.bonif1rmonto!! * rengCopy.rcantidad
                        }
                    }
                } else {
                    // Only a strictly larger percentage replaces the row's promotion; an equal one
                    // keeps the earlier promotion.
                    if (rengCopy.topedescuento > 0 && promo.bonif1rporcentaje != null && rengCopy.promotionporc< promo.bonif1rporcentaje!!) {
                        rengCopy.promocionaplicasobreelprecio = (promo.baplicasobreelprecio == "T")
                        rengCopy.idpromocion = promo.id
                        rengCopy.descPromocion = promo.sdescripcion
                        rengCopy.leyendaTicket = promo.sleyendaticket
                        rengCopy.promotionPorc = promo.bonif1rporcentaje!!
                        Log.d("VentaViewModel", "Promoción tipo 3 aplicada a ${rengCopy.snombre}: ${promo.sdescripcion} (${promo.bonif1rporcentaje}%)")
                        Log.d("VentaViewModel", "descpromocion después de aplicar: '${rengCopy.descpromocion}'")
                        Log.d("VentaViewModel", "rpromociones después de aplicar: ${rengCopy.rpromociones}")
                        Log.d("VentaViewModel", "promotionporc después de aplicar: ${rengCopy.promotionporc}")
                    }
                    if (rengCopy.topedescuento > 0 && promo.bonif1rmonto != null && rengCopy.promotionvalue < promo.bonif1rmonto!!) {
                        rengCopy.promocionaplicasobreelprecio = (promo.baplicasobreelprecio == "T")
                        rengCopy.idpromocion = promo.id
                        rengCopy.descPromocion = promo.sdescripcion
                        rengCopy.leyendaTicket = promo.sleyendaticket
                        rengCopy.promotionValue = promo.bonif1rmonto!! * rengCopy.rcantidad
                    }
                }
            }

            // 4. Promoción por grupo de productos (Tipo 4)
            // Filtrar promociones válidas para el renglón actual
            val promocionesTipo4 = promociones.filter { obj ->
                val inicio = obj.fvigenciadesde ?: ""
                val fin = obj.fvigenciahasta ?: ""
                val activo = obj.bactivo ?: "F"
                val diaObjetivo = obtenerDia(obj, dia)
                filtroBasePromociones(inicio, fin, activo, diaObjetivo) &&
                    obj.itipo == 4 &&
                    (
                        (obj.cond1itiporef == 4 && obj.cond1idref == rengCopy.id) ||
                            (obj.cond1itiporef == 5 && obj.cond1idref == rengCopy.idfamilia)
                        )
            }

            // Aplicar promociones a renglones que cumplen condiciones
            promocionesTipo4.forEach { promo ->
                // Filtrar según sucursal y si la asignación del producto a la promoción coincide con la lista de precios de la sucursal
                if (!promocionEsAplicableEnSucursal(sucursales?.idsucursal ?: -1, promo.idsucursal, promo.ilistadeprecios))
                    return@forEach
                if (promo.cond1itiporef == null || promo.cond1itiporef != 6) {
                    if (rengCopy.topedescuento > 0 && promo.cond1rcantidad != null && promo.cond1rcantidad!! > 0 && promo.bonif1rcantidad != null && promo.bonif1rcantidad!! > 0) {
                        // Buy-and-get rule: each full group of cond1rcantidad + bonif1rcantidad
                        // units earns bonif1rcantidad free units. With 2 + 1 and 7 units, 7 / 3
                        // truncates to 2 groups, so at price 100 the value is 1 * 100 * 2 = 200.
                        if ((rengCopy.rcantidad / (promo.cond1rcantidad!! + promo.bonif1rcantidad!!)) >= 1.0) {
                            val bonificanUnidades =
                                truncate((rengCopy.rcantidad / (promo.cond1rcantidad!! + promo.bonif1rcantidad!!)))
                            rengCopy.idpromocion = promo.id
                            rengCopy.descPromocion = promo.sdescripcion
                            rengCopy.leyendaTicket = promo.sleyendaticket
                            rengCopy.promotionValue =
                                promo.bonif1rcantidad!! * rengCopy.rpreciou * bonificanUnidades
                        }
                    }
                } else {
                    if (rengCopy.unidadesporbulto > 0 && (rengCopy.rcantidad / rengCopy.unidadesporbulto) >= promo.cond1rcantidad!! && truncate(
                            rengCopy.rcantidad
                        ) % truncate(rengCopy.unidadesporbulto) == 0.0 && rengCopy.topedescuento > 0
                    ) {
                        // This ratio is not truncated. 36 units, 6 per bulk and cond1rcantidad 2
                        // give 3; 30 units give 2.5, which also scales the value.
                        val bonificanUnidades =
                            (rengCopy.rcantidad / (promo.cond1rcantidad!! * rengCopy.unidadesporbulto))
                        if (bonificanUnidades >= 1.0) {
                            rengCopy.promocionaplicasobreelprecio =
                                (promo.baplicasobreelprecio == "T")
                            rengCopy.idpromocion = promo.id
                            rengCopy.descPromocion = promo.sdescripcion
                            rengCopy.leyendaTicket = promo.sleyendaticket
                            // Unidades bonificadas y precio unitario se redondean a enteros
                            val unidadesBonificadas = promo.bonif1rcantidad!!.roundToInt()
                            val precioUnitario = rengCopy.rpreciou.roundToInt()
                            rengCopy.promotionValue = (unidadesBonificadas * precioUnitario).toDouble() * bonificanUnidades
                        }
                    }
                }
            }

            // 5. Promoción tipo combo (Tipo 5)
            // Filtrar promociones válidas para el renglón actual
            val promocionesTipo5 = promociones.filter { obj ->
                val inicio = obj.fvigenciadesde ?: ""
                val fin = obj.fvigenciahasta ?: ""
                val activo = obj.bactivo ?: "F"
                val diaObjetivo = obtenerDia(obj, dia)
                filtroBasePromociones(inicio, fin, activo, diaObjetivo) &&
                    obj.itipo == 5 &&
                    (
                        (obj.cond1itiporef == 4 && obj.cond1idref == rengCopy.id && ((obj.cond1rcantidad ?: 0.0) <= rengCopy.rcantidad)) ||
                            (obj.cond1itiporef == 5 && obj.cond1idref == rengCopy.idfamilia && obj.cond1rcantidad == rengCopy.rcantidad) ||
                            (obj.cond2itiporef == 4 && obj.cond2idref == rengCopy.id && ((obj.cond2rcantidad ?: 0.0) <= rengCopy.rcantidad) ||
                                (obj.cond2itiporef == 5 && obj.cond2idref == rengCopy.idfamilia && ((obj.cond2rcantidad ?: 0.0) <= rengCopy.rcantidad)))
                        )
            }

            // Aplicar promociones a renglones que cumplen condiciones
            promocionesTipo5.forEach { promo ->
                // Filtrar según sucursal y si la asignación del producto a la promoción coincide con la lista de precios de la sucursal
                if (!promocionEsAplicableEnSucursal(sucursales?.idsucursal ?: -1, promo.idsucursal, promo.ilistadeprecios))
                    return@forEach
                // Combo match: when the current row fills the cond2 side, this finds the first row
                // that meets cond1 (by family unless cond1itiporef is 4, then by product id). A
                // null cond1rcantidad never matches.
                val renglonToUpdate = if (promo.cond2idref == rengCopy.id || promo.cond2idref == rengCopy.idfamilia) {
                    val lista = if (promo.cond1itiporef == null || promo.cond1itiporef != 4) {
                        mejorDescuentoGlobal.filter{ rengMejor -> promo.cond1rcantidad != null && rengMejor.idfamilia == promo.cond1idref && rengMejor.rcantidad >= promo.cond1rcantidad!!}
                    }else{
                        mejorDescuentoGlobal.filter{ rengMejor -> promo.cond1rcantidad != null && rengMejor.id == promo.cond1idref && rengMejor.rcantidad >= promo.cond1rcantidad!!}
                    }
                    if (lista.isNotEmpty()) {
                        lista[0]
                    } else {
                        null
                    }
                } else null
                // When the current row fills the cond1 side, the discount goes to the first row
                // meeting cond2. Without such a row it falls back to renglonToUpdate, so the
                // current row itself is never the target.
                val renglonComboToUpdate = if (promo.cond1idref == rengCopy.id || promo.cond1idref == rengCopy.idfamilia) {
                    val lista = if (promo.cond2itiporef == null || promo.cond2itiporef != 4) {
                        renglonesCopy.filter{ rengCombo -> promo.cond2rcantidad != null && rengCombo.idfamilia == promo.cond2idref && rengCombo.rcantidad >= promo.cond2rcantidad!!}
                    }else{
                        renglonesCopy.filter{ rengCombo -> promo.cond2rcantidad != null && rengCombo.id == promo.cond2idref && rengCombo.rcantidad >= promo.cond2rcantidad!!}
                    }
                    if (lista.isNotEmpty()) {
                        lista[0]
                    } else {
                        renglonToUpdate
                    }
                } else renglonToUpdate
                // No comparison with the row's current percentage is made here, so a later combo
                // replaces an earlier one on the same row.
                if (renglonComboToUpdate != null && promo.bonif1rporcentaje != null && renglonComboToUpdate.topedescuento > 0) {
                    renglonComboToUpdate.idpromocion = promo.id
                    renglonComboToUpdate.descPromocion = promo.sdescripcion
                    renglonComboToUpdate.leyendaTicket = promo.sleyendaticket
                    renglonComboToUpdate.promotionPorc = promo.bonif1rporcentaje!!
                }
            }

            // 6. Promoción pack (Tipo 6)
            val bultos = if (rengCopy.unidadesporbulto > 0) rengCopy.rcantidad / rengCopy.unidadesporbulto else 0.0
            val promocionesTipo6 = promociones.filter { obj ->
                val inicio = obj.fvigenciadesde ?: ""
                val fin = obj.fvigenciahasta ?: ""
                // Here a missing bactivo becomes an empty string rather than "F".
                val activo = obj.bactivo ?: ""
                val diaObjetivo = obtenerDia(obj, dia)
                filtroBasePromociones(inicio, fin, activo, diaObjetivo) &&
                    obj.itipo == 6 &&
                    (
                        (obj.cond1itiporef == 4 && obj.cond1idref == rengCopy.id && obj.cond1rcantidad != null && obj.cond1rcantidad!! <= rengCopy.rcantidad) ||
                            ((obj.cond1itiporef == 5 && (obj.cond1idref == rengCopy.idfamilia || obj.cond1idref.isNullOrEmpty()) && ((obj.cond1rcantidad ?: 0.0) <= rengCopy.rcantidad))) ||
                            (obj.cond1itiporef == 6 && obj.cond1idref == rengCopy.id && obj.cond1rcantidad != null && obj.cond1rcantidad!! == bultos)
                        )
            }

            // Aplicar promociones a renglones que cumplen condiciones
            promocionesTipo6.forEach { promo ->
                // Filtrar según sucursal y si la asignación del producto a la promoción coincide con la lista de precios de la sucursal
                if (!promocionEsAplicableEnSucursal(sucursales?.idsucursal ?: -1, promo.idsucursal, promo.ilistadeprecios))
                    return@forEach
                // Neither assignment compares with the row's current values, so the last promotion
                // in the list wins. Here promotionValue is the flat amount, not multiplied by
                // quantity.
                if (promo.cond1itiporef == null || promo.cond1itiporef != 6) {
                    if (rengCopy.topedescuento > 0 && promo.cond1rcantidad != null && promo.cond1rcantidad!! > 0 && promo.bonif1rporcentaje != 0.0) {
                        rengCopy.idpromocion = promo.id
                        rengCopy.descPromocion = promo.sdescripcion
                        rengCopy.leyendaTicket = promo.sleyendaticket
                        rengCopy.promotionPorc = promo.bonif1rporcentaje!!
                    }
                    if (rengCopy.topedescuento > 0 && promo.cond1rcantidad != null && promo.cond1rcantidad!! > 0 && promo.bonif1rmonto != null) {
                        rengCopy.idpromocion = promo.id
                        rengCopy.descPromocion = promo.sdescripcion
                        rengCopy.leyendaTicket = promo.sleyendaticket
                        rengCopy.promotionValue = promo.bonif1rmonto!!
                    }
                } else {
                    if (rengCopy.unidadesporbulto > 0 && (rengCopy.rcantidad / rengCopy.unidadesporbulto) >= 1.0 && truncate(rengCopy.rcantidad) % truncate(rengCopy.unidadesporbulto) == 0.0){
                        if (rengCopy.rtopedescuento > 0 && promo.cond1rcantidad!! > 0 && promo.bonif1rporcentaje!! != 0.0) {
                            rengCopy.promocionaplicasobreelprecio = (promo.baplicasobreelprecio!! == "T")
                            rengCopy.idpromocion = promo.id
                            rengCopy.descPromocion = promo.sdescripcion
                            rengCopy.leyendaTicket = promo.sleyendaticket
                            rengCopy.promotionPorc = promo.bonif1rporcentaje!!
                        }
                        if (rengCopy.rtopedescuento > 0 && promo.cond1rcantidad!! > 0 && promo.bonif1rmonto!! != 0.0) {
                            rengCopy.promocionaplicasobreelprecio = (promo.baplicasobreelprecio == "T")
                            rengCopy.idpromocion = promo.id
                            rengCopy.descPromocion = promo.sdescripcion
                            rengCopy.leyendaTicket = promo.sleyendaticket
                            // The amount is paid per full group of cond1rcantidad bulks. Amount
                            // 50, 30 units, 6 per bulk and cond1rcantidad 2 give truncate(2.5) =
                            // 2, so 100.
                            rengCopy.promotionValue = promo.bonif1rmonto!! * truncate(rengCopy.rcantidad / (promo.cond1rcantidad!! * rengCopy.unidadesporbulto))
                        }
                    }
                }
            }

            // 7. Promoción por grupo de productos (Tipo 7)
            val promocionesTipo7 = promociones.filter { obj ->
                val inicio = obj.fvigenciadesde ?: ""
                val fin = obj.fvigenciahasta ?: ""
                val activo = obj.bactivo ?: "F"
                val diaObjetivo = obtenerDia(obj, dia)
                filtroBasePromociones(inicio, fin, activo, diaObjetivo) &&
                    obj.itipo == 7 &&
                    (
                        (obj.cond1itiporef == 4 && obj.cond1idref == rengCopy.id) ||
                            (obj.cond1itiporef == 5 && obj.cond1idref == rengCopy.idfamilia) ||
                            (obj.cond1itiporef == 6 && obj.cond1idref == rengCopy.id)
                        )
            }

            // Aplicar promociones a renglones que cumplen condiciones
            promocionesTipo7.forEach { promo ->
                // Filtrar según sucursal y si la asignación del producto a la promoción coincide con la lista de precios de la sucursal
                if (!promocionEsAplicableEnSucursal(sucursales?.idsucursal ?: -1, promo.idsucursal, promo.ilistadeprecios))
                    return@forEach
                if (promo.cond1itiporef == null || promo.cond1itiporef != 6) {
                    if (rengCopy.topedescuento > 0 && promo.bonif1rporcentaje != null && promo.bonif1rporcentaje != 0.0 && rengCopy.promotionporc < promo.bonif1rporcentaje!!) {
                        rengCopy.idpromocion = promo.id
                        rengCopy.descPromocion = promo.sdescripcion
                        rengCopy.leyendaTicket = promo.sleyendaticket
                        rengCopy.promotionPorc = promo.bonif1rporcentaje!!
                    }
                    if (rengCopy.topedescuento > 0 && promo.bonif1rmonto != null && promo.bonif1rmonto != 0.0 && rengCopy.promotionvalue < promo.bonif1rmonto!!) {
                        rengCopy.idpromocion = promo.id
                        rengCopy.descPromocion = promo.sdescripcion
                        rengCopy.leyendaTicket = promo.sleyendaticket
                        // Per-unit amount times quantity, as in tipo 3.
                        rengCopy.promotionValue = promo.bonif1rmonto!! * rengCopy.rcantidad
                    }
                } else {
                    if (rengCopy.unidadesporbulto > 0 && (rengCopy.rcantidad / rengCopy.unidadesporbulto) >= 1.0 && truncate(rengCopy.rcantidad) % truncate(rengCopy.unidadesporbulto) == 0.0){
                        if (rengCopy.topedescuento > 0 && promo.bonif1rporcentaje!! != 0.0 && rengCopy.promotionporc < promo.bonif1rporcentaje!!) {
                            rengCopy.promocionaplicasobreelprecio = (promo.baplicasobreelprecio!! == "T")
                            rengCopy.idpromocion = promo.id
                            rengCopy.descPromocion = promo.sdescripcion
                            rengCopy.leyendaTicket = promo.sleyendaticket
                            rengCopy.promotionPorc = promo.bonif1rporcentaje!!
                        }
                        if (rengCopy.topedescuento > 0 && promo.bonif1rmonto!! != 0.0 && rengCopy.promotionvalue < promo.bonif1rmonto!!) {
                            rengCopy.promocionaplicasobreelprecio = (promo.baplicasobreelprecio!! == "T")
                            rengCopy.idpromocion = promo.id
                            rengCopy.descPromocion = promo.sdescripcion
                            rengCopy.leyendaTicket = promo.sleyendaticket
                            rengCopy.promotionValue = promo.bonif1rmonto!! * rengCopy.rcantidad
                        }
                    }
                }
            }

            // 8. Promoción por unidades completas adicionales (Tipo 8)
            val promocionesTipo8 = promociones.filter { obj ->
                val inicio = obj.fvigenciadesde ?: ""
                val fin = obj.fvigenciahasta ?: ""
                val activo = obj.bactivo ?: ""
                val diaObjetivo = obtenerDia(obj, dia)
                // This filter does not depend on rengCopy, so each pass of the outer loop re-runs
                // tipo 8 over the whole cart and writes rows other than rengCopy.
                filtroBasePromociones(inicio, fin, activo, diaObjetivo) &&
                    obj.itipo == 8 &&
                    (
                        (obj.cond1itiporef == 4) ||
                            (obj.cond1itiporef == 5)
                        )
            }

            // Aplicar promociones a renglones que cumplen condiciones
            promocionesTipo8.forEach { promo ->
                // Filtrar según sucursal y si la asignación del producto a la promoción coincide con la lista de precios de la sucursal
                if (!promocionEsAplicableEnSucursal(sucursales?.idsucursal ?: -1, promo.idsucursal, promo.ilistadeprecios))
                    return@forEach
                if (promo.cond1rcantidad != null && promo.cond1rcantidad!! > 0 && promo.bonif1rcantidad != null && promo.bonif1rcantidad!! > 0) {
                    when (promo.cond1itiporef) {
                        4 -> {
                            val sObjetivo = promo.cond1rcantidad!!
                            val unidadesTotales = renglonesCopy.sumOf { it.rcantidad }
                            // The threshold counts every unit in the cart, whatever its product;
                            // cond1idref is not checked in this branch.
                            if (unidadesTotales >= sObjetivo) {
                                var aAplicar = promo.bonif1rcantidad!!
                                // Reparte las unidades bonificadas entre los renglones, en orden
                                for (idx in renglonesCopy.indices) {
                                    if (aAplicar <= 0.0) break
                                    val rc = renglonesCopy[idx].rcantidad
                                    // sobrante is the part of the row not covered by the remaining
                                    // bonus units. With aAplicar 5 and rows of 3 and 4 units: row
                                    // 1 is fully bonified (2 left), row 2 gets 2 units and keeps 2
                                    // as sobrante, then the loop stops.
                                    val sobrante = if (rc > aAplicar) { val r = rc - aAplicar; aAplicar = 0.0; r } else if (rc < aAplicar) { aAplicar -= rc; 0.0 } else { aAplicar = 0.0; 0.0 }
                                    renglonesCopy[idx].idpromocion = promo.id
                                    renglonesCopy[idx].descPromocion = promo.sdescripcion
                                    renglonesCopy[idx].leyendaTicket = promo.sleyendaticket
                                    // The value is the row's unit price times its bonified units,
                                    // e.g. 4 units, sobrante 2, price 100 gives 200.
                                    renglonesCopy[idx].promotionValue = (renglonesCopy[idx].rpreciou * (renglonesCopy[idx].rcantidad - sobrante))
                                }
                            }
                        }
                        5 -> {
                            val sObjetivo = promo.cond1rcantidad!!
                            val unidadesFamilia = renglonesCopy.filter { it.idfamilia == promo.cond1idref }.sumOf { it.rcantidad }
                            if (unidadesFamilia >= sObjetivo) {
                                var aAplicar = promo.bonif1rcantidad!!
                                for (idx in renglonesCopy.indices) {
                                    if (aAplicar <= 0.0) break
                                    // Rows of other families count as 0 units, so they neither
                                    // consume bonus units nor get promotion fields written.
                                    val rc = if (renglonesCopy[idx].idfamilia == promo.cond1idref) renglonesCopy[idx].rcantidad else 0.0
                                    if (rc > 0) {
                                        val sobrante = if (rc > aAplicar) { val r = rc - aAplicar; aAplicar = 0.0; r } else if (rc < aAplicar) { aAplicar -= rc; 0.0 } else { aAplicar = 0.0; 0.0 }
                                        renglonesCopy[idx].idpromocion = promo.id
                                        renglonesCopy[idx].descPromocion = promo.sdescripcion
                                        renglonesCopy[idx].leyendaTicket = promo.sleyendaticket
                                        renglonesCopy[idx].promotionValue = (renglonesCopy[idx].rpreciou * (renglonesCopy[idx].rcantidad - sobrante))
                                    }
                                }
                            }
                        }
                        6 -> { // cond1rcantidad es el objetivo en bultos completos
                            val sObjetivo = promo.cond1rcantidad!!
                            val bultosTotales = renglonesCopy.sumOf {
                                // Only rows made of whole bulks count. Rows of 12 and 7 units with
                                // 6 per bulk give 2 + 0 = 2 bulks.
                                if (it.unidadesporbulto > 0 && (it.rcantidad / it.unidadesporbulto) >= 1.0 && truncate(it.rcantidad) % truncate(it.unidadesporbulto) == 0.0)
                                    truncate(it.rcantidad) / truncate(it.unidadesporbulto)
                                else 0.0
                            }
                            if (bultosTotales >= sObjetivo) {
                                var unidadesAplicar = promo.bonif1rcantidad!!
                                for (idx in renglonesCopy.indices) {
                                    if (unidadesAplicar <= 0.0) break
                                    val rc = renglonesCopy[idx].rcantidad
                                    val sobrante = if (rc > unidadesAplicar) { val r = rc - unidadesAplicar; unidadesAplicar = 0.0; r } else if (rc < unidadesAplicar) { unidadesAplicar -= rc; 0.0 } else { unidadesAplicar = 0.0; 0.0 }
                                    renglonesCopy[idx].promocionaplicasobreelprecio = (promo.baplicasobreelprecio == "T")
                                    renglonesCopy[idx].idpromocion = promo.id
                                    renglonesCopy[idx].descPromocion = promo.sdescripcion
                                    renglonesCopy[idx].leyendaTicket = promo.sleyendaticket
                                    renglonesCopy[idx].promotionValue = (renglonesCopy[idx].rpreciou * (renglonesCopy[idx].rcantidad - sobrante))
                                }
                            }
                        }
                    }
                }
            }

            // 9. Promoción por cantidad o por bultos completos de cada renglón (Tipo 9)
            val promocionesTipo9 = promociones.filter { obj ->
                val inicio = obj.fvigenciadesde ?: ""
                val fin = obj.fvigenciahasta ?: ""
                val activo = obj.bactivo ?: ""
                val diaObjetivo = obtenerDia(obj, dia)
                filtroBasePromociones(inicio, fin, activo, diaObjetivo) &&
                    obj.itipo == 9 &&
                    (
                        (obj.cond1itiporef == 4) || (obj.cond1itiporef == 6)
                        )
            }

            // Aplicar promociones a renglones que cumplen condiciones
            promocionesTipo9.forEach { promo ->
                // Filtrar según sucursal y si la asignación del producto a la promoción coincide con la lista de precios de la sucursal
                if (!promocionEsAplicableEnSucursal(sucursales?.idsucursal ?: -1, promo.idsucursal, promo.ilistadeprecios))
                    return@forEach
                // Tipo 9 walks every row of the cart, not just rengCopy, and is repeated on each
                // pass of the outer loop.
                renglonesCopy.forEach { reng ->
                    when (promo.cond1itiporef) {
                        6 -> {
                            // Unlike the other bulk checks, the remainder here uses the raw
                            // quantities: 12.0 % 6.0 passes, 12.5 % 6.0 leaves 0.5 and fails.
                            if (promo.cond1rcantidad!! > 0 && reng.unidadesporbulto > 0 && (reng.rcantidad / reng.unidadesporbulto) >= promo.cond1rcantidad!! && (reng.rcantidad % reng.unidadesporbulto) == 0.0) {
                                if (reng.topedescuento > 0 && promo.bonif1rporcentaje!! > 0.0 && reng.promotionporc < promo.bonif1rporcentaje!!) {
                                    reng.promocionaplicasobreelprecio = (promo.baplicasobreelprecio == "T"); reng.idpromocion = promo.id; reng.descPromocion = promo.sdescripcion; reng.leyendaTicket = promo.sleyendaticket; reng.promotionPorc = promo.bonif1rporcentaje!!
                                }
                                if (reng.topedescuento > 0 && promo.bonif1rmonto!! > 0.0 && reng.promotionvalue < promo.bonif1rmonto!!) {
                                    reng.promocionaplicasobreelprecio = (promo.baplicasobreelprecio == "T"); reng.idpromocion = promo.id; reng.descPromocion = promo.sdescripcion; reng.leyendaTicket = promo.sleyendaticket; reng.promotionValue = promo.bonif1rmonto!! * reng.rcantidad
                                }
                            }
                        }
                    }
                    if (promo.cond1itiporef == 4) {
                        // Quantity threshold per row: with cond1rcantidad 10, a row of 12 units
                        // qualifies and one of 9 does not.
                        if (promo.cond1rcantidad!! > 0 && reng.rcantidad >= promo.cond1rcantidad!!) {
                            if (reng.topedescuento > 0 && promo.bonif1rporcentaje!! > 0.0 && reng.promotionporc < promo.bonif1rporcentaje!!) {
                                reng.promocionaplicasobreelprecio = (promo.baplicasobreelprecio == "T"); reng.idpromocion = promo.id; reng.descPromocion = promo.sdescripcion; reng.leyendaTicket = promo.sleyendaticket; reng.promotionPorc = promo.bonif1rporcentaje!!
                            }
                            if (reng.topedescuento > 0 && promo.bonif1rmonto!! > 0.0 && reng.promotionvalue < promo.bonif1rmonto!!) {
                                reng.promocionaplicasobreelprecio = (promo.baplicasobreelprecio == "T"); reng.idpromocion = promo.id; reng.descPromocion = promo.sdescripcion; reng.leyendaTicket = promo.sleyendaticket; reng.promotionValue = promo.bonif1rmonto!! * reng.rcantidad
                            }
                        }
                    }
                }
            }
        }
    }

}
