/*
 * Drains queued requests from CountlyStore and posts them one at a time, gzip-compressed, to the
 * configured url. run loops on the first stored entry: verify requests get a request_time
 * appended, while other entries are parsed as JSON, stamped with request_time and a verify_code,
 * and wrapped as param_method=add&data=. Only a 2xx response removes the entry with store.b, so a
 * failure leaves it queued for a later run. The loop ends when the store is empty, no device ID
 * exists, or a request fails.
 */
package ly.count.android.sdk;

import android.os.Build;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLContext;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

public class OkHttpProcessor implements Runnable {
    private final String url;
    private final CountlyStore store;
    private final DeviceId deviceId;
    private final SSLContext sslContext;

    OkHttpProcessor(final String url, final CountlyStore store, final DeviceId deviceId, final SSLContext sslContext) {
        this.url = url;
        this.store = store;
        this.deviceId = deviceId;
        this.sslContext = sslContext;

        // On devices below API level 8 this sets the process-wide http.keepAlive system property
        // to false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            System.setProperty("http.keepAlive", "false");
        }
    }

    private Response sendRequest(final Request request) throws IOException {
        Response result = null;
        OkHttpClient client;
        if (sslContext != null) {
            client = Client.a().a(sslContext);
        }
        else {
            client = Client.a().b();
        }

        // execute blocks the calling thread until the response arrives; the caller owns the
        // returned Response and closes it in run's finally block.
        Call call = client.newCall(request);
        result = call.execute();
        return result;
    }

    private Buffer gzip(final String data) throws IOException {
        final Buffer result = new Buffer();
        final BufferedSink sink = Okio.buffer(new GzipSink(result));
        sink.writeUtf8(data);
        // Closing the sink flushes it and writes the gzip trailer into result; reading the buffer
        // before this would give incomplete data.
        sink.close();
        return result;
    }

    @Override
    public void run() {
        for (; ; ) {
            final String[] storedEvents = this.store.a();
            if (storedEvents == null || storedEvents.length == 0) {
                return;
            }
            if (deviceId.a() == null) {
                if (Countly.a().c()) {
                    Log.i("Countly", "No Device ID available yet, skipping request " + storedEvents[0]);
                }
                return;
            }

            final String s = storedEvents[0];
            String serverRequest = s;

            // The same value goes into request_time and into the verify_code hash, so the two
            // match.
            final long timestampSeconds = Countly.g();

            if (s.startsWith("param_method=verify")) {
                serverRequest = s + "&request_time=" + timestampSeconds;
            } else {
                try {
                    JsonObject o = new JsonParser().a(s).l();

                    if (o.a("events")) {
                        o.b("events").m().a();
                    }

                    if (o.a("request_time")) {
                        o.a("request_time", timestampSeconds);
                    } else {
                        o.a("request_time", timestampSeconds);
                    }

                    // If parsing or reading client_id throws, the catch leaves serverRequest as
                    // the raw stored string, because the assignment below is the last step in the
                    // try.
                    o.a("verify_code", MD5Util.md5Hex(deviceId.a() + "$$" + timestampSeconds + "$$" + o.b("client_id").c()));
                    serverRequest = "param_method=add&data=" + o.toString();
                } catch (final Exception ignored) {
                }
            }
            Response response = null;
            try {
                Buffer o = gzip(serverRequest);

                Request.Builder b = new Request.Builder().url(url);
                RequestBody r = RequestBody.create(MediaType.parse("text/html"), o.readByteArray());
                b.header("Content-Encoding", "gzip");
                b.post(r);
                response = sendRequest(b.build());

                final int responseCode = response.code();
                if (responseCode >= 200 && responseCode < 300) {
                    if (Countly.a().c()) {
                        Log.d("Countly", "ok ->" + s);
                    }
                    this.store.b(storedEvents[0]);
                } else {
                    break;
                }
            } catch (final IOException ex) {
                // Every IOException branch stops the pass without calling store.b, so the entry
                // stays first in the queue and is retried on the next run.
                if (ex instanceof UnknownHostException) {
                    break;//stops if server can not be reached
                } else if (ex instanceof ConnectException) {
                    break;//stops if server can not be reached
                } else {
                    break;
                }
            }
            finally {
                if (response != null) {
                    response.close();
                }
            }
        }
    }
}
