/*
 * Holds a flat table of named int constants, one public static final field per name, with no
 * methods, instance state or behavior. Each initializer is a constant expression, so every reader
 * of a field gets the number copied into its own class at build time and can also use it as a
 * switch case label. The values climb steadily from the first line to the last, so each name maps
 * to a distinct number and a plain int comparison tells any two names apart.
 */
package hk.ralteto.schoolinkdev;

/**
 * The class is final, so no subclass can add entries or hide these fields. The dollar sign is an
 * ordinary identifier character in Java, so the class is named with exactly that spelling. All
 * members are static, so nothing here needs an instance. Because the fields are inlined constants,
 * changing a value here only reaches code that is rebuilt against it; already built callers keep
 * the old number.
 */
public final class R$id {
    /**
     * Upper-case names come first and hold the lowest values in the table, starting at 2131296257.
     * Callers should match on the exact case, because lookups by name are case-sensitive.
     */
    public static final int BOTTOM_END = 2131296257;
    public static final int BOTTOM_START = 2131296258;
    public static final int Emoji_GridView = 2131296260;
    public static final int NO_DEBUG = 2131296263;
    public static final int SHOW_ALL = 2131296265;
    public static final int SHOW_PATH = 2131296266;
    public static final int SHOW_PROGRESS = 2131296267;
    public static final int TOP_END = 2131296269;
    public static final int TOP_START = 2131296270;
    public static final int aboutButton = 2131296271;
    public static final int aboutWebView = 2131296272;
    public static final int absentButton = 2131296273;
    public static final int accelerate = 2131296274;
    public static final int accessibility_action_clickable_span = 2131296275;
    /**
     * The numbered accessibility_custom_action names are ordered as strings, not as numbers. The
     * index in a name therefore cannot be turned into a value by adding it to
     * accessibility_custom_action_0 (2131296276); each index must be looked up by its own field.
     */
    public static final int accessibility_custom_action_0 = 2131296276;
    public static final int accessibility_custom_action_1 = 2131296277;
    /**
     * accessibility_custom_action_10 (2131296278) sits directly after _1 (2131296277). In string
     * order "10" sorts before "2", so the two-digit indexes fall between _1 and _2.
     */
    public static final int accessibility_custom_action_10 = 2131296278;
    public static final int accessibility_custom_action_11 = 2131296279;
    public static final int accessibility_custom_action_12 = 2131296280;
    public static final int accessibility_custom_action_13 = 2131296281;
    public static final int accessibility_custom_action_14 = 2131296282;
    public static final int accessibility_custom_action_15 = 2131296283;
    public static final int accessibility_custom_action_16 = 2131296284;
    public static final int accessibility_custom_action_17 = 2131296285;
    public static final int accessibility_custom_action_18 = 2131296286;
    public static final int accessibility_custom_action_19 = 2131296287;
    /**
     * accessibility_custom_action_2 is 2131296288, which is 12 above _0 and not 2, because _1 and
     * _10 through _19 come before it. Likewise _3 (2131296299) follows _29, and _4 (2131296302)
     * follows _31.
     */
    public static final int accessibility_custom_action_2 = 2131296288;
    public static final int accessibility_custom_action_20 = 2131296289;
    public static final int accessibility_custom_action_21 = 2131296290;
    public static final int accessibility_custom_action_22 = 2131296291;
    public static final int accessibility_custom_action_23 = 2131296292;
    public static final int accessibility_custom_action_24 = 2131296293;
    public static final int accessibility_custom_action_25 = 2131296294;
    public static final int accessibility_custom_action_26 = 2131296295;
    public static final int accessibility_custom_action_27 = 2131296296;
    public static final int accessibility_custom_action_28 = 2131296297;
    public static final int accessibility_custom_action_29 = 2131296298;
    public static final int accessibility_custom_action_3 = 2131296299;
    public static final int accessibility_custom_action_30 = 2131296300;
    public static final int accessibility_custom_action_31 = 2131296301;
    public static final int accessibility_custom_action_4 = 2131296302;
    public static final int accessibility_custom_action_5 = 2131296303;
    public static final int accessibility_custom_action_6 = 2131296304;
    public static final int accessibility_custom_action_7 = 2131296305;
    public static final int accessibility_custom_action_8 = 2131296306;
    public static final int accessibility_custom_action_9 = 2131296307;
    /**
     * action0 and the action_ names that follow are separate fields from actionButton and actions.
     * Each has its own value, so code must pick the exact spelling it means.
     */
    public static final int action0 = 2131296308;
    public static final int actionButton = 2131296309;
    public static final int action_bar = 2131296310;
    public static final int action_bar_activity_content = 2131296311;
    public static final int action_bar_container = 2131296312;
    public static final int action_bar_root = 2131296313;
    public static final int action_bar_spinner = 2131296314;
    public static final int action_bar_subtitle = 2131296315;
    public static final int action_bar_title = 2131296316;
    public static final int action_container = 2131296317;
    public static final int action_context_bar = 2131296318;
    public static final int action_divider = 2131296319;
    public static final int action_image = 2131296320;
    public static final int action_menu_divider = 2131296321;
    public static final int action_menu_presenter = 2131296322;
    public static final int action_mode_bar = 2131296323;
    public static final int action_mode_bar_stub = 2131296324;
    public static final int action_mode_close_button = 2131296325;
    public static final int action_new_album = 2131296326;
    public static final int action_save_photos = 2131296327;
    public static final int action_text = 2131296328;
    public static final int actions = 2131296329;
    public static final int activity_chooser_view_content = 2131296330;
    public static final int add = 2131296331;
    public static final int add_chat_group = 2131296332;
    public static final int addprizes = 2131296333;
    public static final int adjust_height = 2131296334;
    public static final int adjust_width = 2131296335;
    public static final int albumDescription = 2131296336;
    public static final int albumFolderGrid = 2131296337;
    public static final int albumGrid = 2131296338;
    public static final int albumImage = 2131296339;
    public static final int albumName = 2131296340;
    public static final int albumNameET = 2131296341;
    public static final int alertTitle = 2131296342;
    public static final int aligned = 2131296343;
    public static final int all = 2131296344;
    public static final int ampm_hitspace = 2131296346;
    public static final int ampm_label = 2131296347;
    public static final int animateToEnd = 2131296348;
    public static final int animateToStart = 2131296349;
    public static final int animator = 2131296350;
    public static final int appMenuGrid = 2131296351;
    public static final int arc = 2131296352;
    public static final int arrow = 2131296353;
    public static final int arrow_left = 2131296354;
    public static final int arrow_right = 2131296355;
    public static final int asConfigured = 2131296356;
    public static final int async = 2131296357;
    public static final int attachButton = 2131296358;
    public static final int attachedImage = 2131296359;
    public static final int attachedName = 2131296360;
    public static final int attachment = 2131296361;
    public static final int attachmentTitle = 2131296362;
    public static final int attendanceGrid = 2131296363;
    public static final int attendanceReportGrid = 2131296364;
    public static final int attendanceStat = 2131296365;
    public static final int attendanceTitle = 2131296366;
    public static final int attendance_mark = 2131296367;
    public static final int auto = 2131296368;
    public static final int autoComplete = 2131296369;
    public static final int autoCompleteToEnd = 2131296370;
    public static final int autoCompleteToStart = 2131296371;
    public static final int averagePercentage = 2131296372;
    public static final int back_button = 2131296373;
    public static final int backgroundImage = 2131296374;
    public static final int backgroundImageView = 2131296375;
    public static final int badgeArea = 2131296376;
    public static final int badgeViewContainer = 2131296377;
    public static final int barCodeView = 2131296378;
    public static final int barrier = 2131296379;
    public static final int baseline = 2131296380;
    public static final int beginning = 2131296382;
    public static final int blocking = 2131296383;
    public static final int bottom = 2131296385;
    public static final int bottomLeft = 2131296386;
    public static final int bottomRight = 2131296387;
    public static final int bounce = 2131296388;
    public static final int buttonPanel = 2131296389;
    public static final int buttonRow = 2131296390;
    public static final int button_bar = 2131296391;
    public static final int calendar1 = 2131296392;
    public static final int calendarDate = 2131296393;
    public static final int calendar_gridview = 2131296394;
    public static final int calendar_left_arrow = 2131296395;
    public static final int calendar_month_year_textview = 2131296396;
    public static final int calendar_right_arrow = 2131296397;
    public static final int calendar_title_view = 2131296398;
    public static final int calendar_tv = 2131296399;
    public static final int cancel = 2131296400;
    /**
     * cancel (2131296400), cancelButton (2131296401), cancel_action (2131296402) and cancel_button
     * (2131296403) are four different values. A lookup using one spelling will not match a view
     * tagged with another.
     */
    public static final int cancelButton = 2131296401;
    public static final int cancel_action = 2131296402;
    public static final int cancel_button = 2131296403;
    public static final int categoryIcon = 2131296404;
    public static final int center = 2131296405;
    public static final int centerBottom = 2131296406;
    public static final int centerCrop = 2131296407;
    public static final int centerLeft = 2131296408;
    public static final int centerRight = 2131296409;
    public static final int centerTop = 2131296410;
    public static final int center_horizontal = 2131296411;
    public static final int center_vertical = 2131296412;
    public static final int center_view = 2131296413;
    public static final int chain = 2131296414;
    public static final int change = 2131296416;
    public static final int chars = 2131296417;
    public static final int chart = 2131296418;
    public static final int chatMessageView = 2131296419;
    /**
     * checkBox (2131296420) and checkbox (2131296421) differ only in the case of one letter. They
     * are still two separate constants with different values, so the exact case matters.
     */
    public static final int checkBox = 2131296420;
    public static final int checkbox = 2131296421;
    public static final int checkboxContainer = 2131296422;
    public static final int checked = 2131296423;
    public static final int chip = 2131296424;
    /**
     * chip1 to chip3 happen to hold consecutive values, 2131296425 to 2131296427, directly after
     * chip (2131296424). This works only because no two-digit index exists in this run.
     */
    public static final int chip1 = 2131296425;
    public static final int chip2 = 2131296426;
    public static final int chip3 = 2131296427;
    public static final int chip_group = 2131296428;
    public static final int chooseAlbumImage = 2131296429;
    public static final int chooseAttachment = 2131296430;
    public static final int chooseImage = 2131296431;
    public static final int chronometer = 2131296432;
    public static final int circle_center = 2131296433;
    public static final int classroom_display = 2131296434;
    public static final int classroom_text = 2131296435;
    public static final int clear_text = 2131296436;
    public static final int clipImage = 2131296437;
    public static final int clip_horizontal = 2131296438;
    public static final int clip_vertical = 2131296439;
    public static final int clockwise = 2131296440;
    public static final int closeButton = 2131296441;
    public static final int compress = 2131296443;
    public static final int confirmButton = 2131296444;
    /**
     * confirmButton (2131296444) and confirm_button (2131296446) are separate values, with
     * confirmPassword (2131296445) between them.
     */
    public static final int confirmPassword = 2131296445;
    public static final int confirm_button = 2131296446;
    public static final int contactContainer = 2131296447;
    public static final int container = 2131296448;
    /**
     * container (2131296448), container1 (2131296449) and container2 (2131296450) are independent
     * constants. container has no number in its name, yet it holds the smallest of the three.
     */
    public static final int container1 = 2131296449;
    public static final int container2 = 2131296450;
    public static final int content = 2131296451;
    public static final int contentPanel = 2131296452;
    public static final int contiguous = 2131296453;
    public static final int coordinator = 2131296454;
    public static final int cos = 2131296455;
    public static final int counterclockwise = 2131296456;
    public static final int creditCard = 2131296457;
    public static final int currentPassword = 2131296458;
    public static final int custom = 2131296459;
    public static final int customPanel = 2131296460;
    public static final int cut = 2131296461;
    public static final int dark = 2131296462;
    public static final int date = 2131296463;
    public static final int datePicker = 2131296464;
    public static final int date_picker_actions = 2131296465;
    public static final int date_picker_day = 2131296466;
    public static final int date_picker_header = 2131296467;
    public static final int date_picker_month = 2131296468;
    public static final int date_picker_month_and_day = 2131296469;
    public static final int date_picker_year = 2131296470;
    public static final int day_picker_selected_date_layout = 2131296471;
    public static final int decelerate = 2131296472;
    public static final int decelerateAndComplete = 2131296473;
    public static final int decor_content_parent = 2131296474;
    public static final int defaultStrategy = 2131296475;
    public static final int default_activity_button = 2131296476;
    public static final int deleteButton = 2131296477;
    public static final int delete_prizes = 2131296478;
    public static final int deltaRelative = 2131296479;
    public static final int design_bottom_sheet = 2131296480;
    public static final int design_menu_item_action_area = 2131296481;
    public static final int design_menu_item_action_area_stub = 2131296482;
    public static final int design_menu_item_text = 2131296483;
    public static final int design_navigation_view = 2131296484;
    public static final int detailTextView = 2131296485;
    public static final int dialog_button = 2131296486;
    public static final int disjoint = 2131296492;
    public static final int divider = 2131296493;
    public static final int done_background = 2131296494;
    public static final int draftIcon = 2131296495;
    public static final int dragDown = 2131296496;
    public static final int dragEnd = 2131296497;
    public static final int dragLeft = 2131296498;
    public static final int dragRight = 2131296499;
    public static final int dragStart = 2131296500;
    public static final int dragUp = 2131296501;
    public static final int drawer_layout = 2131296502;
    public static final int dropdown = 2131296503;
    public static final int dropdown_menu = 2131296504;
    public static final int earlyLeaveButton = 2131296505;
    public static final int easeIn = 2131296506;
    public static final int easeInOut = 2131296507;
    public static final int easeOut = 2131296508;
    public static final int editText = 2131296509;
    public static final int edit_chat_group = 2131296510;
    public static final int edit_prizes = 2131296511;
    public static final int edit_query = 2131296512;
    public static final int elastic = 2131296513;
    public static final int emojicon_icon = 2131296514;
    public static final int emojis_backspace = 2131296515;
    public static final int emojis_pager = 2131296516;
    public static final int emojis_tab = 2131296517;
    /**
     * The emojis_tab_ names carry single-digit prefixes 0 to 5, so string order and number order
     * agree. Their values run consecutively from 2131296518 to 2131296523.
     */
    public static final int emojis_tab_0_recents = 2131296518;
    public static final int emojis_tab_1_people = 2131296519;
    public static final int emojis_tab_2_nature = 2131296520;
    public static final int emojis_tab_3_objects = 2131296521;
    public static final int emojis_tab_4_cars = 2131296522;
    public static final int emojis_tab_5_punctuation = 2131296523;
    public static final int empty = 2131296524;
    public static final int emptyText = 2131296525;
    public static final int enable_service_text = 2131296526;
    public static final int end = 2131296527;
    public static final int endDate = 2131296528;
    public static final int endTimeSpinner = 2131296529;
    public static final int endToStart = 2131296530;
    public static final int end_padder = 2131296531;
    public static final int enterButton = 2131296534;
    public static final int expand_activities_button = 2131296536;
    public static final int expanded_menu = 2131296537;
    public static final int expiryDate = 2131296538;
    public static final int fade = 2131296539;
    public static final int file_name = 2131296540;
    public static final int file_text = 2131296541;
    public static final int fill = 2131296542;
    public static final int fill_horizontal = 2131296543;
    public static final int fill_vertical = 2131296544;
    public static final int filled = 2131296545;
    public static final int fitCenter = 2131296546;
    public static final int fitXY = 2131296548;
    public static final int fixed = 2131296549;
    public static final int flip = 2131296550;
    public static final int floating = 2131296551;
    public static final int folderImage = 2131296552;
    public static final int folderName = 2131296553;
    public static final int forever = 2131296554;
    public static final int forgetPasswordButton = 2131296555;
    public static final int fragment_container_view_tag = 2131296556;
    public static final int frame_content = 2131296557;
    public static final int frame_menu = 2131296558;
    public static final int ghost_view = 2131296559;
    public static final int ghost_view_holder = 2131296560;
    public static final int gone = 2131296561;
    public static final int googleLogInButton = 2131296562;
    public static final int groupTitle = 2131296565;
    public static final int group_divider = 2131296566;
    public static final int guestLoginButton = 2131296568;
    public static final int guideline = 2131296569;
    public static final int header = 2131296570;
    public static final int header_title = 2131296571;
    public static final int heightPrimary = 2131296572;
    public static final int heightPrimaryLabel = 2131296573;
    public static final int home = 2131296575;
    public static final int honorRequest = 2131296577;
    public static final int hourCount = 2131296578;
    public static final int hour_space = 2131296579;
    public static final int hours = 2131296580;
    public static final int hoursRow = 2131296581;
    public static final int icon = 2131296582;
    public static final int icon_group = 2131296583;
    public static final int icon_only = 2131296584;
    public static final int ignore = 2131296586;
    public static final int ignoreRequest = 2131296587;
    public static final int image = 2131296588;
    public static final int imageButton = 2131296589;
    /**
     * imageView (2131296590) is followed directly by imageView3, imageView4 and imageView5
     * (2131296591 to 2131296593). The digit in each name therefore does not match its distance
     * from imageView.
     */
    public static final int imageView = 2131296590;
    public static final int imageView3 = 2131296591;
    public static final int imageView4 = 2131296592;
    public static final int imageView5 = 2131296593;
    public static final int image_file = 2131296594;
    public static final int index = 2131296595;
    public static final int info = 2131296596;
    public static final int informationBox = 2131296597;
    public static final int informationImage = 2131296598;
    public static final int inputExtractAccessories = 2131296599;
    public static final int inputExtractAction = 2131296600;
    public static final int invisible = 2131296601;
    public static final int inward = 2131296602;
    public static final int isPresent = 2131296603;
    public static final int italic = 2131296604;
    public static final int item_touch_helper_previous_elevation = 2131296605;
    public static final int iv_image = 2131296606;
    public static final int jumpToEnd = 2131296607;
    public static final int jumpToStart = 2131296608;
    /**
     * labe2 (2131296609) and label2 (2131296611) are different names with different values. They
     * must not be treated as interchangeable.
     */
    public static final int labe2 = 2131296609;
    /**
     * label1 to label7 run consecutively from 2131296610 to 2131296616. This holds because every
     * index in the run is a single digit.
     */
    public static final int label1 = 2131296610;
    public static final int label2 = 2131296611;
    public static final int label3 = 2131296612;
    public static final int label4 = 2131296613;
    public static final int label5 = 2131296614;
    public static final int label6 = 2131296615;
    public static final int label7 = 2131296616;
    public static final int labelRow = 2131296617;
    public static final int labeled = 2131296618;
    public static final int lastUpdateTime = 2131296619;
    public static final int lateButton = 2131296620;
    public static final int layout = 2131296621;
    public static final int lblAttendance = 2131296622;
    public static final int lblID = 2131296623;
    public static final int lblPeriodName = 2131296624;
    public static final int lblhour = 2131296625;
    /**
     * leaveButton1 (2131296626) and leaveButton2 (2131296627) are adjacent. They remain separate
     * from the leaveRecords names that follow.
     */
    public static final int leaveButton1 = 2131296626;
    public static final int leaveButton2 = 2131296627;
    public static final int leaveContainer = 2131296628;
    public static final int leaveReason = 2131296629;
    public static final int leaveRecordsAttachment = 2131296630;
    public static final int leaveRecordsEndDate = 2131296631;
    public static final int leaveRecordsLastUpdate = 2131296632;
    public static final int leaveRecordsReason = 2131296633;
    public static final int leaveRecordsStartDate = 2131296634;
    public static final int leaveRecordsType = 2131296635;
    public static final int leaveRecordsUserName = 2131296636;
    public static final int leaveUserName = 2131296637;
    public static final int left = 2131296638;
    public static final int leftToRight = 2131296639;
    public static final int left_drawer = 2131296640;
    public static final int light = 2131296641;
    /**
     * line1 (2131296642) and line3 (2131296643) are adjacent values. The digit in a name is not an
     * offset from any base value.
     */
    public static final int line1 = 2131296642;
    public static final int line3 = 2131296643;
    public static final int linear = 2131296644;
    public static final int linkImage = 2131296645;
    public static final int linkTitle = 2131296646;
    public static final int listItemDate = 2131296647;
    public static final int listMode = 2131296648;
    public static final int listView = 2131296649;
    public static final int list_item = 2131296650;
    public static final int listitem_container = 2131296651;
    public static final int ll_viewbar = 2131296652;
    public static final int loadMoreProgress = 2131296653;
    public static final int location_display = 2131296654;
    public static final int location_text = 2131296655;
    public static final int loginButton = 2131296656;
    public static final int loginContainer = 2131296657;
    public static final int loginTitle = 2131296658;
    public static final int mainProgressBar = 2131296659;
    public static final int mark = 2131296660;
    public static final int markReadButton = 2131296661;
    public static final int masked = 2131296662;
    public static final int material_clock_display = 2131296663;
    public static final int material_clock_face = 2131296664;
    public static final int material_clock_hand = 2131296665;
    public static final int material_clock_period_am_button = 2131296666;
    public static final int material_clock_period_pm_button = 2131296667;
    public static final int material_clock_period_toggle = 2131296668;
    public static final int material_hour_text_input = 2131296669;
    public static final int material_hour_tv = 2131296670;
    public static final int material_label = 2131296671;
    public static final int material_minute_text_input = 2131296672;
    public static final int material_minute_tv = 2131296673;
    public static final int material_textinput_timepicker = 2131296674;
    public static final int material_timepicker_cancel_button = 2131296675;
    public static final int material_timepicker_container = 2131296676;
    public static final int material_timepicker_edit_text = 2131296677;
    public static final int material_timepicker_mode_button = 2131296678;
    public static final int material_timepicker_ok_button = 2131296679;
    public static final int material_timepicker_view = 2131296680;
    public static final int material_value_index = 2131296681;
    public static final int media_actions = 2131296682;
    public static final int mediumContainer = 2131296683;
    public static final int menuFragment = 2131296684;
    public static final int menuIcon = 2131296685;
    public static final int menuTitle = 2131296686;
    public static final int menu_item_share = 2131296687;
    public static final int message = 2131296688;
    /**
     * The messageAttachment names have indexes from 1 to 20 and sort as strings.
     * messageAttachment1 (2131296689) is followed directly by messageAttachment10 (2131296690),
     * not by messageAttachment2.
     */
    public static final int messageAttachment1 = 2131296689;
    public static final int messageAttachment10 = 2131296690;
    public static final int messageAttachment11 = 2131296691;
    public static final int messageAttachment12 = 2131296692;
    public static final int messageAttachment13 = 2131296693;
    public static final int messageAttachment14 = 2131296694;
    public static final int messageAttachment15 = 2131296695;
    public static final int messageAttachment16 = 2131296696;
    public static final int messageAttachment17 = 2131296697;
    public static final int messageAttachment18 = 2131296698;
    public static final int messageAttachment19 = 2131296699;
    /**
     * messageAttachment2 is 2131296700, which is 11 above messageAttachment1 because 10 through 19
     * sort between them. Code that walks the attachments by index has to map each index to its own
     * field rather than add the index to a base value.
     */
    public static final int messageAttachment2 = 2131296700;
    public static final int messageAttachment20 = 2131296701;
    /**
     * messageAttachment3 (2131296702) follows messageAttachment20 (2131296701). From here to
     * messageAttachment9 (2131296708), the single-digit indexes run consecutively.
     */
    public static final int messageAttachment3 = 2131296702;
    public static final int messageAttachment4 = 2131296703;
    public static final int messageAttachment5 = 2131296704;
    public static final int messageAttachment6 = 2131296705;
    public static final int messageAttachment7 = 2131296706;
    public static final int messageAttachment8 = 2131296707;
    public static final int messageAttachment9 = 2131296708;
    public static final int messageAttachmentLabel = 2131296709;
    public static final int messageBody = 2131296710;
    public static final int messageContainer = 2131296711;
    public static final int messageDate = 2131296712;
    public static final int messageField = 2131296713;
    public static final int messageInput = 2131296714;
    public static final int messageLinkContainer = 2131296715;
    public static final int messageLinkLabel = 2131296716;
    public static final int messageMark = 2131296717;
    public static final int messageReferenceNumber = 2131296718;
    public static final int messageSender = 2131296719;
    public static final int messageSentToGroups = 2131296720;
    public static final int messageSubTitle = 2131296721;
    public static final int messageTime = 2131296722;
    public static final int messageTitle = 2131296723;
    public static final int message_mark_all_read = 2131296724;
    public static final int message_search = 2131296725;
    public static final int middle = 2131296726;
    public static final int mini = 2131296727;
    public static final int minutes = 2131296728;
    public static final int minutes_space = 2131296729;
    public static final int monthText = 2131296730;
    public static final int month_grid = 2131296731;
    public static final int month_navigation_bar = 2131296732;
    public static final int month_navigation_fragment_toggle = 2131296733;
    public static final int month_navigation_next = 2131296734;
    public static final int month_navigation_previous = 2131296735;
    public static final int month_text_view = 2131296736;
    public static final int month_title = 2131296737;
    public static final int months_infinite_pager = 2131296738;
    public static final int motion_base = 2131296739;
    public static final int mtrl_anchor_parent = 2131296740;
    public static final int mtrl_calendar_day_selector_frame = 2131296741;
    public static final int mtrl_calendar_days_of_week = 2131296742;
    public static final int mtrl_calendar_frame = 2131296743;
    public static final int mtrl_calendar_main_pane = 2131296744;
    public static final int mtrl_calendar_months = 2131296745;
    public static final int mtrl_calendar_selection_frame = 2131296746;
    public static final int mtrl_calendar_text_input_frame = 2131296747;
    public static final int mtrl_calendar_year_selector_frame = 2131296748;
    public static final int mtrl_card_checked_layer_id = 2131296749;
    public static final int mtrl_child_content_container = 2131296750;
    public static final int mtrl_internal_children_alpha_tag = 2131296751;
    public static final int mtrl_motion_snapshot_view = 2131296752;
    public static final int mtrl_picker_fullscreen = 2131296753;
    public static final int mtrl_picker_header = 2131296754;
    public static final int mtrl_picker_header_selection_text = 2131296755;
    public static final int mtrl_picker_header_title_and_selection = 2131296756;
    public static final int mtrl_picker_header_toggle = 2131296757;
    public static final int mtrl_picker_text_input_date = 2131296758;
    public static final int mtrl_picker_text_input_range_end = 2131296759;
    public static final int mtrl_picker_text_input_range_start = 2131296760;
    public static final int mtrl_picker_title_text = 2131296761;
    public static final int mtrl_view_tag_bottom_padding = 2131296762;
    public static final int multipleChoiceListView = 2131296763;
    public static final int multiply = 2131296764;
    public static final int nameTitle = 2131296765;
    public static final int navigation_bar_item_active_indicator_view = 2131296766;
    public static final int navigation_bar_item_icon_container = 2131296767;
    public static final int navigation_bar_item_icon_view = 2131296768;
    public static final int navigation_bar_item_labels_group = 2131296769;
    public static final int navigation_bar_item_large_label_view = 2131296770;
    public static final int navigation_bar_item_small_label_view = 2131296771;
    public static final int navigation_header_container = 2131296772;
    public static final int newPassword = 2131296774;
    /**
     * nextButton (2131296775) and next_button (2131296776) are two distinct constants. The
     * underscore form and the camel-case form do not alias each other.
     */
    public static final int nextButton = 2131296775;
    public static final int next_button = 2131296776;
    public static final int noAlbum = 2131296777;
    public static final int noFolder = 2131296778;
    public static final int nonExistent = 2131296780;
    public static final int nonVideoLayout = 2131296781;
    public static final int none = 2131296782;
    public static final int normal = 2131296783;
    public static final int normalButton = 2131296784;
    public static final int notification_background = 2131296785;
    public static final int notification_main_column = 2131296786;
    public static final int notification_main_column_container = 2131296787;
    public static final int off = 2131296788;
    public static final int ok = 2131296789;
    public static final int on = 2131296790;
    public static final int openButton = 2131296791;
    public static final int open_in = 2131296792;
    public static final int open_sticker = 2131296793;
    public static final int outline = 2131296794;
    public static final int outward = 2131296795;
    public static final int packed = 2131296796;
    public static final int pager = 2131296797;
    public static final int parallax = 2131296798;
    public static final int parent = 2131296799;
    public static final int parentEmail = 2131296800;
    public static final int parentMobilePhone = 2131296801;
    public static final int parentName = 2131296802;
    public static final int parentPanel = 2131296803;
    public static final int parentRelative = 2131296804;
    public static final int parent_matrix = 2131296805;
    public static final int password = 2131296806;
    public static final int passwordTitle = 2131296807;
    public static final int password_toggle = 2131296808;
    public static final int path = 2131296809;
    public static final int pathRelative = 2131296810;
    public static final int pattern = 2131296811;
    public static final int pdf_button = 2131296812;
    public static final int percent = 2131296814;
    public static final int percentage = 2131296815;
    public static final int percentageRow = 2131296816;
    public static final int periodName = 2131296817;
    public static final int phoneNumber = 2131296818;
    public static final int photoDescription = 2131296819;
    public static final int photoView = 2131296820;
    public static final int pin = 2131296821;
    public static final int position = 2131296822;
    public static final int postLayout = 2131296823;
    public static final int prevButton = 2131296824;
    public static final int prize_name = 2131296825;
    public static final int prize_name_chi = 2131296826;
    public static final int prizes_name = 2131296827;
    public static final int profileImage = 2131296828;
    public static final int profileImageView = 2131296829;
    public static final int progressBar = 2131296830;
    public static final int progress_circular = 2131296831;
    public static final int progress_horizontal = 2131296832;
    public static final int progress_wheel = 2131296833;
    public static final int psts_tab_title = 2131296834;
    public static final int questionListView = 2131296835;
    public static final int questionTitle = 2131296836;
    public static final int radio = 2131296837;
    public static final int readButton = 2131296839;
    public static final int readExpiryDate = 2131296840;
    public static final int receive_button = 2131296841;
    public static final int recipient = 2131296842;
    public static final int recordSubTitle = 2131296843;
    public static final int recordTimeTitle = 2131296844;
    public static final int recordTitle = 2131296845;
    public static final int rectangles = 2131296846;
    public static final int recyclerView = 2131296847;
    public static final int redDot = 2131296848;
    public static final int referenceNumber = 2131296849;
    public static final int refreshControl = 2131296850;
    public static final int relatedUserName = 2131296851;
    /**
     * replyContainer1 to replyContainer5 hold consecutive values, 2131296852 to 2131296856. This
     * stays true only while every index remains a single digit.
     */
    public static final int replyContainer1 = 2131296852;
    public static final int replyContainer2 = 2131296853;
    public static final int replyContainer3 = 2131296854;
    public static final int replyContainer4 = 2131296855;
    public static final int replyContainer5 = 2131296856;
    public static final int replyField = 2131296857;
    public static final int replyRadioGroup = 2131296858;
    public static final int replyTitle = 2131296859;
    public static final int replyValueListView = 2131296860;
    public static final int resultMessage = 2131296861;
    public static final int retypeDomain = 2131296862;
    public static final int reverseSawtooth = 2131296863;
    public static final int right = 2131296864;
    public static final int rightToLeft = 2131296865;
    public static final int right_icon = 2131296866;
    public static final int right_side = 2131296867;
    public static final int roomName = 2131296868;
    public static final int rounded = 2131296869;
    public static final int row_index_key = 2131296870;
    public static final int saveButton = 2131296871;
    public static final int save_attendance = 2131296872;
    public static final int save_non_transition_alpha = 2131296873;
    public static final int save_overlay_view = 2131296874;
    public static final int sawtooth = 2131296875;
    public static final int scale = 2131296876;
    public static final int schoolLogo = 2131296877;
    /**
     * The values are ordered by number, not by name. ralteToButton, ralteToLogo and
     * ralteToMenuButton (2131296878 to 2131296880) sit after schoolLogo (2131296877) and before
     * screen (2131296881), even though r sorts before s.
     */
    public static final int ralteToButton = 2131296878;
    public static final int ralteToLogo = 2131296879;
    public static final int ralteToMenuButton = 2131296880;
    public static final int screen = 2131296881;
    public static final int scrollIndicatorDown = 2131296883;
    public static final int scrollIndicatorUp = 2131296884;
    public static final int scrollView = 2131296885;
    public static final int scrollable = 2131296886;
    public static final int search_badge = 2131296887;
    public static final int search_bar = 2131296888;
    public static final int search_button = 2131296889;
    public static final int search_close_btn = 2131296890;
    public static final int search_edit_frame = 2131296891;
    public static final int search_go_btn = 2131296892;
    public static final int search_list = 2131296893;
    public static final int search_mag_icon = 2131296894;
    public static final int search_plate = 2131296895;
    public static final int search_src_text = 2131296896;
    public static final int search_voice_btn = 2131296897;
    public static final int seconds = 2131296898;
    public static final int seconds_space = 2131296899;
    public static final int sectionTitle = 2131296900;
    public static final int seekBar = 2131296901;
    public static final int segmentedGroup = 2131296902;
    public static final int selectCustomer = 2131296903;
    public static final int selectEndDate = 2131296904;
    public static final int selectEndTime = 2131296905;
    public static final int selectLeaveType = 2131296906;
    public static final int selectStartDate = 2131296907;
    public static final int selectStartTime = 2131296908;
    public static final int selectStudent = 2131296909;
    public static final int select_button = 2131296910;
    public static final int select_dialog_listview = 2131296911;
    public static final int selected = 2131296912;
    public static final int selectedItemImage = 2131296913;
    public static final int selection_type = 2131296914;
    public static final int sendButton = 2131296915;
    public static final int sendReplyButton = 2131296916;
    public static final int senderName = 2131296917;
    public static final int separator = 2131296918;
    public static final int separator_seconds = 2131296919;
    public static final int shortcut = 2131296920;
    public static final int sin = 2131296924;
    public static final int singleSelect = 2131296925;
    public static final int situation_display = 2131296926;
    public static final int situation_text = 2131296927;
    /**
     * skipButton (2131296928) and skip_button (2131296930) are different values. Each needs its
     * own lookup.
     */
    public static final int skipButton = 2131296928;
    public static final int skip_button = 2131296930;
    public static final int slide = 2131296931;
    public static final int snackbar_action = 2131296932;
    public static final int snackbar_text = 2131296933;
    public static final int spacer = 2131296936;
    public static final int special_effects_controller_view_tag = 2131296937;
    public static final int spinner = 2131296938;
    public static final int spline = 2131296939;
    public static final int split_action_bar = 2131296940;
    public static final int spread = 2131296941;
    public static final int spread_inside = 2131296942;
    public static final int square = 2131296943;
    public static final int src_atop = 2131296944;
    public static final int src_in = 2131296945;
    public static final int src_over = 2131296946;
    public static final int standard = 2131296947;
    public static final int star = 2131296948;
    public static final int start = 2131296949;
    public static final int startDate = 2131296950;
    public static final int startHorizontal = 2131296951;
    public static final int startTimeSpinner = 2131296952;
    public static final int startToEnd = 2131296953;
    public static final int startVertical = 2131296954;
    public static final int startupPageButtons = 2131296955;
    public static final int stateImageView = 2131296956;
    public static final int staticLayout = 2131296957;
    public static final int staticPostLayout = 2131296958;
    public static final int status_bar_latest_event_content = 2131296959;
    public static final int stop = 2131296960;
    public static final int stretch = 2131296961;
    public static final int studentClass = 2131296962;
    public static final int studentName = 2131296963;
    public static final int submenuarrow = 2131296964;
    public static final int submitButton = 2131296965;
    public static final int submit_area = 2131296966;
    public static final int summary = 2131296967;
    public static final int swipe_container = 2131296968;
    public static final int swipeselector_content_description = 2131296969;
    public static final int swipeselector_content_title = 2131296970;
    public static final int swipeselector_layout_circleContainer = 2131296971;
    public static final int swipeselector_layout_leftButton = 2131296972;
    public static final int swipeselector_layout_rightButton = 2131296973;
    public static final int swipeselector_layout_swipePager = 2131296974;
    public static final int switchControl = 2131296975;
    public static final int tabMode = 2131296976;
    public static final int tab_layout = 2131296977;
    public static final int tableLayout = 2131296978;
    public static final int tabs = 2131296979;
    public static final int tag_accessibility_actions = 2131296980;
    public static final int tag_accessibility_clickable_spans = 2131296981;
    public static final int tag_accessibility_heading = 2131296982;
    public static final int tag_accessibility_pane_title = 2131296983;
    public static final int tag_on_apply_window_listener = 2131296984;
    public static final int tag_on_receive_content_listener = 2131296985;
    public static final int tag_on_receive_content_mime_types = 2131296986;
    public static final int tag_screen_reader_focusable = 2131296987;
    public static final int tag_state_description = 2131296988;
    public static final int tag_transition_group = 2131296989;
    public static final int tag_unhandled_key_event_manager = 2131296990;
    public static final int tag_unhandled_key_listeners = 2131296991;
    public static final int tag_window_insets_animation_callback = 2131296992;
    public static final int technicalSupport = 2131296993;
    public static final int technicalSupportButton = 2131296994;
    public static final int test_checkbox_android_button_tint = 2131296995;
    public static final int test_checkbox_app_button_tint = 2131296996;
    public static final int test_radiobutton_android_button_tint = 2131296997;
    public static final int test_radiobutton_app_button_tint = 2131296998;
    /**
     * text (2131296999) and text2 (2131297000) are adjacent. textField, textView and the other
     * text names that follow are all independent constants.
     */
    public static final int text = 2131296999;
    public static final int text2 = 2131297000;
    public static final int textField = 2131297002;
    public static final int textSpacerNoButtons = 2131297003;
    public static final int textSpacerNoTitle = 2131297004;
    /**
     * textView (2131297007) is followed by textView4, textView6, textView7 and textView8
     * (2131297008 to 2131297011). The digit in each name does not match its offset from textView.
     */
    public static final int textView = 2131297007;
    public static final int textView4 = 2131297008;
    public static final int textView6 = 2131297009;
    public static final int textView7 = 2131297010;
    public static final int textView8 = 2131297011;
    public static final int text_input_end_icon = 2131297012;
    public static final int text_input_error_icon = 2131297013;
    public static final int text_input_start_icon = 2131297014;
    public static final int textinput_counter = 2131297015;
    public static final int textinput_error = 2131297016;
    public static final int textinput_helper_text = 2131297017;
    public static final int textinput_placeholder = 2131297018;
    public static final int textinput_prefix_text = 2131297019;
    public static final int textinput_suffix_text = 2131297020;
    public static final int time = 2131297021;
    /**
     * timePicker (2131297022) and time_picker (2131297025) differ only in case and underscore.
     * They hold different values, with time_display and time_display_background between them.
     */
    public static final int timePicker = 2131297022;
    public static final int time_display = 2131297023;
    public static final int time_display_background = 2131297024;
    public static final int time_picker = 2131297025;
    public static final int time_picker_dialog = 2131297026;
    public static final int time_picker_header = 2131297027;
    public static final int time_text = 2131297028;
    public static final int title = 2131297029;
    public static final int titleBarImageView = 2131297030;
    public static final int titleBarImageViewContainer = 2131297031;
    public static final int titleDividerNoCustom = 2131297032;
    public static final int title_template = 2131297033;
    public static final int toolbar = 2131297035;
    public static final int top = 2131297036;
    public static final int topContainer = 2131297037;
    public static final int topLeft = 2131297038;
    public static final int topPanel = 2131297039;
    public static final int topRight = 2131297040;
    public static final int totalAttendanceHours = 2131297041;
    public static final int totalCount = 2131297042;
    public static final int totalCourseHours = 2131297043;
    public static final int totalPercentage = 2131297044;
    public static final int touch_outside = 2131297045;
    public static final int transition_current_scene = 2131297048;
    public static final int transition_layout_save = 2131297049;
    public static final int transition_position = 2131297050;
    public static final int transition_scene_layoutid_cache = 2131297051;
    public static final int transition_transform = 2131297052;
    public static final int triangle = 2131297053;
    public static final int tv_message = 2131297054;
    public static final int tv_sender = 2131297055;
    public static final int tv_time = 2131297056;
    public static final int tv_timeToLeaveData = 2131297057;
    public static final int tv_timeToLeaveView = 2131297058;
    public static final int tv_timeToSchoolData = 2131297059;
    public static final int tv_timeToSchoolView = 2131297060;
    public static final int unchecked = 2131297061;
    public static final int unfocus = 2131297062;
    public static final int uniform = 2131297063;
    public static final int unit = 2131297064;
    public static final int unlabeled = 2131297065;
    public static final int up = 2131297066;
    public static final int username = 2131297068;
    public static final int value = 2131297069;
    public static final int videoLayout = 2131297070;
    public static final int viewNonReplyButton = 2131297071;
    public static final int viewOverallNonReplyButton = 2131297072;
    public static final int viewPaymentRecordsButton = 2131297073;
    public static final int viewReplyStatisticsButton = 2131297074;
    public static final int viewResultButton = 2131297075;
    public static final int view_offset_helper = 2131297076;
    public static final int view_pager = 2131297077;
    public static final int view_tree_lifecycle_owner = 2131297078;
    public static final int view_tree_on_back_pressed_dispatcher_owner = 2131297079;
    public static final int view_tree_saved_state_registry_owner = 2131297080;
    public static final int view_tree_view_model_store_owner = 2131297081;
    public static final int visible = 2131297082;
    public static final int visible_removing_fragment_view_tag = 2131297083;
    public static final int warningText = 2131297084;
    public static final int webView = 2131297085;
    public static final int weekday_gridview = 2131297086;
    public static final int wide = 2131297087;
    public static final int widget_frame = 2131297088;
    public static final int withinBounds = 2131297090;
    public static final int wrap = 2131297091;
    public static final int wrap_content = 2131297092;
    public static final int zero_corner_chip = 2131297093;
    /**
     * The zxing_ names form one contiguous run at the top of the table, from 2131297094 to
     * 2131297106. They are used as stated, spelling included.
     */
    public static final int zxing_back_button = 2131297094;
    public static final int zxing_barcode_scanner = 2131297095;
    public static final int zxing_barcode_surface = 2131297096;
    public static final int zxing_camera_closed = 2131297097;
    public static final int zxing_camera_error = 2131297098;
    public static final int zxing_decode = 2131297099;
    public static final int zxing_decode_failed = 2131297100;
    public static final int zxing_decode_succeeded = 2131297101;
    public static final int zxing_possible_result_points = 2131297102;
    public static final int zxing_preview_failed = 2131297103;
    public static final int zxing_prewiew_size_ready = 2131297104;
    public static final int zxing_status_view = 2131297105;
    /**
     * zxing_viewfinder_view holds the largest value in the table, 2131297106. This is far below
     * Integer.MAX_VALUE (2147483647), so every constant here is a positive int and no value wraps
     * around.
     */
    public static final int zxing_viewfinder_view = 2131297106;
}
