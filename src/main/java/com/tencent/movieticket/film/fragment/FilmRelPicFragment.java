/*
 * Shows a film's related pictures in a three-column grid built in code, and opens the full image
 * viewer at the tapped position. The picture list and film travel through fragment arguments as
 * Serializable values. newInstance therefore needs both to be non-null, and the list must be of a
 * Serializable type for its cast to succeed.
 */
package com.tencent.movieticket.film.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.tencent.movieticket.base.page.BaseFragment;
import com.tencent.movieticket.business.data.Film;
import com.tencent.movieticket.business.filmdetail.FilmImageActivity;
import com.tencent.movieticket.film.adapter.FilmRelPicAdapter;
import com.tencent.movieticket.film.model.Poster;

import java.io.Serializable;
import java.util.List;

/**
 * 相关图片
 */

public class FilmRelPicFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private List<Poster.FilmImgItem> pictures;
    private Film film;

    public static FilmRelPicFragment newInstance(List<Poster.FilmImgItem> dataSource, Film film) {

        if(dataSource == null || film == null){
            throw new IllegalArgumentException("Any param can not be null");
        }

        FilmRelPicFragment fragment = new FilmRelPicFragment();
        Bundle args = new Bundle();
        args.putSerializable("data",(Serializable) dataSource);
        args.putSerializable("film", film);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Only the presence of the data key is checked. A failed cast is printed and leaves the
        // fields null.
        if (args != null && args.containsKey("data")) {
            try {
                pictures = (List<Poster.FilmImgItem>) args.getSerializable("data");
                film = (Film) args.getSerializable("film");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The grid is the fragment's whole view, filling its parent, with 1-pixel gaps between
        // cells.
        GridView gridView = new GridView(getActivity());

        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        gridView.setLayoutParams(params);
        gridView.setNumColumns(3);
        gridView.setHorizontalSpacing(1);
        gridView.setVerticalSpacing(1);
        gridView.setOnItemClickListener(this);

        // pictures comes from onCreate; if reading the arguments failed, the adapter receives
        // null.
        FilmRelPicAdapter adapter = new FilmRelPicAdapter(getActivity(), pictures);
        gridView.setAdapter(adapter);
        return gridView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid position is passed as an index into pictures, the same list the adapter
        // displays.
        FilmImageActivity.startWithPosters(getActivity(),film, position, pictures);
    }
}
