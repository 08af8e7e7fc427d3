/*
 * Adapts a list of share targets to menu rows and fires a send intent, with a link text and
 * possibly an image, at the target the user picks. While collapsed, getView draws position 3 as a
 * centred "more" label with no icon. expand sets the flag once and notifies the list, and
 * isMoreItem lets a click handler tell that row apart from a real target. shareMessage builds text
 * from the bracketed name and one of two links, chosen by the excluded list. It attaches a
 * uniquely named copy of the cached image when the target, the cache file and storage allow it.
 */
package com.tencent.movieticket.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.elife.cache.CacheManager;
import com.pribero.sdk.utils.AppUtils;
import com.pribero.sdk.utils.L;
import com.tencent.movieticket.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Share menu that shows at most four rows while collapsed, the fourth being a "more" entry. Once
 * expanded it shows every item.
 */
public class ShareMenuAdapter extends BaseAdapter
{
    /**
     * Packages listed here get the fixed link with no movie id; all others get the detail link
     * built from id.
     */
    private String[] excludedPackages;
    private List items;
    private LayoutInflater inflater;
    /**
     * Stays false until expand runs and is never reset in this class, so once expanded the menu
     * stays expanded.
     */
    private boolean expanded;
    private ColorStateList textColor;
    /**
     * Package-visible. When false, the image-share activity is not text-only, and only the SMS
     * package is sent as plain text.
     */
    boolean imageShareEnabled;

    /**
     * Copies in 1 KB chunks and returns true only after reading to the end and flushing. Any
     * exception is logged and gives false, including a null argument hitting getPath in the log
     * line. Streams are closed in finally and close errors are ignored.
     */
    private boolean copyFile(File sourceFile, File desFile)
    {
        boolean result = false;
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        try
        {
            L.D("ShareMenuAdapter", "copyFile:" + sourceFile.getPath() + " " + desFile.getPath());
            fileInputStream = new FileInputStream(sourceFile);
            fileOutputStream = new FileOutputStream(desFile);

            byte[] buffer = new byte[1024];
            int byteRead;
            while ((byteRead = fileInputStream.read(buffer)) != -1)
            {
                fileOutputStream.write(buffer, 0, byteRead);
            }
            fileOutputStream.flush();
            result = true;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            L.E("ShareMenuAdapter", "copyFile:" + ex.toString());
        }
        finally
        {
            try
            {
                fileInputStream.close();
            }
            catch (Exception ex)
            {
            }
            try
            {
                fileOutputStream.close();
            }
            catch (Exception ex)
            {
            }
        }
        return result;
    }

    /**
     * Returns false for a null or empty array or an empty name; otherwise it looks for an exact
     * match.
     */
    private boolean containsPackage(String[] packages, String packageName)
    {
        if ((packages == null) || (packages.length == 0) || (TextUtils.isEmpty(packageName))) {
            return false;
        }
        for (int i = 0; i < packages.length; i++) {
            if (packages[i].equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A second call does nothing and does not notify the list again.
     */
    public void expand()
    {
        if (!this.expanded)
        {
            this.expanded = true;
            notifyDataSetChanged();
        }
    }

    /**
     * The name goes inside 《》 brackets, followed by the separator string from resources, then a
     * link. For example, name Film and id 42 give 《Film》, the separator, and a detail link ending
     * in mid=42&start=1. The whole method sits in a try, so any failure, startActivity included,
     * is logged and swallowed.
     */
    public void shareMessage(Context context, ShareItem item, String name, String id, String imageUrl)
    {
        try
        {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setClassName(item.packageName, item.activityName);
            String newLine = context.getString(2131296325);
            String rightNick = "《" + name + "》";
            StringBuffer bufferText = new StringBuffer();
            bufferText.append(rightNick);
            bufferText.append(newLine);

            if (containsPackage(this.excludedPackages, item.packageName))
            {
                bufferText.append("http://movies.example/html5/dianying/down.html");
            }
            else
            {
                bufferText.append("http://movies.example/m/wx/#sub=movie_detail&mid=");
                bufferText.append(id);
                bufferText.append("&start=1");
            }

            intent.putExtra("android.intent.extra.TEXT", bufferText.toString());
            intent.putExtra("android.intent.extra.SUBJECT", rightNick + newLine);

            if (isTextOnlyTarget(item)) {
                intent.setType("text/plain");
            }
            else
            {
                File file = CacheManager.getCacheFile(imageUrl);
                // Falls back to text when there is no cache file, or when it neither exists nor is
                // a file.
                if ((file == null) || ((!file.exists()) && (!file.isFile())))
                {
                    intent.setType("text/plain");
                    L.D("ShareMenuAdapter", "shareMsg: cacheFile is not exist");
                }
                else if (!AppUtils.isSDCardAviliable())
                {
                    L.D("ShareMenuAdapter", "shareMsg: !isSDCardAviliable");
                    intent.setType("text/plain");
                }
                else
                {
                    // The name is built from id and the current time in milliseconds, such as
                    // 42_<millis>.jpg, so successive shares do not overwrite each other.
                    File newCopy = new File(CacheManager.getCacheDirFile(), id + "_" + System.currentTimeMillis() + ".jpg");
                    boolean ret = copyFile(file, newCopy);
                    L.D("ShareMenuAdapter", "shareMsg: copyFile ret " + ret);
                    // The image is attached only when the copy reports success and the new file
                    // exists.
                    if ((ret) && (newCopy.exists()))
                    {
                        intent.setType("image/*");
                        intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(newCopy));
                    }
                    else
                    {
                        intent.setType("text/plain");
                    }
                }
            }
            context.startActivity(intent);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            L.E("ShareMenuAdapter", "shareMsg:" + ex.toString());
        }
    }

    /**
     * True only for position 3 while collapsed, which is the row getView draws as "more".
     */
    public boolean isMoreItem(int pos)
    {
        return (!this.expanded) && (pos == 3);
    }

    /**
     * With imageShareEnabled false, only the SMS package counts as text-only.
     */
    public boolean isTextOnlyTarget(ShareItem item)
    {
        return ("com.android.mms".equals(item.packageName)) || ((this.imageShareEnabled) && ("com.tencent.mm.ui.tools.ShareImgUI".equals(item.activityName)));
    }

    public int getCount()
    {
        // The collapsed count is at most 4. getView reads items.get(position) for every row,
        // including "more", so the count never exceeds the number of items.
        return this.expanded ? this.items.size() : Math.min(this.items.size(), 4);
    }

    /**
     * For the "more" row this still returns the real item at index 3; use isMoreItem to tell the
     * two apart.
     */
    public Object getItem(int position)
    {
        return this.items.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent)
    {
        // The item is read even for the "more" row, whose icon and label are then not used.
        ShareItem item = (ShareItem)this.items.get(position);
        ShareMenuViewHolder holder;
        if (view == null)
        {
            view = this.inflater.inflate(R.layout.list_item_share_menu_icon, parent,
                    false);
            holder = new ShareMenuViewHolder();
            holder.labelView = (TextView)view.findViewById(R.id.share_menu_text);
            holder.iconView = ((ImageView)view.findViewById(R.id.share_menu_icon));
            holder.labelView.setTextColor(this.textColor);
            view.setTag(holder);
        }
        else
        {
            holder = (ShareMenuViewHolder)view.getTag();
        }

        // while collapsed, position 3 is the "more" entry
        if ((this.expanded) || (position != 3))
        {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setBackgroundDrawable(item.icon);
            holder.labelView.setText(item.label);
            holder.labelView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        else
        {
            // A normal row bound later resets the icon to VISIBLE, so a recycled "more" view shows
            // its icon again.
            holder.iconView.setVisibility(View.GONE);
            holder.labelView.setText(R.string.share_menu_more);
            holder.labelView.setGravity(Gravity.CENTER);
        }
        return view;
    }

    /**
     * Holds the package and activity that target the intent, plus the icon and label shown in the
     * row.
     */
    public static class ShareItem {
       public String activityName;
       public Drawable icon;
       public String label;
       public String packageName;
    }
}
