/*
 * Channel identity that loginVerifyToken posts to the game server as puid, ptoken and pdata.
 */
package com.game.usdk.model;

import android.content.Context;

public class GameUPlatformUser
{
    private String ptoken;
    private String puid;
    private String pdata;
    /**
     * The context is ignored; all three fields start null until set.
     */
    public GameUPlatformUser(Context context)
    {
    }
    public String getPtoken()
    {
        return ptoken;
    }
    public void setPtoken(String ptoken)
    {
        this.ptoken = ptoken;
    }
    public String getPuid()
    {
        return puid;
    }
    public void setPuid(String puid)
    {
        this.puid = puid;
    }
    public String getPdata()
    {
        return pdata;
    }
    public void setPdata(String pdata)
    {
        this.pdata = pdata;
    }
}
