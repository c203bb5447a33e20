package com.taltadex.okhttp;

public final class R {
	public static final class dimen {
		public static final int activity_horizontal_margin=0x7f080019;
		public static final int activity_vertical_margin=0x7f08004c;
	}
	public static final class drawable {
		public static final int ic_launcher=0x7f02004d;
	}
	public static final class id {
		public static final int action_settings=0x7f0c0087;
	}
	public static final class layout {
		public static final int activity_main=0x7f040019;
	}
	public static final class menu {
		public static final int main=0x7f0d0000;
	}
	public static final class string {
		public static final int action_settings=0x7f060014;
		public static final int app_name=0x7f060015;
		public static final int hello_world=0x7f06001b;
	}
}
