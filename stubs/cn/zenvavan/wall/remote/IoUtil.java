package cn.zenvavan.wall.remote;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the Weipos (WangPOS) "wall" remote I/O helper: POSTs the bytes to the URL and returns the body of the
 * answer (null when the server does not answer 200).
 */
public class IoUtil {

    public static byte[] getBytesByURL(URL url, byte[] data) throws IOException {
        return getBytesByURL(url, data, null);
    }

    /** the lock, when given, makes concurrent callers wait for each other */
    public static byte[] getBytesByURL(URL url, byte[] data, Object lock) throws IOException {
        if (lock != null) {
            synchronized (lock) {
                return post(url, data);
            }
        }
        return post(url, data);
    }

    private static byte[] post(URL url, byte[] data) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            OutputStream os = conn.getOutputStream();
            os.write(data);
            os.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = is.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            is.close();
            return bos.toByteArray();
        } finally {
            conn.disconnect();
        }
    }
}
