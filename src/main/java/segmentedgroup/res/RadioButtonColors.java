/*
 * Integer resource IDs for the radio button's selected and unselected colors.
 */
package segmentedgroup.res;

public final class RadioButtonColors {
  public static final int radio_button_selected_color = 2131034718;

  public static final int radio_button_unselected_color = 2131034719;
}
