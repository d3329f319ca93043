/*
 * Static helpers: one reports missing channel strings, and two normalise the text and number
 * fields.
 */
package com.orange.core.utils;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.orange.core.resource.ResourceUtil;

import java.math.BigDecimal;

public class CommonUtils {


    /**
     * Each channel string that the game lacks is logged as an error and shown as a toast.
     */
    public static void checkChannelResources(String... names) {
        for (String name : names) {
            // A resource that exists but is empty also counts as missing. Each missing name gets
            // its own toast.
            if (TextUtils.isEmpty(ResourceUtil.findStringByName(name))) {
                String msg = "缺少渠道参数: " + name;
                Log.e("OrangeSDK", msg);
                Toast.makeText(ContextUtil.getGameActivity(), msg, Toast.LENGTH_LONG).show();
            }
        }
    }


    public static String readString(String value) {
        // Null, empty or blank input gives "unknown"; anything else comes back trimmed.
        return value == null || value.trim().isEmpty() ? "unknown" : value.trim();
    }


    public static String readNumber(String value) {
        try {
            // For example, " 6.00 " gives "6.00" and "1E+3" gives "1000". Null or "6元" throws,
            // which gives "0".
            return new BigDecimal(value.trim()).toPlainString();
        } catch (Exception e) {
            return "0";
        }
    }

}
