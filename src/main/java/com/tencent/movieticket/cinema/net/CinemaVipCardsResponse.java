/*
 * Turns a member card response into a CinemaVipCard. parse copies the success flag and response
 * code, then parseCard reads the "data" object of the body and binds it with Gson.
 */
package com.tencent.movieticket.cinema.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.movieticket.cinema.model.CinemaVipCard;
import com.pribero.sdk.transport.BaseResponse;

import org.json.JSONObject;

public class CinemaVipCardsResponse extends BaseResponse {

	public CinemaVipCard vipCard;

	public void setVipCard(CinemaVipCard vipCard) {
		this.vipCard = vipCard;
	}

	/**
	 * 解析影院会员卡信息 可能为null
	 */
	private static CinemaVipCard parseCard(String content) {
		CinemaVipCard card = null;
		if (TextUtils.isEmpty(content)) {
			return card;
		}
		try {
			JSONObject json = NBSJSONObjectInstrumentation.init(content);
			JSONObject jobData = json.getJSONObject("data");
			if (jobData != null) {
				String str = !(jobData instanceof JSONObject) ? jobData.toString() : NBSJSONObjectInstrumentation.toString(jobData);
				// An empty "{}" data object counts as no card, so vipCard stays null rather than
				// holding an empty card.
				if (!TextUtils.isEmpty(str) && !"{}".equals(str)) {
					Gson gson = new Gson();
					card = gson.fromJson(!(jobData instanceof JSONObject) ? jobData.toString() : NBSJSONObjectInstrumentation.toString(jobData), CinemaVipCard.class);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			card = null;
		}
		return card;
	}

	public static CinemaVipCardsResponse parse(BaseResponse response) {
		CinemaVipCardsResponse res = null;
		// A null response gives a null result rather than an empty one.
		if (response != null) {
			res = new CinemaVipCardsResponse();
			res.isSuccess(response.isSuccess());
			res.responseCode(response.responseCode());
			res.setVipCard(parseCard(response.content()));
		}
		return res;
	}
}
