/*
 * Stand-in for Firebase Performance's FirebasePerfOkHttpClient (the served firebase-perf AAR needs protobuf,
 * firebase-common and an initialized FirebaseApp, none of which exist under Robolectric here).
 * Only the member the app calls: execute() runs the OkHttp call itself, without performance traces.
 */
package com.google.firebase.perf.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class FirebasePerfOkHttpClient {
    private FirebasePerfOkHttpClient() {
    }

    public static Response execute(Call call) throws IOException {
        return call.execute();
    }
}
