package com.meltenex.warmhome;

/**
 * Resource identifier constants for dimensions, colors, attributes, arrays and animations.
 */
public final class R {

    public static final class dimen {
        public static final int activity_news_advert = 0x7f060000;
        public static final int activity_wlt_option = 0x7f060001;
        public static final int activity_wuye_activities = 0x7f060002;
        public static final int activity_wuye_advert = 0x7f060003;
        public static final int fiftyDP = 0x7f060004;
        public static final int textBigSize = 0x7f060005;
        public static final int textBiggerSize = 0x7f06000a;
        public static final int textNormalSize = 0x7f060006;
        public static final int textsmallSize = 0x7f060007;
        public static final int textsmallestSize = 0x7f060008;
        public static final int textsmallestSize2 = 0x7f060009;
    }

    public static final class color {
        public static final int WLT_BT1DOWN = 0x7f090000;
        public static final int WLT_CIRCLE = 0x7f090001;
        public static final int WLT_JUHUANGSE = 0x7f090002;
        public static final int activity_shequgou2_ordersubmit_submit = 0x7f090003;
        public static final int bgreen = 0x7f090004;
        public static final int bjuhuangse = 0x7f090005;
        public static final int bjuhuangse2 = 0x7f090006;
        public static final int black = 0x7f090007;
        public static final int bottom_huise = 0x7f090008;
        public static final int bt_login_green = 0x7f090009;
        public static final int bt_login_green2 = 0x7f09000a;
        public static final int calendar_top_bg = 0x7f09000b;
        public static final int color_background = 0x7f09000c;
        public static final int color_background_balck7 = 0x7f09000d;
        public static final int color_background_translucent = 0x7f09000e;
        public static final int color_background_translucent2 = 0x7f09000f;
        public static final int color_gray_353535 = 0x7f090010;
        public static final int color_gray_4B4B4B = 0x7f090011;
        public static final int color_gray_919191 = 0x7f090012;
        public static final int color_gray_B9B7B3 = 0x7f090013;
        public static final int color_gray_CACACA = 0x7f090014;
        public static final int color_gray_D4D5D7 = 0x7f090015;
        public static final int color_gray_f0f0f0 = 0x7f090016;
        public static final int color_green_2DA000 = 0x7f090017;
        public static final int color_green_3BA611 = 0x7f090018;
        public static final int color_hint = 0x7f090019;
        public static final int color_line_divider = 0x7f09001a;
        public static final int color_line_interval = 0x7f09001b;
        public static final int color_orange_FFECD7 = 0x7f09001c;
        public static final int color_transparent = 0x7f09001d;
        public static final int color_white_ffffff = 0x7f09001e;
        public static final int color_white_translucent1 = 0x7f09001f;
        public static final int color_white_translucent2 = 0x7f090020;
        public static final int comfeet = 0x7f090021;
        public static final int commcaidan = 0x7f090022;
        public static final int daichuli = 0x7f090023;
        public static final int daifenpei = 0x7f090024;
        public static final int daijiedan = 0x7f090025;
        public static final int empty = 0x7f090026;
        public static final int green = 0x7f090027;
        public static final int heise = 0x7f090028;
        public static final int huise = 0x7f090029;
        public static final int huise2 = 0x7f09002a;
        public static final int huise3 = 0x7f09002b;
        public static final int huise4 = 0x7f09002c;
        public static final int huise5 = 0x7f09002d;
        public static final int huise6 = 0x7f09002e;
        public static final int juhuangse = 0x7f09002f;
        public static final int juhuangse2 = 0x7f090030;
        public static final int list_text_select_color = 0x7f090031;
        public static final int llg_shoppingcart_background = 0x7f090032;
        public static final int login = 0x7f090033;
        public static final int lvse = 0x7f090034;
        public static final int red = 0x7f090035;
        public static final int red2 = 0x7f090036;
        public static final int register = 0x7f090037;
        public static final int textColorGray = 0x7f090038;
        public static final int textColorGray2 = 0x7f090039;
        public static final int textColorNormal = 0x7f09003a;
        public static final int thuise = 0x7f09003b;
        public static final int wancheng = 0x7f09003c;
        public static final int white = 0x7f09003d;
        public static final int yellow = 0x7f09003e;
        public static final int zu_choose_bg = 0x7f09003f;
        public static final int zu_choose_left_item_bg = 0x7f090040;
        public static final int zu_choose_left_item_diveder = 0x7f090041;
        public static final int zu_choose_right_item_bg = 0x7f090042;
    }

    public static final class attr {
        public static final int border = 0x7f010000;
        public static final int border_color = 0x7f010002;
        public static final int border_width = 0x7f010001;
        public static final int maxInt = 0x7f010009;
        public static final int roundColor = 0x7f010004;
        public static final int roundProgressColor = 0x7f010005;
        public static final int roundWidth = 0x7f010006;
        public static final int shadow = 0x7f010003;
        public static final int style = 0x7f01000b;
        public static final int textColor = 0x7f010007;
        public static final int textIsDisplayable = 0x7f01000a;
        public static final int textSize = 0x7f010008;
    }

    public static final class array {
        public static final int carcard_firstchar = 0x7f070000;
        public static final int carcard_firstletter = 0x7f070001;
        public static final int zufang_zf_hall_code = 0x7f070002;
        public static final int zufang_zf_hall_value = 0x7f070003;
        public static final int zufang_zf_rentFree_code = 0x7f070004;
        public static final int zufang_zf_rentFree_value = 0x7f070005;
        public static final int zufang_zf_rentType_code = 0x7f070006;
        public static final int zufang_zf_rentType_value = 0x7f070007;
    }

    public static final class anim {
        public static final int breath_button_anim = 0x7f040000;
        public static final int breath_button_anim_opendoor = 0x7f040001;
        public static final int fade_in = 0x7f040002;
        public static final int fade_out = 0x7f040003;
        public static final int fragment_slide_left_enter = 0x7f040004;
        public static final int fragment_slide_left_exit = 0x7f040005;
        public static final int fragment_slide_right_enter = 0x7f040006;
        public static final int fragment_slide_right_exit = 0x7f040007;
        public static final int push_bottom_in = 0x7f040008;
        public static final int push_bottom_out = 0x7f040009;
    }
}
