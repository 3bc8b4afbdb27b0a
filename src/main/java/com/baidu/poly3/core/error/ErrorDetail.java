/*
 * Turns an exception chain into one line: the prefix, then each throwable's toString from the
 * outermost exception inward, separated by spaces.
 */
package com.baidu.poly3.core.error;

/**
 * 把异常整理成统计用的文字：前缀、异常及其原因
 */
public class ErrorDetail {
    private final String prefix;
    private final Throwable error;

    public ErrorDetail(String prefix, Throwable error) {
        this.prefix = prefix == null ? "" : prefix;
        this.error = error;
    }

    public ErrorDetail(Throwable error) {
        this("", error);
    }

    public String getDetail() {
        StringBuilder detail = new StringBuilder(prefix);
        for (Throwable t = error; t != null; t = t.getCause()) {
            // No space is added when the prefix is empty; prefix "net" with a bare IOException
            // gives "net java.io.IOException".
            detail.append(detail.length() == 0 ? "" : " ").append(t);
        }
        return detail.toString();
    }
}
