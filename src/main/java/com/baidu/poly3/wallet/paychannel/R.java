package com.baidu.poly3.wallet.paychannel;

public final class R {
    public static final class string {
        public static final int union_pay_backpress_cancel=2131493931;
        public static final int union_pay_on_result_cancel=2131493932;
        public static final int union_pay_onresume_cancel=2131493933;
        public static final int union_pay_ontouch_cancel=2131493934;
        public static final int union_pay_result_data_null_cancel=2131493935;
    }
}
