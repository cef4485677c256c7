/*
 * Holds a role as strings that Gson fills from the game's role JSON by matching field names to
 * keys; with getters only, its values are fixed once it is parsed. A key missing from the JSON
 * leaves its field null.
 */
package com.valrovan.sdk.vo;

/**
 * 游戏角色信息
 * The field names are the keys of the role JSON the game sends; Gson fills them.
 */
public class GameRoleBean {

    private String server_id;
    private String server_name;
    private String rolename;
    private String roleid;
    private String balance;
    private String vip;
    private String level;
    private String partyname;
    private String roleCreateTime;
    private String sex;
    /**
     * HuanyouzkbSdkPlatformTest expects the channel platform to send an empty sword as
     * gameRolePower 0 and an empty partyname as 无.
     */
    private String sword;
    /** "1": the role was just created; any other value: an update. */
    private String type;

    public String getServer_id() { return server_id; }

    public String getServer_name() { return server_name; }

    public String getRolename() { return rolename; }

    public String getRoleid() { return roleid; }

    public String getBalance() { return balance; }

    public String getVip() { return vip; }

    public String getLevel() { return level; }

    public String getPartyname() { return partyname; }

    public String getRoleCreateTime() { return roleCreateTime; }

    public String getSex() { return sex; }

    public String getSword() { return sword; }

    public String getType() { return type; }
}
