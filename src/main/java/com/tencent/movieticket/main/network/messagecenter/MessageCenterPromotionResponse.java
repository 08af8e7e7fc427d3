/*
 * Turns a generic transport response into a typed promotion response. fromResponse copies the
 * success flag and response code, then parsePromotion reads the "data" object from the content,
 * writes it back to a JSON string and binds it to MessageCenterPromotion with Gson. Empty content,
 * a literal "null" body or any exception during parsing leaves the promotion null while the status
 * fields are still set.
 */
package com.tencent.movieticket.main.network.messagecenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.pribero.sdk.transport.BaseResponse;

import org.json.JSONObject;

public class MessageCenterPromotionResponse extends BaseResponse {
    private MessageCenterPromotion promotion;

    private static MessageCenterPromotion parsePromotion(String content) {
        if (TextUtils.isEmpty(content) || "null".equalsIgnoreCase(content)) {
            return null;
        }

        try {
            JSONObject contentJsonObject = NBSJSONObjectInstrumentation.init(content);

            // org.json throws when "data" is absent or not an object, so a body such as {"code":0}
            // reaches the catch block and returns null.
            JSONObject data = contentJsonObject.getJSONObject("data");
            if (data != null) {
                Gson gson = new Gson();
                String messageListJSON;
                if (data instanceof JSONObject) {
                    messageListJSON = NBSJSONObjectInstrumentation.toString(data);
                } else {
                    messageListJSON = data.toString();
                }

                // Gson ignores keys that have no matching field and leaves any field whose key is
                // missing as null.
                MessageCenterPromotion messageList = gson.fromJson(messageListJSON, MessageCenterPromotion.class);
                onPromotionParsed(messageList);

                return messageList;
            }

        } catch (Exception e) {
            // malformed content yields no promotion
        }

        return null;
    }

    /**
     * Returns null only for a null input; every non-null response produces an object, with or
     * without a promotion.
     */
    public static MessageCenterPromotionResponse fromResponse(BaseResponse response) {
        if (response == null) {
            return null;
        }

        MessageCenterPromotionResponse promotionResponse = new MessageCenterPromotionResponse();
        promotionResponse.isSuccess(response.isSuccess());
        promotionResponse.responseCode(response.responseCode());
        promotionResponse.setPromotion(parsePromotion(response.content()));

        return promotionResponse;
    }

    private static void onPromotionParsed(MessageCenterPromotion promotion) {
    }

    public MessageCenterPromotion getPromotion() {
        return promotion;
    }

    public void setPromotion(MessageCenterPromotion promotion) {
        this.promotion = promotion;
    }
}
