/*
 * Failed request's HTTP status; Account uses 0 when the connection failed with an I/O error.
 */
package org.fenbevo.core.net.http;

public class HttpException extends Exception {

    private final int code;

    public HttpException(int code, Throwable cause) {
        super("HTTP " + code, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

}
