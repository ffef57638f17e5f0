// Stand-in for the Kakao SDK class, written from its callers.
package com.kakao.util.helper.log;

import android.util.Log;

public class Logger {
    public static void e(String msg) {
        Log.e("Kakao", msg);
    }
}
