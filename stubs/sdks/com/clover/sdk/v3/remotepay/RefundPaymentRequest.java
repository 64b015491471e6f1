/* Stand-in for Clover's remote-pay RefundPaymentRequest (no registry serves it): a full or partial refund of a payment. */
package com.clover.sdk.v3.remotepay;

public class RefundPaymentRequest {
    private String paymentId;
    private String orderId;
    private Boolean fullRefund;
    private Long amount;
    private Boolean disablePrinting;
    private Boolean disableReceiptSelection;

    public String getPaymentId() { return paymentId; }
    public void setPaymentId(String paymentId) { this.paymentId = paymentId; }
    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public Boolean getFullRefund() { return fullRefund; }
    public void setFullRefund(Boolean fullRefund) { this.fullRefund = fullRefund; }
    public Long getAmount() { return amount; }
    public void setAmount(Long amount) { this.amount = amount; }
    public Boolean getDisablePrinting() { return disablePrinting; }
    public void setDisablePrinting(Boolean disablePrinting) { this.disablePrinting = disablePrinting; }
    public Boolean getDisableReceiptSelection() { return disableReceiptSelection; }
    public void setDisableReceiptSelection(Boolean disableReceiptSelection) { this.disableReceiptSelection = disableReceiptSelection; }
}
