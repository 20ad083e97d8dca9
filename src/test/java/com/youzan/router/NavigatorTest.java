package com.youzan.router;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigatorTest {

    public static class DetailActivity extends Activity {
    }

    public static class Comm {
        final String name;

        public Comm(String name) {
            this.name = name;
        }
    }

    public static String member(String phone) {
        return "phone:" + phone;
    }

    public static String member(String phone, int level) {
        return "phone:" + phone + "/" + level;
    }

    @BeforeClass
    public static void register() throws Exception {
        Navigator.registerMapping("//test/detail", DetailActivity.class);
        Navigator.registerMapping("//test/comm", Comm.class);
        Navigator.registerMapping("getTestMember", new MethodHolder(NavigatorTest.class.getMethod("member", String.class)));
        Navigator.registerMapping("getTestMember",
                new MethodHolder(NavigatorTest.class.getMethod("member", String.class, int.class)));
    }

    @Test
    public void navigatesForResultWithExtrasAndQueryParameters() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        new Navigator.Builder(activity).putStringExtra("from", "cash").build()
                .navigateForResult("//test/detail?id=5", 3);

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DetailActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(3, started.requestCode);
        assertEquals("5", started.intent.getStringExtra("id"));
        assertEquals("cash", started.intent.getStringExtra("from"));
        assertEquals("//test/detail?id=5", started.intent.getStringExtra("router_url"));
    }

    @Test
    public void routeMatchingIgnoresSchemeQueryAndTrailingSlash() {
        assertEquals(DetailActivity.class, Navigator.lookupClass(Uri.parse("youzan://test/detail/?id=1&x=2")));
        assertNull(Navigator.lookupClass(Uri.parse("//test/details")));
        try {
            new Navigator.Builder(RuntimeEnvironment.getApplication()).build().navigate("//test/none?id=1");
            throw new AssertionError("expected MappingNotFoundException");
        } catch (MappingNotFoundException expected) {
        }
    }

    @Test
    public void invokePicksTheOverloadThatFitsTheArguments() {
        assertEquals("phone:138", Navigator.invoke("getTestMember", "138"));
        assertEquals("phone:138/2", Navigator.invoke("getTestMember", "138", 2));
        try {
            Navigator.invoke("getTestMember", 1, 2, 3);
            throw new AssertionError("expected MappingNotFoundException");
        } catch (MappingNotFoundException expected) {
        }
    }

    @Test
    public void createsIntentsAndInstances() {
        Intent intent = Navigator.createIntent(RuntimeEnvironment.getApplication(), "//test/detail");
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertNull(Navigator.createIntent(RuntimeEnvironment.getApplication(), "//test/comm"));

        Comm comm = Navigator.instantiate("//test/comm", "sub");
        assertEquals("sub", comm.name);
    }

    @Test
    public void routerActivityForwardsADeepLinkAndPassesTheResultBack() {
        Intent deepLink = new Intent(Intent.ACTION_VIEW, Uri.parse("youzancashier://test/detail?id=9"));
        ActivityController<RouterActivity> controller = Robolectric.buildActivity(RouterActivity.class, deepLink);
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat);
        RouterActivity router = controller.setup().get();

        ShadowActivity.IntentForResult started = shadowOf(router).getNextStartedActivityForResult();
        assertEquals("9", started.intent.getStringExtra("id"));
        Intent data = new Intent().putExtra("picked", "ok");
        shadowOf(router).receiveResult(started.intent, Activity.RESULT_OK, data);

        assertTrue(router.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(router).getResultCode());
        assertEquals("ok", shadowOf(router).getResultIntent().getStringExtra("picked"));
    }
}
