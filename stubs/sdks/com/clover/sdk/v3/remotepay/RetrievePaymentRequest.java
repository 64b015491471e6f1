/* Stand-in for Clover's remote-pay RetrievePaymentRequest (no registry serves it): asks for a payment by its external id. */
package com.clover.sdk.v3.remotepay;

public class RetrievePaymentRequest {
    private String externalPaymentId;
    public String getExternalPaymentId() { return externalPaymentId; }
    public void setExternalPaymentId(String externalPaymentId) { this.externalPaymentId = externalPaymentId; }
}
