package com.pelvevex.ninexgenlibs;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int disappear = 0x7f01001c;
        public static final int down_from_top = 0x7f01001d;
        public static final int grow_from_bottom = 0x7f01001e;
        public static final int grow_from_bottomleft_to_topright = 0x7f01001f;
        public static final int grow_from_bottomright_to_topleft = 0x7f010020;
        public static final int grow_from_top = 0x7f010021;
        public static final int grow_from_topleft_to_bottomright = 0x7f010022;
        public static final int grow_from_topright_to_bottomleft = 0x7f010023;
        public static final int pump_bottom = 0x7f010029;
        public static final int pump_top = 0x7f01002a;
        public static final int rail = 0x7f01002b;
        public static final int shrink_from_bottom = 0x7f01002c;
        public static final int shrink_from_bottomleft_to_topright = 0x7f01002d;
        public static final int shrink_from_bottomright_to_topleft = 0x7f01002e;
        public static final int shrink_from_top = 0x7f01002f;
        public static final int shrink_from_topleft_to_bottomright = 0x7f010030;
        public static final int shrink_from_topright_to_bottomleft = 0x7f010031;
        public static final int slide_in_left = 0x7f010032;
        public static final int slide_in_right = 0x7f010033;
        public static final int slide_out_left = 0x7f010034;
        public static final int slide_out_right = 0x7f010035;
        public static final int slide_up = 0x7f010036;
        public static final int up_from_bottom = 0x7f010037;

        private anim() {
        }
    }

    public static final class color {
        public static final int black = 0x7f050021;
        public static final int black_gray = 0x7f050022;
        public static final int black_total = 0x7f050023;
        public static final int black_transparent = 0x7f050024;
        public static final int blue = 0x7f050025;
        public static final int blue_green = 0x7f050026;
        public static final int blue_light_text = 0x7f050027;
        public static final int blue_text = 0x7f050028;
        public static final int dark_green = 0x7f05003d;
        public static final int gray = 0x7f05006c;
        public static final int gray_light = 0x7f05006d;
        public static final int gray_light_text = 0x7f05006e;
        public static final int gray_line = 0x7f05006f;
        public static final int gray_select = 0x7f050070;
        public static final int gray_text = 0x7f050071;
        public static final int gray_transparent = 0x7f050072;
        public static final int green = 0x7f050073;
        public static final int organge = 0x7f0500c9;
        public static final int pink = 0x7f0500ca;
        public static final int red_light_text = 0x7f0500d5;
        public static final int red_text = 0x7f0500d6;
        public static final int transparent = 0x7f0500e7;
        public static final int white = 0x7f0500e8;
        public static final int white_blue_transparent = 0x7f0500e9;
        public static final int white_transparent = 0x7f0500ea;
        public static final int yellow = 0x7f0500eb;

        private color() {
        }
    }

    public static final class dimen {
        public static final int margin_panding_bold_line = 0x7f06009a;
        public static final int margin_panding_extra = 0x7f06009b;
        public static final int margin_panding_large = 0x7f06009c;
        public static final int margin_panding_line = 0x7f06009d;
        public static final int margin_panding_medium = 0x7f06009e;
        public static final int margin_panding_medium_large = 0x7f06009f;
        public static final int margin_panding_mega = 0x7f0600a0;
        public static final int margin_panding_normal = 0x7f0600a1;
        public static final int margin_panding_small = 0x7f0600a2;
        public static final int margin_panding_super_extra = 0x7f0600a3;
        public static final int margin_panding_super_large = 0x7f0600a4;
        public static final int margin_panding_super_mega = 0x7f0600a5;
        public static final int text_size_extra = 0x7f060162;
        public static final int text_size_large = 0x7f060163;
        public static final int text_size_medium = 0x7f060164;
        public static final int text_size_mega = 0x7f060165;
        public static final int text_size_normal = 0x7f060166;
        public static final int text_size_small = 0x7f060167;
        public static final int text_size_super_extra = 0x7f060168;
        public static final int text_size_super_large = 0x7f060169;
        public static final int text_size_super_mega = 0x7f06016a;
        public static final int width_height_extra = 0x7f060173;
        public static final int width_height_large = 0x7f060174;
        public static final int width_height_maxi = 0x7f060175;
        public static final int width_height_medium = 0x7f060176;
        public static final int width_height_medium_large = 0x7f060177;
        public static final int width_height_mega = 0x7f060178;
        public static final int width_height_mega_extra = 0x7f060179;
        public static final int width_height_midle_small_negative = 0x7f06017a;
        public static final int width_height_normal = 0x7f06017b;
        public static final int width_height_normal_medium = 0x7f06017c;
        public static final int width_height_small = 0x7f06017d;
        public static final int width_height_super_extra = 0x7f06017e;
        public static final int width_height_super_large = 0x7f06017f;
        public static final int width_height_super_maxi = 0x7f060180;
        public static final int width_height_super_mega = 0x7f060181;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int background_fill = 0x7f07005e;
        public static final int border_bottom_gray = 0x7f07006e;
        public static final int border_bottom_gray_white = 0x7f07006f;
        public static final int border_bottom_white = 0x7f070070;
        public static final int border_corner_cycle_black = 0x7f070071;
        public static final int border_corner_cycle_white = 0x7f070072;
        public static final int border_corner_gray = 0x7f070073;
        public static final int border_corner_white = 0x7f070074;
        public static final int border_corner_white_black_transparent = 0x7f070075;
        public static final int border_corner_white_gray_transparent = 0x7f070076;
        public static final int border_gray = 0x7f070077;
        public static final int border_left_gray = 0x7f070078;
        public static final int border_left_white = 0x7f070079;
        public static final int border_right_gray = 0x7f07007a;
        public static final int border_right_left_white = 0x7f07007b;
        public static final int border_right_white = 0x7f07007c;
        public static final int border_top_black_transparent = 0x7f07007d;
        public static final int border_top_gray = 0x7f07007e;
        public static final int border_top_gray_backgroud_white_tranparent = 0x7f07007f;
        public static final int border_white = 0x7f070080;
        public static final int border_white_black_transparent = 0x7f070081;
        public static final int border_white_top_gray = 0x7f070082;
        public static final int corner_black = 0x7f07008b;
        public static final int corner_black_transparent = 0x7f07008c;
        public static final int corner_cycle_black = 0x7f07008d;
        public static final int corner_cycle_blue = 0x7f07008e;
        public static final int corner_cycle_blue_green = 0x7f07008f;
        public static final int corner_cycle_red = 0x7f070090;
        public static final int corner_cycle_white = 0x7f070091;
        public static final int corner_gray = 0x7f070092;
        public static final int corner_right_white = 0x7f070093;
        public static final int corner_white = 0x7f070094;
        public static final int corner_white_tranparent = 0x7f070095;
        public static final int custom_scroll_style = 0x7f070097;
        public static final int cycle_black_transparent = 0x7f070098;
        public static final int cycle_gray_transparent = 0x7f070099;
        public static final int cycle_white = 0x7f07009a;
        public static final int gray_select = 0x7f0700a1;
        public static final int gray_tranparent_select = 0x7f0700a2;
        public static final int ic_arrow_down = 0x7f0700a8;
        public static final int ic_arrow_up = 0x7f0700a9;
        public static final int ic_ninex = 0x7f0700d3;
        public static final int progress = 0x7f070108;
        public static final int progress_bg = 0x7f070109;
        public static final int progress_fill = 0x7f07010a;
        public static final int selector_tranparent = 0x7f07010b;
        public static final int symbol = 0x7f07010c;
        public static final int thumb = 0x7f07010e;
        public static final int tranparent = 0x7f070111;
        public static final int x_gen_process_bar_10 = 0x7f070112;
        public static final int x_gen_process_bar_11 = 0x7f070113;
        public static final int x_gen_process_bar_4 = 0x7f070114;
        public static final int x_gen_process_bar_5 = 0x7f070115;
        public static final int x_gen_process_bar_6 = 0x7f070116;
        public static final int x_gen_process_bar_7 = 0x7f070117;
        public static final int x_gen_process_bar_8 = 0x7f070118;
        public static final int x_gen_process_bar_9 = 0x7f070119;

        private drawable() {
        }
    }

    public static final class id {
        public static final int arrow_down = 0x7f08004e;
        public static final int arrow_up = 0x7f08004f;
        public static final int etContent = 0x7f080094;
        public static final int imageView1 = 0x7f0800b7;
        public static final int imgDialog = 0x7f0800c1;
        public static final int imgIcon = 0x7f0800c5;
        public static final int imgShare = 0x7f0800ce;
        public static final int iv_icon = 0x7f0800d4;
        public static final int llButton = 0x7f0800dc;
        public static final int llCMCDButton = 0x7f0800e0;
        public static final int llTop = 0x7f0800e7;
        public static final int lvMain = 0x7f0800e9;
        public static final int myprogressrbar = 0x7f080119;
        public static final int rlCancel = 0x7f080134;
        public static final int rlOK = 0x7f080136;
        public static final int rll = 0x7f080139;
        public static final int scroller = 0x7f080149;
        public static final int tracks = 0x7f080190;
        public static final int tvAction = 0x7f080196;
        public static final int tvCMCDCancel = 0x7f08019d;
        public static final int tvCMCDTitle = 0x7f08019e;
        public static final int tvCancel = 0x7f08019f;
        public static final int tvContent = 0x7f0801a3;
        public static final int tvOK = 0x7f0801a8;
        public static final int tvTitle = 0x7f0801b2;
        public static final int tv_content_mess = 0x7f0801b5;

        private id() {
        }
    }

    public static final class layout {
        public static final int action_item = 0x7f0b001c;
        public static final int custom_edittext_dialog = 0x7f0b002b;
        public static final int custom_list_dialog = 0x7f0b002c;
        public static final int custom_progress_dialog = 0x7f0b002d;
        public static final int custom_warning_dialog = 0x7f0b002e;
        public static final int group_text = 0x7f0b004a;
        public static final int popup_vertical = 0x7f0b0076;

        private layout() {
        }
    }

    public static final class style {
        public static final int AppTheme = 0x7f110008;
        public static final int CustomDialog = 0x7f1100e7;
        public static final int CustomProgressDialog = 0x7f1100e8;
        public static final int DialogTheme = 0x7f1100ea;

        private style() {
        }
    }
}
