/*
 * Filters the family list as the user types, then resubmits the matches to the adapter with the
 * fragment's images and selected family.
 */
package com.rallenix.ordenar.pedidos

import android.text.Editable
import android.text.TextWatcher

import com.rallenix.ordenar.data.Familias

class FamiliaFilterTextWatcher(
    private val adapter: FamiliaSelectorAdapter,
    private val lista: List<Familias>,
    private val fragment: ProductosFragmentOptimized
) : TextWatcher {

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Splitting on single spaces and dropping empties tolerates repeated spaces; an empty
        // query yields no words, and all() then keeps every family.
        val query = s?.toString().orEmpty().trim().split(' ').filter { it.isNotEmpty() }

        val filtradas = lista.filter { familia ->
            query.all { palabra -> familia.sfamilia.contains(palabra, ignoreCase = true) }
        }

        adapter.submit(
            filtradas,
            imagenes = fragment.familiaImagenes,
            selectedId = fragment.selectedFamiliaId
        )
    }
}
