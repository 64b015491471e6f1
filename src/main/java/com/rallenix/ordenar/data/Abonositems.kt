/*
 * Holds one Abonositems record. id, idempresa, idabono and idserviciopos are required strings. The
 * quantity, price and amount fields are nullable Doubles, and sconcepto and the inserted, updated
 * and deleted fields are nullable strings.
 */
package com.rallenix.ordenar.data

class Abonositems (
        var id: String,
        var idempresa: String,

        var idabono: String,
        var idserviciopos: String,

        var rcantidad: Double? = null,

        var rpreciou: Double? = null,
        var rneto: Double? = null,

        var rdescuentos: Double? = null,
        var rimpuestos: Double? = null,

        var rporciva: Double? = null,
        var rporcdgr: Double? = null,
        var rtotal: Double? = null,

        var sconcepto: String? = null,

        var insertedon: String? = null,
        var updatedon: String? = null,
        var deletedon: String? = null
)
