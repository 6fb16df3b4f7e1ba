/*
 * Exposes the app's drawable and layout resource ids under plain public names, each read from the
 * generated R when the class loads, so callers need not reference R directly.
 */
package com.norlalix.android.abiblia;

/**
 * Drawable and editor layout ids, pointing at the generated R.
 */
public final class AppIcons {
    public static final int buttonBackground = R.drawable.button_background;
    /**
     * When passed to ImageEditor as layoutResId, this layout must contain every editor_ view id
     * the ImageEditor constructor lists, since bind looks each one up and uses it without a null
     * check.
     */
    public static final int editLayout = R.layout.activity_edit;
    public static final int notificationIcon = R.drawable.ic_notification;
    public static final int option_first_icon = R.drawable.option_first_icon;
    public static final int option_second_icon = R.drawable.option_second_icon;
    /**
     * Icon and image ids come in numbered pairs; a ToolItem built from one pair shows the icon on
     * its tool strip button and draws the image behind the quote when selected.
     */
    public static final int tool1Icon = R.drawable.tool1_icon;
    public static final int tool1Image = R.drawable.tool1_image;
    public static final int tool2Icon = R.drawable.tool2_icon;
    public static final int tool2Image = R.drawable.tool2_image;
    public static final int tool3Icon = R.drawable.tool3_icon;
    public static final int tool3Image = R.drawable.tool3_image;
    public static final int tool4Icon = R.drawable.tool4_icon;
    public static final int tool4Image = R.drawable.tool4_image;
    public static final int tool5Icon = R.drawable.tool5_icon;
    public static final int tool5Image = R.drawable.tool5_image;
    public static final int tool6Icon = R.drawable.tool6_icon;
    public static final int tool6Image = R.drawable.tool6_image;
    public static final int tool7Icon = R.drawable.tool7_icon;
    public static final int tool7Image = R.drawable.tool7_image;
    public static final int tool8Icon = R.drawable.tool8_icon;
    public static final int tool8Image = R.drawable.tool8_image;
    public static final int tool9Icon = R.drawable.tool9_icon;
    public static final int tool9Image = R.drawable.tool9_image;
    public static final int tool10Icon = R.drawable.tool10_icon;
    public static final int tool10Image = R.drawable.tool10_image;
}
