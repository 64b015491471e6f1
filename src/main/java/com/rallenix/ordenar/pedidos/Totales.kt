/*
 * Sums the sale lines into rounded totals for net amount, taxes, discounts and promotions, and
 * derives tax-inclusive discount and promotion amounts from each line's effective tax rate.
 * calcularTotales resets and refills these fields from renglones, so it must run before the
 * percentage and condition-based discount getters read them. seleccionarEfectivo and
 * seleccionarCredito then set the amount to charge, the legend text and the payment condition,
 * each call overwriting the shared totalVuelto, leyenda and scondpago fields.
 */
package com.rallenix.ordenar.pedidos

import android.app.Application

import com.rallenix.ordenar.Globales
import com.rallenix.ordenar.LocalPOS
import com.rallenix.ordenar.R
import kotlin.math.abs

class Totales(val renglones: List<RengVentas>, val application: Application) {
    var total: Double = 0.0
    var totalEfectivo: Double = 0.0 // lo a cobrar en efectivo, con ajuste bonificacion
    var rBonifEfectivo: Double = 0.0 // porcentaje de bonificacion o recargo por pago en efectivo
    var totalCredito: Double = 0.0 // lo a cobrar con tarjeta, ajustado por el coeficiente
    var totalClover: Double = 0.0
    var totalVuelto: Double = 0.0
    var totalNeto: Double = 0.0
    var totalImpuestos: Double = 0.0
    var totalDescuentos: Double = 0.0
    var totalDescuentosConImpuestos: Double = 0.0
    var totalPromociones: Double = 0.0
    var totalPromocionesConImpuestos: Double = 0.0
    var totalFinal: Double = 0.0
    var leyenda: String = ""
    var scondpago: String = "EFE"
    var localPOS: LocalPOS = LocalPOS.localPOS

    /**
     * Expresses discounts against the pre-discount amount: total 90 with discounts 10 gives 10 /
     * (90 + 10) = 10%; a total of zero or less yields "0.00%".
     */
    fun descuentoPorcentual(): String {
        return if (total > 0) Globales.formatearDecimales(100.0 * totalDescuentos / (total + totalDescuentos)) + "%"
        else "0.00%"
    }

    fun descuentoPorcentualConImpuestos(): String {
        return if (total > 0) round(100.0 * totalDescuentosConImpuestos / (total + totalDescuentosConImpuestos), 2).toString() + "%"
        else "0.00%"
    }

    /**
     * Only conditions "FCA" and "NCA" get the discount without taxes; every other condition gets
     * the tax-inclusive figure.
     */
    fun totalDescuentosSegunCondicion(condicion: String): Double {
        return when (condicion) {
            "FCA","NCA" -> totalDescuentos
            else -> totalDescuentosConImpuestos
        }
    }

    fun calcularTotales() {
        total = 0.0
        totalNeto = 0.0
        totalDescuentos = 0.0
        totalDescuentosConImpuestos = 0.0
        totalPromociones = 0.0
        totalPromocionesConImpuestos = 0.0
        totalImpuestos = 0.0
        for (v in renglones) {
            totalNeto += v.rneto
            totalPromociones += v.rpromociones
            totalDescuentos += v.rdescuentos
            totalImpuestos += v.rimpuestos
            total += v.rtotal

            // Effective tax coefficient per line: taxes minus the fixed internal tax per unit
            // times quantity, over the net left after promotions and discounts. For example, net
            // 100, no promotions or discounts, taxes 21 and no internal tax give 0.21. When that
            // base is zero or negative, the line's VAT and DGR percentages are used instead.
            val valorNetoSinImpNiDescuentos = v.rneto - v.rpromociones - v.rdescuentos
            val coeficienteImpuestosDeterminado = if (valorNetoSinImpNiDescuentos > 0) {
                val valorImpuestosDeterminado = v.rimpuestos - (v.rvalorimpinterno * v.rcantidad)
                valorImpuestosDeterminado / valorNetoSinImpNiDescuentos
            } else {
                (v.rporciva + v.rporcdgr) / 100.0
            }
            // A fixed-value promotion (bpromocionconimpuestos) already includes taxes.
            totalPromocionesConImpuestos += if (v.bpromocionconimpuestos) v.rpromociones
                else v.rpromociones * (1.0 + coeficienteImpuestosDeterminado)
            totalDescuentosConImpuestos += v.rdescuentos * (1.0 + coeficienteImpuestosDeterminado)
        }
        // Rounding happens once after summing, so per-line fractions are not rounded separately.
        total = round(total, 2)
        totalNeto = round(totalNeto, 2)
        totalDescuentos = round(totalDescuentos, 2)
        totalDescuentosConImpuestos = round(totalDescuentosConImpuestos, 2)
        totalPromociones = round(totalPromociones, 2)
        totalPromocionesConImpuestos = round(totalPromocionesConImpuestos, 2)
        totalImpuestos = round(totalImpuestos, 2)
    }

    /**
     * Starts from the amount paid; the legend is cleared when bonificar is false or the rate is
     * zero.
     */
    fun seleccionarEfectivo(totalPagado: Double, bonificar: Boolean) {
        totalEfectivo = totalPagado
        totalVuelto = 0.0
        if (bonificar) {
            if (rBonifEfectivo != 0.0) {
                // A rate of 10 gives a coefficient of 0.9 and the discount legend, while -5 gives
                // 1.05 and the surcharge legend.
                val pagoEfectivo = abs(1.0 - (rBonifEfectivo / 100.0)) // coeficiente de pago en efectivo
                totalEfectivo *= pagoEfectivo
                leyenda = if (pagoEfectivo < 1.0)
                    application.getString(R.string.sales_discount_for_cash_payment, rBonifEfectivo)
                else
                    application.getString(R.string.sales_surcharge_for_cash_payment, rBonifEfectivo)
            } else leyenda = ""
        } else leyenda = ""
        scondpago = "EFE"
    }

    fun seleccionarCredito(totalPagado: Double, rCoeficiente: Double, sTarjeta: String, iCuotas: Int, sCondPago: String) {
        // With 1000 paid, coefficient 1.15 and 3 installments, the card total is 1150 and each
        // installment is 1150 / 3.
        totalCredito = totalPagado * rCoeficiente
        totalVuelto = 0.0
        leyenda = application.getString(R.string.sales_credit_legend,
                totalCredito,
                sTarjeta,
                iCuotas,
                totalCredito / iCuotas.toDouble())
        scondpago = sCondPago
    }
}
