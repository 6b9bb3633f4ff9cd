package com.fentavo.eyesofgod;

/**
 * Each field identifies a layout XML file, for passing to setContentView or
 * LayoutInflater.inflate. Ids are numbered alphabetically by file name within this type, so adding
 * a layout can renumber the ones after it.
 */
public final class R$layout {
  public R$layout() {}

  /**
   * The abc_ layouts belong to the AppCompat support library and are inflated by it. App code
   * normally does not inflate them directly.
   */
  public static final int abc_action_bar_title_item = 2130903040;
  public static final int abc_action_bar_up_container = 2130903041;
  public static final int abc_action_bar_view_list_nav_layout = 2130903042;
  public static final int abc_action_menu_item_layout = 2130903043;
  public static final int abc_action_menu_layout = 2130903044;
  public static final int abc_action_mode_bar = 2130903045;
  public static final int abc_action_mode_close_item_material = 2130903046;
  public static final int abc_activity_chooser_view = 2130903047;
  public static final int abc_activity_chooser_view_list_item = 2130903048;
  public static final int abc_alert_dialog_button_bar_material = 2130903049;
  public static final int abc_alert_dialog_material = 2130903050;
  public static final int abc_dialog_title_material = 2130903051;
  public static final int abc_expanded_menu_layout = 2130903052;
  public static final int abc_list_menu_item_checkbox = 2130903053;
  public static final int abc_list_menu_item_icon = 2130903054;
  public static final int abc_list_menu_item_layout = 2130903055;
  public static final int abc_list_menu_item_radio = 2130903056;
  public static final int abc_popup_menu_item_layout = 2130903057;
  public static final int abc_screen_content_include = 2130903058;
  public static final int abc_screen_simple = 2130903059;
  public static final int abc_screen_simple_overlay_action_mode = 2130903060;
  public static final int abc_screen_toolbar = 2130903061;
  public static final int abc_search_dropdown_item_icons_2line = 2130903062;
  public static final int abc_search_view = 2130903063;
  public static final int abc_select_dialog_material = 2130903064;
  public static final int activity_argeement = 2130903065;
  public static final int activity_chat = 2130903066;
  public static final int activity_homepage = 2130903067;
  public static final int activity_image_preview = 2130903068;
  public static final int activity_image_view = 2130903069;
  public static final int activity_input_code = 2130903070;
  public static final int activity_main = 2130903071;
  public static final int activity_pay = 2130903072;
  public static final int activity_pay2 = 2130903073;
  public static final int activity_privacy = 2130903074;
  public static final int activity_register_check_phone = 2130903075;
  public static final int activity_room_web = 2130903076;
  public static final int activity_select_god_group = 2130903077;
  public static final int activity_start = 2130903078;
  public static final int chat_input = 2130903079;
  public static final int common_dialog_generic = 2130903080;
  public static final int dialog_base = 2130903081;
  public static final int dialog_homepage = 2130903082;
  public static final int dialog_login = 2130903083;
  public static final int dialog_pay_read = 2130903084;
  public static final int dialog_video_input = 2130903085;
  public static final int fragment_god_group = 2130903086;
  public static final int fragment_message = 2130903087;
  public static final int fragment_person = 2130903088;
  public static final int getui_notification = 2130903089;
  public static final int item_childmember = 2130903090;
  public static final int item_conversation = 2130903091;
  public static final int item_god = 2130903092;
  public static final int item_god_group = 2130903093;
  public static final int item_goditem = 2130903094;
  public static final int item_group = 2130903095;
  public static final int item_message = 2130903096;
  public static final int item_message_fragment = 2130903097;
  public static final int item_mylist = 2130903098;
  public static final int item_newfrilist = 2130903099;
  public static final int item_profile_summary = 2130903100;
  public static final int item_searchresult = 2130903101;
  public static final int item_select_god_group = 2130903102;
  public static final int item_three_line = 2130903103;
  public static final int item_two_line = 2130903104;
  /**
   * The id names follow the file names exactly, including spelling, so renaming a field means
   * renaming the file in res/layout.
   */
  public static final int loading_diloag = 2130903105;
  public static final int manager_group = 2130903106;
  public static final int notification_media_action = 2130903107;
  public static final int notification_media_cancel_action = 2130903108;
  public static final int notification_template_big_media = 2130903109;
  public static final int notification_template_big_media_narrow = 2130903110;
  public static final int notification_template_lines = 2130903111;
  public static final int notification_template_media = 2130903112;
  public static final int notification_template_part_chronometer = 2130903113;
  public static final int notification_template_part_time = 2130903114;
  public static final int pull_to_refresh_header_horizontal = 2130903115;
  public static final int pull_to_refresh_header_vertical = 2130903116;
  public static final int pull_to_refresh_header_vertical_end = 2130903117;
  public static final int register_person_detail = 2130903118;
  public static final int select_dialog_item_material = 2130903119;
  public static final int select_dialog_multichoice_material = 2130903120;
  public static final int select_dialog_singlechoice_material = 2130903121;
  public static final int support_simple_spinner_dropdown_item = 2130903122;
  public static final int title = 2130903123;
  public static final int top_title1 = 2130903124;
  public static final int top_title2 = 2130903125;
  public static final int top_title3 = 2130903126;
  public static final int top_title4 = 2130903127;
  public static final int view_line_controller = 2130903128;
  public static final int voice_sending = 2130903129;
}
