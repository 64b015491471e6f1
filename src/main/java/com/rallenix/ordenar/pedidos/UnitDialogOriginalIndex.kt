/*
 * Maps a split cart item to its originalIndex, usable as a key.
 */
package com.rallenix.ordenar.pedidos

class UnitDialogOriginalIndex : (CartItemForSplit) -> Int {
        override fun invoke(item: CartItemForSplit): Int =
            item.originalIndex
    }
