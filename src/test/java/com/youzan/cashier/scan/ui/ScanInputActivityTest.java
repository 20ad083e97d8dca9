package com.youzan.cashier.scan.ui;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;

import com.youzan.bizperm.BizSession;
import com.youzan.bizperm.PermVerifier;
import com.youzan.cashier.core.base.BaseApplication;
import com.youzan.cashier.goods.ui.AddGoodsActivity;
import com.youzan.cashier.scan.R;
import com.youzan.cashier.server.CashierServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static com.youzan.cashier.core.presenter.SignedInServer.logInAndSelectShop;
import static com.youzan.cashier.core.presenter.SignedInServer.running;
import static com.youzan.cashier.core.presenter.SignedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A typed code no scan action claims goes to the server, whose candidate is routed like a scanned schema. */
@RunWith(RobolectricTestRunner.class)
public class ScanInputActivityTest {

    private final CashierServer server = new CashierServer().addAccount("13800000000", "secret", "Main Street");

    @Rule
    public final ExternalResource running = running(server);

    @Before
    public void setUp() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        shadowOf(Looper.getMainLooper()).idle();
        logInAndSelectShop(BaseApplication.getInstance(), 1);
        PermVerifier.getInstance().saveSession("10001", "10001", BizSession.Role.BOSS);
    }

    private static ScanInputActivity type(String code) {
        ScanInputActivity scan = Robolectric.buildActivity(ScanInputActivity.class).setup().get();
        ((EditText) scan.findViewById(R.id.scan_input_code)).setText(code);
        scan.findViewById(R.id.scan_input_submit).performClick();
        return scan;
    }

    @Test
    public void anUnknownGoodsBarcodeOpensTheNewGoodsScreenWithIt() throws Exception {
        ScanInputActivity scan = type("6901234567892");
        waitFor(scan::isFinishing);

        Intent next = shadowOf(BaseApplication.getInstance()).getNextStartedActivity();
        assertEquals(AddGoodsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("6901234567892", next.getStringExtra("ARGS_GOODS_CODE"));
    }

    @Test
    public void aCodeNothingKnowsIsReportedAndScanningGoesOn() throws Exception {
        ScanInputActivity scan = type("hello");
        waitFor(() -> "无法识别该码".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(scan.isFinishing());
    }

    /** the camera preview's surface comes up (or goes away), as the window shows (or hides) it */
    private static void surface(SurfaceView preview, boolean created) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            if (created) {
                callback.surfaceCreated(holder);
            } else {
                callback.surfaceDestroyed(holder);
            }
        }
    }

    @Test
    public void theCameraIsLetGoWhileTheScreenIsAwayAndTakenAgainOnItsReturn() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ActivityController<ScanInputActivity> controller = Robolectric.buildActivity(ScanInputActivity.class).setup();
        SurfaceView preview = (SurfaceView) controller.get().findViewById(com.youzan.scan.R.id.preview_view);
        surface(preview, true);
        Camera camera = ReflectionHelpers.getField(preview, "camera");
        assertTrue(shadowOf(camera).isPreviewing());

        controller.pause().stop();
        surface(preview, false);
        assertTrue(shadowOf(camera).isReleased());

        controller.restart().resume();
        surface(preview, true);
        camera = ReflectionHelpers.getField(preview, "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        ShadowCamera.clearCameraInfo();
    }
}
