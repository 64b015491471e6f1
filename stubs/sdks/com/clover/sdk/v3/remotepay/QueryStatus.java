/* Stand-in for Clover's remote-pay QueryStatus (no registry serves it): whether a queried payment exists. */
package com.clover.sdk.v3.remotepay;

public enum QueryStatus { FOUND, NOT_FOUND, IN_PROGRESS }
