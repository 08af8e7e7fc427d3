/*
 * Holds one shared film-data object for the whole process and notifies registered observers with
 * it. Replacing the data with data whose comment belongs to a different movie drops every observer
 * first. The notify methods always set the changed flag, so every notification call reaches the
 * observers that remain.
 */
package com.tencent.movieticket.business.filmdetail;

import com.tencent.movieticket.net.bean.MyFilmDataResponse.MyFilmData;

import java.util.Observable;

public class WOWMyFilmDataObservable extends Observable {

    private static final WOWMyFilmDataObservable instance = new WOWMyFilmDataObservable();

    private MyFilmData myFilmData;

    public static WOWMyFilmDataObservable getInstance() {
        return instance;
    }

    private WOWMyFilmDataObservable() {
    }

    /**
     * Marks the data changed without notifying anyone, so the caller must call notifyObservers
     * afterwards. Observers are removed only when the old comment is valid and its movie id
     * differs from the new one.
     */
    public void setMyFilmData(MyFilmData myFilmData) {
        if (this.myFilmData != null
                && myFilmData != null
                && this.myFilmData.getMyComment().isValid()
                && !this.myFilmData.getMyComment().movieId.equals(myFilmData.getMyComment().movieId)) {
            this.deleteObservers();
        }
        this.myFilmData = myFilmData;
        this.setChanged();
    }

    public MyFilmData getMyFilmData() {
        // Never returns null, because an empty object is created on demand.
        if (myFilmData == null) {
            myFilmData = new MyFilmData();
        }

        return myFilmData;
    }

    public void clearMyFilmData() {
        this.myFilmData = null;
        deleteObservers();
    }

    @Override
    public void notifyObservers() {
        notifyObservers(getMyFilmData());
    }

    @Override
    public void notifyObservers(Object data) {
        // Observable skips notification unless the changed flag is set, so the flag is set here on
        // every call.
        this.setChanged();
        super.notifyObservers(data);
    }
}
