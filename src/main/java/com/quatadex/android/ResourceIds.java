/*
 * Collects Android resource identifiers as int constants, grouped by kind into static nested
 * classes, so callers can write ResourceIds.Layout.loginDialog or ResourceIds.Id.send_button. Most
 * groups hold two sorts of field. Numbered fields are set to integer literals written in this
 * class. Named fields are copied from the matching field of the generated R class. There are no
 * methods and no mutable fields, so no call order matters. Each value must still match a resource
 * in the packaged app for lookups such as getString, inflate or findViewById to reach it.
 */
package com.quatadex.android;

/**
 * Declared final and made only of static nested classes, so every value is reached through the
 * class name and no instance is needed.
 */
public final class ResourceIds {
	/**
	 * Raw-resource ids: the two numbered values differ by one, with raw2 the lower, and the named
	 * ones are read from R.raw.
	 */
	public static final class Raw {
		/**
		 * A literal keeps this exact value even if the resource table is rebuilt, so after
		 * resources change it can refer to whatever resource now owns the number, or to none.
		 */
		public static final int raw1 = 2131099649;
		public static final int raw2 = 2131099648;
		// Named raw resources: aapt's R.
		public static final int primary_font = R.raw.primary_font;
		public static final int secondary_font = R.raw.secondary_font;
	}

	/**
	 * String-resource ids. The 111 numbered fields take every value from 2131165434 through
	 * 2131165544 exactly once, but not in sorted order: string65 holds the lowest and string68 the
	 * highest, so a suffix number says nothing about a field's place in the range.
	 */
	public static final class StringIds {
		/**
		 * Before adding or editing a literal here, check that no other field in this group already
		 * uses that value; two names sharing one id compile without error and resolve to the same
		 * string.
		 */
		public static final int string1 = 2131165462;
		public static final int string2 = 2131165542;
		public static final int string3 = 2131165443;
		public static final int string4 = 2131165500;
		public static final int string5 = 2131165442;
		public static final int string6 = 2131165504;
		public static final int string7 = 2131165457;
		public static final int string8 = 2131165458;
		public static final int string9 = 2131165445;
		public static final int string10 = 2131165482;
		public static final int string11 = 2131165469;
		public static final int string12 = 2131165495;
		public static final int string13 = 2131165468;
		public static final int string14 = 2131165456;
		public static final int string15 = 2131165499;
		public static final int string16 = 2131165538;
		public static final int string17 = 2131165484;
		public static final int string18 = 2131165480;
		public static final int string19 = 2131165533;
		public static final int string20 = 2131165532;
		public static final int string21 = 2131165497;
		public static final int string22 = 2131165460;
		public static final int string23 = 2131165506;
		public static final int string24 = 2131165467;
		public static final int string25 = 2131165472;
		public static final int string26 = 2131165518;
		public static final int string27 = 2131165515;
		public static final int string28 = 2131165527;
		public static final int string29 = 2131165489;
		public static final int string30 = 2131165491;
		public static final int string31 = 2131165498;
		public static final int string32 = 2131165465;
		public static final int string33 = 2131165447;
		public static final int string34 = 2131165463;
		public static final int string35 = 2131165453;
		public static final int string36 = 2131165441;
		public static final int string37 = 2131165451;
		public static final int string38 = 2131165524;
		public static final int string39 = 2131165503;
		public static final int string40 = 2131165501;
		public static final int string41 = 2131165526;
		public static final int string42 = 2131165490;
		public static final int string43 = 2131165483;
		public static final int string44 = 2131165492;
		public static final int string45 = 2131165466;
		public static final int string46 = 2131165446;
		public static final int string47 = 2131165539;
		public static final int string48 = 2131165519;
		public static final int string49 = 2131165450;
		public static final int string50 = 2131165461;
		public static final int string51 = 2131165478;
		public static final int string52 = 2131165511;
		public static final int string53 = 2131165516;
		public static final int string54 = 2131165543;
		public static final int string55 = 2131165508;
		public static final int string56 = 2131165520;
		public static final int string57 = 2131165528;
		public static final int string58 = 2131165525;
		public static final int string59 = 2131165534;
		public static final int string60 = 2131165470;
		public static final int string61 = 2131165449;
		public static final int string62 = 2131165435;
		public static final int string63 = 2131165494;
		public static final int string64 = 2131165507;
		public static final int string65 = 2131165434;
		public static final int string66 = 2131165505;
		public static final int string67 = 2131165540;
		public static final int string68 = 2131165544;
		public static final int string69 = 2131165488;
		public static final int string70 = 2131165502;
		public static final int string71 = 2131165454;
		public static final int string72 = 2131165537;
		public static final int string73 = 2131165464;
		public static final int string74 = 2131165485;
		public static final int string75 = 2131165477;
		public static final int string76 = 2131165523;
		public static final int string77 = 2131165513;
		public static final int string78 = 2131165487;
		public static final int string79 = 2131165474;
		public static final int string80 = 2131165481;
		public static final int string81 = 2131165529;
		public static final int string82 = 2131165455;
		public static final int string83 = 2131165476;
		public static final int string84 = 2131165512;
		public static final int string85 = 2131165535;
		public static final int string86 = 2131165471;
		public static final int string87 = 2131165444;
		public static final int string88 = 2131165438;
		public static final int string89 = 2131165452;
		public static final int string90 = 2131165530;
		public static final int string91 = 2131165541;
		public static final int string92 = 2131165439;
		public static final int string93 = 2131165514;
		public static final int string94 = 2131165517;
		public static final int string95 = 2131165459;
		public static final int string96 = 2131165493;
		public static final int string97 = 2131165531;
		public static final int string98 = 2131165479;
		public static final int string99 = 2131165496;
		public static final int string100 = 2131165473;
		public static final int string101 = 2131165521;
		public static final int string102 = 2131165437;
		public static final int string103 = 2131165440;
		public static final int string104 = 2131165475;
		public static final int string105 = 2131165536;
		public static final int string106 = 2131165486;
		public static final int string107 = 2131165448;
		public static final int string108 = 2131165509;
		public static final int string109 = 2131165436;
		public static final int string110 = 2131165510;
		public static final int string111 = 2131165522;
		// Named strings: aapt's R.
		public static final int version = R.string.version;
		public static final int versionFormat = R.string.versionFormat;
		public static final int appLabel = R.string.appLabel;
		public static final int overlay_sent = R.string.overlay_sent;
		public static final int overlay_failed = R.string.overlay_failed;
		public static final int loginError = R.string.loginError;
		public static final int login_message = R.string.login_message;
		public static final int login_welcome = R.string.login_welcome;
		public static final int update_title = R.string.update_title;
		public static final int update_text_format = R.string.update_text_format;
		public static final int update_ticker = R.string.update_ticker;
		public static final int report_text = R.string.report_text;
		public static final int report_text_alt = R.string.report_text_alt;
		public static final int cycles_summary_format = R.string.cycles_summary_format;
		public static final int loading_message = R.string.loading_message;
		public static final int sync_message = R.string.sync_message;
		public static final int username_hint = R.string.username_hint;
		public static final int reset_success = R.string.reset_success;
		public static final int reset_failure = R.string.reset_failure;
	}

	/**
	 * Layout ids, separate from the Layouts group further down, whose literals lie in another
	 * numeric range. The 34 numbered values here cover 2130903130 through 2130903163 with no gap
	 * or repeat; layout22 holds the lowest and layout9 the highest.
	 */
	public static final class Layout {
		public static final int layout1 = 2130903158;
		public static final int layout2 = 2130903139;
		public static final int layout3 = 2130903138;
		public static final int layout4 = 2130903153;
		public static final int layout5 = 2130903154;
		public static final int layout6 = 2130903141;
		public static final int layout7 = 2130903152;
		public static final int layout8 = 2130903156;
		public static final int layout9 = 2130903163;
		public static final int layout10 = 2130903161;
		public static final int layout11 = 2130903143;
		public static final int layout12 = 2130903159;
		public static final int layout13 = 2130903149;
		public static final int layout14 = 2130903137;
		public static final int layout15 = 2130903147;
		public static final int layout16 = 2130903162;
		public static final int layout17 = 2130903142;
		public static final int layout18 = 2130903146;
		public static final int layout19 = 2130903157;
		public static final int layout20 = 2130903145;
		public static final int layout21 = 2130903131;
		public static final int layout22 = 2130903130;
		public static final int layout23 = 2130903150;
		public static final int layout24 = 2130903160;
		public static final int layout25 = 2130903151;
		public static final int layout26 = 2130903140;
		public static final int layout27 = 2130903134;
		public static final int layout28 = 2130903148;
		public static final int layout29 = 2130903135;
		public static final int layout30 = 2130903155;
		public static final int layout31 = 2130903133;
		public static final int layout32 = 2130903136;
		public static final int layout33 = 2130903144;
		public static final int layout34 = 2130903132;
		// Named layouts: aapt's R.
		public static final int overlay_panel = R.layout.overlay_panel;
		/**
		 * From here on, some field names differ from the R names they read: loginDialog reads
		 * R.layout.login_dialog and splashDialog reads R.layout.splash_dialog, so a text search
		 * for the resource name will not find these fields by that spelling.
		 */
		public static final int loginDialog = R.layout.login_dialog;
		public static final int password_reset_dialog = R.layout.password_reset_dialog;
		public static final int splashDialog = R.layout.splash_dialog;
		public static final int welcome_dialog = R.layout.welcome_dialog;
		public static final int cycles_dialog = R.layout.cycles_dialog;
		public static final int prompt_dialog = R.layout.prompt_dialog;
		public static final int list_dialog = R.layout.list_dialog;
	}

	/**
	 * Pairs an attribute array with an index into it, the shape that
	 * Context.obtainStyledAttributes and TypedArray getters expect: the array names the attributes
	 * to fetch, and the index picks the slot of the returned TypedArray that holds one of them.
	 */
	public static final class Styleable {
		/**
		 * The single entry is the same number as Attr.attr1, so changing either one without the
		 * other breaks the match between the two groups.
		 */
		public static final int[] attrs = { 2130772169 };
		/**
		 * Index 0 is valid because attrs has exactly one element: a TypedArray obtained with attrs
		 * has length 1, and a getter such as getResourceId(index, fallback) reads that one slot.
		 */
		public static final int index = 0;
	}

	/**
	 * View ids. The 77 numbered values span 2131493174 to 2131493250, each used exactly once; id65
	 * holds the lowest and id41 the highest.
	 */
	public static final class Id {
		/**
		 * A view id resolves only within the inflated hierarchy it is searched in, so findViewById
		 * with one of these values returns null when that hierarchy has no view carrying it.
		 */
		public static final int id1 = 2131493215;
		public static final int id2 = 2131493190;
		public static final int id3 = 2131493232;
		public static final int id4 = 2131493201;
		public static final int id5 = 2131493244;
		public static final int id6 = 2131493213;
		public static final int id7 = 2131493223;
		public static final int id8 = 2131493206;
		public static final int id9 = 2131493231;
		public static final int id10 = 2131493227;
		public static final int id11 = 2131493238;
		public static final int id12 = 2131493226;
		public static final int id13 = 2131493177;
		public static final int id14 = 2131493205;
		public static final int id15 = 2131493209;
		public static final int id16 = 2131493208;
		public static final int id17 = 2131493237;
		public static final int id18 = 2131493221;
		public static final int id19 = 2131493246;
		public static final int id20 = 2131493222;
		public static final int id21 = 2131493185;
		public static final int id22 = 2131493193;
		public static final int id23 = 2131493211;
		public static final int id24 = 2131493236;
		public static final int id25 = 2131493176;
		public static final int id26 = 2131493218;
		public static final int id27 = 2131493216;
		public static final int id28 = 2131493178;
		public static final int id29 = 2131493203;
		public static final int id30 = 2131493180;
		public static final int id31 = 2131493243;
		public static final int id32 = 2131493241;
		public static final int id33 = 2131493195;
		public static final int id34 = 2131493230;
		public static final int id35 = 2131493194;
		public static final int id36 = 2131493175;
		public static final int id37 = 2131493220;
		public static final int id38 = 2131493179;
		public static final int id39 = 2131493217;
		public static final int id40 = 2131493186;
		public static final int id41 = 2131493250;
		public static final int id42 = 2131493225;
		public static final int id43 = 2131493239;
		public static final int id44 = 2131493197;
		public static final int id45 = 2131493235;
		public static final int id46 = 2131493247;
		public static final int id47 = 2131493191;
		public static final int id48 = 2131493245;
		public static final int id49 = 2131493234;
		public static final int id50 = 2131493242;
		public static final int id51 = 2131493214;
		public static final int id52 = 2131493212;
		public static final int id53 = 2131493210;
		public static final int id54 = 2131493188;
		public static final int id55 = 2131493233;
		public static final int id56 = 2131493184;
		public static final int id57 = 2131493229;
		public static final int id58 = 2131493224;
		public static final int id59 = 2131493187;
		public static final int id60 = 2131493182;
		public static final int id61 = 2131493207;
		public static final int id62 = 2131493198;
		public static final int id63 = 2131493181;
		public static final int id64 = 2131493202;
		public static final int id65 = 2131493174;
		public static final int id66 = 2131493192;
		public static final int id67 = 2131493228;
		public static final int id68 = 2131493240;
		public static final int id69 = 2131493189;
		public static final int id70 = 2131493204;
		public static final int id71 = 2131493200;
		public static final int id72 = 2131493183;
		public static final int id73 = 2131493196;
		public static final int id74 = 2131493219;
		public static final int id75 = 2131493248;
		public static final int id76 = 2131493199;
		public static final int id77 = 2131493249;
		// Named ids: aapt's R.
		public static final int overlay_view = R.id.overlay_view;
		public static final int toolbar = R.id.toolbar;
		public static final int footer = R.id.footer;
		public static final int pen_button = R.id.pen_button;
		public static final int spray_button = R.id.spray_button;
		public static final int clear_button = R.id.clear_button;
		public static final int cancel_button = R.id.cancel_button;
		public static final int send_button = R.id.send_button;
		public static final int progress_view = R.id.progress_view;
		public static final int message_view = R.id.message_view;
		public static final int loginAuthView = R.id.loginAuthView;
		public static final int emailField = R.id.emailField;
		public static final int passwordField = R.id.passwordField;
		public static final int loginButton = R.id.loginButton;
		public static final int anonymousButton = R.id.anonymousButton;
		public static final int loadingView = R.id.loadingView;
		public static final int errorBox = R.id.errorBox;
		public static final int errorMessage = R.id.errorMessage;
		public static final int errorCloseButton = R.id.errorCloseButton;
		public static final int reset_flipper = R.id.reset_flipper;
		public static final int reset_next = R.id.reset_next;
		public static final int reset_hint = R.id.reset_hint;
		public static final int reset_submit = R.id.reset_submit;
		public static final int reset_back = R.id.reset_back;
		public static final int forgot_input = R.id.forgot_input;
		public static final int username_input = R.id.username_input;
		public static final int splashCloseButton = R.id.splashCloseButton;
		public static final int splashActionButton = R.id.splashActionButton;
		public static final int splashMoreButton = R.id.splashMoreButton;
		public static final int welcome_screen = R.id.welcome_screen;
		public static final int welcome_message = R.id.welcome_message;
		public static final int welcome_button = R.id.welcome_button;
		public static final int cycles_flipper = R.id.cycles_flipper;
		public static final int cycles_list = R.id.cycles_list;
		public static final int cycles_summary = R.id.cycles_summary;
		public static final int cycles_input = R.id.cycles_input;
		public static final int cycles_confirm = R.id.cycles_confirm;
		public static final int prompt_title = R.id.prompt_title;
		public static final int prompt_message = R.id.prompt_message;
		public static final int prompt_primary_button = R.id.prompt_primary_button;
		public static final int prompt_secondary_button = R.id.prompt_secondary_button;
		public static final int list_items = R.id.list_items;
	}

	/**
	 * Attribute ids; the one value here equals Styleable.attrs[0].
	 */
	public static final class Attr {
		public static final int attr1 = 2130772169;
	}

	/**
	 * Animation ids. The eight numbered values cover 2130968589 through 2130968596 once each, with
	 * anim3 lowest and anim1 highest.
	 */
	public static final class Anim {
		public static final int anim1 = 2130968596;
		public static final int anim2 = 2130968590;
		public static final int anim3 = 2130968589;
		public static final int anim4 = 2130968593;
		public static final int anim5 = 2130968594;
		public static final int anim6 = 2130968595;
		public static final int anim7 = 2130968592;
		public static final int anim8 = 2130968591;
		// Named animations: aapt's R.
		public static final int toolbar_show = R.anim.toolbar_show;
		public static final int toolbar_hide = R.anim.toolbar_hide;
		/**
		 * From here the field names drop R's snake_case: authShow reads R.anim.auth_show and
		 * errorBoxHide reads R.anim.error_box_hide, while toolbar_show and toolbar_hide above keep
		 * R's spelling.
		 */
		public static final int authShow = R.anim.auth_show;
		public static final int authHide = R.anim.auth_hide;
		public static final int errorBoxShow = R.anim.error_box_show;
		public static final int errorBoxHide = R.anim.error_box_hide;
	}

	/**
	 * Dimension ids. Unlike most groups, these six literals do not form one run. dimen6, dimen2
	 * and dimen1 lie between 2131230728 and 2131230741. dimen5, dimen3 and dimen4 form the
	 * consecutive run 2131230875 to 2131230877.
	 */
	public static final class Dimens {
		public static final int dimen1 = 2131230741;
		public static final int dimen2 = 2131230740;
		public static final int dimen3 = 2131230876;
		public static final int dimen4 = 2131230877;
		public static final int dimen5 = 2131230875;
		public static final int dimen6 = 2131230728;
		// Named dimensions: aapt's R.
		public static final int dialogHorizontalMargin = R.dimen.dialogHorizontalMargin;
		public static final int dialogVerticalMargin = R.dimen.dialogVerticalMargin;
	}

	/**
	 * The 103 literals run from 2131427475 to 2131427577, each value taken once, with item61
	 * lowest and item97 highest. This group has no named fields, so every value in it is kept in
	 * step with the resource table by hand.
	 */
	public static final class Item {
		public static final int item1 = 2131427503;
		public static final int item2 = 2131427484;
		public static final int item3 = 2131427541;
		public static final int item4 = 2131427483;
		public static final int item5 = 2131427545;
		public static final int item6 = 2131427498;
		public static final int item7 = 2131427499;
		public static final int item8 = 2131427486;
		public static final int item9 = 2131427523;
		public static final int item10 = 2131427510;
		public static final int item11 = 2131427536;
		public static final int item12 = 2131427509;
		public static final int item13 = 2131427497;
		public static final int item14 = 2131427540;
		public static final int item15 = 2131427525;
		public static final int item16 = 2131427521;
		public static final int item17 = 2131427574;
		public static final int item18 = 2131427573;
		public static final int item19 = 2131427538;
		public static final int item20 = 2131427501;
		public static final int item21 = 2131427547;
		public static final int item22 = 2131427508;
		public static final int item23 = 2131427513;
		public static final int item24 = 2131427559;
		public static final int item25 = 2131427556;
		public static final int item26 = 2131427568;
		public static final int item27 = 2131427530;
		public static final int item28 = 2131427532;
		public static final int item29 = 2131427539;
		public static final int item30 = 2131427506;
		public static final int item31 = 2131427488;
		public static final int item32 = 2131427504;
		public static final int item33 = 2131427494;
		public static final int item34 = 2131427482;
		public static final int item35 = 2131427492;
		public static final int item36 = 2131427565;
		public static final int item37 = 2131427544;
		public static final int item38 = 2131427542;
		public static final int item39 = 2131427567;
		public static final int item40 = 2131427531;
		public static final int item41 = 2131427524;
		public static final int item42 = 2131427533;
		public static final int item43 = 2131427507;
		public static final int item44 = 2131427487;
		public static final int item45 = 2131427560;
		public static final int item46 = 2131427491;
		public static final int item47 = 2131427502;
		public static final int item48 = 2131427519;
		public static final int item49 = 2131427552;
		public static final int item50 = 2131427557;
		public static final int item51 = 2131427549;
		public static final int item52 = 2131427561;
		public static final int item53 = 2131427569;
		public static final int item54 = 2131427566;
		public static final int item55 = 2131427575;
		public static final int item56 = 2131427511;
		public static final int item57 = 2131427490;
		public static final int item58 = 2131427476;
		public static final int item59 = 2131427535;
		public static final int item60 = 2131427548;
		public static final int item61 = 2131427475;
		public static final int item62 = 2131427546;
		public static final int item63 = 2131427529;
		public static final int item64 = 2131427543;
		public static final int item65 = 2131427495;
		public static final int item66 = 2131427505;
		public static final int item67 = 2131427526;
		public static final int item68 = 2131427518;
		public static final int item69 = 2131427564;
		public static final int item70 = 2131427554;
		public static final int item71 = 2131427528;
		public static final int item72 = 2131427515;
		public static final int item73 = 2131427522;
		public static final int item74 = 2131427570;
		public static final int item75 = 2131427496;
		public static final int item76 = 2131427517;
		public static final int item77 = 2131427553;
		public static final int item78 = 2131427576;
		public static final int item79 = 2131427512;
		public static final int item80 = 2131427485;
		public static final int item81 = 2131427479;
		public static final int item82 = 2131427493;
		public static final int item83 = 2131427571;
		public static final int item84 = 2131427480;
		public static final int item85 = 2131427555;
		public static final int item86 = 2131427558;
		public static final int item87 = 2131427500;
		public static final int item88 = 2131427534;
		public static final int item89 = 2131427572;
		public static final int item90 = 2131427520;
		public static final int item91 = 2131427537;
		public static final int item92 = 2131427514;
		public static final int item93 = 2131427562;
		public static final int item94 = 2131427478;
		public static final int item95 = 2131427481;
		public static final int item96 = 2131427516;
		public static final int item97 = 2131427577;
		public static final int item98 = 2131427527;
		public static final int item99 = 2131427489;
		public static final int item100 = 2131427550;
		public static final int item101 = 2131427477;
		public static final int item102 = 2131427551;
		public static final int item103 = 2131427563;
	}

	/**
	 * Separate from Layout above. Its 46 literals are not one run: layouts27, layouts26 and
	 * layouts46 hold 2130837592, 2130837598 and 2130837601, far below the other 43, which lie
	 * between 2130837784 and 2130837833. No gap-free range can be assumed when adding a value.
	 */
	public static final class Layouts {
		public static final int layouts1 = 2130837811;
		public static final int layouts2 = 2130837792;
		public static final int layouts3 = 2130837791;
		public static final int layouts4 = 2130837806;
		public static final int layouts5 = 2130837807;
		public static final int layouts6 = 2130837794;
		public static final int layouts7 = 2130837818;
		public static final int layouts8 = 2130837817;
		public static final int layouts9 = 2130837805;
		public static final int layouts10 = 2130837809;
		public static final int layouts11 = 2130837816;
		public static final int layouts12 = 2130837821;
		public static final int layouts13 = 2130837814;
		public static final int layouts14 = 2130837796;
		public static final int layouts15 = 2130837812;
		public static final int layouts16 = 2130837802;
		public static final int layouts17 = 2130837790;
		public static final int layouts18 = 2130837800;
		public static final int layouts19 = 2130837815;
		public static final int layouts20 = 2130837795;
		public static final int layouts21 = 2130837799;
		public static final int layouts22 = 2130837810;
		public static final int layouts23 = 2130837832;
		public static final int layouts24 = 2130837819;
		public static final int layouts25 = 2130837798;
		public static final int layouts26 = 2130837598;
		public static final int layouts27 = 2130837592;
		public static final int layouts28 = 2130837803;
		public static final int layouts29 = 2130837813;
		public static final int layouts30 = 2130837826;
		public static final int layouts31 = 2130837823;
		public static final int layouts32 = 2130837804;
		public static final int layouts33 = 2130837825;
		public static final int layouts34 = 2130837820;
		public static final int layouts35 = 2130837793;
		public static final int layouts36 = 2130837787;
		public static final int layouts37 = 2130837801;
		public static final int layouts38 = 2130837788;
		public static final int layouts39 = 2130837808;
		public static final int layouts40 = 2130837833;
		public static final int layouts41 = 2130837822;
		public static final int layouts42 = 2130837784;
		public static final int layouts43 = 2130837789;
		public static final int layouts44 = 2130837824;
		public static final int layouts45 = 2130837797;
		/**
		 * One of the three low values, so the last field declared here does not hold the highest
		 * value in the group.
		 */
		public static final int layouts46 = 2130837601;
	}

	/**
	 * The seven literals cover 2131296653 through 2131296659 once each, with number2 lowest and
	 * number6 highest.
	 */
	public static final class Number {
		public static final int number1 = 2131296654;
		public static final int number2 = 2131296653;
		public static final int number3 = 2131296657;
		public static final int number4 = 2131296658;
		public static final int number5 = 2131296656;
		public static final int number6 = 2131296659;
		public static final int number7 = 2131296655;
	}

	/**
	 * Holds only a named field read from R.drawable, so this group has no literal to keep in step
	 * with the resource table.
	 */
	public static final class Drawable {
		// Named drawables: aapt's R.
		public static final int overlayBackground = R.drawable.overlayBackground;
	}
}
