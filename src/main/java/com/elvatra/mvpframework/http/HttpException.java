/*
 * A failed request with the backend's (or the client's own) error code and message. It is an
 * IOException so OkHttp interceptors may throw it.
 */
package com.elvatra.mvpframework.http;

import java.io.IOException;

public class HttpException extends IOException {
    private final int code;

    public HttpException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
