/*
 * Turns a generic transport response into a typed response that carries one page of messages.
 * fromResponse copies the success flag and response code, then hands the raw content string to
 * parseMessageList. That method reads the "data" object with org.json, writes it back to a JSON
 * string and binds it to MessageCenterMessageList with Gson. A parse failure or missing content
 * leaves the message list null while the status fields are still copied, so callers must check
 * both.
 */
package com.tencent.movieticket.main.network.messagecenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.pribero.sdk.transport.BaseResponse;

import org.json.JSONObject;

public class MessageCenterGetTypeListResponse extends BaseResponse {
    private MessageCenterMessageList messageList;

    /**
     * Returns null only when the input is null; any non-null response yields a new object, even
     * when its content cannot be parsed.
     */
    public static MessageCenterGetTypeListResponse fromResponse(BaseResponse response) {
        if (response == null) {
            return null;
        }

        MessageCenterGetTypeListResponse messageCenterGetTypeListResponse = new MessageCenterGetTypeListResponse();
        messageCenterGetTypeListResponse.isSuccess(response.isSuccess());
        messageCenterGetTypeListResponse.responseCode(response.responseCode());
        messageCenterGetTypeListResponse.setMessageList(parseMessageList(response.content()));

        return messageCenterGetTypeListResponse;
    }

    private static MessageCenterMessageList parseMessageList(String content) {
        // A literal "null" body, in any letter case, is treated like empty content and never
        // reaches the JSON parser.
        if (TextUtils.isEmpty(content) || "null".equalsIgnoreCase(content)) {
            return null;
        }

        try {
            JSONObject contentJsonObject = NBSJSONObjectInstrumentation.init(content);

            // org.json throws here when "data" is missing or is not an object, so such a body ends
            // in the catch block and yields null.
            JSONObject data = contentJsonObject.getJSONObject("data");
            if (data != null) {
                Gson gson = new Gson();
                String messageListJSON;
                if (data instanceof JSONObject) {
                    messageListJSON = NBSJSONObjectInstrumentation.toString(data);
                } else {
                    messageListJSON = data.toString();
                }

                // Gson matches JSON keys to field names, so keys such as "pageSize" and
                // "totalPage" must equal the field names in MessageCenterMessageList.
                MessageCenterMessageList messageList = gson.fromJson(messageListJSON, MessageCenterMessageList.class);
                onMessageListParsed(messageList);

                return messageList;
            }

        } catch (Exception e) {
            // malformed content yields no message list
        }

        return null;
    }

    private static void onMessageListParsed(MessageCenterMessageList messageList) {
    }

    public MessageCenterMessageList getMessageList() {
        return messageList;
    }

    public void setMessageList(MessageCenterMessageList messageList) {
        this.messageList = messageList;
    }

}
