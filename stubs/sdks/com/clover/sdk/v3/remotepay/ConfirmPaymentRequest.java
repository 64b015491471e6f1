/* Stand-in for Clover's remote-pay ConfirmPaymentRequest (no registry serves it): a payment waiting for confirmation. */
package com.clover.sdk.v3.remotepay;

import com.clover.sdk.v3.payments.Payment;

public class ConfirmPaymentRequest {
    private Payment payment;
    public Payment getPayment() { return payment; }
    public void setPayment(Payment payment) { this.payment = payment; }
}
