/*
 * Holds the SegmentedGroup attribute ID array and the index of each attribute within it, used when
 * reading styled values.
 */
package segmentedgroup.res;

public final class SegmentedGroupAttrs {
  public static final int[] SegmentedGroup = {
  2130903933, 2130903934, 2130903935, 2130903936
  };

  /**
   * Indexes 0 to 3 follow the array's order: border width, checked text color, corner radius, tint
   * color.
   */
  public static final int SegmentedGroup_sc_border_width = 0;

  public static final int SegmentedGroup_sc_checked_text_color = 1;

  public static final int SegmentedGroup_sc_corner_radius = 2;

  public static final int SegmentedGroup_sc_tint_color = 3;
}
