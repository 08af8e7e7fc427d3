package com.tencent.movieticket.business.adapter;

import com.tencent.movieticket.business.data.Cinema;
import com.tencent.movieticket.business.data.CinemaFilmScheduleDays;
import com.tencent.movieticket.net.ApiManager;
import com.tencent.movieticket.net.bean.CinemaScheRequest;
import com.tencent.movieticket.net.bean.CinemaScheResponse;

import java.util.List;

/**
 * Receives the schedule response for one cinema. The cinema is located by the list position given
 * at request time, and a null item is ignored.
 */
class CinemaListAdapter$2 extends ApiManager.ApiListener {

    final CinemaListAdapter adapter;
    final int position;

    CinemaListAdapter$2(CinemaListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public boolean onScheLoaded(Object api, ApiManager.ErrorStatus err, CinemaScheRequest req, CinemaScheResponse rsp) {
        // On success, prepareSchedules runs before data is read.
        if (err.isSucceed() && (rsp != null) && (rsp.data != null)) {
            rsp.prepareSchedules(adapter.context);
            List<CinemaFilmScheduleDays> schedules = rsp.data;
            Cinema cinema = adapter.getItem(position);
            if (cinema != null) {
                // Clearing first keeps a repeated load from duplicating entries.
                cinema.scheList.clear();
                for (int i = 0; i < schedules.size(); i++) {
                    CinemaFilmScheduleDays token = schedules.get(i);
                    cinema.addSche(token.id, token.name, token.poster_url);
                }
                // Set on both outcomes so that getView stops the spinner. A failure also sets
                // isNetError and leaves scheList empty, which shows the retry view.
                cinema.isLoadSche = true;
                adapter.notifyDataSetChanged();
            }
        } else {
            // 加载失败，标记为网络错误
            Cinema cinema = adapter.getItem(position);
            if (cinema != null) {
                cinema.scheList.clear();
                cinema.isLoadSche = true;
                cinema.isNetError = true;
                adapter.notifyDataSetChanged();
            }
        }
        return false;
    }

    @Override
    public boolean onComplete(Object api, ApiManager.ErrorStatus err, Object req, Object rsp) {
        return onScheLoaded(api, err, (CinemaScheRequest) req, (CinemaScheResponse) rsp);
    }
}
