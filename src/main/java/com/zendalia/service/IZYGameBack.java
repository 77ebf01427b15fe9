/*
 * Implemented by the game; the tests parse each payCallBack text as a JSON object.
 */
package com.zendalia.service;

/**
 * The game's side: the channel service reports each result here.
 */
public interface IZYGameBack {
    void loginCallBack(int code, String zyUsrId, String zyUserToken);

    void closeLogin();

    void loginOutCallBack(String msg);

    void payCallBack(String msg);

    void quitCallBack(String msg);
}
