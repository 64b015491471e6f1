/*
 * Spinner listener that stores the chosen method name in the group's paymentMethod, picking from
 * paymentMethods by position.
 */
package com.rallenix.ordenar.pedidos

import android.view.View

class PaymentMethodSelectedListener(
    private val paymentMethods: List<String>,
    private val group: PaymentGroup
) : android.widget.AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: android.widget.AdapterView<*>?, view: View?, position: Int, id: Long) {
            // A position outside the list leaves the current method as it was instead of throwing.
            if (position >= 0 && position < paymentMethods.size) {
                group.paymentMethod = paymentMethods[position]
            }
        }

        /**
         * Clearing the selection keeps the last chosen method.
         */
        override fun onNothingSelected(parent: android.widget.AdapterView<*>?) {
            // No hacer nada
        }
    }
