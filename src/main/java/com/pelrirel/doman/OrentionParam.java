/*
 * The two orientations the login screen can be laid out in.
 */
package com.pelrirel.doman;

/**
 * 登录界面的方向
 */
public enum OrentionParam
{
    LANDSCAPE,
    PORTRAIT
}
