/*
 * Builds a URL-encoded form string of name=value pairs joined by &, which Account sends as query
 * or body.
 */
package org.fenbevo.core.net;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.net.URLEncoder;
import java.util.StringJoiner;

public class FieldSet {

    private final StringJoiner encoded = new StringJoiner("&");

    public FieldSet put(String name, Object value) {
        // Both parts are UTF-8 encoded; String.valueOf sends null as "null".
        encoded.add(URLEncoder.encode(name, UTF_8) + "="
                + URLEncoder.encode(String.valueOf(value), UTF_8));
        return this;
    }

    @Override
    public String toString() {
        return encoded.toString();
    }

}
