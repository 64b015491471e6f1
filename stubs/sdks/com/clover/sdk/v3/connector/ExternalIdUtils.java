/* Stand-in for Clover's ExternalIdUtils (remote-pay connector, no registry serves it): makes a new 13-character id. */
package com.clover.sdk.v3.connector;

import java.security.SecureRandom;

public class ExternalIdUtils {
    private static final String CARACTERES = "0123456789ABCDEFGHJKMNPQRSTVWXYZ";
    private static final SecureRandom azar = new SecureRandom();

    public static String generateNewID() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 13; i++) id.append(CARACTERES.charAt(azar.nextInt(CARACTERES.length())));
        return id.toString();
    }
}
