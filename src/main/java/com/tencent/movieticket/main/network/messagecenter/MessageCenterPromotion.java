/*
 * Carries the promotion payload read from the "data" object: a cinema number, a cinema name and a
 * toast text. MessageCenterPromotionResponse builds it with Gson, which matches JSON keys to these
 * field names. Renaming cinema_no or cinema_name would therefore stop them being filled.
 */
package com.tencent.movieticket.main.network.messagecenter;

import com.pribero.sdklite.share.build.UnProguardable;

public class MessageCenterPromotion implements UnProguardable {
    private String cinema_name;
    private String cinema_no;
    private String toast;

    public String getCinema_name() {
        return cinema_name;
    }

    public String getCinema_no() {
        return cinema_no;
    }

    public String getToast() {
        return toast;
    }

    public void setCinema_name(String cinema_name) {
        this.cinema_name = cinema_name;
    }

    public void setCinema_no(String cinema_no) {
        this.cinema_no = cinema_no;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    @Override
    public String toString() {
        // Each string field is wrapped in single quotes, so a missing field prints as 'null'.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("MessageCenterPromotion{");
        stringBuilder.append("cinema_no='").append(this.cinema_no).append('\'');
        stringBuilder.append(", cinema_name='").append(this.cinema_name).append('\'');
        stringBuilder.append(", toast='").append(this.toast).append('\'');
        stringBuilder.append('}');

        return stringBuilder.toString();
    }
}
