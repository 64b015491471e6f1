package com.rallenix.ordenar.pedidos

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import com.rallenix.ordenar.Globales
import com.rallenix.ordenar.LocalPOS
import com.rallenix.ordenar.data.Promociones
import java.util.Calendar

class VentaViewModel(application: Application) : AndroidViewModel(application) {

    // Renglones de la venta
    val renglones: MutableList<RengVentas> = mutableListOf()
    private var promociones: List<Promociones>? = null

    // Utilidades / Servicios externos
    private lateinit var localPOS: LocalPOS

    // Promociones
    private var promocionesTotales: MutableList<PromoVentas> = mutableListOf()

    fun limpiarPromociones() {
        Log.d("VentaViewModel", "=== LIMPIANDO PROMOCIONES ===")
        Log.d("VentaViewModel", "Limpiando promociones de ${renglones.size} items")
        for (ventas in renglones) {
            Log.d("VentaViewModel", "Limpiando promociones de: ${ventas.snombre}")
            Log.d("VentaViewModel", "  promociones antes: ${ventas.rpromociones}")
            Log.d("VentaViewModel", "  descpromocion antes: '${ventas.descpromocion}'")
            limpiarPromocionDe(ventas)
            Log.d("VentaViewModel", "  promociones después: ${ventas.rpromociones}")
            Log.d("VentaViewModel", "  descpromocion después: '${ventas.descpromocion}'")
        }
    }

    /**
     * Resetea todos los campos relacionados a promociones en un renglón.
     * Se usa tanto por la limpieza genérica como por la limpieza del rastro de escalas.
     */
    private fun limpiarPromocionDe(ventas: RengVentas) {
        // rpromociones is not reset here. limpiarRastroDeEscalas relies on its value to keep
        // totals lines.
        ventas.idpromocion = ""
        ventas.escalaAplicada = false
        ventas.descpromocion = ""
        ventas.leyendaticket = ""
        ventas.promotionPorc = 0.0
        ventas.promotionValue = 0.0
    }

    /**
     * Quita el rastro dejado por las escalas de precio (tipo 11) en los renglones y las
     * líneas de [promocionesTotales] que ya no corresponden.
     */
    private fun limpiarRastroDeEscalas() {
        val idsTipo11 = EscalasFamilias.getIdsTipo11()
        val conRastro = renglones.filter { it.tieneRastroDeEscala(idsTipo11) }
        if (conRastro.isEmpty()) return

        for (ventas in conRastro) {
            limpiarPromocionDe(ventas)
        }
        // La línea en promocionesTotales es una suma por id; si dejó de corresponder, se quita.
        promocionesTotales.removeAll { pr -> renglones.none { it.idpromocion == pr.id && it.rpromociones > 0.0 } }
    }

    /**
     * Determina si una promoción es aplicable según sucursal y lista de precios
     */
    fun promocionEsAplicableEnSucursal(
        idSucursal: Int,
        idSucursalPromocion: Int?,
        iListaDePrecios: Int?
    ): Boolean {

        var sucursalOk = true
        var listaOk = true

        // A null or -1 sucursal means the promotion applies in every branch. For example,
        // promotion 3 in branch 5 is rejected.
        if (idSucursalPromocion != null && idSucursalPromocion != -1 &&
            idSucursalPromocion != idSucursal) {
            sucursalOk = false
        }

        // A null or 0 list applies to every price list. Otherwise it must equal listaDePrecios.
        if (sucursalOk && iListaDePrecios != null && iListaDePrecios != 0 &&
            iListaDePrecios != listaDePrecios) {
            listaOk = false
        }
        return sucursalOk && listaOk
    }

    /**
     * Filtro baase para determinar si una promoción está activa
     */
    private fun filtroBasePromociones(inicio: String, fin: String, activo: String, dia: String):Boolean{
        val sFecha = Globales.nowString()

        // Fecha y hora actual
        val fechaHora = Calendar.getInstance()

        // Inicio del día actual
        val horaDesde = Calendar.getInstance()
        horaDesde.setTime(fechaHora.getTime())
        horaDesde.set(Calendar.HOUR_OF_DAY, 0)
        horaDesde.set(Calendar.MINUTE, 0)
        horaDesde.set(Calendar.SECOND, 0)
        horaDesde.set(Calendar.MILLISECOND, 0)

        // Only the time of day from inicio and fin is used here, moved onto today's date. A value
        // that fails to parse throws at the !! below.
        val dHdesde = Globales.fromISO8601UTC(inicio)
        val hDesde = Calendar.getInstance()
        hDesde.setTime(dHdesde!!)
        hDesde.set(Calendar.DAY_OF_MONTH, fechaHora.get(Calendar.DAY_OF_MONTH))
        hDesde.set(Calendar.MONTH, fechaHora.get(Calendar.MONTH))
        hDesde.set(Calendar.YEAR, fechaHora.get(Calendar.YEAR))

        val dHhasta = Globales.fromISO8601UTC(fin)
        val hHasta = Calendar.getInstance()
        hHasta.setTime(dHhasta!!)
        hHasta.set(Calendar.DAY_OF_MONTH, fechaHora.get(Calendar.DAY_OF_MONTH))
        hHasta.set(Calendar.MONTH, fechaHora.get(Calendar.MONTH))
        hHasta.set(Calendar.YEAR, fechaHora.get(Calendar.YEAR))

        // An end time earlier than the start time means the window crosses midnight. For example,
        // 22:00 to 02:00 matches at 23:30 through the first test and at 01:00 through the second
        // test, which starts at today's midnight.
        if (hHasta.compareTo(hDesde) < 0) {
            val tomorrow = Globales.tomorrow()
            val tomDesde = Calendar.getInstance()
            tomDesde.setTime(tomorrow)
            val tomHasta = Calendar.getInstance()
            tomHasta.setTime(hHasta.getTime())
            tomHasta.set(Calendar.DATE, tomDesde.get(Calendar.DATE))

            if ((fechaHora.compareTo(tomHasta) <= 0 && fechaHora.compareTo(hDesde) >= 0) ||
                (fechaHora.compareTo(hHasta) <= 0 && fechaHora.compareTo(horaDesde) >= 0)) {
                // Being inside the time window is not enough: the day flag and the active flag
                // must both be "T", and the current date must fall between inicio and fin,
                // compared as strings.
                return  dia == "T" && activo=="T" && sFecha >=inicio && sFecha<=fin
            }
        } else {
            if (fechaHora.compareTo(hHasta) <= 0 && fechaHora.compareTo(hDesde) >= 0) {
                return  dia == "T" && activo=="T" && sFecha >=inicio && sFecha<=fin
            }
        }
        // Returns false when the current time is outside the window, whatever the flags say.
        return false
    }

    /**
     * Función para Verifica si una promoción es válida para el día seleccionado
     */
    private fun Promociones.obtenerDia(nombreDia: String): String {
        // Null or unknown day names yield "F", so that day counts as not enabled.
        return when (nombreDia) {
            "blunes" -> blunes ?: "F"
            "bmartes" -> bmartes ?: "F"
            "bmiercoles" -> bmiercoles ?: "F"
            "bjueves" -> bjueves ?: "F"
            "bviernes" -> bviernes ?: "F"
            "bsabado" -> bsabado ?: "F"
            "bdomingo" -> bdomingo ?: "F"
            else -> "F"
        }
    }

    /**
     * Aplica una PROMOCIÓN GLOBAL (total del ticket) a todos los renglones.
     */
    private fun aplicarPromocionGlobal(
        renglones: List<RengVentas>,
        rValorPorc: Double,
        idPromocion: String,
        descPromocion: String,
        leyendaTicket: String,
        aplicasobreelprecio: Boolean
    ) {
        Log.d("VentaViewModel", "=== aplicarPromocionGlobal ===")
        Log.d("VentaViewModel", "  Porcentaje: $rValorPorc%")
        Log.d("VentaViewModel", "  ID Promoción: $idPromocion")
        Log.d("VentaViewModel", "  Descripción: $descPromocion")
        Log.d("VentaViewModel", "  Leyenda Ticket: $leyendaTicket")
        Log.d("VentaViewModel", "  Aplica sobre precio: $aplicasobreelprecio")
        Log.d("VentaViewModel", "  Aplicando a ${renglones.size} items")

        for (ventas in renglones) {
            Log.d("VentaViewModel", "  Aplicando promoción a: ${ventas.snombre}")
            ventas.promocionaplicasobreelprecio = aplicasobreelprecio
            ventas.idpromocion = idPromocion
            ventas.descPromocion = descPromocion
            ventas.leyendaTicket = leyendaTicket
            // The same percentage goes on every row. It is not split among them.
            ventas.promotionPorc = rValorPorc
            // Called after every promotion field is set, so it sees the complete promotion.
            ventas.onChangeData()
        }

        Log.d("VentaViewModel", "=== FIN aplicarPromocionGlobal ===")
    }

    fun actualizarPromociones() {
        try {
            Log.d("VentaViewModel", "=== INICIO actualizarPromociones() ===")
            Log.d("VentaViewModel", "Cantidad de renglones: ${renglones.size}")

            // Loaded once and then reused, so later changes in the connection are not seen by this
            // instance.
            if (promociones == null) {
                promociones = localPOS.conexion.promociones
                Log.d("VentaViewModel", "Promociones cargadas desde conexión: ${promociones?.size ?: 0}")
            }
            Log.d("VentaViewModel", "Promociones disponibles: ${promociones?.size ?: 0}")

            // Si no hay promociones cargadas, no hay nada que evaluar.
            if (promociones.isNullOrEmpty()) {
                Log.w("VentaViewModel", "ADVERTENCIA: No hay promociones cargadas en el ViewModel")
                // Antes de volver, se limpia el rastro de escalas de pasadas anteriores.
                limpiarRastroDeEscalas()
                return
            }

            // Log de todas las promociones disponibles
            promociones?.forEach { promo ->
                Log.d("VentaViewModel", "Promoción: ${promo.sdescripcion}, Tipo: ${promo.itipo}, Activa: ${promo.bactivo}, TipoRef: ${promo.cond1itiporef}, IdRef: ${promo.cond1idref}")
            }

            // With no rows, promocionesTotales is left untouched.
            if (renglones.size == 0 || promociones == null) return

            // Each pass starts from clean rows, so a promotion that no longer applies does not
            // stay on a row.
            limpiarPromociones()

            val calendar: Calendar = Calendar.getInstance()
            val dia: String = when (calendar.get(Calendar.DAY_OF_WEEK)) {
                Calendar.MONDAY -> "blunes"
                Calendar.TUESDAY -> "bmartes"
                Calendar.WEDNESDAY -> "bmiercoles"
                Calendar.THURSDAY -> "bjueves"
                Calendar.FRIDAY -> "bviernes"
                Calendar.SATURDAY -> "bsabado"
                Calendar.SUNDAY -> "bdomingo"
                else -> "bdomingo"
            }

            val todas = promociones!!
            // Escalas (tipo 11) take a separate path. The choice is made once, for the whole list.
            if (todas.none { it.itipo == 11 }) {
                // Sin promociones tipo 11 (escalas)
                pasadaPromociones(renglones, todas, dia)
            } else {
                // Con promociones tipo 11 (escalas)
                pasadasConEscalas(renglones, todas, dia)
            }

            // Rebuilt from scratch on every pass. Rows sharing an idpromocion are summed, so rows
            // with 50 and 30 under "P1" give one line of 80.
            promocionesTotales.clear()
            renglones.forEach { ventas ->
                if (ventas.rpromociones > 0) {
                    // si ya existe la promo, sumo el monto.
                    promocionesTotales.firstOrNull { it.id == ventas.idpromocion }?.let {
                        it.rMonto += ventas.rpromociones
                    } ?: run {
                        promocionesTotales.add(PromoVentas(ventas.rpromociones, ventas.leyendaticket, ventas.idpromocion))
                    }
                }
            }
            Log.d("VentaViewModel", "=== FIN actualizarPromociones() ===")
            renglones.forEach { ventas ->
                Log.d("VentaViewModel", "Producto: ${ventas.snombre}")
                Log.d("VentaViewModel", "  - descpromocion: '${ventas.descpromocion}'")
                Log.d("VentaViewModel", "  - promotionporc: ${ventas.promotionporc}%")
                Log.d("VentaViewModel", "  - discount: ${ventas.discount}%")
                Log.d("VentaViewModel", "  - rdescuentos: ${ventas.rdescuentos}")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("OrdenArLog", e.message ?: "")
        }
    }
}
