package com.pelrirel.doman;

/**
 * The pay server's answer, read from its JSON.
 */
public class ResultMessage {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
