/*
 * Stand-in for Clover's remote-pay PaymentConnector (com.clover.connector.sdk.v3), which no registry serves.
 * It plays a card reader with no card: every sale is DECLINED, unless code among the tests sets
 * {@link #aprobarCobros}. Approved sales are kept, so retrievePayment finds them and refundPayment refunds them.
 * Results reach the listener on the main looper, as the device's callbacks would.
 */
package com.clover.connector.sdk.v3;

import android.accounts.Account;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.clover.sdk.v3.base.Reference;
import com.clover.sdk.v3.base.Tender;
import com.clover.sdk.v3.connector.ExternalIdUtils;
import com.clover.sdk.v3.connector.IPaymentConnectorListener;
import com.clover.sdk.v3.payments.CardTransaction;
import com.clover.sdk.v3.payments.CardType;
import com.clover.sdk.v3.payments.Payment;
import com.clover.sdk.v3.payments.Refund;
import com.clover.sdk.v3.remotepay.ConfirmPaymentRequest;
import com.clover.sdk.v3.remotepay.QueryStatus;
import com.clover.sdk.v3.remotepay.RefundPaymentRequest;
import com.clover.sdk.v3.remotepay.RefundPaymentResponse;
import com.clover.sdk.v3.remotepay.RetrievePaymentRequest;
import com.clover.sdk.v3.remotepay.RetrievePaymentResponse;
import com.clover.sdk.v3.remotepay.SaleRequest;
import com.clover.sdk.v3.remotepay.SaleResponse;
import com.clover.sdk.v3.remotepay.VerifySignatureRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PaymentConnector {

    /** Only tests set this: while false every sale is declined. */
    public static volatile boolean aprobarCobros = false;

    // Approved payments by external id, and refunded payment ids.
    private static final Map<String, Payment> cobros = new ConcurrentHashMap<>();
    private static final Map<String, Boolean> devueltos = new ConcurrentHashMap<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private IPaymentConnectorListener listener;

    public PaymentConnector(Context context, Account account, IPaymentConnectorListener listener, String remoteApplicationId) {
        this.listener = listener;
        main.post(() -> { if (this.listener != null) this.listener.onDeviceConnected(); });
    }

    public void sale(SaleRequest request) {
        SaleResponse response = new SaleResponse();
        if (aprobarCobros) {
            Payment payment = new Payment()
                    .setId(ExternalIdUtils.generateNewID())
                    .setAmount(request.getAmount())
                    .setExternalPaymentId(request.getExternalId())
                    .setOrder(new Reference().setId(ExternalIdUtils.generateNewID()))
                    .setTender(new Tender().setLabel("Credit Card"))
                    .setCardTransaction(new CardTransaction().setCardType(CardType.VISA).setLast4("0000")
                            .setAuthCode(String.valueOf(100000 + (int) (Math.random() * 899999))));
            cobros.put(request.getExternalId(), payment);
            response.setSuccess(true);
            response.setPayment(payment);
        } else {
            response.setSuccess(false);
            response.setReason("DECLINED");
        }
        main.post(() -> { if (listener != null) listener.onSaleResponse(response); });
    }

    public void retrievePayment(RetrievePaymentRequest request) {
        Payment payment = request.getExternalPaymentId() == null ? null : cobros.get(request.getExternalPaymentId());
        RetrievePaymentResponse response = new RetrievePaymentResponse();
        response.setQueryStatus(payment != null ? QueryStatus.FOUND : QueryStatus.NOT_FOUND);
        response.setPayment(payment);
        main.post(() -> { if (listener != null) listener.onRetrievePaymentResponse(response); });
    }

    public void refundPayment(RefundPaymentRequest request) {
        Payment payment = null;
        for (Payment p : cobros.values()) if (p.getId().equals(request.getPaymentId())) payment = p;
        RefundPaymentResponse response = new RefundPaymentResponse();
        if (payment == null || devueltos.containsKey(payment.getId())) {
            response.setSuccess(false);
            response.setMessage(payment == null ? "Pago no encontrado" : "Pago ya devuelto");
        } else {
            devueltos.put(payment.getId(), true);
            Long monto = Boolean.TRUE.equals(request.getFullRefund()) || request.getAmount() == null
                    ? payment.getAmount() : request.getAmount();
            response.setSuccess(true);
            response.setRefund(new Refund().setId(ExternalIdUtils.generateNewID()).setAmount(monto));
        }
        main.post(() -> { if (listener != null) listener.onRefundPaymentResponse(response); });
    }

    /** This reader asks for no signature, so there is nothing to accept. */
    public void acceptSignature(VerifySignatureRequest request) {
    }

    /** This reader asks for no confirmation, so there is nothing to accept. */
    public void acceptPayment(Payment payment) {
    }

    public void dispose() {
        listener = null;
    }
}
