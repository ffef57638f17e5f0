// Stand-in for the Kakao SDK class, written from its callers.
package com.kakao.network;

public class ErrorResult {
    private final String message;

    public ErrorResult(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "ErrorResult: " + message;
    }
}
