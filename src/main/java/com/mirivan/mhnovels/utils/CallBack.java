/*
 * Result hook for DataServer requests: onSuccess gets the raw reply body, and onFailure gets the
 * body, if any, together with the error.
 */
package com.mirivan.mhnovels.utils;

public interface CallBack {

    void onSuccess(byte[] responseBody);

    void onFailure(byte[] responseBody, Throwable error);
}
