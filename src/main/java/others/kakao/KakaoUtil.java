/*
 * Shares plain text through KakaoLink as a text template with one button; every public entry point
 * funnels into one private sender.
 */
package others.kakao;

import android.app.Activity;

import com.kakao.kakaolink.v2.KakaoLinkResponse;
import com.kakao.kakaolink.v2.KakaoLinkService;
import com.kakao.message.template.LinkObject;
import com.kakao.message.template.TextTemplate;
import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;
import com.kakao.util.helper.log.Logger;

public class KakaoUtil {

    private static void kakaoSend(String message, Activity activity, String btnName) {
        // The link object is built with no settings; message becomes the template body and btnName
        // the button title.
        TextTemplate textTemplate = TextTemplate.newBuilder(message, LinkObject.newBuilder().build())
                .setButtonTitle(btnName)
                .build();

        // The send is asynchronous: failures are only logged, nothing reaches the caller, and
        // success is ignored.
        KakaoLinkService.getInstance().sendDefault(activity, textTemplate, new ResponseCallback<KakaoLinkResponse>() {
            @Override
            public void onFailure(ErrorResult errorResult) {
                Logger.e(errorResult.toString());
            }

            @Override
            public void onSuccess(KakaoLinkResponse result) {
            }
        });
    }



    public static void kakaoSendForUnse(String msg, String title, Activity activity, String btnName) {
        // For example, title "Today" and msg "Good luck" give "[Today]", a blank line, then "Good
        // luck".
        String message = "[" + title + "]\n\n" + msg;
        kakaoSend(message, activity, btnName);
    }

    public static void kakaoSendForUnse(String message, Activity activity, String btnName) {
        kakaoSend(message, activity, btnName);
    }


    /**
     * Delegates to the titled kakaoSendForUnse, so both produce the same bracketed-title format.
     */
    public static void kakaoSendForTojung(String message, String title, Activity activity, String btnName) {
        kakaoSendForUnse(message, title, activity, btnName);
    }
}
