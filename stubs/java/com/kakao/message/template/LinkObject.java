// Stand-in for the Kakao SDK class, written from its callers.
package com.kakao.message.template;

public class LinkObject {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public LinkObject build() {
            return new LinkObject();
        }
    }
}
