/*
 * Chainable request-header map that keeps insertion order. Setting a name again replaces its
 * value, and map returns the live map.
 */
package com.baidu.poly3.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求头
 */
public class Headers {
    private final Map<String, String> headers = new LinkedHashMap<>();

    public Headers set(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public Map<String, String> map() {
        return headers;
    }
}
