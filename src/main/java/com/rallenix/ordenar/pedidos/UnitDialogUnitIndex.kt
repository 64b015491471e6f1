/*
 * Maps a split cart item to its unitIndex, usable as a key.
 */
package com.rallenix.ordenar.pedidos

class UnitDialogUnitIndex : (CartItemForSplit) -> Int {
        override fun invoke(item: CartItemForSplit): Int =
            item.unitIndex
    }
