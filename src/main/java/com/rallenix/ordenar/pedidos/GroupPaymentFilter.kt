/*
 * Predicate that keeps the completed payments whose groupId equals the wrapped group's id.
 */
package com.rallenix.ordenar.pedidos

class GroupPaymentFilter(private val group: PaymentGroup) : (CompletedPayment) -> Boolean {
        override fun invoke(item: CompletedPayment): Boolean =
            item.groupId == group.id
    }
