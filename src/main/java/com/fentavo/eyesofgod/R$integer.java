package com.fentavo.eyesofgod;

/**
 * Each field is a resource id for an integer value defined in XML. The number itself comes from
 * getResources().getInteger(id), not from the field, and that value can vary with device
 * configuration.
 */
public final class R$integer {
  public static final int abc_config_activityDefaultDur = 2131361793;
  public static final int abc_config_activityShortDur = 2131361794;
  public static final int abc_max_action_buttons = 2131361792;
  public static final int cancel_button_image_alpha = 2131361795;
  public static final int spb_default_interpolator = 2131361796;
  public static final int spb_default_sections_count = 2131361797;
  public static final int status_bar_notification_info_maxnum = 2131361798;
  
  public R$integer() {}
}
