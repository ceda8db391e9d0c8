package com.welnemex.sdk.core.data;

import com.welnemex.sdk.frame.info.ErrorInfo;

/**
 * Errors the SDK reports itself, beside the states the server answers with.
 */
public class SdkError {
    /** No response came back from the server. */
    public static final ErrorInfo ERR_RESPONSE_NULL = new ErrorInfo(-1001, "response is null");
    /** The user cancelled the task. */
    public static final ErrorInfo ERR_TASK_CANCEL = new ErrorInfo(-1002, "user cancel the task");
    /** The server's login answer can't be used, e.g. its user type is unknown. */
    public static final ErrorInfo ERR_LOGIN_FAILED = new ErrorInfo(-1003, "login failed");
}
