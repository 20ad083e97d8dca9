package com.youzan.mobile.account;

public final class R {

    public static final class string {
        public static final int app_name = 2131296346;
        public static final int zan_remote_request_failed = 2131298582;
        public static final int zanaccount_new_password_format_invalid = 2131298583;
        public static final int zanaccount_new_password_length_invalid = 2131298584;
        public static final int zanaccount_old_password_required = 2131298585;
        public static final int zanaccount_password_cannot_repeat = 2131298586;
        public static final int zanaccount_password_confirm_invalid = 2131298587;
    }
}
