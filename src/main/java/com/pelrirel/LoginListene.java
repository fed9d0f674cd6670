/*
 * Callback that receives the signed-in account once login completes.
 */
package com.pelrirel;

/**
 * 游戏的登录回调
 */
public interface LoginListene
{
    void loginSuccess(String account);
}
