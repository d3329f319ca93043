/*
 * Serializes the subclass's own fields to JSON, using their names as the keys.
 */
package com.orange.http;

import com.google.gson.Gson;

public class BaseReqBean {


    public String toJson() {
        return new Gson().toJson(this);
    }

}
