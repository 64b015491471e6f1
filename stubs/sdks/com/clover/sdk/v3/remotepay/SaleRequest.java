/* Stand-in for Clover's remote-pay SaleRequest (no registry serves it): a card sale in cents. */
package com.clover.sdk.v3.remotepay;

import java.util.Map;

public class SaleRequest {
    private Long amount;
    private String externalId;
    private Boolean autoAcceptSignature;
    private Integer cardEntryMethods;
    private Map<String, String> regionalExtras;

    public Long getAmount() { return amount; }
    public void setAmount(Long amount) { this.amount = amount; }
    public String getExternalId() { return externalId; }
    public void setExternalId(String externalId) { this.externalId = externalId; }
    public Boolean getAutoAcceptSignature() { return autoAcceptSignature; }
    public void setAutoAcceptSignature(Boolean autoAcceptSignature) { this.autoAcceptSignature = autoAcceptSignature; }
    public Integer getCardEntryMethods() { return cardEntryMethods; }
    public void setCardEntryMethods(Integer cardEntryMethods) { this.cardEntryMethods = cardEntryMethods; }
    public Map<String, String> getRegionalExtras() { return regionalExtras; }
    public void setRegionalExtras(Map<String, String> regionalExtras) { this.regionalExtras = regionalExtras; }
}
