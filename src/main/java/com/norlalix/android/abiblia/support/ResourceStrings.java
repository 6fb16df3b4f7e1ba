/*
 * Looks up a string resource by its name at runtime; an unknown name yields id 0, and getString
 * then throws.
 */
package com.norlalix.android.abiblia.support;

import android.content.Context;

public class ResourceStrings {

  public static String getStringByName(Context context, String stringName) {
    return context.getString(context.getResources().getIdentifier(stringName, "string", context.getApplicationInfo().packageName));
  }

}
