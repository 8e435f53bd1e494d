package com.baidu.mobads.action.a;

import com.baidu.mobads.action.d.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Headers are copied into this request's own map, so later builder calls do not change a built
 * request. The body array and the map returned by getHeaders are shared, not copied.
 */
public class Request {
    private Map<String, String> headers = new HashMap<>();
    private byte[] body;
    private String method;
    private String url;
    private int timeout;
    private boolean allowRetry;

    Request(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.allowRetry = builder.allowRetry;
        this.timeout = builder.timeout;
        this.headers.putAll(builder.headers);
        this.body = builder.body;
    }

    public int getTimeout() {
        return timeout;
    }

    public boolean isAllowRetry() {
        return allowRetry;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getUrl() {
        return url;
    }

    public byte[] getBody() {
        return body;
    }

    public static class Builder {

        /**
         * Defaults when no setter is called: POST, timeout 3000, no retry, no URL.
         */
        private String method = "POST";
        private String url;
        private byte[] body;
        private boolean allowRetry = false;
        private int timeout = 3000;
        private Map<String, String> headers = new HashMap<String, String>();

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * A non-null body sets a JSON Content-Type and a Content-Length equal to the byte count,
         * so a 12-byte body gives "12". A null body leaves any earlier headers in place.
         */
        public Builder setBody(byte[] body) {
            this.body = body;
            if (body != null) {
                this.addHeader("Content-Type", "application/json");
                this.addHeader("Content-Length", String.valueOf(body.length));
            }

            return this;
        }

        /**
         * The name must be non-null and non-empty, and the value non-null; an empty value is
         * allowed. The name is checked before the value. A repeated name replaces the earlier
         * value. Keys are case-sensitive, so differently cased names are kept as separate headers.
         */
        public Builder addHeader(String name, String value) {
            if (name == null) {
                throw new IllegalArgumentException("name == null");
            } else if (name.isEmpty()) {
                throw new IllegalArgumentException("name is empty");
            } else {
                int length = name.length();

                char c;
                for (int i = 0; i < length; ++i) {
                    c = name.charAt(i);
                    // Only printable ASCII (32 to 126) is accepted, so tab, DEL and any non-ASCII
                    // character throw.
                    if (c <= 31 || c >= 127) {
                        throw new IllegalArgumentException(StringUtil.format(
                                "Unexpected char %#04x at %d in header name: %s", (int) c, i, name));
                    }
                }

                if (value == null) {
                    throw new IllegalArgumentException("value == null");
                } else {
                    length = value.length();

                    for (int i = 0; i < length; ++i) {
                        c = value.charAt(i);
                        if (c <= 31 || c >= 127) {
                            throw new IllegalArgumentException(
                                    StringUtil.format(
                                            "Unexpected char %#04x at %d in %s value: %s", (int) c,
                                            i, name, value));
                        }
                    }

                    this.headers.put(name, value);
                    return this;
                }
            }
        }

        public Request build() {
            return new Request(this);
        }
    }
}
