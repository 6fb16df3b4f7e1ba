// Stand-in for the Facebook SDK's SharePhoto: written for this project; a plain value (bitmap, caption, user-generated flag).
package com.facebook.share.model;

import android.graphics.Bitmap;

public class SharePhoto {
    private final Bitmap bitmap;
    private final boolean userGenerated;
    private final String caption;

    /**
     * Holds only a bitmap, caption and user-generated flag; the SDK's SharePhoto can also carry an
     * image URL, which this stub cannot set.
     */
    private SharePhoto(Builder b) {
        bitmap = b.bitmap;
        userGenerated = b.userGenerated;
        caption = b.caption;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean getUserGenerated() {
        return userGenerated;
    }

    public String getCaption() {
        return caption;
    }

    public static class Builder {
        private Bitmap bitmap;
        private boolean userGenerated;
        private String caption;

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public Builder setUserGenerated(boolean userGenerated) {
            this.userGenerated = userGenerated;
            return this;
        }

        public Builder setCaption(String caption) {
            this.caption = caption;
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto(this);
        }
    }
}
