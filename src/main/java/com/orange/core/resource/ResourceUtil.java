/*
 * Looks up a string resource by name at run time through the game activity's application context.
 */
package com.orange.core.resource;

import android.content.Context;

import com.orange.core.utils.ContextUtil;

public class ResourceUtil {


    /**
     * The game's string resource of that name, or null when the game has none.
     */
    public static String findStringByName(String name) {
        Context context = ContextUtil.getApplicationContext();
        // getIdentifier answers 0 for an unknown name. ContextUtil must already hold the activity.
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }

}
