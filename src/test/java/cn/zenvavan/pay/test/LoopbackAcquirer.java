package cn.zenvavan.pay.test;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The acquirer side of the UnionPay channel tests on a loopback socket: one frame (2-byte length, then the message)
 * a connection, each answered by the test's {@link Answer}.
 */
public class LoopbackAcquirer {

    public interface Answer {
        byte[] answer(byte[] request) throws Exception;
    }

    private final ServerSocket server;
    private Thread thread;

    public LoopbackAcquirer() throws IOException {
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        server.setSoTimeout(20000);
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** Answers the next {@code frames} connections. */
    public void start(final int frames, final Answer answer) {
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (int i = 0; i < frames; i++) {
                        Socket s = server.accept();
                        try {
                            DataInputStream in = new DataInputStream(s.getInputStream());
                            byte[] req = new byte[in.readShort()];
                            in.readFully(req);
                            byte[] resp = answer.answer(req);
                            DataOutputStream out = new DataOutputStream(s.getOutputStream());
                            out.writeShort(resp.length);
                            out.write(resp);
                            out.flush();
                        } finally {
                            s.close();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    public void close() throws Exception {
        server.close();
        thread.join(5000);
    }
}
