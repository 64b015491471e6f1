/* Stand-in for Clover's remote-pay IPaymentConnectorListener (no registry serves it): the callbacks of a PaymentConnector. */
package com.clover.sdk.v3.connector;

import com.clover.sdk.v3.remotepay.*;

public interface IPaymentConnectorListener {
    void onDeviceConnected();
    void onDeviceDisconnected();
    void onSaleResponse(SaleResponse response);
    void onAuthResponse(AuthResponse response);
    void onPreAuthResponse(PreAuthResponse response);
    void onCapturePreAuthResponse(CapturePreAuthResponse response);
    void onCloseoutResponse(CloseoutResponse response);
    void onRefundPaymentResponse(RefundPaymentResponse response);
    void onVoidPaymentResponse(VoidPaymentResponse response);
    default void onVoidPaymentRefundResponse(VoidPaymentRefundResponse response) {}
    void onManualRefundResponse(ManualRefundResponse response);
    void onTipAdded(TipAdded tipAdded);
    void onTipAdjustAuthResponse(TipAdjustAuthResponse response);
    void onVerifySignatureRequest(VerifySignatureRequest request);
    void onConfirmPaymentRequest(ConfirmPaymentRequest request);
    void onVaultCardResponse(VaultCardResponse response);
    void onReadCardDataResponse(ReadCardDataResponse response);
    void onRetrievePaymentResponse(RetrievePaymentResponse response);
    void onRetrievePendingPaymentsResponse(RetrievePendingPaymentsResponse response);
}
