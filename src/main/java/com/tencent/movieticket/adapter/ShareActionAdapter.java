/*
 * Lists the activities that accept an image send intent as rows of a share menu, and fires a send
 * intent at the row the user picks. The constructor asks the package manager once and fills items,
 * skipping entries with no icon, label or package and entries on the excluded list, and keeping
 * those on the preferred list. shareText sends plain text at once. shareImageAsync shows the
 * progress dialog and asks the image data manager for the picture, passing a callback that holds
 * the share arguments. shareWithImage builds the same text and attaches a copy of the cached image
 * when the target and storage allow it. release frees the image manager and closes the dialog when
 * the owner goes away.
 */
package com.tencent.movieticket.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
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
import com.tencent.movieticket.R;
import com.tencent.movieticket.data.other.ImageDataManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ShareActionAdapter extends BaseAdapter {
   /**
    * Activities from these packages are dropped even when they accept images; containsPackage
    * compares exact package names.
    */
   private final String[] excludedPackages = new String[]{"com.android.bluetooth", "com.google.android.gm", "com.UCMobile", "com.qq.qcloud"};
   private LayoutInflater inflater;
   /**
    * Holds ShareItem rows, filled once by loadShareTargets from the constructor and not changed
    * again in this class.
    */
   private List items = new ArrayList();
   private PackageManager packageManager;
   /**
    * Package-visible; shareImageAsync shows it and release dismisses it. The constructor creates
    * it with style 0, the spinner style.
    */
   ProgressDialog progressDialog = null;
   /**
    * Targets from these packages become the rows. Row order follows the package manager's result
    * order, not the order of this array.
    */
   private final String[] preferredPackages = new String[]{"com.tencent.mm", "com.qzone", "com.tencent.WBlog", "com.sina.weibo"};
   private final String smsPackage = "com.android.mms";
   private final String wechatShareActivity = "com.tencent.mm.ui.tools.ShareImgUI";
   private ColorStateList textColor;
   /**
    * Loads the picture for shareImageAsync; release frees it.
    */
   private ImageDataManager imageDataManager;


   /**
    * Copies source to target in 1 KB chunks. Returns true only when the input was read to its end
    * and the output was flushed; any exception is printed and gives false. Both streams are closed
    * in finally and close errors are swallowed, so a failed copy can leave a partly written
    * target.
    */
   private boolean copyFile(File source, File target) {
      boolean copied = false;
      FileInputStream input = null;
      FileOutputStream output = null;
      try {
         input = new FileInputStream(source);
         output = new FileOutputStream(target);
         byte[] buffer = new byte[1024];

         while(true) {
            // read returns -1 at end of file; a 2500-byte file takes reads of 1024, 1024 and 452
            // bytes before the -1.
            int read = input.read(buffer);
            if(read == -1) {
               output.flush();
               copied = true;
               break;
            }

            output.write(buffer, 0, read);
         }
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         try {
            // If opening a stream failed, that stream is still null here; the exception this
            // raises is caught and ignored.
            input.close();
         } catch (Exception ignored) {
            ;
         }

         try {
            output.close();
         } catch (Exception ignored) {
            ;
         }

      }

      return copied;
   }

   /**
    * Linear exact-match search. Returns false for a null or empty array or an empty name, so an
    * item with no package never counts as listed.
    */
   private boolean containsPackage(String[] packages, String packageName) {
      if(packages != null && packages.length != 0 && !TextUtils.isEmpty(packageName)) {
         for(int i = 0; i < packages.length; ++i) {
            if(packages[i].equals(packageName)) {
               return true;
            }
         }
      }

      return false;
   }

   private void loadShareTargets() {
      try {
         List others = new ArrayList();
         List preferred = new ArrayList();
         // The null data Uri means matching uses only the action, category and MIME type.
         Intent intent = new Intent("android.intent.action.SEND", (Uri)null);
         intent.addCategory("android.intent.category.DEFAULT");
         intent.setType("image/*");
         List resolveInfos = this.packageManager.queryIntentActivities(intent, 0);
         int index = 0;

         while(true) {
            if(index < resolveInfos.size()) {
               ResolveInfo info = (ResolveInfo)resolveInfos.get(index);
               ShareItem item = new ShareItem();
               item.icon = info.loadIcon(this.packageManager);
               item.label = info.loadLabel(this.packageManager).toString();
               item.packageName = info.activityInfo.packageName;
               item.activityName = info.activityInfo.name;
               // The excluded check runs before the preferred check, so a package on both lists is
               // dropped. An entry whose label loads as empty text is skipped even if its package
               // is preferred.
               if(item.icon == null || TextUtils.isEmpty(item.label) || TextUtils.isEmpty(item.packageName) || this.containsPackage(this.excludedPackages, item.packageName)) {
                  ++index;
                  continue;
               }

               if(this.containsPackage(this.preferredPackages, item.packageName)) {
                  preferred.add(item);
                  ++index;
                  continue;
               }

               others.add(item);
               ++index;
               continue;
            }

            // only the preferred targets are shown
            this.items.addAll(preferred);
            // The temporary lists are cleared after addAll has copied their references into items,
            // so the rows are not affected.
            resolveInfos.clear();
            preferred.clear();
            others.clear();
            break;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   final void shareWithImage(Context context, ShareItem item, String name, String content, String imageUrl) {
      Intent intent = new Intent("android.intent.action.SEND");
      intent.setClassName(item.packageName, item.activityName);
      String separator = context.getString(2131296325);
      StringBuilder builder = new StringBuilder();
      builder.append("“").append(name).append("”");
      String quotedName = builder.toString();
      builder = new StringBuilder();
      builder.append(quotedName).append(separator).append(content);
      intent.putExtra("android.intent.extra.TEXT", builder.toString());
      intent.putExtra("android.intent.extra.SUBJECT", quotedName + separator);
      if(this.isTextOnlyTarget(item)) {
         intent.setType("text/plain");
      } else {
         File cacheFile = CacheManager.getCacheFile(imageUrl);
         File shareFile = new File(CacheManager.getCacheDirFile(), "movie_store.jpg");
         boolean copied = this.copyFile(cacheFile, shareFile);
         // The copy result is checked first; the other checks test the source cache file, not the
         // new copy.
         if(copied && cacheFile != null && (cacheFile.exists() || cacheFile.isFile())) {
            if(!AppUtils.isSDCardAviliable()) {
               intent.setType("text/plain");
            } else {
               intent.setType("image/*");
               intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(shareFile));
            }
         } else {
            intent.setType("text/plain");
         }
      }

      // Not wrapped in a try, so if the named activity cannot be started, the exception reaches
      // the caller.
      context.startActivity(intent);
   }

   public void release() {
      if(this.imageDataManager != null) {
         this.imageDataManager.release();
      }

      if(this.progressDialog != null && this.progressDialog.isShowing()) {
         this.progressDialog.dismiss();
      }

   }

   /**
    * Uses the same text and subject as shareWithImage, but always sends text/plain with no
    * attachment.
    */
   public void shareText(Context context, ShareItem item, String name, String content) {
      Intent intent = new Intent("android.intent.action.SEND");
      intent.setClassName(item.packageName, item.activityName);
      String separator = context.getString(2131296325);
      StringBuilder builder = new StringBuilder();
      builder.append("“").append(name).append("”");
      String quotedName = builder.toString();
      builder = new StringBuilder();
      builder.append(quotedName).append(separator).append(content);
      intent.putExtra("android.intent.extra.TEXT", builder.toString());
      intent.putExtra("android.intent.extra.SUBJECT", quotedName + separator);
      intent.setType("text/plain");
      context.startActivity(intent);
   }

   /**
    * The dialog is shown before the request starts and stays up until something dismisses it or
    * release is called.
    */
   public void shareImageAsync(Context context, ShareItem item, String name, String content, String imageUrl) {
      this.progressDialog.show();
      this.imageDataManager.requestImage(new ShareActionLoadCallback(this, context, item, name, content, imageUrl), imageUrl, 86400000L);
   }

   /**
    * A target is text-only when its package is the SMS package or its activity is the listed
    * image-share activity; for these, shareWithImage skips the copy entirely.
    */
   public boolean isTextOnlyTarget(ShareItem item) {
      return "com.android.mms".equals(item.packageName) || "com.tencent.mm.ui.tools.ShareImgUI".equals(item.activityName);
   }

   public int getCount() {
      return this.items.size();
   }

   public Object getItem(int position) {
      return this.items.get(position);
   }

   /**
    * Position doubles as the id; this holds because items does not change after construction.
    */
   public long getItemId(int position) {
      return (long)position;
   }

   /**
    * Reuses convertView through the holder in its tag. The text color is set only when a row is
    * inflated, since it is the same for every row.
    */
   public View getView(int position, View convertView, ViewGroup parent) {
      ShareItem item = (ShareItem)this.items.get(position);
      ShareActionViewHolder holder;
      if(convertView == null) {
         convertView = this.inflater.inflate(R.layout.adapter_share_action, parent, false);
         holder = new ShareActionViewHolder();
         holder.labelView = (TextView)convertView.findViewById(2131230907);
         holder.iconView = (ImageView)convertView.findViewById(2131230906);
         holder.labelView.setTextColor(this.textColor);
         convertView.setTag(holder);
      } else {
         holder = (ShareActionViewHolder)convertView.getTag();
      }

      // Visibility is reset on every bind so that a recycled row shows its icon.
      holder.iconView.setVisibility(View.VISIBLE);
      holder.iconView.setBackgroundDrawable(item.icon);
      holder.labelView.setText(item.label);
      holder.labelView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
      return convertView;
   }

   /**
    * packageManager must be set before loadShareTargets runs, which is why that call comes last.
    */
   public ShareActionAdapter(Context context) {
      this.imageDataManager = new ImageDataManager(context);
      this.inflater = LayoutInflater.from(context);
      this.packageManager = context.getPackageManager();
      this.progressDialog = new ProgressDialog(context);
      this.progressDialog.setProgressStyle(0);
      this.progressDialog.setMessage(context.getString(2131296293));
      this.textColor = context.getResources().getColorStateList(2130837725);
      this.loadShareTargets();
   }

   /**
    * Holds one resolved activity: the package and activity names that target the intent, plus the
    * icon and label drawn in its row.
    */
   public static class ShareItem {
      public String activityName;
      public Drawable icon;
      public String label;
      public String packageName;
   }
}
