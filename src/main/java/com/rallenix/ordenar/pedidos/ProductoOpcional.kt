package com.rallenix.ordenar.pedidos

/**
 * Not a data class, so equality and hashing are by reference even when fields match.
 */
class ProductoOpcional(
    var snombre: String, // , Nombre del producto opcional
    var idproducto: String, // , Identificador único del producto opcional
    var idproductotablaproductos: String,
    var rcantidad: Double,  // Cantidad del producto opcional
    var stipoproducto: String, // Tipo de producto
    var activo:Boolean, // esto indica Si está selecionado o no

    // Propiedades opcionales
    var sagruparpor: String? = null, // Agrupación del producto opcional
    var icantminimaopcionales: Int? = null, // Cantidad mínima de opciones
    var icantmaximaopcionales: Int? = null, // Cantidad máxima de opciones
    var iorden: Int? = null, // Orden del producto opcional


) {
    /**
     * Only the name is returned, so any text rendering of this object shows snombre alone.
     */
    var rprecio: Double = 0.0 // Precio del opcional que se suma al renglón (0 = sin cargo)

    override fun toString(): String {
        return snombre
    }
}
