/*
 * A single shared checker that rejects a null context, then asks a new NetworkUtils built on that
 * context whether a connection exists.
 */
package com.belneza.jagrukgrahak.utils;

import android.content.Context;

import java.util.Objects;

public final class ConnectivityChecker {
    public static final ConnectivityChecker INSTANCE = new ConnectivityChecker();

    private ConnectivityChecker() {
    }

    public final boolean isConnected(Context context) {
        Objects.requireNonNull(context);
        return new NetworkUtils(context).isConnected();
    }
}
