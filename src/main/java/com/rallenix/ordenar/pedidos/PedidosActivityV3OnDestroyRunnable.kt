package com.rallenix.ordenar.pedidos

/**
 * Runnable sin efecto.
 */
class PedidosActivityV3OnDestroyRunnable : Runnable {
    /**
     * run does nothing, so posting or running it has no effect.
     */
    override fun run() {
        // No-op
    }
}
