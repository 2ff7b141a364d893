package com.zenrozo.claritycardsolution;

public final class R {
    public static final class attr {
    }
    public static final class bool {
        public static final int email_access=0x7f050000;
        public static final int fax_access=0x7f050001;
    }
    public static final class color {
        public static final int button_background=0x7f040005;
        public static final int button_title=0x7f040004;
        public static final int buttons_background=0x7f040006;
        public static final int login_body_background=0x7f040002;
        public static final int login_body_text=0x7f040003;
        public static final int title_background=0x7f040000;
        public static final int title_text=0x7f040001;
    }
    public static final class drawable {
        public static final int background=0x7f020000;
        public static final int icon=0x7f020001;
        public static final int loginlogo=0x7f020002;
        public static final int splash=0x7f020003;
    }
    public static final class id {
        public static final int body=0x7f080006;
        public static final int back_button=0x7f080009;
        public static final int buttons=0x7f080002;
        public static final int choice=0x7f08000b;
        public static final int emailEditText=0x7f080013;
        public static final int faxEditText=0x7f080016;
        public static final int logout_button=0x7f080003;
        public static final int login_button=0x7f08000c;
        public static final int layout_root=0x7f080012;
        public static final int memberIdEditText=0x7f08000e;
        public static final int memberIdTextView=0x7f08000d;
        public static final int next_button=0x7f08000a;
        public static final int pinCodeEditText=0x7f080010;
        public static final int pinCodeTextView=0x7f08000f;
        public static final int saveLoginInfoCheckBox=0x7f080011;
        public static final int closeButton=0x7f080015;
        public static final int send_button=0x7f080004;
        public static final int sendButton=0x7f080014;
        public static final int title=0x7f080000;
        public static final int title_text=0x7f080001;
        public static final int view_back_button=0x7f080008;
        public static final int view_front_button=0x7f080005;
        public static final int webimage=0x7f080007;
    }
    public static final class integer {
        public static final int max_pin_length=0x7f060000;
    }
    public static final class layout {
        public static final int card_back=0x7f030000;
        public static final int card_front=0x7f030001;
        public static final int choice=0x7f030002;
        public static final int login=0x7f030003;
        public static final int send_email_dialog=0x7f030004;
        public static final int send_fax_dialog=0x7f030005;
        public static final int splash=0x7f030006;
    }
    public static final class string {
        public static final int app_name=0x7f070000;
        public static final int card_view_back_title=0x7f070004;
        public static final int card_view_front_title=0x7f070003;
        public static final int email_title=0x7f070005;
        public static final int fax_title=0x7f070006;
        public static final int login_button=0x7f07000b;
        public static final int login_member_id_text=0x7f070008;
        public static final int login_pin_text=0x7f070009;
        public static final int login_title=0x7f070001;
        public static final int logout_button=0x7f07000c;
        public static final int save_login_text=0x7f07000a;
        public static final int select_member_title=0x7f070002;
        public static final int send_button=0x7f07000d;
        public static final int send_card_title=0x7f070007;
        public static final int view_back_button=0x7f07000f;
        public static final int view_front_button=0x7f07000e;
        public static final int close_button=0x7f070010;
        public static final int email_button=0x7f070011;
        public static final int fax_button=0x7f070012;
        public static final int cancel_button=0x7f070013;
        public static final int back_button=0x7f070014;
        public static final int next_button=0x7f070015;
    }
}
