/* Stand-in for Clover's remote-pay SaleResponse (no registry serves it): the outcome of a sale. */
package com.clover.sdk.v3.remotepay;

import com.clover.sdk.v3.payments.Payment;

public class SaleResponse {
    private boolean success;
    private String reason;
    private Payment payment;

    public boolean getSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public String getReason() { return reason; }
    public void setReason(String reason) { this.reason = reason; }
    public Payment getPayment() { return payment; }
    public void setPayment(Payment payment) { this.payment = payment; }
}
