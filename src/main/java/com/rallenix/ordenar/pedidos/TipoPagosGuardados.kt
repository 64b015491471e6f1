/*
 * Gson type token for reading back a stored PaymentTransaction list.
 */
package com.rallenix.ordenar.pedidos

import com.google.gson.reflect.TypeToken

internal class TipoPagosGuardados : TypeToken<List<PaymentTransaction>>()
