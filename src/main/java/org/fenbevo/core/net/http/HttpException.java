package org.fenbevo.core.net.http;

public class HttpException extends Exception {

    private final int code;

    /** The code is the answer's status, or 0 when the service could not be reached. */
    public HttpException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

}
