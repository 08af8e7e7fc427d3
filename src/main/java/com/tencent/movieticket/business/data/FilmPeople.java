/*
 * Cast or crew entry for a film that resolves a display name and a role label from raw fields,
 * falling back to empty strings rather than null.
 */
package com.tencent.movieticket.business.data;

import android.content.res.Resources;
import android.text.TextUtils;

import com.tencent.movieticket.AppCore;
import com.tencent.movieticket.R;

public class FilmPeople {

    private String actor_id;
    public String actor_name_chs;
    public String actor_name_eng;
    public String head_image;

    public String getActorId() {
        return !TextUtils.isEmpty(actor_id) ? actor_id : "";
    }

    public String actor_head;

    private String movie_id;
    private String movie_actor_type;
    private String movie_actor_name;
    private String oart;
    private int movie_actor_order;

    public String getName() {
        // Tries the Chinese name first, then the English one, then an empty string; an empty
        // English name is returned as it is.
        return !TextUtils.isEmpty(actor_name_chs) ? actor_name_chs
                : actor_name_eng != null ? actor_name_eng : "";
    }

    public String getRoleString() {

        // When the role name matches any entry of the actress array, ignoring case, and oart is
        // set, the label comes from the actorOart template with oart. Otherwise the raw role name
        // is returned.
        if (!TextUtils.isEmpty(movie_actor_name)) {
            Resources resources = AppCore.getAppContext().getResources();
            String[] actress = AppCore.getAppContext().getResources().getStringArray(
                    R.array.actress);
            for (String s : actress) {
                if (movie_actor_name.equalsIgnoreCase(s) && !TextUtils.isEmpty(oart)) {
                    return resources.getString(R.string.actorOart, oart);
                }
            }
        }
        return movie_actor_name != null ? movie_actor_name : "";
    }
}
