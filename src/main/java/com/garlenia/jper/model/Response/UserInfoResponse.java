package com.garlenia.jper.model.Response;

/**
 * Reply of the user info request; only code and msg are read.
 */
public class UserInfoResponse extends BaseResponse {
}
