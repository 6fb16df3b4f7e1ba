package com.dralavo.shareimageview.tools;

/**
 * One background choice of the editor: an id, the icon shown in the tool strip and the image
 * drawn behind the text.
 */
public class ToolItem {
    private final int id;
    private final int icon;
    private final int image;

    public ToolItem(int id, int icon, int image) {
        this.id = id;
        this.icon = icon;
        this.image = image;
    }

    public int getId() {
        return id;
    }

    /** Drawable resource shown in the tool strip. */
    public int getIcon() {
        return icon;
    }

    /** Drawable resource used as the background of the picture. */
    public int getImage() {
        return image;
    }
}
