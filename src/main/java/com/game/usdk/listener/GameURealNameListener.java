/*
 * Declares no callbacks; queryAntiAddiction reports its answer by toast instead.
 */
package com.game.usdk.listener;

public interface GameURealNameListener
{
}
