package com.tencent.movieticket;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.tencent.movieticket.business.data.Film;
import com.tencent.movieticket.net.ApiManager;
import com.tencent.movieticket.net.bean.FilmDetailRequest;
import com.tencent.movieticket.net.bean.FilmDetailResponse;

class WatchService$9 extends ApiManager.ApiListener {
	final WatchService service;

	WatchService$9(WatchService service) {
		this.service = service;
	}

	public boolean handleFilmDetail(Object tag, ApiManager.ErrorStatus status, FilmDetailRequest request, FilmDetailResponse response) {
		// Sends the film's pee info as JSON to "/msg_pee" only for a valid film whose pee and
		// is_pee are both non-null.
		if (status.isSucceed() && response != null && response.data != null && response.data.isValid()) {
			Film film = response.data;
			if (film.getPee() != null && film.getPee().is_pee != null) {
				// getBytes uses the platform default charset.
				byte[] bytes = (new Gson()).toJson(film.getPee()).getBytes();
				WatchService.SendMsgTask task = this.service.new SendMsgTask();

				Object[] params = new Object[]{"/msg_pee", bytes};
				if (!(task instanceof AsyncTask)) {
					task.execute(params);
				} else {
					NBSAsyncTaskInstrumentation.execute((AsyncTask) task, params);
				}
			}
		}

		return false;
	}

	@Override
	public boolean onComplete(Object tag, ApiManager.ErrorStatus status, Object request, Object response) {
		return handleFilmDetail(tag, status, (FilmDetailRequest) request, (FilmDetailResponse) response);
	}

}
