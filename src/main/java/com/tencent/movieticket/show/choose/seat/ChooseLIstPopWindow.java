package com.tencent.movieticket.show.choose.seat;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.tencent.movieticket.R;
import com.tencent.movieticket.show.model.ShowSectionInfo;

import java.util.List;

/**
 * Pop-up list of a show's sections. Taps on a selectable row and on the close button go to the
 * listener; paused and pseudo sections are shown but cannot be picked.
 */
public class ChooseLIstPopWindow extends PopupWindow {

    IChoosePopWindowListener listener;
    ChooseSeatAdapter adapter;

    public ChooseLIstPopWindow(Context context) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.show_choose_section_pop_window, null);
        ListView listView = (ListView) contentView.findViewById(R.id.list_view);
        adapter = new ChooseSeatAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ChooseLIstPopWindowItemClickListener(this));
        contentView.findViewById(R.id.close_button).setOnClickListener(new ChooseLIstPopWindowClickListener(this));
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background lets the back key and outside touches close the window.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setListener(IChoosePopWindowListener listener) {
        this.listener = listener;
    }

    public void setSections(List<ShowSectionInfo> sections) {
        adapter.setSections(sections);
    }
}
