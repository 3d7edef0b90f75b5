/*
 * Reads a properties file from the app's assets into a plain string map.
 */
package com.game.usdk.xutils;

import android.content.Context;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class SDKTools
{
    /** The asset's properties; none when it is missing. */
    public static Map<String, String> getAssetPropConfig(Context context, String assetName)
    {
        Map<String, String> config = new HashMap<>();
        Properties properties = new Properties();
        // The stream is closed by try-with-resources; if the asset cannot be opened, the error is
        // printed and the returned map stays empty.
        try (InputStream in = context.getAssets().open(assetName))
        {
            properties.load(in);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // Only string keys and values are copied, in no set order.
        for (String name : properties.stringPropertyNames())
        {
            config.put(name, properties.getProperty(name));
        }
        return config;
    }
}
