/*
 * Role record the game passes to reportData; plain fields with getters and setters, none of them
 * validated here.
 */
package com.game.usdk.model;

public class GameUGameData
{
    /**
     * The tests expect 1002, 1003 and 1004 to reach the channel as types 2, 3 and 4, and 1001 not
     * at all.
     */
    private int dataType;
    private String roleId;
    /**
     * The tests expect an empty name to be replaced by the name on the next order.
     */
    private String roleName;
    private int roleLevel;
    /**
     * Kept as text; the tests expect "1500.75" to reach the channel as 1500, and empty or
     * non-numeric text as 0.
     */
    private String roleCTime;
    /**
     * Kept as text; the tests expect a non-numeric zone to reach the channel as server ID 0.
     */
    private String zoneId;
    private String zoneName;
    private String partyName;
    /**
     * The tests expect this, with the zone name, to travel with the next order as vip.
     */
    private String vipLevel;
    public int getDataType()
    {
        return dataType;
    }
    public void setDataType(int dataType)
    {
        this.dataType = dataType;
    }
    public String getRoleId()
    {
        return roleId;
    }
    public void setRoleId(String roleId)
    {
        this.roleId = roleId;
    }
    public String getRoleName()
    {
        return roleName;
    }
    public void setRoleName(String roleName)
    {
        this.roleName = roleName;
    }
    public int getRoleLevel()
    {
        return roleLevel;
    }
    public void setRoleLevel(int roleLevel)
    {
        this.roleLevel = roleLevel;
    }
    public String getRoleCTime()
    {
        return roleCTime;
    }
    public void setRoleCTime(String roleCTime)
    {
        this.roleCTime = roleCTime;
    }
    public String getZoneId()
    {
        return zoneId;
    }
    public void setZoneId(String zoneId)
    {
        this.zoneId = zoneId;
    }
    public String getZoneName()
    {
        return zoneName;
    }
    public void setZoneName(String zoneName)
    {
        this.zoneName = zoneName;
    }
    public String getPartyName()
    {
        return partyName;
    }
    public void setPartyName(String partyName)
    {
        this.partyName = partyName;
    }
    public String getVipLevel()
    {
        return vipLevel;
    }
    public void setVipLevel(String vipLevel)
    {
        this.vipLevel = vipLevel;
    }
}
