/*
 * Abstract push channel: open emits a token, close stops it, getToken reads it.
 */
package com.youzan.zanpush.connection;

import android.content.Context;

import rx.Observable;

public abstract class PushConnection {
    public abstract Observable<String> open(final Context ctx);

    public abstract void close(Context ctx);

    public abstract String getToken(Context ctx);
}
