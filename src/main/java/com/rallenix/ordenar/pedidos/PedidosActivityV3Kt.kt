package com.rallenix.ordenar.pedidos

import com.rallenix.ordenar.LocalPOS
import com.rallenix.ordenar.data.Pedidositems
import com.rallenix.ordenar.round

/**
 * Loads the stored amounts of a saved order item into this line
 */
fun RengVentas.cargarImportesGuardados(item: Pedidositems) {
    // Importes individuales por producto

    // Premio (si rtotal < subtotal)
    val premio = ((item.rpreciou ?: 0.0) * (item.rcantidad ?: 0.0) - (item.rtotal ?: 0.0))
    // Example: price 10.0, quantity 3, saved total 25.0 gives a premio of 5.0, about 16.67%.
    if (premio > 0 && (item.rdescuentos ?: 0.0) == 0.0) {
        this.rpromociones = premio
        if ((item.rpreciou ?: 0.0) * (item.rcantidad ?: 0.0) > 0.0) {
            this.promotionporc = (premio / ((item.rpreciou ?: 0.0) * (item.rcantidad ?: 0.0)) * 100)
        }
        if (item.snombre == "MARGARITA") this.descpromocion = "PROMO TRAGOS"
    }

    // When a total is saved, rpromociones is overwritten with the item's stored value, discarding
    // premio.
    if ((item.rtotal ?: 0.0) > 0.0) {
        // Con total guardado, los importes se toman tal cual y no se recalculan
        this.rneto = (item.rneto ?: 0.0)
        this.rdescuentos = (item.rdescuentos ?: 0.0)
        this.rpromociones = (item.rpromociones ?: 0.0)
        this.rimpuestos = (item.rimpuestos ?: 0.0)
        this.rtotal = (item.rtotal ?: 0.0)
        this.rdescuentosManual = true
    } else {
        // Sin total guardado, los importes se recalculan al final
        this.rdescuentosManual = false
    }

    // Calcular porcentajes basados en bruto
    val bruto = ((item.rpreciou ?: 0.0) * (item.rcantidad ?: 0.0))
    if (bruto > 0) {
        this.discount = if ((item.rdescuentos ?: 0.0) > 0) {
            if (!LocalPOS.localPOS.usarPrecioNeto) {
                val ivaPorc = (item.rporciva ?: 0.0) + (item.rporcdgr ?: 0.0)
                val totalConIva = (item.rdescuentos ?: 0.0) * (1.0 + (ivaPorc / 100.0))
                // Example: discount 10, tax 10%, bruto 110 gives 10.0%.
                round((totalConIva / bruto * 100), 2)
            } else {
                val descuentoporc = (item.rdescuentos ?: 0.0) / bruto
                round(descuentoporc * 100, 2)
            }
        } else {
            0.0
        }
    } else {
        this.discount = 0.0
    }


    // Si no quedaron promociones, se toman las guardadas en el item
    if (this.rpromociones == 0.0) {
        this.rpromociones = item.rpromociones ?: 0.0
    }
    // onChangeData runs only when no total was saved, so saved amounts are never recalculated.
    if (!this.rdescuentosManual) {
        this.onChangeData()
    }
}
