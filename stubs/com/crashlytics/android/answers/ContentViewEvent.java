/**
 * Stand-in for Crashlytics Answers' ContentViewEvent: a builder keeping the content name and type
 * for the log line.
 */
package com.crashlytics.android.answers;

public class ContentViewEvent {
    private String contentName;
    private String contentType;

    public ContentViewEvent putContentName(String contentName) {
        this.contentName = contentName;
        return this;
    }

    public ContentViewEvent putContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public String getContentName() {
        return contentName;
    }

    public String getContentType() {
        return contentType;
    }

    @Override
    public String toString() {
        return "ContentViewEvent{contentName=" + contentName + ", contentType=" + contentType + "}";
    }
}
