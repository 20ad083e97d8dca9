package com.youzan.bizperm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import rx.functions.Action0;

@RunWith(RobolectricTestRunner.class)
public class PermVerifierTest {

    private Context context;

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(PermVerifier.class, "instance", null);
        context = RuntimeEnvironment.getApplication();
        PermVerifier.init(context, Biz.CASHIER);
    }

    @After
    public void tearDown() {
        System.clearProperty("cashier.server");
    }

    @Test
    public void initCreatesPermissionTables() {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("biz-perm.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE name IN ('BIZ_PERMS', 'STAFF_PERM')", null);
        assertEquals(2, cursor.getCount());
        cursor.close();
        db.close();
    }

    @Test
    public void saveSessionKeepsShopStaffAndRole() {
        PermVerifier.getInstance().saveSession("1001", "42", BizSession.Role.MANAGER);

        BizSession session = BizSession.get(context);
        assertEquals("1001", session.getKdtId());
        assertEquals("42", session.getStaffId());
        assertEquals(BizSession.Role.MANAGER, session.getRole());
    }

    @Test
    public void cashierPermissionsFollowTheStaffRole() {
        PermVerifier verifier = PermVerifier.getInstance();

        verifier.saveSession("1001", "42", BizSession.Role.CASHIER);
        assertFalse(verifier.hasPermissions(100100L));
        assertTrue(verifier.hasPermissions(100100L, 200200L));

        verifier.saveSession("1001", "42", BizSession.Role.BOSS);
        assertTrue(verifier.hasPermissions(100100L));
        assertFalse(verifier.hasPermissions(125000L));

        verifier.saveSession("1001", "42", BizSession.Role.STOCK_MANAGER);
        assertTrue(verifier.hasPermissions(112100L));
        assertFalse(verifier.hasPermissions(100100L));

        verifier.saveSession("1001", "42", BizSession.Role.UNKNOWN);
        assertFalse(verifier.hasPermissions(200200L));
    }

    @Test
    public void staffPermissionSyncAsksNothingWhileTheSwitchIsOff() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        System.setProperty("cashier.server", server.url("/").toString());
        final AtomicBoolean done = new AtomicBoolean();

        PermVerifier.getInstance().syncStaffPerms("token").subscribe(new Action0() {
            @Override
            public void call() {
                done.set(true);
            }
        });
        for (int i = 0; i < 200 && !done.get(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(done.get());
        assertEquals(0, server.getRequestCount());
        server.shutdown();
    }
}
