// Stand-in for the Kakao SDK class, written from its callers.
package com.kakao.message.template;

public class TextTemplate {
    private final String text;
    private final String buttonTitle;

    private TextTemplate(String text, String buttonTitle) {
        this.text = text;
        this.buttonTitle = buttonTitle;
    }

    public String getText() {
        return text;
    }

    /** Null when no button title was set. */
    public String getButtonTitle() {
        return buttonTitle;
    }

    // The link is accepted for the callers' sake; a plain-text share has no use for it.
    public static Builder newBuilder(String text, LinkObject link) {
        return new Builder(text);
    }

    public static class Builder {
        private final String text;
        private String buttonTitle;

        Builder(String text) {
            this.text = text;
        }

        public Builder setButtonTitle(String buttonTitle) {
            this.buttonTitle = buttonTitle;
            return this;
        }

        public TextTemplate build() {
            return new TextTemplate(text, buttonTitle);
        }
    }
}
