/*
 * Declares a fixed table of 723 named int constants and nothing else: there are no methods, no
 * mutable state and no call order to respect. Names run in ascending character order and the
 * values rise with them, one per name, from 2131820544 at the first constant to 2131821267 at the
 * last, with a single value skipped after album_title. Other code reads a constant by name and
 * passes the number on. Because every field is a compile-time constant, callers compiled against
 * this class embed the number itself rather than a reference to the field.
 */
package hk.ralteto.schoolinkdev;

/**
 * Final, so it cannot be subclassed, and it declares no constructor, so the compiler supplies a
 * public no-argument one; an instance would carry nothing, since every member is static. Each
 * field is a constant variable, so reading one does not trigger initialization of the class, and
 * switch statements may use the names directly as case labels. Giving two names the same value
 * would make any switch that lists both fail to compile, and code that compares against one name
 * would also match the other.
 */
public final class R$string {

    /**
     * The 27 names beginning abc_ occupy the bottom of the range, 2131820544 through 2131820570.
     * Each sits exactly one above its predecessor, so abc_toolbar_collapse_description, the 27th,
     * equals 2131820544 + 26 = 2131820570.
     */
    public static final int abc_action_bar_home_description = 2131820544;

    public static final int abc_action_bar_up_description = 2131820545;

    public static final int abc_action_menu_overflow_description = 2131820546;

    public static final int abc_action_mode_done = 2131820547;

    public static final int abc_activity_chooser_view_see_all = 2131820548;

    /**
     * abc_activitychooserview_choose_application follows abc_activity_chooser_view_see_all because
     * the underscore after activity orders before the letter c, giving 2131820549 against
     * 2131820548.
     */
    public static final int abc_activitychooserview_choose_application = 2131820549;

    public static final int abc_capital_off = 2131820550;

    public static final int abc_capital_on = 2131820551;

    public static final int abc_menu_alt_shortcut_label = 2131820552;

    public static final int abc_menu_ctrl_shortcut_label = 2131820553;

    public static final int abc_menu_delete_shortcut_label = 2131820554;

    public static final int abc_menu_enter_shortcut_label = 2131820555;

    public static final int abc_menu_function_shortcut_label = 2131820556;

    public static final int abc_menu_meta_shortcut_label = 2131820557;

    public static final int abc_menu_shift_shortcut_label = 2131820558;

    public static final int abc_menu_space_shortcut_label = 2131820559;

    public static final int abc_menu_sym_shortcut_label = 2131820560;

    public static final int abc_prepend_shortcut_label = 2131820561;

    public static final int abc_search_hint = 2131820562;

    public static final int abc_searchview_description_clear = 2131820563;

    public static final int abc_searchview_description_query = 2131820564;

    public static final int abc_searchview_description_search = 2131820565;

    public static final int abc_searchview_description_submit = 2131820566;

    public static final int abc_searchview_description_voice = 2131820567;

    public static final int abc_shareactionprovider_share_with = 2131820568;

    public static final int abc_shareactionprovider_share_with_application = 2131820569;

    public static final int abc_toolbar_collapse_description = 2131820570;

    /**
     * The run continues without a break, so for any name above app_name the value is 2131820544
     * plus its zero-based position. absent, at position 28, gives 2131820572.
     */
    public static final int about_our_school = 2131820571;

    public static final int absent = 2131820572;

    /**
     * The four album_ constants take 2131820573 to 2131820576. They are the last values before the
     * single skip in the sequence.
     */
    public static final int album_name = 2131820573;

    public static final int album_thumbnail = 2131820574;

    public static final int album_thumbnail_button = 2131820575;

    public static final int album_title = 2131820576;

    /**
     * No name holds 2131820577, so from app_name onward the value is 2131820545 plus the
     * zero-based position rather than 2131820544 plus it: app_name, at position 33, gives
     * 2131820578. Code that turns a position into a value, or a value back into a position, has to
     * add this extra one for every name past album_title, or it lands on the neighbouring name.
     */
    public static final int app_name = 2131820578;

    public static final int app_version = 2131820579;

    /**
     * appbar_scrolling_view_behavior comes after app_version because the underscore in app_ orders
     * before the b in appb, and its value, 2131820580, follows the same order.
     */
    public static final int appbar_scrolling_view_behavior = 2131820580;

    /**
     * Seventeen attendance_ constants run from 2131820581 to 2131820597, so a test for value >=
     * 2131820581 && value <= 2131820597 selects exactly this group and no other name in the class.
     */
    public static final int attendance_absent = 2131820581;

    public static final int attendance_go_to_school_time = 2131820582;

    public static final int attendance_late = 2131820583;

    public static final int attendance_leave_school_time = 2131820584;

    public static final int attendance_menu_activity = 2131820585;

    public static final int attendance_menu_all_classes = 2131820586;

    public static final int attendance_menu_all_groups = 2131820587;

    public static final int attendance_menu_all_special_day = 2131820588;

    public static final int attendance_menu_all_user_groups = 2131820589;

    public static final int attendance_menu_check_records = 2131820590;

    public static final int attendance_menu_teaching_classes = 2131820591;

    public static final int attendance_next_month = 2131820592;

    public static final int attendance_normal = 2131820593;

    public static final int attendance_prev_month = 2131820594;

    public static final int attendance_record_date = 2131820595;

    public static final int attendance_students = 2131820596;

    public static final int attendance_total = 2131820597;

    /**
     * The five attended_ constants take 2131820598 through 2131820602 and come after attendance_
     * because the eighth letter, e, follows the a of attendance. attended_hour and attended_hours
     * differ only by the trailing s, and the shorter name sorts first, so they hold the adjacent
     * values 2131820599 and 2131820600.
     */
    public static final int attended_date = 2131820598;

    public static final int attended_hour = 2131820599;

    public static final int attended_hours = 2131820600;

    public static final int attended_period = 2131820601;

    public static final int attended_status = 2131820602;

    /**
     * back_button_label, at 2131820603, stands alone between the attended_ and booking_ groups;
     * position 58 plus 2131820545 gives its value.
     */
    public static final int back_button_label = 2131820603;

    /**
     * The booking_ group ties with portfolio_ as the largest prefix group, with 60 constants from
     * 2131820604 to 2131820663. A booking_ name's offset inside the block is its value minus
     * 2131820604; booking_timetable_periods, the last, has offset 59.
     */
    public static final int booking_any = 2131820604;

    public static final int booking_available = 2131820605;

    public static final int booking_booked = 2131820606;

    public static final int booking_calendar_date = 2131820607;

    public static final int booking_confirm = 2131820608;

    public static final int booking_confirm_booking = 2131820609;

    public static final int booking_confirm_message = 2131820610;

    public static final int booking_consecutive_days = 2131820611;

    public static final int booking_consecutive_settings = 2131820612;

    public static final int booking_date_settings = 2131820613;

    public static final int booking_destination = 2131820614;

    public static final int booking_end_date = 2131820615;

    public static final int booking_end_of_semester = 2131820616;

    public static final int booking_end_period = 2131820617;

    public static final int booking_end_time = 2131820618;

    /**
     * The eight booking_error_ names fill 2131820619 to 2131820626 without a gap, so a range check
     * over those two bounds selects exactly them.
     */
    public static final int booking_error_general = 2131820619;

    public static final int booking_error_no_cycledays = 2131820620;

    public static final int booking_error_no_destination = 2131820621;

    public static final int booking_error_no_period = 2131820622;

    public static final int booking_error_no_purpose = 2131820623;

    public static final int booking_error_no_remarks = 2131820624;

    public static final int booking_error_no_weekdays = 2131820625;

    public static final int booking_error_select_resource = 2131820626;

    public static final int booking_failed = 2131820627;

    public static final int booking_failed_message = 2131820628;

    public static final int booking_general_information = 2131820629;

    public static final int booking_is_consecutive = 2131820630;

    public static final int booking_is_recurring = 2131820631;

    /**
     * The four booking_menu_ constants, 2131820632 to 2131820635, precede booking_next at
     * 2131820636 because m orders before n.
     */
    public static final int booking_menu_manage_bookings = 2131820632;

    public static final int booking_menu_my_bookings = 2131820633;

    public static final int booking_menu_new_request = 2131820634;

    public static final int booking_menu_timetable = 2131820635;

    public static final int booking_next = 2131820636;

    public static final int booking_not_all_avail_message = 2131820637;

    public static final int booking_not_all_avail_title = 2131820638;

    /**
     * booking_not_bookable at 2131820639 precedes booking_notification_approved at 2131820640
     * because the underscore after not is compared with the i of notification and orders first.
     */
    public static final int booking_not_bookable = 2131820639;

    public static final int booking_notification_approved = 2131820640;

    public static final int booking_notification_new = 2131820641;

    public static final int booking_notification_title = 2131820642;

    public static final int booking_pending_message = 2131820643;

    public static final int booking_press_to_select = 2131820644;

    public static final int booking_purpose = 2131820645;

    public static final int booking_recurring_cycledays = 2131820646;

    public static final int booking_recurring_settings = 2131820647;

    public static final int booking_recurring_weekdays = 2131820648;

    public static final int booking_remarks = 2131820649;

    public static final int booking_repeat_until = 2131820650;

    public static final int booking_resource = 2131820651;

    public static final int booking_resource_type = 2131820652;

    public static final int booking_select_cycledays = 2131820653;

    public static final int booking_select_weekdays = 2131820654;

    public static final int booking_selected_dates = 2131820655;

    public static final int booking_specific_date = 2131820656;

    public static final int booking_specific_time = 2131820657;

    public static final int booking_start_period = 2131820658;

    public static final int booking_start_time = 2131820659;

    public static final int booking_success = 2131820660;

    public static final int booking_success_message = 2131820661;

    public static final int booking_time_type = 2131820662;

    public static final int booking_timetable_periods = 2131820663;

    /**
     * bookmark_active and bookmark_inactive follow the whole booking_ block at 2131820664 and
     * 2131820665, since the fifth character m of bookmark comes after the i of booking.
     */
    public static final int bookmark_active = 2131820664;

    public static final int bookmark_inactive = 2131820665;

    /**
     * bottom_sheet_behavior precedes bottomsheet_action_expand_halfway for the same
     * underscore-before-letter reason, holding 2131820666 against 2131820667.
     */
    public static final int bottom_sheet_behavior = 2131820666;

    public static final int bottomsheet_action_expand_halfway = 2131820667;

    /**
     * Eight button_ constants run from button_accept at 2131820668 to button_submit at 2131820675.
     */
    public static final int button_accept = 2131820668;

    public static final int button_cancel = 2131820669;

    public static final int button_confirm = 2131820670;

    public static final int button_create = 2131820671;

    public static final int button_logout = 2131820672;

    public static final int button_ok = 2131820673;

    public static final int button_reject = 2131820674;

    public static final int button_submit = 2131820675;

    public static final int calendar_title = 2131820676;

    /**
     * cancel_button_text, at 2131820677, is a different constant from button_cancel at 2131820669.
     * Code that compares an int against one of them does not match the other, even though the
     * names share words.
     */
    public static final int cancel_button_text = 2131820677;

    /**
     * The twelve change_password_ constants occupy 2131820678 through 2131820689, placed before
     * character_ because the n of chan orders before the r of char.
     */
    public static final int change_password_confirm_password = 2131820678;

    public static final int change_password_confirm_password_hint = 2131820679;

    public static final int change_password_confirm_password_mismatch = 2131820680;

    public static final int change_password_current_password = 2131820681;

    public static final int change_password_current_password_hint = 2131820682;

    public static final int change_password_failed_message = 2131820683;

    public static final int change_password_new_password = 2131820684;

    public static final int change_password_new_password_hint = 2131820685;

    public static final int change_password_send_button = 2131820686;

    public static final int change_password_skip_button = 2131820687;

    public static final int change_password_sucess_message = 2131820688;

    public static final int change_password_title = 2131820689;

    /**
     * The three character_counter_ constants hold 2131820690 to 2131820692. The two names ending
     * in content_description differ only by the word overflowed, and the shorter name comes first.
     */
    public static final int character_counter_content_description = 2131820690;

    public static final int character_counter_overflowed_content_description = 2131820691;

    public static final int character_counter_pattern = 2131820692;

    /**
     * Eight chat_ constants take 2131820693 through 2131820700 and follow character_ because t
     * orders after r at the fourth character.
     */
    public static final int chat_add = 2131820693;

    public static final int chat_attachment_type = 2131820694;

    public static final int chat_edit = 2131820695;

    public static final int chat_file_message = 2131820696;

    public static final int chat_image_message = 2131820697;

    public static final int chat_message_copy = 2131820698;

    public static final int chat_sending = 2131820699;

    public static final int chat_text_paste = 2131820700;

    /**
     * check_in_time and check_out_time hold 2131820701 and 2131820702, followed directly by
     * chip_text at 2131820703.
     */
    public static final int check_in_time = 2131820701;

    public static final int check_out_time = 2131820702;

    public static final int chip_text = 2131820703;

    /**
     * The four choose_ constants run from 2131820704 to 2131820707, and
     * clear_text_end_icon_content_description follows at 2131820708.
     */
    public static final int choose_album_thumbnail = 2131820704;

    public static final int choose_file = 2131820705;

    public static final int choose_image_camera = 2131820706;

    public static final int choose_image_gallery = 2131820707;

    public static final int clear_text_end_icon_content_description = 2131820708;

    /**
     * cm_label, at 2131820709, sorts after clear_ because m follows l and before common_ because m
     * precedes o in the second character.
     */
    public static final int cm_label = 2131820709;

    /**
     * The eighteen common_ constants take 2131820710 to 2131820727. The first fifteen share a
     * longer prefix and occupy 2131820710 through 2131820724, and the remaining three fill
     * 2131820725 to 2131820727.
     */
    public static final int common_google_play_services_enable_button = 2131820710;

    public static final int common_google_play_services_enable_text = 2131820711;

    public static final int common_google_play_services_enable_title = 2131820712;

    public static final int common_google_play_services_install_button = 2131820713;

    public static final int common_google_play_services_install_text = 2131820714;

    public static final int common_google_play_services_install_title = 2131820715;

    public static final int common_google_play_services_notification_channel_name = 2131820716;

    public static final int common_google_play_services_notification_ticker = 2131820717;

    public static final int common_google_play_services_unknown_issue = 2131820718;

    public static final int common_google_play_services_unsupported_text = 2131820719;

    public static final int common_google_play_services_update_button = 2131820720;

    public static final int common_google_play_services_update_text = 2131820721;

    public static final int common_google_play_services_update_title = 2131820722;

    public static final int common_google_play_services_updating_text = 2131820723;

    public static final int common_google_play_services_wear_update_text = 2131820724;

    public static final int common_open_on_phone = 2131820725;

    public static final int common_signin_button_text = 2131820726;

    public static final int common_signin_button_text_long = 2131820727;

    /**
     * confirm_delete_message, confirm_delete_message_parameter and confirm_delete_title hold
     * 2131820728 to 2131820730. A name that is a prefix of another sorts ahead of it, so the
     * shorter message name takes the lower value.
     */
    public static final int confirm_delete_message = 2131820728;

    public static final int confirm_delete_message_parameter = 2131820729;

    public static final int confirm_delete_title = 2131820730;

    /**
     * The twenty contact_form_ constants run from 2131820731 to 2131820750, so the group's offset
     * for any member is its value minus 2131820731, from 0 up to 19.
     */
    public static final int contact_form_email = 2131820731;

    public static final int contact_form_error_message = 2131820732;

    public static final int contact_form_error_required = 2131820733;

    public static final int contact_form_error_title = 2131820734;

    public static final int contact_form_login_information = 2131820735;

    public static final int contact_form_parent_mobile_phone = 2131820736;

    public static final int contact_form_parent_name = 2131820737;

    public static final int contact_form_send_button = 2131820738;

    public static final int contact_form_student_class = 2131820739;

    public static final int contact_form_student_information = 2131820740;

    public static final int contact_form_student_name = 2131820741;

    public static final int contact_form_submit_message = 2131820742;

    public static final int contact_form_submit_title = 2131820743;

    public static final int contact_form_success_message_both = 2131820744;

    public static final int contact_form_success_message_email = 2131820745;

    public static final int contact_form_success_message_phone = 2131820746;

    public static final int contact_form_success_title = 2131820747;

    public static final int contact_form_technical_support = 2131820748;

    public static final int contact_form_username = 2131820749;

    public static final int contact_form_your_information = 2131820750;

    /**
     * Sixteen contact_records_ constants follow at 2131820751 through 2131820766, making the two
     * contact_ groups one unbroken span of 36 values.
     */
    public static final int contact_records_choose_attachment = 2131820751;

    public static final int contact_records_confirm_mark = 2131820752;

    public static final int contact_records_confirm_message = 2131820753;

    public static final int contact_records_confirm_title = 2131820754;

    public static final int contact_records_content = 2131820755;

    public static final int contact_records_create_title = 2131820756;

    public static final int contact_records_detail_button = 2131820757;

    public static final int contact_records_error_message = 2131820758;

    public static final int contact_records_error_no_class = 2131820759;

    public static final int contact_records_error_title = 2131820760;

    public static final int contact_records_history_title = 2131820761;

    public static final int contact_records_notified = 2131820762;

    public static final int contact_records_student_name = 2131820763;

    public static final int contact_records_submitted = 2131820764;

    public static final int contact_records_success_message = 2131820765;

    public static final int contact_records_success_title = 2131820766;

    /**
     * Thirteen course_ constants occupy 2131820767 to 2131820779. Inside them
     * course_report_attendanceHour precedes course_report_attendanceStatus because uppercase H
     * orders before uppercase S, giving 2131820770 and 2131820771.
     */
    public static final int course_activities = 2131820767;

    public static final int course_attendance = 2131820768;

    public static final int course_mentor = 2131820769;

    public static final int course_report_attendanceHour = 2131820770;

    public static final int course_report_attendanceStatus = 2131820771;

    public static final int course_report_coursePeriod = 2131820772;

    public static final int course_report_date = 2131820773;

    public static final int course_save_failed_message = 2131820774;

    public static final int course_save_failed_title = 2131820775;

    public static final int course_saved_message = 2131820776;

    public static final int course_saved_title = 2131820777;

    public static final int course_time_label = 2131820778;

    public static final int course_timetable = 2131820779;

    /**
     * current_attendance_rate at 2131820780 ends the names starting with c; position 235 plus
     * 2131820545 gives that value.
     */
    public static final int current_attendance_rate = 2131820780;

    /**
     * date_format takes 2131820781, and the de names after it run default_, default_, define_
     * because a orders before i at the fourth character, holding 2131820782 to 2131820784.
     */
    public static final int date_format = 2131820781;

    public static final int default_img_desc = 2131820782;

    public static final int default_web_client_id = 2131820783;

    public static final int define_zxingandroidembedded = 2131820784;

    /**
     * The three dialog_button_ constants run from 2131820785 to 2131820787, and done_button_text
     * follows at 2131820788.
     */
    public static final int dialog_button_close = 2131820785;

    public static final int dialog_button_confirm = 2131820786;

    public static final int dialog_button_view = 2131820787;

    public static final int done_button_text = 2131820788;

    /**
     * download_complete, download_photo and download_photo_confirm hold 2131820789 to 2131820791,
     * with the shorter photo name ahead of the one it prefixes.
     */
    public static final int download_complete = 2131820789;

    public static final int download_photo = 2131820790;

    public static final int download_photo_confirm = 2131820791;

    /**
     * The two drawer_ constants hold 2131820792 and 2131820793.
     */
    public static final int drawer_close = 2131820792;

    public static final int drawer_open = 2131820793;

    /**
     * Thirteen emergency_ constants take 2131820794 through 2131820806. emergency_send,
     * emergency_send_emergency and emergency_sending_successful sit at 2131820801, 2131820802 and
     * 2131820803, because send is a prefix of the other two and the underscore orders before the i
     * of sending.
     */
    public static final int emergency_classroom = 2131820794;

    public static final int emergency_have_null_block = 2131820795;

    public static final int emergency_location = 2131820796;

    public static final int emergency_name = 2131820797;

    public static final int emergency_received = 2131820798;

    public static final int emergency_receiving_record = 2131820799;

    public static final int emergency_record = 2131820800;

    public static final int emergency_send = 2131820801;

    public static final int emergency_send_emergency = 2131820802;

    public static final int emergency_sending_successful = 2131820803;

    public static final int emergency_situation = 2131820804;

    public static final int emergency_time = 2131820805;

    public static final int emergency_voice_record = 2131820806;

    /**
     * enter_login_page, the two error_ names and the two exp names run consecutively from
     * 2131820807 to 2131820811; expiry_date_format precedes
     * exposed_dropdown_menu_content_description because i orders before o.
     */
    public static final int enter_login_page = 2131820807;

    public static final int error_icon_content_description = 2131820808;

    public static final int error_title = 2131820809;

    public static final int expiry_date_format = 2131820810;

    public static final int exposed_dropdown_menu_content_description = 2131820811;

    /**
     * The two fab_transformation_ constants hold 2131820812 and 2131820813, and the single names
     * that follow step up by one each to 2131820818.
     */
    public static final int fab_transformation_scrim_behavior = 2131820812;

    public static final int fab_transformation_sheet_behavior = 2131820813;

    public static final int fcm_fallback_notification_channel_label = 2131820814;

    public static final int feet_label = 2131820815;

    public static final int firebase_database_url = 2131820816;

    public static final int ga_trackingId = 2131820817;

    public static final int gcm_defaultSenderId = 2131820818;

    /**
     * general_last_update and general_validation_error hold 2131820819 and 2131820820.
     */
    public static final int general_last_update = 2131820819;

    public static final int general_validation_error = 2131820820;

    /**
     * Five constants sharing one prefix run from 2131820821 to 2131820825. Like every field here
     * they are plain ints, so the names describe what they index, but no text is stored in the
     * field itself.
     */
    public static final int google_api_key = 2131820821;

    public static final int google_app_id = 2131820822;

    public static final int google_crash_reporting_api_key = 2131820823;

    public static final int google_login = 2131820824;

    public static final int google_storage_bucket = 2131820825;

    /**
     * height_picker_dialog_title and hide_bottom_view_on_scroll_behavior hold 2131820826 and
     * 2131820827.
     */
    public static final int height_picker_dialog_title = 2131820826;

    public static final int hide_bottom_view_on_scroll_behavior = 2131820827;

    /**
     * The seven hms_ constants take 2131820828 through 2131820834, and icon_content_description
     * follows at 2131820835.
     */
    public static final int hms_apk_not_installed_hints = 2131820828;

    public static final int hms_bindfaildlg_message = 2131820829;

    public static final int hms_bindfaildlg_title = 2131820830;

    public static final int hms_confirm = 2131820831;

    public static final int hms_is_spoof = 2131820832;

    public static final int hms_push_channel = 2131820833;

    public static final int hms_spoof_hints = 2131820834;

    public static final int icon_content_description = 2131820835;

    public static final int inches_label = 2131820836;

    public static final int item_view_role_description = 2131820837;

    /**
     * Four constants sharing one prefix hold 2131820838 to 2131820841, right after inches_label
     * and item_view_role_description.
     */
    public static final int joda_time_android_date_time = 2131820838;

    public static final int joda_time_android_preposition_for_date = 2131820839;

    public static final int joda_time_android_preposition_for_time = 2131820840;

    public static final int joda_time_android_relative_time = 2131820841;

    /**
     * The leave_ names form one block of 53 constants from 2131820842 to 2131820894. The first
     * twelve, leave_application_, end at 2131820853 and come before leave_apply_ because i orders
     * before y.
     */
    public static final int leave_application_approved = 2131820842;

    public static final int leave_application_choose_picture_title = 2131820843;

    public static final int leave_application_date_error = 2131820844;

    public static final int leave_application_end_time_error = 2131820845;

    /**
     * leave_application_menu1 and leave_application_menu2 are ordered by their final digit, so
     * they hold 2131820846 and 2131820847.
     */
    public static final int leave_application_menu1 = 2131820846;

    public static final int leave_application_menu2 = 2131820847;

    public static final int leave_application_save_button = 2131820848;

    public static final int leave_application_start_time_error = 2131820849;

    public static final int leave_application_submitted = 2131820850;

    public static final int leave_application_time_error = 2131820851;

    public static final int leave_application_title = 2131820852;

    public static final int leave_application_validation_error = 2131820853;

    /**
     * The ten leave_apply_ constants fill 2131820854 through 2131820863.
     */
    public static final int leave_apply_confirm_message = 2131820854;

    public static final int leave_apply_confirm_title = 2131820855;

    public static final int leave_apply_error_message = 2131820856;

    public static final int leave_apply_error_no_class = 2131820857;

    public static final int leave_apply_error_title = 2131820858;

    public static final int leave_apply_success_message = 2131820859;

    public static final int leave_apply_success_title = 2131820860;

    public static final int leave_apply_update_success_message = 2131820861;

    public static final int leave_apply_update_success_title = 2131820862;

    public static final int leave_apply_update_title = 2131820863;

    public static final int leave_attachment = 2131820864;

    public static final int leave_choose_attachment = 2131820865;

    public static final int leave_clock_am = 2131820866;

    public static final int leave_clock_pm = 2131820867;

    public static final int leave_date = 2131820868;

    public static final int leave_duration = 2131820869;

    public static final int leave_end_date = 2131820870;

    public static final int leave_leave_type = 2131820871;

    public static final int leave_list_end_date = 2131820872;

    public static final int leave_list_last_update = 2131820873;

    public static final int leave_list_start_date = 2131820874;

    public static final int leave_notification_message = 2131820875;

    public static final int leave_reason = 2131820876;

    /**
     * The thirteen leave_records_ constants run from 2131820877 to 2131820889. They come after
     * leave_reason, at 2131820876, because c follows a at the third letter of the second word.
     */
    public static final int leave_records_confirm_mark = 2131820877;

    public static final int leave_records_detail_attachment = 2131820878;

    public static final int leave_records_detail_button = 2131820879;

    public static final int leave_records_detail_end_date = 2131820880;

    public static final int leave_records_detail_last_update = 2131820881;

    public static final int leave_records_detail_reason = 2131820882;

    public static final int leave_records_detail_start_date = 2131820883;

    public static final int leave_records_detail_title = 2131820884;

    public static final int leave_records_detail_type = 2131820885;

    public static final int leave_records_detail_username = 2131820886;

    public static final int leave_records_menu1 = 2131820887;

    public static final int leave_records_menu2 = 2131820888;

    public static final int leave_records_title = 2131820889;

    public static final int leave_start_date = 2131820890;

    public static final int leave_student_name = 2131820891;

    /**
     * leave_type_personal_leave and leave_type_sick_leave hold 2131820892 and 2131820893, and
     * leave_validator_empty closes the leave_ block at 2131820894.
     */
    public static final int leave_type_personal_leave = 2131820892;

    public static final int leave_type_sick_leave = 2131820893;

    public static final int leave_validator_empty = 2131820894;

    /**
     * Nine library_ constants take 2131820895 through 2131820903. Within them authorWebsite
     * follows author because the shorter name is its prefix, and libraryVersion precedes
     * libraryWebsite because V orders before W.
     */
    public static final int library_zxingandroidembedded_author = 2131820895;

    public static final int library_zxingandroidembedded_authorWebsite = 2131820896;

    public static final int library_zxingandroidembedded_isOpenSource = 2131820897;

    public static final int library_zxingandroidembedded_libraryDescription = 2131820898;

    public static final int library_zxingandroidembedded_libraryName = 2131820899;

    public static final int library_zxingandroidembedded_libraryVersion = 2131820900;

    public static final int library_zxingandroidembedded_libraryWebsite = 2131820901;

    public static final int library_zxingandroidembedded_licenseId = 2131820902;

    public static final int library_zxingandroidembedded_repositoryLink = 2131820903;

    /**
     * The four loading names hold 2131820904 to 2131820907, with plain loading first because it is
     * a prefix of the other three.
     */
    public static final int loading = 2131820904;

    public static final int loading_go_auth = 2131820905;

    public static final int loading_go_pay = 2131820906;

    public static final int loading_video = 2131820907;

    /**
     * Thirteen login_fragment_ constants occupy 2131820908 to 2131820920, and the two logout_
     * names follow at 2131820921 and 2131820922.
     */
    public static final int login_fragment_about_button = 2131820908;

    public static final int login_fragment_error_message = 2131820909;

    public static final int login_fragment_error_title = 2131820910;

    public static final int login_fragment_failed_message = 2131820911;

    public static final int login_fragment_failed_title = 2131820912;

    public static final int login_fragment_forget_password_button = 2131820913;

    public static final int login_fragment_guest_login_button = 2131820914;

    public static final int login_fragment_login_button = 2131820915;

    public static final int login_fragment_password = 2131820916;

    public static final int login_fragment_select_school = 2131820917;

    public static final int login_fragment_select_school_message = 2131820918;

    public static final int login_fragment_technical_support_button = 2131820919;

    public static final int login_fragment_username = 2131820920;

    public static final int logout_message = 2131820921;

    public static final int logout_title = 2131820922;

    /**
     * The 25 m3_ constants run from 2131820923 to 2131820947 and sort before main_ because the
     * digit 3 orders before any lowercase letter.
     */
    public static final int m3_ref_typeface_brand_display_regular = 2131820923;

    public static final int m3_ref_typeface_brand_medium = 2131820924;

    public static final int m3_ref_typeface_brand_regular = 2131820925;

    public static final int m3_ref_typeface_plain_medium = 2131820926;

    public static final int m3_ref_typeface_plain_regular = 2131820927;

    public static final int m3_sys_motion_easing_accelerated = 2131820928;

    public static final int m3_sys_motion_easing_decelerated = 2131820929;

    public static final int m3_sys_motion_easing_emphasized = 2131820930;

    public static final int m3_sys_motion_easing_linear = 2131820931;

    public static final int m3_sys_motion_easing_standard = 2131820932;

    public static final int m3_sys_typescale_body_large_font = 2131820933;

    public static final int m3_sys_typescale_body_medium_font = 2131820934;

    public static final int m3_sys_typescale_body_small_font = 2131820935;

    public static final int m3_sys_typescale_display_large_font = 2131820936;

    public static final int m3_sys_typescale_display_medium_font = 2131820937;

    public static final int m3_sys_typescale_display_small_font = 2131820938;

    public static final int m3_sys_typescale_headline_large_font = 2131820939;

    public static final int m3_sys_typescale_headline_medium_font = 2131820940;

    public static final int m3_sys_typescale_headline_small_font = 2131820941;

    public static final int m3_sys_typescale_label_large_font = 2131820942;

    public static final int m3_sys_typescale_label_medium_font = 2131820943;

    public static final int m3_sys_typescale_label_small_font = 2131820944;

    public static final int m3_sys_typescale_title_large_font = 2131820945;

    public static final int m3_sys_typescale_title_medium_font = 2131820946;

    public static final int m3_sys_typescale_title_small_font = 2131820947;

    /**
     * The three main_fragment_ constants hold 2131820948 to 2131820950, ahead of material_ because
     * i orders before t at the third character.
     */
    public static final int main_fragment_account_error_message = 2131820948;

    public static final int main_fragment_account_error_title = 2131820949;

    public static final int main_fragment_title = 2131820950;

    /**
     * Twenty material_ constants take 2131820951 through 2131820970, so each member's offset in
     * the group lies between 0 and 19.
     */
    public static final int material_clock_display_divider = 2131820951;

    public static final int material_clock_toggle_content_description = 2131820952;

    public static final int material_hour_selection = 2131820953;

    public static final int material_hour_suffix = 2131820954;

    public static final int material_minute_selection = 2131820955;

    public static final int material_minute_suffix = 2131820956;

    public static final int material_motion_easing_accelerated = 2131820957;

    public static final int material_motion_easing_decelerated = 2131820958;

    public static final int material_motion_easing_emphasized = 2131820959;

    public static final int material_motion_easing_linear = 2131820960;

    public static final int material_motion_easing_standard = 2131820961;

    public static final int material_slider_range_end = 2131820962;

    public static final int material_slider_range_start = 2131820963;

    public static final int material_timepicker_am = 2131820964;

    public static final int material_timepicker_clock_mode_description = 2131820965;

    public static final int material_timepicker_hour = 2131820966;

    public static final int material_timepicker_minute = 2131820967;

    public static final int material_timepicker_pm = 2131820968;

    public static final int material_timepicker_select_time = 2131820969;

    public static final int material_timepicker_text_input_mode_description = 2131820970;

    /**
     * The 31 mdtp_ constants fill 2131820971 to 2131821001. mdtp_circle_radius_multiplier and its
     * _24HourMode variant hold the adjacent values 2131820973 and 2131820974, because the shorter
     * name is a prefix of the longer.
     */
    public static final int mdtp_ampm_circle_radius_multiplier = 2131820971;

    public static final int mdtp_cancel = 2131820972;

    public static final int mdtp_circle_radius_multiplier = 2131820973;

    public static final int mdtp_circle_radius_multiplier_24HourMode = 2131820974;

    public static final int mdtp_date_v1_monthyear = 2131820975;

    public static final int mdtp_day_of_week_label_typeface = 2131820976;

    public static final int mdtp_day_picker_description = 2131820977;

    public static final int mdtp_deleted_key = 2131820978;

    public static final int mdtp_done_label = 2131820979;

    public static final int mdtp_hour_picker_description = 2131820980;

    public static final int mdtp_item_is_selected = 2131820981;

    public static final int mdtp_minute_picker_description = 2131820982;

    public static final int mdtp_numbers_radius_multiplier_inner = 2131820983;

    public static final int mdtp_numbers_radius_multiplier_normal = 2131820984;

    public static final int mdtp_numbers_radius_multiplier_outer = 2131820985;

    public static final int mdtp_ok = 2131820986;

    public static final int mdtp_radial_numbers_typeface = 2131820987;

    public static final int mdtp_sans_serif = 2131820988;

    public static final int mdtp_second_picker_description = 2131820989;

    public static final int mdtp_select_day = 2131820990;

    public static final int mdtp_select_hours = 2131820991;

    public static final int mdtp_select_minutes = 2131820992;

    public static final int mdtp_select_seconds = 2131820993;

    public static final int mdtp_select_year = 2131820994;

    public static final int mdtp_selection_radius_multiplier = 2131820995;

    public static final int mdtp_text_size_multiplier_inner = 2131820996;

    public static final int mdtp_text_size_multiplier_normal = 2131820997;

    public static final int mdtp_text_size_multiplier_outer = 2131820998;

    public static final int mdtp_time_placeholder = 2131820999;

    public static final int mdtp_time_separator = 2131821000;

    public static final int mdtp_year_picker_description = 2131821001;

    /**
     * Twenty-six menu_ constants run from 2131821002 to 2131821027; menu_chat_messages precedes
     * menu_circular_and_messages because h orders before i.
     */
    public static final int menu_about_us = 2131821002;

    public static final int menu_account_balance = 2131821003;

    public static final int menu_activity = 2131821004;

    public static final int menu_announcement = 2131821005;

    public static final int menu_attendance = 2131821006;

    public static final int menu_attendance_record = 2131821007;

    public static final int menu_booking = 2131821008;

    public static final int menu_calendar = 2131821009;

    public static final int menu_chat_messages = 2131821010;

    public static final int menu_circular_and_messages = 2131821011;

    public static final int menu_contact = 2131821012;

    public static final int menu_course = 2131821013;

    public static final int menu_emergency = 2131821014;

    public static final int menu_facebook = 2131821015;

    public static final int menu_home = 2131821016;

    public static final int menu_leave_application = 2131821017;

    public static final int menu_leave_records = 2131821018;

    public static final int menu_logout = 2131821019;

    public static final int menu_messages = 2131821020;

    public static final int menu_photo_album = 2131821021;

    public static final int menu_portfolio = 2131821022;

    public static final int menu_schedule = 2131821023;

    public static final int menu_send_messages = 2131821024;

    public static final int menu_settings = 2131821025;

    public static final int menu_staff_leave = 2131821026;

    public static final int menu_stamp = 2131821027;

    /**
     * The message_ block holds 46 constants, 2131821028 to 2131821073. Twenty of them, the
     * message_detail_ names, sit together from 2131821029 to 2131821048.
     */
    public static final int message_confirm_password = 2131821028;

    public static final int message_detail_answer_question = 2131821029;

    public static final int message_detail_attachment = 2131821030;

    public static final int message_detail_confirm_message = 2131821031;

    public static final int message_detail_confirm_title = 2131821032;

    public static final int message_detail_link = 2131821033;

    public static final int message_detail_non_reply = 2131821034;

    public static final int message_detail_not_found = 2131821035;

    public static final int message_detail_number_input_validation = 2131821036;

    public static final int message_detail_overall_non_reply = 2131821037;

    public static final int message_detail_password_confirm_message = 2131821038;

    public static final int message_detail_recipient = 2131821039;

    /**
     * message_detail_recipient_group, message_detail_ref_no, message_detail_reply_confirm_title
     * and message_detail_required_field follow one another at 2131821040 to 2131821043, ordered by
     * the c, f, p and q that follow re.
     */
    public static final int message_detail_recipient_group = 2131821040;

    public static final int message_detail_ref_no = 2131821041;

    public static final int message_detail_reply_confirm_title = 2131821042;

    public static final int message_detail_required_field = 2131821043;

    public static final int message_detail_select_options = 2131821044;

    public static final int message_detail_send = 2131821045;

    public static final int message_detail_send_date = 2131821046;

    public static final int message_detail_sender = 2131821047;

    public static final int message_detail_view = 2131821048;

    public static final int message_enter_reply = 2131821049;

    /**
     * message_expired, message_expired_not_actual_date and message_expiry_date take 2131821050 to
     * 2131821052; expired precedes expiry because e orders before y.
     */
    public static final int message_expired = 2131821050;

    public static final int message_expired_not_actual_date = 2131821051;

    public static final int message_expiry_date = 2131821052;

    public static final int message_input_password = 2131821053;

    /**
     * The six message_item_ constants fill 2131821054 through 2131821059.
     */
    public static final int message_item_all = 2131821054;

    public static final int message_item_editable = 2131821055;

    public static final int message_item_marked = 2131821056;

    public static final int message_item_not_replied = 2131821057;

    public static final int message_item_replied = 2131821058;

    public static final int message_item_unread = 2131821059;

    public static final int message_mark_all_read = 2131821060;

    public static final int message_not_available = 2131821061;

    public static final int message_password_title = 2131821062;

    public static final int message_payment_records = 2131821063;

    public static final int message_question = 2131821064;

    /**
     * Eight message_reply_ constants run from 2131821065 to 2131821072, and
     * message_reply_success_message2 sits between message_reply_success_message and
     * message_reply_success_title because the shorter name is its prefix and 2 orders before _.
     */
    public static final int message_reply_error_message = 2131821065;

    public static final int message_reply_error_title = 2131821066;

    public static final int message_reply_missing_answer_message = 2131821067;

    public static final int message_reply_missing_answer_title = 2131821068;

    public static final int message_reply_statistics = 2131821069;

    public static final int message_reply_success_message = 2131821070;

    public static final int message_reply_success_message2 = 2131821071;

    public static final int message_reply_success_title = 2131821072;

    public static final int message_status_draft = 2131821073;

    /**
     * move_left and move_right hold 2131821074 and 2131821075, and the three msg_ names follow at
     * 2131821076 to 2131821078.
     */
    public static final int move_left = 2131821074;

    public static final int move_right = 2131821075;

    public static final int msg_check_form = 2131821076;

    public static final int msg_no_entries = 2131821077;

    public static final int msg_x_is_required = 2131821078;

    /**
     * The 36 mtrl_ constants take 2131821079 through 2131821114. The 31 mtrl_picker_ names among
     * them occupy 2131821083 to 2131821113 without a gap.
     */
    public static final int mtrl_badge_numberless_content_description = 2131821079;

    public static final int mtrl_chip_close_icon_content_description = 2131821080;

    public static final int mtrl_exceed_max_badge_number_content_description = 2131821081;

    public static final int mtrl_exceed_max_badge_number_suffix = 2131821082;

    public static final int mtrl_picker_a11y_next_month = 2131821083;

    public static final int mtrl_picker_a11y_prev_month = 2131821084;

    public static final int mtrl_picker_announce_current_selection = 2131821085;

    public static final int mtrl_picker_cancel = 2131821086;

    public static final int mtrl_picker_confirm = 2131821087;

    public static final int mtrl_picker_date_header_selected = 2131821088;

    public static final int mtrl_picker_date_header_title = 2131821089;

    public static final int mtrl_picker_date_header_unselected = 2131821090;

    public static final int mtrl_picker_day_of_week_column_header = 2131821091;

    public static final int mtrl_picker_invalid_format = 2131821092;

    public static final int mtrl_picker_invalid_format_example = 2131821093;

    public static final int mtrl_picker_invalid_format_use = 2131821094;

    public static final int mtrl_picker_invalid_range = 2131821095;

    public static final int mtrl_picker_navigate_to_year_description = 2131821096;

    public static final int mtrl_picker_out_of_range = 2131821097;

    public static final int mtrl_picker_range_header_only_end_selected = 2131821098;

    public static final int mtrl_picker_range_header_only_start_selected = 2131821099;

    public static final int mtrl_picker_range_header_selected = 2131821100;

    public static final int mtrl_picker_range_header_title = 2131821101;

    public static final int mtrl_picker_range_header_unselected = 2131821102;

    public static final int mtrl_picker_save = 2131821103;

    public static final int mtrl_picker_text_input_date_hint = 2131821104;

    public static final int mtrl_picker_text_input_date_range_end_hint = 2131821105;

    public static final int mtrl_picker_text_input_date_range_start_hint = 2131821106;

    public static final int mtrl_picker_text_input_day_abbr = 2131821107;

    public static final int mtrl_picker_text_input_month_abbr = 2131821108;

    public static final int mtrl_picker_text_input_year_abbr = 2131821109;

    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131821110;

    public static final int mtrl_picker_toggle_to_day_selection = 2131821111;

    public static final int mtrl_picker_toggle_to_text_input_mode = 2131821112;

    public static final int mtrl_picker_toggle_to_year_selection = 2131821113;

    public static final int mtrl_timepicker_confirm = 2131821114;

    /**
     * Five network_ constants hold 2131821115 to 2131821119.
     */
    public static final int network_error_message = 2131821115;

    public static final int network_error_retry_message = 2131821116;

    public static final int network_error_title = 2131821117;

    public static final int network_retry_message = 2131821118;

    public static final int network_retry_title = 2131821119;

    /**
     * The single names from new_album_title to notification_service_title step from 2131821120 to
     * 2131821126. no_photo_album precedes nonpositive_number_error because the underscore after no
     * orders before n.
     */
    public static final int new_album_title = 2131821120;

    public static final int next_button_label = 2131821121;

    public static final int no_data = 2131821122;

    public static final int no_messages = 2131821123;

    public static final int no_photo_album = 2131821124;

    public static final int nonpositive_number_error = 2131821125;

    public static final int notification_service_title = 2131821126;

    public static final int open_in = 2131821127;

    /**
     * password_access_hint and password_toggle_content_description hold 2131821128 and 2131821129,
     * and the four path_password_ names follow at 2131821130 to 2131821133.
     */
    public static final int password_access_hint = 2131821128;

    public static final int password_toggle_content_description = 2131821129;

    public static final int path_password_eye = 2131821130;

    public static final int path_password_eye_mask_strike_through = 2131821131;

    public static final int path_password_eye_mask_visible = 2131821132;

    public static final int path_password_strike_through = 2131821133;

    /**
     * The two payment_permission_ constants hold 2131821134 and 2131821135.
     */
    public static final int payment_permission_message = 2131821134;

    public static final int payment_permission_title = 2131821135;

    /**
     * The portfolio_ block has 60 constants from 2131821136 to 2131821195, matching booking_ in
     * size. Any member's offset is its value minus 2131821136; portfolio_view_student_records, the
     * last, has offset 59.
     */
    public static final int portfolio_add_attachments = 2131821136;

    public static final int portfolio_approval_teacher = 2131821137;

    public static final int portfolio_approve_student_records = 2131821138;

    public static final int portfolio_approved = 2131821139;

    public static final int portfolio_attachments = 2131821140;

    public static final int portfolio_award = 2131821141;

    /**
     * portfolio_award, portfolio_award_name and portfolio_award_name_chi hold 2131821141 to
     * 2131821143, each shorter name sorting before the longer one it prefixes.
     */
    public static final int portfolio_award_name = 2131821142;

    public static final int portfolio_award_name_chi = 2131821143;

    public static final int portfolio_cancel = 2131821144;

    public static final int portfolio_category = 2131821145;

    public static final int portfolio_choose_picture = 2131821146;

    public static final int portfolio_confirm = 2131821147;

    public static final int portfolio_confirm_delete_text = 2131821148;

    public static final int portfolio_delete = 2131821149;

    public static final int portfolio_delete_success = 2131821150;

    public static final int portfolio_description = 2131821151;

    public static final int portfolio_edit_request = 2131821152;

    public static final int portfolio_end_date = 2131821153;

    public static final int portfolio_end_school_year = 2131821154;

    public static final int portfolio_fail_prize = 2131821155;

    public static final int portfolio_file = 2131821156;

    public static final int portfolio_file_text = 2131821157;

    public static final int portfolio_form_save_success = 2131821158;

    public static final int portfolio_general_information = 2131821159;

    public static final int portfolio_have_null_block = 2131821160;

    public static final int portfolio_inside = 2131821161;

    public static final int portfolio_list = 2131821162;

    public static final int portfolio_location = 2131821163;

    public static final int portfolio_manage_report_order = 2131821164;

    public static final int portfolio_new_request = 2131821165;

    public static final int portfolio_no_attachment = 2131821166;

    public static final int portfolio_no_prize = 2131821167;

    public static final int portfolio_number_fail = 2131821168;

    public static final int portfolio_optional_information = 2131821169;

    public static final int portfolio_organisation = 2131821170;

    public static final int portfolio_outside = 2131821171;

    public static final int portfolio_participating_role = 2131821172;

    public static final int portfolio_pending_approval = 2131821173;

    public static final int portfolio_prize_message = 2131821174;

    public static final int portfolio_prizes_name = 2131821175;

    public static final int portfolio_prizes_name_chi = 2131821176;

    public static final int portfolio_programme_name_chi = 2131821177;

    public static final int portfolio_programme_name_eng = 2131821178;

    public static final int portfolio_rejected = 2131821179;

    public static final int portfolio_save_success = 2131821180;

    public static final int portfolio_select_year = 2131821181;

    /**
     * portfolio_self_account and its two suffixed forms take 2131821182 to 2131821184, ahead of
     * portfolio_service_hours because l orders before r.
     */
    public static final int portfolio_self_account = 2131821182;

    public static final int portfolio_self_account_chi = 2131821183;

    public static final int portfolio_self_account_eng = 2131821184;

    public static final int portfolio_service_hours = 2131821185;

    public static final int portfolio_start_date = 2131821186;

    public static final int portfolio_start_school_year = 2131821187;

    public static final int portfolio_success = 2131821188;

    public static final int portfolio_teacher_view_learning_logbook = 2131821189;

    public static final int portfolio_total_service_hours = 2131821190;

    public static final int portfolio_view_learning_logbook = 2131821191;

    public static final int portfolio_view_pdf = 2131821192;

    public static final int portfolio_view_prize = 2131821193;

    public static final int portfolio_view_record = 2131821194;

    public static final int portfolio_view_student_records = 2131821195;

    /**
     * present through project_id run from 2131821196 to 2131821199; the two push_cat_ names follow
     * at 2131821200 and 2131821201.
     */
    public static final int present = 2131821196;

    public static final int printer_error_message = 2131821197;

    public static final int printer_error_title = 2131821198;

    public static final int project_id = 2131821199;

    public static final int push_cat_body = 2131821200;

    public static final int push_cat_head = 2131821201;

    public static final int question_placeholder = 2131821202;

    /**
     * The two request_permission_ constants hold 2131821203 and 2131821204, and retype_shortname
     * follows at 2131821205 because q orders before t.
     */
    public static final int request_permission_message = 2131821203;

    public static final int request_permission_title = 2131821204;

    public static final int retype_shortname = 2131821205;

    /**
     * The two schedule_ names, school_facebook, the two search_ names and the two select_ names
     * run unbroken from 2131821206 to 2131821212.
     */
    public static final int schedule_my_substitution = 2131821206;

    public static final int schedule_new_substitution_title = 2131821207;

    public static final int school_facebook = 2131821208;

    public static final int search_menu_title = 2131821209;

    public static final int search_title = 2131821210;

    public static final int select_photo_title = 2131821211;

    public static final int select_student = 2131821212;

    /**
     * Three send_message_ constants take 2131821213 to 2131821215, and server_client_id follows at
     * 2131821216 because n orders before r.
     */
    public static final int send_message_form_title = 2131821213;

    public static final int send_message_select_message_type = 2131821214;

    public static final int send_message_success = 2131821215;

    public static final int server_client_id = 2131821216;

    /**
     * Fourteen setting_ constants fill 2131821217 through 2131821230.
     */
    public static final int setting_about_version = 2131821217;

    public static final int setting_account_change_password = 2131821218;

    public static final int setting_account_reset_password = 2131821219;

    public static final int setting_category_about = 2131821220;

    public static final int setting_category_account = 2131821221;

    public static final int setting_category_general = 2131821222;

    public static final int setting_category_notification = 2131821223;

    public static final int setting_dialog_language_title = 2131821224;

    public static final int setting_fragment_title = 2131821225;

    public static final int setting_label_language = 2131821226;

    public static final int setting_login_as = 2131821227;

    public static final int setting_notification_popup = 2131821228;

    public static final int setting_notification_sound = 2131821229;

    public static final int setting_notification_vibration = 2131821230;

    public static final int skip_button_label = 2131821231;

    /**
     * The four stamp_menu_ constants hold 2131821232 to 2131821235, all ahead of stamps at
     * 2131821236, since the underscore after stamp orders before s.
     */
    public static final int stamp_menu_create_student_stamps = 2131821232;

    public static final int stamp_menu_exchange_rewards = 2131821233;

    public static final int stamp_menu_stamp_records = 2131821234;

    public static final int stamp_menu_view_student_stamp_records = 2131821235;

    public static final int stamps = 2131821236;

    /**
     * status_bar_notification_info_overflow takes 2131821237, and the two tab_ names follow at
     * 2131821238 and 2131821239.
     */
    public static final int status_bar_notification_info_overflow = 2131821237;

    public static final int tab_chat_messages = 2131821238;

    public static final int tab_messages = 2131821239;

    /**
     * The three test_ constants hold 2131821240 to 2131821242.
     */
    public static final int test_data_2 = 2131821240;

    public static final int test_error = 2131821241;

    public static final int test_json = 2131821242;

    /**
     * title_no_entries and the two total_ names take 2131821243 to 2131821245.
     */
    public static final int title_no_entries = 2131821243;

    public static final int total_attendance = 2131821244;

    public static final int total_course_hours = 2131821245;

    /**
     * The three update_ constants hold 2131821246 to 2131821248; update_message_google sits
     * between the other two because update_message is its prefix.
     */
    public static final int update_message = 2131821246;

    public static final int update_message_google = 2131821247;

    public static final int update_title = 2131821248;

    /**
     * The two validation_ names hold 2131821249 and 2131821250 and precede validator_ because i
     * orders before o.
     */
    public static final int validation_invalid_email = 2131821249;

    public static final int validation_is_required = 2131821250;

    /**
     * Twelve validator_ constants run from 2131821251 to 2131821262.
     */
    public static final int validator_alnum = 2131821251;

    public static final int validator_confirm = 2131821252;

    public static final int validator_date = 2131821253;

    public static final int validator_email = 2131821254;

    public static final int validator_empty = 2131821255;

    public static final int validator_hex = 2131821256;

    public static final int validator_ip = 2131821257;

    public static final int validator_num = 2131821258;

    public static final int validator_phone = 2131821259;

    public static final int validator_range = 2131821260;

    public static final int validator_regexp = 2131821261;

    public static final int validator_url = 2131821262;

    public static final int whatsapp_sticker = 2131821263;

    /**
     * The last four constants share one prefix and take 2131821264 to 2131821267. The final value
     * equals 2131820545 plus position 722, lies 15662380 below Integer.MAX_VALUE, and is greater
     * than zero like every other value here, so none of them equals 0.
     */
    public static final int zxing_app_name = 2131821264;

    public static final int zxing_button_ok = 2131821265;

    public static final int zxing_msg_camera_framework_bug = 2131821266;

    public static final int zxing_msg_default_status = 2131821267;
}
