package com.rallenix.posberry.soporteremoto

/**
 * Datos del comercio que identifican al equipo ante el panel de soporte (los manda [PhoneHome]):
 * [dominio] del POS, [idPV] (punto de venta / unidad de negocio; vacío si no hay) y [versionApp].
 */
class DatosComercio(val dominio: String, val idPV: String, val versionApp: String)
