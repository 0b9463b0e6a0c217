/*
 * Immutable ad error made of a string code and a message; toString gives "code:msg", such as
 * -9998:no or wrong ad config.
 */
package com.to.ad;

public class ToAdError {
    private final String code;
    private final String msg;

    public ToAdError(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return code + ":" + msg;
    }
}
