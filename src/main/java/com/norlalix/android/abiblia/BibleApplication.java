/*
 * Application subclass that adds nothing to the platform's default behavior.
 */
package com.norlalix.android.abiblia;

import android.app.Application;

public class BibleApplication extends Application {
}
