/*
 * Fills a panel with up to two film lists, after sorting the lists by collect count with the
 * highest first. The panel is inflated from the ViewStub on first use and kept in contentView, so
 * later calls reuse it. When there are more than two lists, a "more" link opens the related-list
 * screen for the given id. Each row that is shown opens the detail screen for its own list. The
 * static comparator is shared and puts null entries last.
 */
package com.tencent.movieticket.film.unit;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.film.activity.FilmListDetailActivity;
import com.tencent.movieticket.film.activity.RelFilmListActivity;
import com.tencent.movieticket.film.model.MovieFilmList;
import com.tencent.movieticket.utils.WYLogger;
import com.pribero.super8.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FilmListUnit {
    private ViewStub viewStub;
    private View contentView;

    public FilmListUnit(ViewStub viewStub) {
        this.viewStub = viewStub;
    }

    /**
     * Returns without doing anything for null or empty lists, or when there is neither a cached
     * view nor a stub. The caller's list is sorted in place. Row 1 shows lists[0] and row 2 shows
     * lists[1]. For example, collect counts 3, 12 and 7 put 12 in row 1 and 7 in row 2, and the
     * more link shows the count 3.
     */
    public void showFilmLists(List<MovieFilmList> lists, final Activity activity, final String id) {
        if (lists == null) {
            return;
        }
        int size = lists.size();
        if (size < 1) {
            return;
        }
        if (this.contentView == null) {
            if (this.viewStub == null) {
                return;
            }
            // A ViewStub can be inflated only once, so the result is cached and reused on later
            // calls.
            this.contentView = this.viewStub.inflate();
        }
        TextView textView = (TextView) this.contentView.findViewById(R.id.film_list_more);
        // The count text uses the full size, for example 5 for five lists, even though only two
        // rows are shown.
        if (size > 2) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(String.format(this.contentView.getContext().getString(R.string.film_detail_film_lists_count), Integer.valueOf(size)));
            textView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    RelFilmListActivity.start(activity, id);
                }
            });
        } else {
            textView.setVisibility(View.GONE);
        }
        // Sorting after the link is set does not change size. It only decides which lists land in
        // rows 1 and 2.
        Collections.sort(lists, collectNumComparator);
        String countHint = this.contentView.getContext().getString(R.string.film_detail_film_lists_count_hint);
        String collCountHint = this.contentView.getContext().getString(R.string.film_detail_film_lists_coll_hint);
        final View view2 = this.contentView.findViewById(R.id.film_list_item2_layout);
        View divider2 = this.contentView.findViewById(R.id.list_item2_divider);
        // Row 2 and its divider are hidden when there is only one list, so a reused panel drops a
        // row shown by an earlier call.
        if (size > 1) {
            TextView title2 = (TextView) this.contentView.findViewById(R.id.list_item2_title);
            TextView count2 = (TextView) this.contentView.findViewById(R.id.list_item2_count);
            TextView collect_count2 = (TextView) this.contentView.findViewById(R.id.list_item2_collect_count);
            // Captured as final so that the click opens the list shown in this row.
            final MovieFilmList list = lists.get(1);
            if (TextUtils.isEmpty(list.getTitle())) {
                title2.setText("");
            } else {
                title2.setText(list.getTitle());
            }
            count2.setText(String.format(countHint, Integer.valueOf(list.getCount())));
            collect_count2.setText(String.format(collCountHint, Integer.valueOf(list.getCollect_num())));
            // With fewer than three image URLs, get throws and the error is logged here. Views
            // whose displayImage call ran before the failing index keep their images: for example,
            // two URLs fill the first two views and leave the third untouched.
            try {
                ImageLoader.getInstance().displayImage(list.getImages().get(0), (ImageView) this.contentView.findViewById(R.id.film_img_2_3));
                ImageLoader.getInstance().displayImage(list.getImages().get(1), (ImageView) this.contentView.findViewById(R.id.film_img_1_2));
                ImageLoader.getInstance().displayImage(list.getImages().get(2), (ImageView) this.contentView.findViewById(R.id.film_img_1_1));
            } catch (Exception e) {
                WYLogger.logError("FilmListUnit", "", e);
            }
            view2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    FilmListDetailActivity.start(activity, String.valueOf(list.getListId()));
                }
            });
            view2.setVisibility(View.VISIBLE);
            divider2.setVisibility(View.VISIBLE);
        } else {
            view2.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
        }
        TextView title1 = (TextView) this.contentView.findViewById(R.id.list_item1_title);
        TextView count1 = (TextView) this.contentView.findViewById(R.id.list_item1_count);
        TextView collect_count1 = (TextView) this.contentView.findViewById(R.id.list_item1_collect_count);
        // Row 1 is always filled, because size is at least 1 by this point.
        final MovieFilmList list2 = lists.get(0);
        if (TextUtils.isEmpty(list2.getTitle())) {
            title1.setText("");
        } else {
            title1.setText(list2.getTitle());
        }
        count1.setText(String.format(countHint, Integer.valueOf(list2.getCount())));
        collect_count1.setText(String.format(collCountHint, Integer.valueOf(list2.getCollect_num())));
        try {
            ImageLoader.getInstance().displayImage(list2.getImages().get(0), (ImageView) this.contentView.findViewById(R.id.film_img_3_3));
            ImageLoader.getInstance().displayImage(list2.getImages().get(1), (ImageView) this.contentView.findViewById(R.id.film_img_3_2));
            ImageLoader.getInstance().displayImage(list2.getImages().get(2), (ImageView) this.contentView.findViewById(R.id.film_img_3_1));
        } catch (Exception e2) {
            WYLogger.logError("FilmListUnit", "", e2);
        }
        this.contentView.findViewById(R.id.film_list_item1_layout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                FilmListDetailActivity.start(activity, String.valueOf(list2.getListId()));
            }
        });
    }

    /**
     * Orders by collect count in descending order and puts nulls after everything else. Equal
     * counts compare as 0, and Collections.sort is stable, so ties keep their input order.
     */
    public static Comparator<MovieFilmList> collectNumComparator = new Comparator<MovieFilmList>() {
        public int compare(MovieFilmList lhs, MovieFilmList rhs) {
            return compareByCollectNum(lhs, rhs);
        }

        public int compareByCollectNum(MovieFilmList item1, MovieFilmList item2) {
            if (item1 == null) {
                return 1;
            }
            if (item2 == null) {
                return -1;
            }
            if (item1.getCollect_num() > item2.getCollect_num()) {
                return -1;
            }
            // This is reached only when item1's count is not greater, so >= here means the counts
            // are equal.
            if (item1.getCollect_num() >= item2.getCollect_num()) {
                return 0;
            }
            return 1;
        }
    };
}
