package com.youzan.normandy.zansub;

import static org.junit.Assert.assertEquals;

import com.youzan.normandy.zansub.inner.SubUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import sunmi.ds.DSKernel;
import sunmi.ds.data.DSData;
import sunmi.ds.data.DSFile;
import sunmi.ds.data.DSFiles;
import sunmi.ds.callback.IReceiveCallback;

/** On a Sunmi T1 that is not the host (serial not T105) the data goes to the customer display through the DS kernel. */
@RunWith(RobolectricTestRunner.class)
public class SubManagerTest {

    @Test
    public void slaveSendsTheJsonAsACommandForTheApp() {
        ShadowBuild.setModel("t1host");
        ShadowBuild.setSerial("T201A0001");
        final List<String> commands = new ArrayList<>();
        DSKernel display = DSKernel.newInstance();
        display.init(RuntimeEnvironment.getApplication(), null);
        display.addReceiveCallback(new IReceiveCallback() {
            @Override
            public void onReceiveData(DSData data) {
            }

            @Override
            public void onReceiveFile(DSFile file) {
            }

            @Override
            public void onReceiveFiles(DSFiles files) {
            }

            @Override
            public void onReceiveCMD(DSData cmd) {
                commands.add(cmd.data);
            }
        });

        SubManager.getInstance().sendSubData("//sub/main", "{\"action\":11,\"title\":\"扫码付款\"}");

        assertEquals(1, commands.size());
        assertEquals("//sub/main", SubUtil.stripQuery(commands.get(0)));
        assertEquals("{\"action\":11,\"title\":\"扫码付款\"}", SubUtil.parseQuery(commands.get(0)).get("json"));
    }
}
