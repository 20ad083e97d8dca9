package cn.zenvavan.pos.action.util;

import cn.zenvavan.pos.vo.HuaShiData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SDUtilTest {

    @Before
    public void setUp() {
        SDUtil.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void traceNumberIsKeptAndBatchIsTodaysDate() {
        int first = SDUtil.getHuaShiOrderNumber();
        assertTrue(first > 0);
        SDUtil.saveHuaShiOrderNumber(first + 1);
        assertEquals(first + 1, SDUtil.getHuaShiOrderNumber());

        assertEquals(0, SDUtil.getAutoChongZhengTimes());
        SDUtil.saveAutoChongZhengTimes(2);
        assertEquals(2, SDUtil.getAutoChongZhengTimes());
        SDUtil.onAutoChongZhengSuccess();
        assertEquals(0, SDUtil.getAutoChongZhengTimes());

        assertEquals(new SimpleDateFormat("yyMMdd").format(new Date()), SDUtil.getHuashiBatchNumber());
    }

    @Test
    public void tradeRecordsAreStoredAndDeleted() {
        SDUtil.addHuaShiData(RuntimeEnvironment.getApplication(), new HuaShiData("A1", new byte[]{1, 2}));
        SDUtil.addHuaShiData(RuntimeEnvironment.getApplication(), new HuaShiData("A2", new byte[]{3}));
        assertEquals(2, SDUtil.getHuashiData(RuntimeEnvironment.getApplication()).size());
        assertArrayEquals(new byte[]{1, 2}, SDUtil.getHuashiData(RuntimeEnvironment.getApplication()).get(0).getDown());

        SDUtil.delHuaShiData(RuntimeEnvironment.getApplication(), new HuaShiData("A1", null));
        assertEquals("A2", SDUtil.getHuashiData(RuntimeEnvironment.getApplication()).get(0).getOrderNo());
        assertEquals(1, SDUtil.getHuashiData(RuntimeEnvironment.getApplication()).size());
    }
}
