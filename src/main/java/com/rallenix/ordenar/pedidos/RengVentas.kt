package com.rallenix.ordenar.pedidos

import android.util.Log
import com.rallenix.ordenar.LocalPOS
import java.io.Serializable
import java.math.RoundingMode
import kotlin.math.truncate

class RengVentas(// identificador de renglonventas
        //Identificador de renglon de ventas
        var idrenglon: String, var id: String, //Id de producto
        var idfamilia: String, //Familia del producto
        var snombre: String, // Nombre del producto
        var scodproducto: String, //Codigo del producto
        var rcantidad: Double, //Cantidad de producto
        var rpreciou: Double, //Precio unitario de producto
        var rcostou: Double, //Costo unitario del producto
        var rporciva: Double, //Porcentaje de IVA
        var rporcdgr: Double, //Porcentaje de DGR
        var rvalorimpinterno: Double, //Impuesto interno
        var stipoproducto: String, //Tipo de Producto
        var rstock: Double, // stock del producto
        var rtopedescuento: Double, // Tope con el cual se puede limitar el descuento
        var fraccionado: Boolean, // marca si fue pedido fraccionado,
        var unidadesporbulto: Double, // Cantidad de unidades x bultos
        var topedescuento: Double,
        var rpreciousinpromocion: Double, // Precio Unitario Sin Promocion
        var idoriginal: String = "",
        var iestado: Int = 4, //Estado: pendiente,confirmado,logistica, borrado, Facturado, Terminado sin facturar, Cambiado,Listo para entregar
        var fcarga: String? = null, // Fecha de carga del producto
        var icuenta: Int = 0 //Obtiene icuenta de mesas //No tiene que permitir nulo
) : Serializable {
    //Renglón de ventas
    // Datos calculados
    var rneto = 0.0 //Neto de calculo del renglon
    var rdescuentos = 0.0
    var rimpuestos = 0.0
    var rdescuentosManual = false
    var rpromociones = 0.0
    var rtotal = 0.0
    var sinstock = false // si tiene falta de stock
    var comentario = "" // comentario
    var idpromocion = "" //ids de las promociones seleccionadas por el usuario para que se apliquen en el pedido
    var descpromocion = "" // Descripción de la promoción que se aplico en conjunto
    var descpromocionant = "" // Descripción anterior
    var discount = 0.0 // Porcentaje de descuento
    var leyendaticket = ""
    var leyendaticketant = ""
    var bpromocionconimpuestos = false //para saber si se restan los valores con impuestos o no (Revisar con negocio).
    var promotionvalue = 0.0
    var promotionporc = 0.0
    var idRenglonPadre: String? = null //Id de renglon padre a partir de este se generan los demas  IdOriginal
    var promocionaplicasobreelprecio = false //true cuando es una comida y se marca de color oro. Pudiendo ser esa promocion vigente o no.
    var escalaAplicada = false //true if a scale was already applied.
    var preciosincoeficiente = 0.0
    var opcionales: ProductoOpcionalItems = ProductoOpcionalItems()
    var esAdicional = false
    var adicionales: ProductoOpcionalItems = ProductoOpcionalItems()
    /**
     * Resets all three prices so later promotion recalculations start from this price. Totals are
     * not recalculated here; onChangeData must follow.
     */
    fun seteaPrecio(precio: Double) {
        rpreciou = precio
        preciosincoeficiente = precio
        rpreciousinpromocion = precio
    }

    fun incCantidad() {
        ++rcantidad
        onChangeData()
    }

    fun decCantidad() {
        --rcantidad
        onChangeData()
    }

    var descPromocion: String
        get() = descpromocion
        set(value) {
            Log.d("RengVentas", "setDescPromocion llamado para $snombre con valor: '$value'")
            Log.d("RengVentas", "  descpromocion anterior: '$descpromocion'")
            Log.d("RengVentas", "  promocionaplicasobreelprecio: $promocionaplicasobreelprecio")
            // Lines with promocionaplicasobreelprecio keep their description unchanged.
            if (promocionaplicasobreelprecio) return
            if (value != descpromocion) {
                // The previous description is kept so setPromotionPorc can restore it.
                descpromocionant = descpromocion
                descpromocion = value
                Log.d("RengVentas", "  descpromocion actualizado a: '$value'")
            }
        }

    var leyendaTicket: String
        get() = leyendaticket
        set(value) {
            if (promocionaplicasobreelprecio) return
            if (value != leyendaticket) {
                leyendaticketant = leyendaticket
                leyendaticket = value
            }
        }

    var promotionPorc: Double
        get() = promotionporc
        set(value) {
            var v = value
            if (promocionaplicasobreelprecio && v != 0.0) {
                //El valor de porcentaje representa el descuento aplicado al precio sin promocion
                rpreciou = rpreciousinpromocion - (v / 100) * rpreciousinpromocion
                onChangeData()
                return
            }
            if (v != 0.0) {
                var base = rpreciou
                base = (if (base == 0.0) promotionvalue else base) * rcantidad
                val divisor = if (base == 0.0) 1.0 else base
                // The percentage that promotionvalue already represents over the line. Price 50,
                // quantity 2 and value 10 give 10%. A zero base divides by 1.
                val porcentajeMinimo = (promotionvalue / divisor) * 100.0
                //Revisamos si el porcentaje es menor al mínimo porque no fue editado
                if (v < porcentajeMinimo) {
                    //Dejamos la descripcion anterior
                    if (descpromocionant != "") descpromocion = descpromocionant
                    // A lower, unedited percentage is raised to that minimum and the previous
                    // description is restored.
                    v = porcentajeMinimo
                }
            }
            // An unchanged value triggers no recalculation.
            if (v != promotionporc) {
                Log.d("RengVentas", "setPromotionPorc - Actualizando promotionporc de $promotionporc a $v para $snombre")
                Log.d("RengVentas", "  descpromocion actual: '$descpromocion'")
                Log.d("RengVentas", "  rneto actual: $rneto")
                Log.d("RengVentas", "  rdescuentosManual antes: $rdescuentosManual")

                promotionporc = v
                // A percentage promotion replaces any fixed-value one so the two never stack.
                promotionvalue = 0.0

                // FORZAR recálculo cambiando el flag manual
                rdescuentosManual = false
                // rdescuentosManual was cleared above so this call recalculates instead of returning
                // early.
                onChangeData()

                bpromocionconimpuestos = false
                Log.d("RengVentas", "  promotionporc después: $promotionporc")
                Log.d("RengVentas", "  rpromociones después: $rpromociones")
                Log.d("RengVentas", "  descpromocion después de onChangeData: '$descpromocion'")
            }
        }

    var promotionValue: Double
        get() = promotionvalue
        set(value) {
            var v = value
            // Si la promoción debe aplicarse sobre el precio final del ítem
            if (promocionaplicasobreelprecio && v != 0.0 && rcantidad != 0.0) {
                // v is an amount for the whole line, spread over the units. A pre-promotion price of
                // 100, v 30 and quantity 3 give rpreciou 90. A zero quantity skips this branch.
                val nuevoPrecioTotal = rpreciousinpromocion - (v / rcantidad)
                rpreciou = nuevoPrecioTotal
                onChangeData()
                return
            }

            if (v != 0.0) {
                // The minimum uses the unit price, not the line total. Price 80 at 10% gives 8.
                val porcentajeMinimo = rpreciou * (promotionporc / 100.0)
                if (v < porcentajeMinimo) {
                    v = porcentajeMinimo
                }
            }

            // Only a larger value or a reset to 0 is accepted; a smaller non-zero value is ignored.
            if (v != promotionvalue && (promotionvalue < v && v != 0.0 || v == 0.0)) {
                promotionvalue = v
                bpromocionconimpuestos = true
                // A fixed-value promotion replaces the percentage one.
                promotionporc = 0.0
                onChangeData()
            }
        }

    fun onChangeData() {
        /*
        Calculo de neto, descuentos, promociones imopuestos y total basados en los campos de descuentos, promociones, porcentaje de i.v.a. y porcentaje de d.g.r.
         */
        val localPOS = LocalPOS.localPOS

        Log.d("RengVentas", "=== CALCULANDO PRECIO PARA: $snombre (ID: $id) ===")

        //Revisamos si es un producto fraccionable o no
        if (!fraccionado) {
            // Truncates toward zero, so 2.7 becomes 2.0. incCantidad on 1.5 therefore ends at 2.0,
            // not 2.5.
            rcantidad = truncate(rcantidad)
        }
        // Marca falta de stock
        sinstock = rcantidad > rstock

        //Si es true, es porque ya sabemos todos los datos llenos de forma manual en BD
        if (rdescuentosManual) {
            Log.d("RengVentas", "onChangeData - $snombre - Usando valores manuales de BD")
            Log.d("RengVentas", "  rneto: $rneto, rdescuentos: $rdescuentos, rtotal: $rtotal")
            Log.d("RengVentas", "  rpromociones: $rpromociones, descpromocion: '$descpromocion'")
            // Stored totals are kept as they are; only the quantity truncation and sinstock above
            // are refreshed.
            return
        }

        Log.d("RengVentas", "DATOS DE ENTRADA:")
        Log.d("RengVentas", "  UsarPrecioNeto: ${localPOS.usarPrecioNeto}")
        Log.d("RengVentas", "  rpreciou (precio unitario): $rpreciou")
        Log.d("RengVentas", "  rcantidad: $rcantidad")
        Log.d("RengVentas", "  rporciva: $rporciva")
        Log.d("RengVentas", "  rporcdgr: $rporcdgr")
        Log.d("RengVentas", "  rvalorimpinterno: $rvalorimpinterno")
        Log.d("RengVentas", "  promotionporc: $promotionporc")
        Log.d("RengVentas", "  promotionvalue: $promotionvalue")
        Log.d("RengVentas", "  discount: $discount")
        Log.d("RengVentas", "  descpromocion: '$descpromocion'")
        Log.d("RengVentas", "  leyendaticket: '$leyendaticket'")

        // Base neta usada para el calculo del porcentaje de descuento
        var rbase = rcantidad * rpreciou
        Log.d("RengVentas", "  netoParaDescuento (para calc % descuento): $rbase")

        // Without usarPrecioNeto the unit price includes taxes. Price 121, internal tax 0, IVA 21,
        // DGR 0 and quantity 2 give rneto 2 * 121 / 1.21 = 200.
        if (localPOS.usarPrecioNeto) {
            Log.d("RengVentas", "  Usando precio NETO")
            // Cuando el precio ya viene neto, la base es directamente cantidad * precio
            rneto = rcantidad * (rpreciou)
        } else {
            Log.d("RengVentas", "  Usando precio CON IMPUESTOS")
            // Cuando el precio viene con impuestos, se debe obtener el precio neto primero
            // y luego multiplicarlo por la cantidad para obtener la base
            rneto = rcantidad * ((rpreciou - rvalorimpinterno) / (1 + ((rporciva + rporcdgr) / 100)))
        }

        Log.d("RengVentas", "CÁLCULOS:")
        Log.d("RengVentas", "  rneto calculado: $rneto")

        //-----------------------Obtenemos valores globales de los campos---------------------------------------
        rpromociones = (promotionporc / 100) * rneto
        Log.d("RengVentas", "  rpromociones (% del neto): $rpromociones")

        // With rneto 200, promotionporc 10 and discount 5 without scale: promotions 20, discount
        // base 180, rdescuentos 9, taxes at 21% 35.91, rtotal 206.91.
        if (discount != 100.0) {
            //Si la escala ya fue aplicada (escalaAplicada = true) el descuento se calcula
            //sobre el neto; si no, sobre el neto menos las promociones.
            val baseDescuento = if (escalaAplicada) rneto else rneto - rpromociones

            // Calcular descuentos
            rdescuentos = if (escalaAplicada) {
                // Redondear a 2 decimales usando BigDecimal para evitar errores de precisión
                (discount / 100 * baseDescuento).toString()
                    .toBigDecimal()
                    .setScale(2, RoundingMode.HALF_UP)
                    .toDouble()
            } else {
                // Si la escala NO fue aplicada: calcular y redondear descuentos a 2 decimales
                round((discount / 100 * baseDescuento), 2)
            }
            Log.d("RengVentas", "  baseDescuento (rneto - rpromociones): $baseDescuento")
            Log.d("RengVentas", "  rdescuentos ($discount% de $baseDescuento): $rdescuentos")

            //Obtener impuestos
            rimpuestos =
                ((rneto - rpromociones - rdescuentos) * ((rporciva + rporcdgr) / 100)) + (rvalorimpinterno * rcantidad)
            // promotionvalue is added only after taxes, so a fixed-value promotion lowers rtotal
            // without lowering the tax base.
            Log.d("RengVentas", "  rimpuestos (antes de agregar promotionvalue): $rimpuestos")

            //Obtener Promociones más las vinculadas con el descuento general (valor fijo)
            rpromociones += promotionvalue
            Log.d("RengVentas", "  rpromociones (con valor fijo agregado): $rpromociones")

            //Obtener Total
            rtotal = rneto - rpromociones - rdescuentos + rimpuestos
            Log.d("RengVentas", "  rtotal FINAL: $rtotal")
        } else {
            // Es Gratis
            Log.d("RengVentas", "  Descuento del 100% aplicado")
            // For a free line rdescuentos absorbs the net plus taxes, so the figures still balance
            // to rtotal 0.
            rpromociones = 0.0
            //Obtener impuestos
            rimpuestos = (rneto * ((rporciva + rporcdgr) / 100)) + (rvalorimpinterno * rcantidad)
            rdescuentos = rneto + rpromociones + rimpuestos
            rtotal = 0.0
            Log.d("RengVentas", "  rtotal FINAL (con 100% desc): $rtotal")
        }

        Log.d("RengVentas", "=== RESUMEN FINAL ===")
        Log.d("RengVentas", "  rneto: $rneto")
        Log.d("RengVentas", "  rdescuentos: $rdescuentos")
        Log.d("RengVentas", "  rpromociones: $rpromociones")
        Log.d("RengVentas", "  rimpuestos: $rimpuestos")
        Log.d("RengVentas", "  rtotal: $rtotal")
        Log.d("RengVentas", "  Descuentos + Promociones: ${rdescuentos + rpromociones}")
        Log.d("RengVentas", "=== FIN CÁLCULO ===")
    }

    /**
     * Runs after every property initializer above, so onChangeData sees the default promotion
     * fields and zero discount; preciosincoeficiente starts as the constructor price.
     */
    init {
        this.preciosincoeficiente = this.rpreciou
        onChangeData()
    }
}
