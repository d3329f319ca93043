/*
 * Names the channel; both getters return fixed values, "vivo" and 1.
 */
package com.orange.core.common;

public enum ChannelEnum {
    VIVO;


    public String getChannelName() {
        return "vivo";
    }


    public int getChannelCode() {
        return 1;
    }

}
