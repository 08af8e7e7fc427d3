package com.tencent.movieticket.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.elife.utils.AsyncImageTask;
import com.tencent.movieticket.R;

import java.util.ArrayList;

public class MoviePictureBrowserActivity$PicAdapter extends PagerAdapter {
    final MoviePictureBrowserActivity activity;
    ArrayList picUrls;

    public MoviePictureBrowserActivity$PicAdapter(final MoviePictureBrowserActivity activity, final ArrayList urls) {
        super();
        this.activity = activity;
        picUrls = urls;
    }

    @Override
    public int getCount() {
        return picUrls.size();
    }

    @Override
    public boolean isViewFromObject(final View container, final Object object) {
        // instantiateItem returns the page view itself, so identity comparison is enough.
        return container == object;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        final View pictureView = (View) object;
        final ImageView imageView = (ImageView) pictureView.findViewById(R.id.bigImage);
        final ImageView logoView = (ImageView) pictureView.findViewById(R.id.img_logo);

        // 释放图片占用的内存
        imageView.setTag(1);
        // Clearing both drawables drops the page's references to its bitmaps once it leaves the
        // offscreen window.
        imageView.setImageDrawable(null);
        logoView.setImageDrawable(null);
        // Removal must match the addView in instantiateItem so the pager does not keep stale
        // pages.
        container.removeView(pictureView);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // 新建一个视图
        final View view = activity.inflater.inflate(R.layout.picture_layout, container, false);
        final ImageView imageView = (ImageView) view.findViewById(R.id.bigImage);
        final ImageView logoView = (ImageView) view.findViewById(R.id.img_logo);
        final View progressBar = view.findViewById(R.id.loading);
        logoView.setVisibility(View.GONE);
        // 清除事件点透
        progressBar.setOnClickListener(new LoadingClickListener(this));
        view.setOnClickListener(new PicViewClickListener(this, progressBar));

        final AsyncImageTask task = new AsyncImageTask(imageView, (String) picUrls.get(position),
                24 * 60 * 60 * 1000L);
        task.setOnDownloadListener(new PicDownloadListener(this, progressBar));
        task.execute();
        // 添加到容器中
        container.addView(view, 0);

        logoView.setVisibility(View.VISIBLE);
        return view;
    }
}
