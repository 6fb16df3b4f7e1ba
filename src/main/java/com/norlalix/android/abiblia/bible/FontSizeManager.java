/*
 * Keeps one shared font size for the app, loaded from UserDataHelper when first created and passed
 * back to it after each change. increase and decrease move the size by 2 and stop once it equals
 * MAX_SIZE or MIN_SIZE.
 */
package com.norlalix.android.abiblia.bible;

import android.content.Context;

import com.norlalix.android.abiblia.support.UserDataHelper;

public class FontSizeManager {
    public static int DEFAULT_SIZE = 20;
    public static int MIN_SIZE = 16;
    public static int MAX_SIZE = 28;
    /**
     * Created on the first getInstance call; later calls return this same object and ignore the
     * Context they pass.
     */
    private static FontSizeManager instance = null;
    private Context context;
    private int size;

    private FontSizeManager(Context c) {
        this.context = c;
        this.size = UserDataHelper.getInstance(c).getFontSize();
    }

    public static FontSizeManager getInstance(Context c) {
        if (instance == null)
            instance = new FontSizeManager(c);

        return instance;
    }

    public float increase() {
        if (isMaxSize()) {
            return getSize();
        }

        // From 20, successive calls give 22, 24, 26 and 28; the next call returns 28 unchanged and
        // saves nothing.
        size += 2;

        // Save the size on preferences
        UserDataHelper.getInstance(context).saveFontSize(size);

        return getSize();
    }

    public float decrease() {
        if (isMinSize()) {
            return getSize();
        }

        size -= 2;
        // Save the size on preferences
        UserDataHelper.getInstance(context).saveFontSize(size);

        return getSize();
    }

    public boolean isMaxSize() {
        return (size == MAX_SIZE);
    }

    public boolean isMinSize() {
        return (size == MIN_SIZE);
    }

    /**
     * @return float
     */
    public float getSize() {
        return size;
    }
}
