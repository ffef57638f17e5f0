// Stand-in for the Kakao SDK class, written from its callers.
package com.kakao.kakaolink.v2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.kakao.message.template.TextTemplate;
import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;

/**
 * Hands the message text to the KakaoTalk app as a plain-text share.
 */
public class KakaoLinkService {
    public static KakaoLinkService getInstance() {
        return new KakaoLinkService();
    }

    public void sendDefault(Context context, TextTemplate template, ResponseCallback<KakaoLinkResponse> callback) {
        String text = template.getText();
        if (template.getButtonTitle() != null)
            text += "\n" + template.getButtonTitle();
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .setPackage("com.kakao.talk")
                .putExtra(Intent.EXTRA_TEXT, text);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            callback.onFailure(new ErrorResult("KakaoTalk is not installed: " + e.getMessage()));
            return;
        }
        // Success is reported synchronously once the share starts, while the real SDK first
        // validates the template with Kakao's server.
        callback.onSuccess(new KakaoLinkResponse());
    }
}
