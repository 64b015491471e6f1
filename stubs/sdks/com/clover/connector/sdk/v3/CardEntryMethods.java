/* Stand-in for Clover's remote-pay CardEntryMethods (no registry serves it): the card entry modes a sale allows. */
package com.clover.connector.sdk.v3;

public class CardEntryMethods {
    /** Swipe, chip and contactless. */
    public static final int DEFAULT = 1 | 2 | 4 | 8;
}
