/* Stand-in for Clover's remote-pay RetrievePaymentResponse (no registry serves it): the payment found, if any. */
package com.clover.sdk.v3.remotepay;

import com.clover.sdk.v3.payments.Payment;

public class RetrievePaymentResponse {
    private QueryStatus queryStatus;
    private Payment payment;

    public QueryStatus getQueryStatus() { return queryStatus; }
    public void setQueryStatus(QueryStatus queryStatus) { this.queryStatus = queryStatus; }
    public Payment getPayment() { return payment; }
    public void setPayment(Payment payment) { this.payment = payment; }
}
