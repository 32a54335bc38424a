// Stand-in for the Hyphenate IM SDK (io.hyphenate:hyphenate-chat:3.9.2): the real SDK needs its Android-only
// native library and the Easemob cloud server, so it cannot run here. Written from the calls of this app and EaseUI 3.9.2.
package com.hyphenate.chat;

public class EMTranslationResult {
    final String msgId;
    final String conversationId;
    private final String translatedText;
    private final int translateCount;
    private boolean showTranslation;

    EMTranslationResult(String msgId, String conversationId, String translatedText, int translateCount) {
        this.msgId = msgId;
        this.conversationId = conversationId;
        this.translatedText = translatedText;
        this.translateCount = translateCount;
    }

    public String translatedText() {
        return translatedText;
    }

    public int translateCount() {
        return translateCount;
    }

    public boolean showTranslation() {
        return showTranslation;
    }

    public void setShowTranslation(boolean show) {
        showTranslation = show;
    }
}
