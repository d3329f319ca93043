/*
 * The login request; the field names, underscores included, are the JSON keys.
 */
package com.orange.task.login.bean;

import com.orange.http.BaseReqBean;

public class ThirdLoginReqBean extends BaseReqBean {

    public String access_token;
    public String channel;
    public String channelUid;

}
