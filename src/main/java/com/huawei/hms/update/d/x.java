/*
 * Drives an update flow on an Activity: b() shows a waiting dialog, and the check result arrives
 * through a(int, d). On status 0, f() shows a progress dialog and passes the stored update info
 * and this object to b.a. Download statuses then arrive through a(int, int, int), which updates or
 * closes the progress dialog, shows result dialogs or toasts, and forwards each status to the
 * wizard callback c. Fields d, e and f hold the dialogs now on screen, and each is nulled when
 * dismissed, so repeated teardown does nothing.
 */
package com.huawei.hms.update.d;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.huawei.hms.sdk.R;
import com.huawei.hms.update.b.a.a;

public class x extends com.huawei.hms.update.a.b implements a, com.huawei.hms.update.b.a.b {
    private final Activity a;
    /**
     * Wizard callback that receives every status sent through b(int, int, int) and the value
     * passed on by k().
     */
    private final com.huawei.hms.update.a.a c;
    private com.huawei.hms.update.d.a.a d;
    /**
     * Update info from the latest check result, stored even when the status is not 0, and handed
     * to b.a in f().
     */
    private com.huawei.hms.update.b.a.d g;
    final q b;
    /**
     * Progress dialog from g(); null before f() and after h(), which is why a(int, int, int)
     * checks it before updating.
     */
    private com.huawei.hms.update.d.a.b e;
    private com.huawei.hms.update.d.a.a f;
    /**
     * Volatile flag cleared by f() before each download; while it is true, a non-progress status
     * leaves dialog f open.
     */
    volatile boolean h;

    public x(Activity activity, com.huawei.hms.update.a.a callback) {
        a = activity;
        this.c = callback;
        b = new q(a, new com.huawei.hms.update.b.e(a));
    }

    // Shows a dialog with the given message.
    private void a(String message) {
        com.huawei.hms.update.d.a.a dialog = new g(a);
        dialog.a(message);
        dialog.b();
    }

    // Shows the dialog that stays open until the check result arrives.
    final void b() {
        d = new d(a);
        d.a(new y(this));
        com.huawei.hms.a.a_2.a("must be called on ui-thread.");
        d.b();
    }

    // Forwards a status to the wizard callback.
    final void b(int status, int bytes, int contentLength) {
        c.a(status, bytes, contentLength);
    }

    private void b(String message) {
        com.huawei.hms.a.a_2.a("must be called on ui-thread.");
        Toast.makeText(a, message, Toast.LENGTH_SHORT).show();
    }

    private void c() {
        if (d != null) {
            d.c();
            d = null;
        }
    }

    private void d() {
        com.huawei.hms.update.d.a.a dialog = new l(a);
        dialog.a(new z(this));
        dialog.a(new aa(this));
        com.huawei.hms.a.a_2.a("must be called on ui-thread.");
        dialog.b();
    }

    private void e() {
        com.huawei.hms.update.d.a.a dialog = new i(a);
        dialog.a(new ab(this));
        dialog.a(new ac(this));
        com.huawei.hms.a.a_2.a("must be called on ui-thread.");
        dialog.b();
    }

    // Shows the progress dialog and starts the download.
    final void f() {
        h = false;
        g();
        b.a(g, null, this);
    }

    private void g() {
        e = new o(a);
        e.a(new ad(this));
        com.huawei.hms.a.a_2.a("must be called on ui-thread.");
        e.b();
    }

    final void h() {
        if (e != null) {
            e.c();
            e = null;
        }
    }

    final void i() {
        f = new a_2(a);
        f.a(new ae(this));
        f.a(new af(this));
        com.huawei.hms.a.a_2.a("must be called on ui-thread.");
        f.b();
    }

    private void j() {
        if (f != null) {
            f.c();
            f = null;
        }
    }

    private void k() {
        // Runs on download status 0 and hands the callback whatever b.b() returns.
        c.a(b.b());
    }

    @Override
    public void a() {
        com.huawei.hms.a.a_2.a("must be called on ui-thread.");
        d();
    }

    @Override
    public void a(int status, int bytes, int contentLength) {
        Log.d("UpdateWizardImpl", "Enter onDownloading, status: " + status);

        // Every status except 201 ends the download view. For example, 202 closes the progress
        // dialog, closes f when h is false, forwards (202, 0, 0) and shows the no-space message;
        // 201 only forwards bytes and length.
        if (status != 201) {
            h();
            if (!h) {
                j();
            }
        }

        switch (status) {
            case 0:
                k();
                break;

            case 202:
                b(status, 0, 0);
                a(a.getString(R.string.hms_download_no_space));
                break;

            case 1:
                b(status, 0, 0);
                a(a.getString(R.string.hms_download_failure));
                break;

            case 203:
                b(status, 0, 0);
                e();
                break;

            case 201:
                b(status, bytes, contentLength);
                // The progress dialog may already be gone after h(), so updates are skipped then.
                if (e != null) {
                    e.a(bytes, contentLength);
                }
                break;

            default:
                b(status, 0, 0);
                break;
        }
    }

    @Override
    public void a(int status, com.huawei.hms.update.b.a.d updateInfo) {
        Log.d("UpdateWizardImpl", "Enter onCheckResult, status: " + status);
        c();
        g = updateInfo;
        if(status == 0) {
            // A successful check is reported to the callback as 200, not 0, before the download
            // starts; other statuses go out unchanged.
            b(200, 0, 0);
            f();
        } else {
            b(status, 0, 0);
        }

        // Only 1 and 103 add user feedback, a message dialog or a short toast; status 0 falls to
        // default because f() has already run.
        switch(status) {
            case 1:
                a(a.getString(R.string.hms_check_failure));
                break;
            case 103:
                b(a.getString(R.string.hms_check_no_update));
                break;
            default:
                break;
        }

    }
}
