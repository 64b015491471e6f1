package com.rallenix.ordenar.mesas

/**
 * La respuesta al pedido del panel de mesas, como TIPO.
 */
sealed class RespuestaPanel {

    /** Respuesta de un POS viejo. Se guarda. */
    object PosViejo : RespuestaPanel() {
        override val seGuarda: Boolean = true

        /**
         * An object has no generated toString, so the name is written out.
         */
        override fun toString(): String = "PosViejo"
    }

    /** La respuesta con el [panel] de mesas. Se guarda. */
    data class Contrato(val panel: PanelMesas) : RespuestaPanel() {
        override val seGuarda: Boolean = true
    }

    /**
     * No hubo respuesta que sirva: no hay nada que guardar.
     */
    object Fallo : RespuestaPanel() {
        /**
         * The only case with nothing to keep; PosViejo and Contrato are both kept.
         */
        override val seGuarda: Boolean = false

        override fun toString(): String = "Fallo"
    }

    /**
     * Si la respuesta se guarda.
     */
    abstract val seGuarda: Boolean
}
