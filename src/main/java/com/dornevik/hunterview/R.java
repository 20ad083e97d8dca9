package com.dornevik.hunterview;


public final class R {
    public static final class anim {
        public static final int bottom_in=0x7f05000a;
        public static final int bottom_out=0x7f05000b;
    }
    public static final class attr {
        public static final int hvColumnNum=0x7f01014f;
        public static final int hvBtnCancelVisible=0x7f010150;
    }
    public static final class id {
        public static final int btn_cancel=0x7f10024a;
        public static final int content_layout=0x7f1006ed;
        public static final int divider=0x7f1006ef;
        public static final int grid_view=0x7f1006ee;
        public static final int hunter_view=0x7f100244;
        public static final int root_view=0x7f100243;
        public static final int title=0x7f100084;
    }
    public static final class layout {
        public static final int hunter_dialog_share=0x7f0400d2;
        public static final int hunter_dialog_smart_share=0x7f0400d3;
        public static final int hunter_item_share=0x7f0400d4;
        public static final int view_hunter=0x7f0401d1;
    }
    public static final class string {
        public static final int app_name=0x7f09005a;
        public static final int hunter_btn_cannel=0x7f090227;
        public static final int title_item_copy_url=0x7f0905e6;
        public static final int title_item_qq=0x7f0905e7;
        public static final int title_item_qq_zone=0x7f0905e8;
        public static final int title_item_qrcode=0x7f0905e9;
        public static final int title_item_send_to_client=0x7f0905ea;
        public static final int title_item_sms=0x7f0905eb;
        public static final int title_item_weibo=0x7f0905ec;
        public static final int title_item_wx=0x7f0905ed;
        public static final int title_item_wx_timeline=0x7f0905ee;
    }
    public static final class style {
        public static final int AnimBottom=0x7f0b00a4;
        public static final int HunterDialogStyle=0x7f0b00ed;
    }
    public static final class styleable {
        public static final int[] HunterView = {
            0x7f01014f, 0x7f010150
        };
        public static final int HunterView_hvBtnCancelVisible = 1;
        public static final int HunterView_hvColumnNum = 0;
    };
}
