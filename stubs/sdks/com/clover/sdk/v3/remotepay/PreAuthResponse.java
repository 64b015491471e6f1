/* Stand-in for Clover's remote-pay PreAuthResponse (no registry serves it): a message the app receives and does not read. */
package com.clover.sdk.v3.remotepay;

public class PreAuthResponse {
}
