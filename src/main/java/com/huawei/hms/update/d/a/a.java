/*
 * Dialog contract: chainable setters for two nested callback types, a message setter, two plain
 * calls.
 */
package com.huawei.hms.update.d.a;

public interface a {

    a a(a_2 listener);

    a a(b listener);

    void a(CharSequence message);

    void b();

    void c();

    interface b {

        void a(a dialog);
    }

    interface a_2 {

        void a(a dialog);
    }
}
