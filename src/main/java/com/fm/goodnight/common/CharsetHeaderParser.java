package com.fm.goodnight.common;

import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

public class CharsetHeaderParser extends HttpHeaderParser {

    /**
     * Returns charset from content-type header or default charset if error occurred.
     *
     * @param headers headers
     * @return charset or default charset if error occurred.
     */
    public static String parseCharset(Map<String, String> headers) {
        // The lookup uses exactly the key "Content-Type".
        String contentType = headers.get("Content-Type");
        if (contentType != null) {
            String[] params = contentType.split(";");
            // Index 0 is the media type. The key must equal "charset" exactly, and any quotes stay
            // in the value.
            for (int i = 1; i < params.length; i++) {
                String[] pair = params[i].trim().split("=");
                if (pair.length == 2) {
                    if (pair[0].equals("charset")) {
                        return pair[1];
                    }
                }
            }
        }

        return "UTF-8";
    }
}
