/*
 * Integer resource IDs for the radio button's corner radius and stroke border dimensions.
 */
package segmentedgroup.res;

public final class RadioButtonDimens {
  public static final int radio_button_conner_radius = 2131100220;

  public static final int radio_button_stroke_border = 2131100221;
}
