/*
 * File and stream helpers that read and write UTF-8 text. They turn failures into a null result or
 * a log line instead of exceptions, and close resources quietly.
 */
package com.baidu.poly3.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class IoUtil {

    /**
     * @return 文件内容，读取失败时为 null
     */
    public static String readFile(File file) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // The finally block still closes the file after this return, and a missing file
            // surfaces as an IOException that gives null.
            return readStream(in);
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public static void writeFile(String content, File file) {
        OutputStream out = null;
        try {
            // The stream truncates an existing file, so the content replaces it rather than being
            // appended.
            out = new FileOutputStream(file);
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger.error("write " + file, e);
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * 以 UTF-8 读完流；流为 null 时为空串
     */
    public static String readStream(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        // Bytes are decoded once at the end, so a multi-byte character split across two reads is
        // still decoded correctly. The stream is left for the caller to close.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            // Null entries are skipped, and a failing close does not stop the rest from closing.
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
