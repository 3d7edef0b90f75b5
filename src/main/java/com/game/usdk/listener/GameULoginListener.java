/*
 * Login outcome: the game server's token, or a failure code and message.
 */
package com.game.usdk.listener;

public interface GameULoginListener
{
    void loginSuccess(String token);

    void loginFail(int code, String msg);
}
