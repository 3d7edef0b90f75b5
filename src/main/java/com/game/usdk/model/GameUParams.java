/*
 * Read-only lookups over the string map of settings handed to init, such as SERVER_URL.
 */
package com.game.usdk.model;

import java.util.Map;

public class GameUParams
{
    private final Map<String, String> params;
    public GameUParams(Map<String, String> params)
    {
        this.params = params;
    }
    public String getString(String key)
    {
        return params.get(key);
    }
    public int getInt(String key)
    {
        try
        {
            // Integer.parseInt throws NumberFormatException for null too, so a missing key and
            // text like "abc" both give 0.
            return Integer.parseInt(params.get(key));
        } catch (NumberFormatException e)
        {
            return 0;
        }
    }
}
