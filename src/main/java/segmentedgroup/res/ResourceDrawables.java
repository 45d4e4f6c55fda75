/*
 * Integer drawable resource IDs for the button text color and the checked and unchecked radio
 * states.
 */
package segmentedgroup.res;

public final class ResourceDrawables {
  public static final int button_text_color = 2131165286;

  public static final int radio_checked = 2131165390;

  public static final int radio_unchecked = 2131165391;
}
