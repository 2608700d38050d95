/*
 * Result callback with a tag and either the response object or a failure message.
 */
package com.garlenia.jper.base.interfaces;

public interface ResponseListener {

    void onSuccess(String tag, Object response);

    void onFailure(String tag, String msg);
}
