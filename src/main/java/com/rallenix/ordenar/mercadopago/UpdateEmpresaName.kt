/*
 * Hides the retry button and shows the company name, which is blank when empresas or srazonsocial
 * is null.
 */
package com.rallenix.ordenar.mercadopago

import android.view.View

private fun MercadoPagoQRActivity.updateEmpresaName() {
    retryButton?.visibility = View.GONE
    empresaTextView.text = localPOS.conexion.empresas?.srazonsocial.orEmpty()
}
