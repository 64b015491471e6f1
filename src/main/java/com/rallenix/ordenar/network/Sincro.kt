package com.rallenix.ordenar.network

private const val CLAVE_ESCALAS_FALTARON = "escalas_faltaron_una_vez"

/**
 * These names are lowercase while TablasFiltroFechaInicio uses uppercase, so a name checked
 * against both must ignore case.
 */
val TablasPaginacion = listOf("ventas", "ventasitems", "compras", "comprasitems", "movstock", "movstockitems", "movcaja", "cajas", "productos", "stockenfecha")

// Tablas que aplican filtro de fecha de inicio
val TablasFiltroFechaInicio = listOf(
    "CAJAS",
    "MOVCAJA",
    "MOCSTOCK",
    "MOVSTOCKITEMS",
    "VENTAS",
    "VENTASITEMS",
    "VENTASSTOCK",
    "COMPRAS",
    "COMPRASITEMS",
    "IMPUESTOSXCOMPRA",
    "STOCKENFECHA"
)

val TablasSincro = listOf("Clientes", "Comentarios", "Familias", "Parametros", "Productos", "Productosextendido", "Promociones", "Sucursales", "Vendedores")
