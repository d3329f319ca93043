/*
 * A plain holder read through getters only. Having no setters, it is filled by Gson's reflection
 * on the private fields.
 */
package com.orange.core.bean;

/**
 * The role that the game reports, filled from its JSON with Gson; numbers arrive as strings.
 */
public class RoleInfo {


    /**
     * Gson matches the JSON value to the constant name, e.g. roleType:LOGIN_SERVER. A field absent
     * from the JSON stays null, as serverId does in the example game's JSON.
     */
    private RoleType roleType;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String roleBalance;
    private String vipLevel;
    private String guildRoleName;


    public RoleType getRoleType() {
        return roleType;
    }


    public String getRoleId() {
        return roleId;
    }


    public String getRoleName() {
        return roleName;
    }


    public String getRoleLevel() {
        return roleLevel;
    }


    public String getServerId() {
        return serverId;
    }


    public String getServerName() {
        return serverName;
    }


    public String getRoleBalance() {
        return roleBalance;
    }


    public String getVipLevel() {
        return vipLevel;
    }


    public String getGuildRoleName() {
        return guildRoleName;
    }

}
