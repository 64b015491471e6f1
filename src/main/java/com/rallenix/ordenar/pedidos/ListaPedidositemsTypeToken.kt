package com.rallenix.ordenar.pedidos

import com.rallenix.ordenar.data.ListaPedidositems
import com.google.gson.reflect.TypeToken

/**
 * Tipo de Gson para deserializar [ListaPedidositems] al cargar los pedidos.
 */
class ListaPedidositemsTypeToken : TypeToken<ListaPedidositems>()
