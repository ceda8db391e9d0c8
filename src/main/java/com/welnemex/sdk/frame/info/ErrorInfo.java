package com.welnemex.sdk.frame.info;

/**
 * An error handed to ISDK.Callback.onError: a state code and a readable message.
 */
public class ErrorInfo {

    private final int state;
    private final String msg;

    public ErrorInfo(int state, String msg) {
        this.state = state;
        this.msg = msg;
    }

    public int getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "ErrorInfo{state=" + state + ", msg='" + msg + "'}";
    }
}
