/*
 * Static arrays of custom attribute resource ids grouped into styleable sets. When one is passed
 * to obtainStyledAttributes, each value's index in the TypedArray equals that id's position in its
 * array.
 */
package jp.co.quarorex.sppm_setup;

public final class StyleableIds {
    public static final int[] primaryAttrIds = {
            R.attr.fl_adjustChildWidth, R.attr.fl_adjustChildWidthLarge, R.attr.fl_flowIcon, R.attr.fl_iconPaddingHorizontal,
            R.attr.fl_iconPaddingVertical, R.attr.fl_line1, R.attr.fl_line2, R.attr.fl_line3};

    public static final int[] singleAttrId = {R.attr.fl_implementation};

    public static final int[] extendedAttrIds = {R.attr.fl_adjustChildOffset, R.attr.fl_immutablePaddingOnUpdate,
            R.attr.fl_loaderIcon, R.attr.fl_loaderStyle, R.attr.fl_negativeButton, R.attr.fl_negativeButtonTextColor,
            R.attr.fl_negativeButtonTextSize, R.attr.fl_neutralButton, R.attr.fl_neutralButtonTextColor,
            R.attr.fl_neutralButtonTextSize};

    /**
     * Holds the same single id as singleAttrId.
     */
    public static final int[] duplicateAttrId = {R.attr.fl_implementation};

    public static final int[] otherAttrId = {R.attr.fl_connectivity};
}
