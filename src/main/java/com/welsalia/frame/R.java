package com.welsalia.frame;

public final class R {
	private R() {
	}

	public static final class anim {
		public static final int anim_marquee_in = 2130771980;
		public static final int anim_marquee_out = 2130771981;

		public static final int photo_dialog_in_anim = 2130772011;
		public static final int photo_dialog_out_anim = 2130772012;

		public static final int push_left_in = 2130772013;
		public static final int push_left_out = 2130772014;
		public static final int push_right_in = 2130772015;
		public static final int push_right_out = 2130772016;

		private anim() {
		}
	}

	public static final class attr {
		public static final int center_text = 2130968748;
		public static final int center_textcolor = 2130968749;
		public static final int head_back = 2130969062;
		public static final int left_image = 2130969236;
		public static final int right_drawable_image = 2130969465;
		public static final int right_image = 2130969466;
		public static final int right_text = 2130969467;

		private attr() {
		}
	}

	public static final class color {
		public static final int black = 2131099701;

		public static final int color_groups_tab_text = 2131099759;
		public static final int purple_200 = 2131099979;
		public static final int purple_500 = 2131099981;
		public static final int purple_700 = 2131099982;
		public static final int teal_200 = 2131100012;
		public static final int teal_700 = 2131100013;

		public static final int transparent = 2131100039;

		public static final int white = 2131100055;

		private color() {
		}
	}

	public static final class dimen {
		public static final int statusbar_padding = 2131165799;

		private dimen() {
		}
	}

	public static final class drawable {
		public static final int ic_launcher_background = 2131231270;

		public static final int ic_launcher_foreground = 2131231271;

		public static final int shape_common_toast_background = 2131231575;

		public static final int tab_img0_selector = 2131231611;

		public static final int tab_img1_selector = 2131231612;

		public static final int tab_img2_selector = 2131231613;

		private drawable() {
		}
	}

	public static final class id {

		/**
		 * 右边的文本
		 */
		public static final int header_htv_righttext = 2131362244;

		public static final int iv_show_icon = 2131362423;

		public static final int linearRightView = 2131362479;

		public static final int relative_root = 2131362695;

		public static final int root_layout = 2131362731;

		public static final int tab_img1 = 2131362879;

		public static final int tab_img2 = 2131362880;

		public static final int tab_img3 = 2131362881;

		public static final int tab_layout = 2131362882;

		public static final int tab_layout1 = 2131362883;

		public static final int tab_layout2 = 2131362884;

		public static final int tab_layout3 = 2131362885;

		public static final int tab_text1 = 2131362886;

		public static final int tab_text2 = 2131362887;

		public static final int tab_text3 = 2131362888;

		public static final int titleCenterView = 2131362963;
		public static final int titleLeftView = 2131362965;
		public static final int titleRightView = 2131362966;

		public static final int tv_show_msg = 2131363086;

		private id() {
		}
	}

	public static final class layout {

		/**
		 * 标题
		 */
		public static final int common_header_layout = 2131558507;

		public static final int common_toast_layout = 2131558508;

		public static final int item_home_tab = 2131558646;

		private layout() {
		}
	}

	public static final class mipmap {
		public static final int btn_01_normal = 2131689472;
		public static final int btn_01_selected = 2131689473;

		public static final int btn_02_normal = 2131689474;
		public static final int btn_02_selected = 2131689475;

		public static final int btn_03_normal = 2131689476;
		public static final int btn_03_selected = 2131689477;

		/**
		 * 下载图标
		 */
		public static final int ic_download = 2131689478;

		public static final int ic_launcher = 2131689481;

		public static final int ic_launcher_round = 2131689482;

		public static final int icon_app = 2131689492;

		public static final int icon_right_arrow = 2131689510;
		public static final int logo = 2131689531;

		private mipmap() {
		}
	}

	public static final class string {


		public static final int app_name = 2131886276;
		public static final int tab_01_text = 2131886911;
		public static final int tab_02_text = 2131886912;
		public static final int tab_03_text = 2131886913;

		private string() {
		}
	}

	public static final class style {
		public static final int AppBaseTheme = 2131951625;

		public static final int BaseDialog = 2131951847;
		public static final int Dialog = 2131951857;
		public static final int Theme_FrameDemo = 2131952090;

		private style() {
		}
	}

	public static final class styleable {
		public static final int HeaderLayout_center_text = 0;
		public static final int HeaderLayout_center_textcolor = 1;
		public static final int HeaderLayout_head_back = 2;
		public static final int HeaderLayout_left_image = 3;
		public static final int HeaderLayout_right_drawable_image = 4;
		public static final int HeaderLayout_right_image = 5;
		public static final int HeaderLayout_right_text = 6;

		public static final int[] HeaderLayout = { 2130968748, 2130968749, 2130969062, 2130969236, 2130969465,
				2130969466, 2130969467 };

		private styleable() {
		}
	}
}
