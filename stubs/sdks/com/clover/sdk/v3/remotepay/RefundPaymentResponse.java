/* Stand-in for Clover's remote-pay RefundPaymentResponse (no registry serves it): the outcome of a refund. */
package com.clover.sdk.v3.remotepay;

import com.clover.sdk.v3.payments.Refund;

public class RefundPaymentResponse {
    private boolean success;
    private String message;
    private String reason;
    private Refund refund;

    public boolean getSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getReason() { return reason; }
    public void setReason(String reason) { this.reason = reason; }
    public Refund getRefund() { return refund; }
    public void setRefund(Refund refund) { this.refund = refund; }
}
