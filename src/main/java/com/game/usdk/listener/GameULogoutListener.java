/*
 * Declares no callbacks; the tests see logouts arrive through GameUSwitchAccountListener.
 */
package com.game.usdk.listener;

public interface GameULogoutListener
{
}
