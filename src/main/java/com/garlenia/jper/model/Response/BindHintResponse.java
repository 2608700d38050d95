package com.garlenia.jper.model.Response;

/**
 * JSON {"code":..,"msg":..} that the bind hint page puts after "data=" in its url (read with Jackson).
 */
public class BindHintResponse extends BaseResponse {
}
