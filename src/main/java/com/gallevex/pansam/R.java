package com.gallevex.pansam;

public final class R {
	
    public static final class attr {
    }
    public static final class dimen {
        public static final int padding_large=0x7f050002;
        public static final int padding_medium=0x7f050001;
        public static final int padding_small=0x7f050000;
    }
    public static final class drawable {
        public static final int ic_action_search=0x7f020000;
        public static final int ic_launcher=0x7f020001;
        public static final int ic_stat_notify_msg=0x7f020002;
        public static final int icon=0x7f020003;
        public static final int splash=0x7f020004;
    }
    public static final class id {
        public static final int menu_settings=0x7f0b0000;
    }
    public static final class integer {
        public static final int ga_dispatchPeriod=0x7f090000;
    }
    public static final class layout {
        public static final int activity_splash=0x7f030000;
    }

    public static final class menu {
        public static final int activity_splash=0x7f0a0000;
    }
    public static final class raw {
        public static final int sound_noti=0x7f040000;
    }
    public static final class string {
        public static final int achievement___1=0x7f06000d;
        public static final int achievement___10=0x7f060016;
        public static final int achievement___11=0x7f060017;
        public static final int achievement___12=0x7f060018;
        public static final int achievement___13=0x7f060019;
        public static final int achievement___14=0x7f06001a;
        public static final int achievement___15=0x7f06001b;
        public static final int achievement___16=0x7f06001c;
        public static final int achievement___17=0x7f06001d;
        public static final int achievement___18=0x7f06001e;
        public static final int achievement___2=0x7f06000e;
        public static final int achievement___3=0x7f06000f;
        public static final int achievement___4=0x7f060010;
        public static final int achievement___5=0x7f060011;
        public static final int achievement___6=0x7f060012;
        public static final int achievement___7=0x7f060013;
        public static final int achievement___8=0x7f060014;
        public static final int achievement___9=0x7f060015;
        public static final int app_name=0x7f060000;
        public static final int facebook_app_id=0x7f060007;
        public static final int ga_logLevel=0x7f060005;
        public static final int ga_trackingId=0x7f060004;
        public static final int google_app_id=0x7f060006;
        public static final int hello_world=0x7f060001;
        public static final int menu_settings=0x7f060002;
        public static final int title_activity_splash=0x7f060003;
        public static final int token=0x7f060008;
        public static final int secret=0x7f060009;
        public static final int msg_yes=0x7f06000a;
        public static final int msg_no=0x7f06000b;
        public static final int msg_exit=0x7f06000c;
    }
    public static final class bool {
        public static final int ga_autoActivityTracking=0x7f080000;
        public static final int ga_reportUncaughtExceptions=0x7f080001;
    }
    public static final class style {
        public static final int AppTheme=0x7f070000;
    }
}
