/*
 * Stand-in for Clover's remote-pay connector SDK (com.clover.connector.sdk.v3.PaymentConnector),
 * which no registry serves. The card terminal it talks to is a device that is not rebuilt here:
 * this file only holds the members the app's code names.
 */
package com.clover.connector.sdk.v3;

public class PaymentConnector {
}
