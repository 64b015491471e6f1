/*
 * Stand-in for Firebase Performance's FirebasePerfUrlConnection (the served firebase-perf AAR needs protobuf,
 * firebase-common and an initialized FirebaseApp, none of which exist under Robolectric here).
 * Only the member the app calls: instrument() hands the connection back unchanged, so the request runs as is,
 * without performance traces.
 */
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return connection;
    }
}
