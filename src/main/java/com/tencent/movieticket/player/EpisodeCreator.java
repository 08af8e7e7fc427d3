package com.tencent.movieticket.player;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds an Episode from a parcel written by Episode.writeToParcel.
 */
class EpisodeCreator implements Parcelable.Creator<Episode> {

    @Override
    public Episode createFromParcel(Parcel source) {
        return new Episode(source);
    }

    @Override
    public Episode[] newArray(int size) {
        return new Episode[size];
    }
}
