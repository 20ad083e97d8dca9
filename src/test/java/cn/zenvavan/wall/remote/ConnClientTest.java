package cn.zenvavan.wall.remote;

import cn.zenvavan.util.data.LEDataOutputStream;
import com.jalrarix.poscore.util.LEDataInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.HashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class ConnClientTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        // the remote side: method "echo" returns its map with a count added, any other method is an error
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                LEDataInputStream in = new LEDataInputStream(request.getBody().readByteArray());
                in.readShort();
                String method = in.readString();
                Object data = in.readObject();
                LEDataOutputStream out = new LEDataOutputStream();
                if ("echo".equals(method)) {
                    HashMap<String, Object> map = (HashMap<String, Object>) data;
                    map.put("count", map.size());
                    out.writeShort(0);
                    out.writeObject(map);
                } else {
                    out.writeShort(1);
                    out.writeInt(404);
                    out.writeObject("no method " + method);
                }
                return new MockResponse().setBody(new Buffer().write(out.toByteArray()));
            }
        });
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void callsTheRemoteMethodAndReadsItsAnswer() throws Exception {
        ConnClient client = new ConnClient(server.url("/remote").toString());
        HashMap<String, Object> arg = new HashMap<String, Object>();
        arg.put("orderNo", "A1");

        CommResponse r = client.sendData("echo", arg);

        HashMap<?, ?> back = (HashMap<?, ?>) r.data;
        assertEquals("A1", back.get("orderNo"));
        assertEquals(1, back.get("count"));
    }

    @Test
    public void aRemoteErrorBecomesAnException() throws Exception {
        ConnClient client = new ConnClient(server.url("/remote").toString());
        try {
            client.sendData("missing", "x");
            fail();
        } catch (WallRemoteException e) {
            assertEquals("no method missing", e.getMessage());
        }
    }
}
