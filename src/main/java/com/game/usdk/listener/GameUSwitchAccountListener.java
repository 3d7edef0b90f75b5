/*
 * Set on GameUSDK before init; tests expect logouts and switches here.
 */
package com.game.usdk.listener;

public interface GameUSwitchAccountListener
{
    void logoutSuccess();
}
