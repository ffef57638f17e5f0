// Stand-in for the Kakao SDK class, written from its callers.
package com.kakao.kakaolink.v2;

public class KakaoLinkResponse {
}
