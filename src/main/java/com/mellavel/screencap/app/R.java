package com.mellavel.screencap.app;

public final class R {

    public static final class array {
        public static final int share_classname_arrs = 2130903044;
        public static final int share_icon_arrs = 2130903045;
        public static final int share_name_arrs = 2130903046;
        public static final int share_packname_arrs = 2130903047;

        private array() {
        }
    }

    public static final class attr {
        public static final int bottom_Margin = 2130968700;
        public static final int ios = 2130969122;
        public static final int leftSwipe = 2130969234;
        public static final int left_Margin = 2130969235;
        public static final int lineSpace = 2130969242;
        public static final int maxLine = 2130969301;
        public static final int right_Margin = 2130969464;
        public static final int swipeEnable = 2130969650;
        public static final int textColor = 2130969716;
        public static final int textSize = 2130969728;
        public static final int top_Margin = 2130969784;
        public static final int typeFace = 2130969808;

        private attr() {
        }
    }

    public static final class color {
        public static final int black = 2131099701;
        public static final int blue = 2131099705;
        public static final int colorAccent = 2131099726;
        public static final int colorPrimary = 2131099727;
        public static final int colorPrimaryDark = 2131099728;
        public static final int color_333 = 2131099734;
        public static final int color_666 = 2131099736;
        public static final int color_999 = 2131099739;
        public static final int purple_200 = 2131099979;
        public static final int purple_500 = 2131099981;
        public static final int purple_700 = 2131099982;
        public static final int teal_200 = 2131100012;
        public static final int teal_700 = 2131100013;
        public static final int translate = 2131100023;
        public static final int transparent_30 = 2131100040;
        public static final int white = 2131100055;

        private color() {
        }
    }

    public static final class dimen {
        public static final int dp_1 = 2131165345;
        public static final int dp_10 = 2131165346;
        public static final int dp_100 = 2131165347;
        public static final int dp_11 = 2131165352;
        public static final int dp_12 = 2131165355;
        public static final int dp_13 = 2131165360;
        public static final int dp_14 = 2131165364;
        public static final int dp_15 = 2131165368;
        public static final int dp_18 = 2131165379;
        public static final int dp_180 = 2131165380;
        public static final int dp_20 = 2131165388;
        public static final int dp_200 = 2131165389;
        public static final int dp_22 = 2131165393;
        public static final int dp_24 = 2131165398;
        public static final int dp_25 = 2131165401;
        public static final int dp_28 = 2131165409;
        public static final int dp_3 = 2131165413;
        public static final int dp_30 = 2131165414;
        public static final int dp_32 = 2131165417;
        public static final int dp_34 = 2131165421;
        public static final int dp_40 = 2131165428;
        public static final int dp_44 = 2131165431;
        public static final int dp_50 = 2131165437;
        public static final int dp_56 = 2131165444;
        public static final int dp_6 = 2131165447;
        public static final int dp_7 = 2131165455;
        public static final int dp_8 = 2131165465;
        public static final int dp_86 = 2131165469;
        public static final int sp_10 = 2131165780;
        public static final int sp_11 = 2131165782;
        public static final int sp_12 = 2131165783;
        public static final int sp_13 = 2131165785;
        public static final int sp_14 = 2131165786;
        public static final int sp_15 = 2131165788;
        public static final int sp_16 = 2131165789;
        public static final int sp_18 = 2131165791;
        public static final int sp_20 = 2131165793;
        public static final int sp_22 = 2131165795;
        public static final int sp_24 = 2131165796;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int dialog_progress_background = 2131230953;
        public static final int ic_launcher_background = 2131231270;
        public static final int ic_launcher_foreground = 2131231271;
        public static final int selector_common_deleted_bg = 2131231552;
        public static final int selector_common_white_to_gray_bg = 2131231553;
        public static final int shape_common_circular_white_bg = 2131231560;
        public static final int shape_common_circular_white_line_bg = 2131231561;
        public static final int shape_common_corners_04_blue_bg = 2131231562;
        public static final int shape_common_corners_06_blue_line_bg = 2131231563;
        public static final int shape_common_corners_06_gray_line_bg = 2131231564;
        public static final int shape_common_corners_06_red_line_bg = 2131231565;
        public static final int shape_common_corners_10_white_bg = 2131231566;
        public static final int shape_common_corners_12_gray_bg = 2131231567;
        public static final int shape_common_corners_12_white_bg = 2131231568;
        public static final int shape_common_corners_14_white_bg = 2131231569;
        public static final int shape_common_corners_30_blue_bg = 2131231570;
        public static final int shape_common_delete_content = 2131231571;
        public static final int shape_common_disable_bg = 2131231572;
        public static final int shape_common_edit_bg = 2131231573;
        public static final int shape_common_gray_bg = 2131231574;
        public static final int shape_common_white_bg = 2131231576;
        public static final int shape_count_down_corners_06_bg = 2131231577;
        public static final int shape_horizontal_screen_bg = 2131231581;
        public static final int shape_mine_header_bg = 2131231584;
        public static final int shape_record_run_bg = 2131231587;
        public static final int shape_record_screencap_time_bg = 2131231588;
        public static final int shape_save_photo_background = 2131231592;
        public static final int shape_vertical_screen_bg = 2131231594;
        public static final int shape_window_menu_bg = 2131231596;
        public static final int thumb = 2131231621;
        public static final int track = 2131231626;

        private drawable() {
        }
    }

    public static final class id {
        public static final int app_progress_layout = 2131361898;
        public static final int app_progressbar = 2131361899;
        public static final int app_progressbar_hint = 2131361900;
        public static final int btn_switch = 2131361945;
        public static final int checkbox = 2131361981;
        public static final int content = 2131362029;
        public static final int edit_content = 2131362104;
        public static final int edit_feedback_cont = 2131362105;
        public static final int edit_phone = 2131362107;
        public static final int frame_content = 2131362209;
        public static final int header_layout = 2131362245;
        public static final int iv_clear_edit = 2131362384;
        public static final int iv_close = 2131362385;
        public static final int iv_fun_01 = 2131362393;
        public static final int iv_fun_02 = 2131362394;
        public static final int iv_fun_03 = 2131362395;
        public static final int iv_fun_04 = 2131362396;
        public static final int iv_hl_screencap = 2131362397;
        public static final int iv_hl_screencap_left = 2131362398;
        public static final int iv_hl_screencap_right = 2131362399;
        public static final int iv_logo = 2131362402;
        public static final int iv_more = 2131362405;
        public static final int iv_record_hint = 2131362413;
        public static final int iv_record_thumb = 2131362414;
        public static final int iv_share_icon = 2131362421;
        public static final int iv_show_float = 2131362422;
        public static final int iv_video_sign = 2131362432;
        public static final int iv_vl_screencap = 2131362433;
        public static final int iv_vl_screencap_left = 2131362434;
        public static final int iv_vl_screencap_right = 2131362435;
        public static final int layout_bottom_info = 2131362442;
        public static final int layout_btns = 2131362443;
        public static final int layout_dialog = 2131362449;
        public static final int layout_hl_screencap = 2131362451;
        public static final int layout_item_01 = 2131362452;
        public static final int layout_item_02 = 2131362453;
        public static final int layout_item_03 = 2131362454;
        public static final int layout_item_04 = 2131362455;
        public static final int layout_item_05 = 2131362456;
        public static final int layout_item_06 = 2131362457;
        public static final int layout_item_07 = 2131362458;
        public static final int layout_menu = 2131362460;
        public static final int layout_thumb = 2131362465;
        public static final int layout_vl_screencap = 2131362467;
        public static final int menu_view = 2131362543;
        public static final int monospace = 2131362547;
        public static final int normal = 2131362615;
        public static final int photo_view = 2131362648;
        public static final int recyclerView = 2131362681;
        public static final int refreshlayout = 2131362694;
        public static final int rl_horizontal = 2131362721;
        public static final int rl_vertical = 2131362728;
        public static final int root_layout = 2131362731;
        public static final int sans = 2131362750;
        public static final int serif = 2131362805;
        public static final int share_recycler = 2131362813;
        public static final int tab_group_layout = 2131362878;
        public static final int tab_layout = 2131362882;
        public static final int tv_btn_agree = 2131362998;
        public static final int tv_btn_cancel = 2131362999;
        public static final int tv_cancel = 2131363000;
        public static final int tv_delete = 2131363009;
        public static final int tv_handle_submit = 2131363026;
        public static final int tv_menu_01 = 2131363036;
        public static final int tv_menu_02 = 2131363037;
        public static final int tv_menu_03 = 2131363038;
        public static final int tv_menu_04 = 2131363039;
        public static final int tv_menu_11 = 2131363040;
        public static final int tv_menu_13 = 2131363041;
        public static final int tv_menu_complete = 2131363042;
        public static final int tv_menu_home = 2131363043;
        public static final int tv_menu_snshot = 2131363044;
        public static final int tv_menu_state = 2131363045;
        public static final int tv_mike_agree = 2131363047;
        public static final int tv_mike_ignore = 2131363048;
        public static final int tv_open = 2131363051;
        public static final int tv_permission_screencap = 2131363056;
        public static final int tv_permission_store = 2131363057;
        public static final int tv_phone = 2131363058;
        public static final int tv_save_phone = 2131363071;
        public static final int tv_select_cancel = 2131363076;
        public static final int tv_select_edit = 2131363077;
        public static final int tv_select_rename = 2131363079;
        public static final int tv_select_share = 2131363080;
        public static final int tv_select_sound_1 = 2131363081;
        public static final int tv_select_sound_2 = 2131363082;
        public static final int tv_share_name = 2131363084;
        public static final int tv_show_agree_01 = 2131363085;
        public static final int tv_show_msg = 2131363086;
        public static final int tv_show_name = 2131363087;
        public static final int tv_show_num = 2131363088;
        public static final int tv_show_size = 2131363089;
        public static final int tv_show_time = 2131363090;
        public static final int tv_sure = 2131363103;
        public static final int tv_tit = 2131363109;
        public static final int tv_title = 2131363110;
        public static final int videoView = 2131363150;
        public static final int view_hl_disable = 2131363162;
        public static final int view_vl_disable = 2131363183;
        public static final int vp_content = 2131363188;
        public static final int webView = 2131363189;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_feedback = 2131558437;
        public static final int activity_look_photo = 2131558438;
        public static final int activity_main = 2131558439;
        public static final int activity_sound_setting = 2131558445;
        public static final int activity_splash = 2131558446;
        public static final int activity_video_play = 2131558451;
        public static final int activity_webview = 2131558452;
        public static final int app_loading_message_layout = 2131558504;
        public static final int dialog_agreement_layout = 2131558529;
        public static final int dialog_common_twobtn = 2131558531;
        public static final int dialog_count_down = 2131558533;
        public static final int dialog_edit_rename = 2131558535;
        public static final int dialog_handle_video_menu = 2131558540;
        public static final int dialog_record_permission = 2131558542;
        public static final int dialog_share_layout = 2131558543;
        public static final int dialog_use_alert = 2131558547;
        public static final int fragment_home = 2131558600;
        public static final int fragment_mine = 2131558609;
        public static final int fragment_screencap_listview = 2131558620;
        public static final int fragment_screencap_manage = 2131558621;
        public static final int item_list_share = 2131558647;
        public static final int item_screen_cap_layout = 2131558648;
        public static final int layout_empty_listview = 2131558658;
        public static final int view_common_notification_layout = 2131558779;
        public static final int view_window_menu_layout = 2131558780;
        public static final int view_window_normal_layout = 2131558781;
        public static final int view_window_run_layout = 2131558782;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_download = 2131689478;
        public static final int ic_download_failure = 2131689479;
        public static final int ic_download_success = 2131689480;
        public static final int ic_launcher = 2131689481;
        public static final int ic_launcher_round = 2131689482;
        public static final int ic_left_black_back = 2131689483;
        public static final int ic_mine_item_01 = 2131689484;
        public static final int ic_mine_item_02 = 2131689485;
        public static final int ic_mine_item_03 = 2131689486;
        public static final int ic_mine_item_04 = 2131689487;
        public static final int ic_mine_item_05 = 2131689488;
        public static final int ic_mine_item_06 = 2131689489;
        public static final int ic_mine_item_07 = 2131689490;
        public static final int ic_mine_right_arrow = 2131689491;
        public static final int icon_check_normal = 2131689493;
        public static final int icon_check_selected = 2131689494;
        public static final int icon_close = 2131689495;
        public static final int icon_edit_clear = 2131689497;
        public static final int icon_horizontal_screencap = 2131689498;
        public static final int icon_left_back_black = 2131689499;
        public static final int icon_permission = 2131689500;
        public static final int icon_player = 2131689501;
        public static final int icon_record_home = 2131689502;
        public static final int icon_record_more = 2131689503;
        public static final int icon_record_normal = 2131689504;
        public static final int icon_record_pause = 2131689505;
        public static final int icon_record_screen_shot = 2131689506;
        public static final int icon_record_start = 2131689507;
        public static final int icon_record_start_r = 2131689508;
        public static final int icon_record_stop = 2131689509;
        public static final int icon_right_arrow = 2131689510;
        public static final int icon_screen_cap_pause = 2131689511;
        public static final int icon_screen_cap_start = 2131689512;
        public static final int icon_screen_cap_stop = 2131689513;
        public static final int icon_select_sound = 2131689514;
        public static final int icon_share_no = 2131689515;
        public static final int icon_share_qq = 2131689516;
        public static final int icon_share_weibo = 2131689517;
        public static final int icon_share_weichat = 2131689518;
        public static final int icon_switch_close = 2131689519;
        public static final int icon_switch_open = 2131689520;
        public static final int icon_vertical_screencap = 2131689521;
        public static final int icon_window_menu_01 = 2131689522;
        public static final int icon_window_menu_02 = 2131689523;
        public static final int icon_window_menu_03 = 2131689524;
        public static final int icon_window_menu_04 = 2131689525;
        public static final int icon_window_menu_05 = 2131689526;
        public static final int icon_window_menu_06 = 2131689527;
        public static final int icon_window_menu_07 = 2131689528;
        public static final int icon_window_screencap = 2131689529;
        public static final int image_empty_bg = 2131689530;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int agc_02CAC09AC82718922B7A47188A3EF7CB928CA8D0EBE456FE3A763223DC25E33E = 2131886183;
        public static final int agc_039385256A8E064A3FBA0E5DC382B8F03961789D7A12A9D0BB248FFEDD6D1470 = 2131886184;
        public static final int agc_0692DAD5D21427E7CCE627E8DC1ED71FDB307EBDC4DFB3A554BC60FCCE38E034 = 2131886185;
        public static final int agc_0DC3A56C1AC03D404A409264B0AED075A38F9EB082F5057704EA33D4B5B9B9C9 = 2131886186;
        public static final int agc_109B7B0344C0EDE50A1F3332C0015C78281E801719F522B4F20FDF815A5BCC3F = 2131886187;
        public static final int agc_1DAF2070F644F3B6CEA88178D5DA98CE4A7A380B545F415B1A228519B1E134C8 = 2131886188;
        public static final int agc_1F79ACBA9BD8A7666759524C3052C88689CBB5873811854517CBBE65DC268EAA = 2131886189;
        public static final int agc_2CF9BE2236D08368B0649449A8546AA52B2038D467F630312C146F9EA821AC2E = 2131886190;
        public static final int agc_35623988AD86DCDA34F1257D6E93F34177702C6302115D897E60D38E0816CD35 = 2131886191;
        public static final int agc_3C5E7223FA10AEB1FFA081C86F85F3C23A0526877FBC6A3A77C4D36A7BA9AAB3 = 2131886192;
        public static final int agc_3D7A0A63AA0374539D58FF4B3034CF00D2353E3A780A0F85C35566E329358934 = 2131886193;
        public static final int agc_42CFA4FE0F87541B3B3F9793F5D829BE381703BB99853CCC25D018996F251536 = 2131886194;
        public static final int agc_432BA784B7D2E3A6C73AB69659D3300DC6258E318543A10B50EA4B770C67DAB3 = 2131886195;
        public static final int agc_4A1001369614B0D938752C6AB4967DE352A3ADD13CAE741A7DF78EE728F74136 = 2131886196;
        public static final int agc_4D79CE1E9E81D44FFC3CBFEC80D073F18409AAC96E2DAFB11951005E99B02EDB = 2131886197;
        public static final int agc_4E59F3D37D339A997CACA4A0C457DAA94A1F044555D950F1F9835B0B6F600D38 = 2131886198;
        public static final int agc_52C6C717F2BEA9936D7DEDC27E412B9E7AC9A6642A6D0AEE353B2B14737100F5 = 2131886199;
        public static final int agc_55A14C88686718883C90D427958F540EC05210E430ED915D772D8F34C350D08B = 2131886200;
        public static final int agc_56BB9FCDF7DAFDC12F18BE8BF765769B14E090D615353A1FF24238CC17EF2F2F = 2131886201;
        public static final int agc_5B1EF301F6E8D26793B9699E972C1FE3B4563543360C2A380F9C42CED9967B7B = 2131886202;
        public static final int agc_5B5AF298A58B98DB86A04DB0E3B1924F7EAC7A14CA781F042E5F999BD413CC9E = 2131886203;
        public static final int agc_63F3255D837430EC4C799B2B5A8091A554A101C6FAC114907463E723AF33B544 = 2131886204;
        public static final int agc_66412D70318648FA3BDD00A3CB2E73EE439F788EBA8010232B3B145A1ADE18F4 = 2131886205;
        public static final int agc_69589FA8E5257AA8E3C477503B5586F4B4981C77F69B612318E3FC7AF1B00890 = 2131886206;
        public static final int agc_6D239E4C2FF1354F6DBB62ED715B0B2A4058A2C1B368EB9F5FAF8B457ED28FA6 = 2131886207;
        public static final int agc_6DC2F1E7B3508CE97B8A34B184EAD19FADAAC83160422DE0BA2F78B0438C6A98 = 2131886208;
        public static final int agc_7946AE46AB6C7F8CBDCAF61B99109C7C5309E95125FEA7458FBF603EC34F79F0 = 2131886209;
        public static final int agc_7AE336DAB422A03E8E8A5A88C60ACA96939FAAC47AFC07F2870F0CAD9FB9C952 = 2131886210;
        public static final int agc_82EF8D63B2BE36159522C21C4D086D73D713FEEEE73A9F1FAF569DFCE12A4EAD = 2131886211;
        public static final int agc_836CE23119A6E21FA622B66B25341D1D32735FAA2839B33D60C4D59B7AD62151 = 2131886212;
        public static final int agc_840FE2348B9312C51373EFB2E2F030D10C43688DDE98467C8DD63AC7DC1855AB = 2131886213;
        public static final int agc_864E57EAF6D5DB70BE861700AFF6C17A93A9D202732BCB4048B0CDBB6EBF578F = 2131886214;
        public static final int agc_8CBEB54DD45F5D2D07C517A93D2C07AC37E088876F07FDDF2D74CEFF5500AE68 = 2131886215;
        public static final int agc_8EC943399EB9730C69A7B8E4E46D24911E8F900AC2F52A3DF251327694CD8EFA = 2131886216;
        public static final int agc_921057513A7C8EA60A9AB168E9BE65F5A2A40F47A2725FF4CDDC8793353BD4D3 = 2131886217;
        public static final int agc_943F28EFD067BBA193A2BABED8B2DCC2AB346B483A7A7FFE4EEF97B6A6E8E95B = 2131886218;
        public static final int agc_9DC49C8F80976A4BBF66BAEB9E45411D48B9FF330496D999644E7835EBBC949C = 2131886219;
        public static final int agc_A957AA80726AF0C438189B1E3703E5FF6FE072D7AEA1E90C98FC5AD863C11F19 = 2131886220;
        public static final int agc_B1D468BFE76734080F76B2B7AFCD4E74561AE0CB6D3E48BC35857EFB95EA0BA0 = 2131886221;
        public static final int agc_B27AF20A9C5C1AF5C9321B038A090D4201968080E00BC532C796B6B908962865 = 2131886222;
        public static final int agc_B306EDA810E24A85B9E96B29457CBA22E7AB7624F9F2D241D325EAA1B74DAB4B = 2131886223;
        public static final int agc_B67855847386884DB0CC7F366F0BDBE5590016B80BB3F5DD82FCAB6DA71B308E = 2131886224;
        public static final int agc_B9EAB77AB7FDFB9A9577EEAC5B15C13D00CD198883FD8D2BCF6CD048B1DB8EAC = 2131886225;
        public static final int agc_BBDF9F0726A01601D4E4BF9E72773A433618FB3F7514B54A33FF474E7DAB506D = 2131886226;
        public static final int agc_BC901C8B36CDC03EBB04723478E129DF780D638FD72D54B370EA8D3B66E0F004 = 2131886227;
        public static final int agc_C3DED0D7C90067F30C634C6CDEFFC61344FA2694CC52ECE824A3F70C8CDFA666 = 2131886228;
        public static final int agc_C4330BAE8FC09BD4A959CF04DAEE8EFE115C9EDA57BA69F3289EE86FD4D9202E = 2131886229;
        public static final int agc_C5B898FED8EB426373F5B7236223347292A472BFE8B3AF180298BA6A87272CB5 = 2131886230;
        public static final int agc_C614C7C98C4CAB19398311B2C2FE838A2E7F3C715B230710A5E58E3E578F45BB = 2131886231;
        public static final int agc_C84FA3884427F8CBBA6C61F1A49F27195E388EEB48D06EBE4BF55B847BA24A19 = 2131886232;
        public static final int agc_D96112F0F656550C8068DE16CF313478D253DDAF4E18EEE01F6D94CA6DD5013F = 2131886233;
        public static final int agc_E0F2A5F770721323CD9E494601CD2DD641D0544D4AD53BF2F693C48164005168 = 2131886234;
        public static final int agc_EB3381D0A0BF05A68A3A3BB3A0A5F32CA98503EC69D0CA217FC3A1403801B633 = 2131886235;
        public static final int agc_EE001E9D3CDF6CA23C0A5C2EBFBC2CBC03C17F2BF79DC1B5241B449FE461874D = 2131886236;
        public static final int agc_F56D9E20C47154729D3F411FD73FA2BDDF0330EB0A9873ACC352CC371FC5A767 = 2131886237;
        public static final int agc_F8EBEB2E04C248348C1BA7F1864FC2965663846860E09D6B39E6EA5DE4E88862 = 2131886238;
        public static final int agc_FD0DD1D94F57432D9B43A79F2E139F3DEFAF32FD2DEAB955F17285863E78F8A5 = 2131886239;
        public static final int agreement_content_01 = 2131886240;
        public static final int agreement_content_02 = 2131886241;
        public static final int agreement_content_03 = 2131886242;
        public static final int app_name = 2131886276;
        public static final int app_welcome = 2131886278;
        public static final int btn_agreement_no = 2131886321;
        public static final int btn_agreement_yes = 2131886322;
        public static final int btn_save_photo = 2131886323;
        public static final int btn_submit_feedback = 2131886324;
        public static final int dialog_agreement_title = 2131886396;
        public static final int item_menu_01 = 2131886653;
        public static final int item_menu_02 = 2131886654;
        public static final int item_menu_03 = 2131886655;
        public static final int item_menu_04 = 2131886656;
        public static final int item_menu_05 = 2131886657;
        public static final int item_menu_06 = 2131886658;
        public static final int item_menu_07 = 2131886659;
        public static final int title_feedback = 2131886935;
        public static final int title_look_photo = 2131886936;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131951626;
        public static final int BaseDialog = 2131951847;
        public static final int MyTabLayoutTextAppearance = 2131951906;
        public static final int Theme_Light_FullScreenDialogAct = 2131952091;
        public static final int Theme_Screencap = 2131952141;
        public static final int Theme_VideoEditDemo = 2131952142;
        public static final int activityAnimation = 2131952398;
        public static final int item_image_layout = 2131952400;
        public static final int item_layout = 2131952401;
        public static final int item_notice_layout = 2131952402;
        public static final int item_right_arrow = 2131952403;
        public static final int item_window_menu = 2131952404;
        public static final int main_menu_animstyle = 2131952406;
        public static final int screenShot = 2131952408;

        private style() {
        }
    }

    public static final class styleable {
        public static final int ComposeTextView_bottom_Margin = 0;
        public static final int ComposeTextView_left_Margin = 1;
        public static final int ComposeTextView_lineSpace = 2;
        public static final int ComposeTextView_maxLine = 3;
        public static final int ComposeTextView_right_Margin = 4;
        public static final int ComposeTextView_textColor = 5;
        public static final int ComposeTextView_textSize = 6;
        public static final int ComposeTextView_top_Margin = 7;
        public static final int ComposeTextView_typeFace = 8;
        public static final int[] ComposeTextView = {attr.bottom_Margin, attr.left_Margin, attr.lineSpace, attr.maxLine, attr.right_Margin, attr.textColor, attr.textSize, attr.top_Margin, attr.typeFace};
        public static final int SwipeMenuView_ios = 0;
        public static final int SwipeMenuView_leftSwipe = 1;
        public static final int SwipeMenuView_swipeEnable = 2;
        public static final int[] SwipeMenuView = {attr.ios, attr.leftSwipe, attr.swipeEnable};

        private styleable() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2132082688;
        public static final int data_extraction_rules = 2132082689;
        public static final int provider_paths = 2132082691;

        private xml() {
        }
    }

    private R() {
    }
}
