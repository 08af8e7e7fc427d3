/*
 * Checks the server for a newer app version and takes the user through download, verification and
 * install. checkUpdate sends an UpdateRequest asynchronously. If a newer version is found, it
 * opens either a forced-update dialog or an optional one; the optional one is limited to once per
 * 24 hours through the time stored in AppPreference. Both dialogs download with WYFileDownloader,
 * show progress in an ongoing notification under id 100000, and run VerifyAPKTask on the file
 * before installing. Closing the forced dialog in any way exits the process.
 */
package com.tencent.movieticket.setting.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.tencent.movieticket.R;
import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.C;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.bean.UpdateRequest;
import com.tencent.movieticket.base.net.bean.UpdateResponse;
import com.tencent.movieticket.business.data.UpdateVersion;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tencent.movieticket.view.dialog.TorvitorDialog;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.cache.WYFileDownloader;

import java.io.File;

public class CheckUpdateUtils {
	
	public static void checkUpdate(Context context) {
		checkUpdate(context, null, false);
	}

	/**
	 * 检查更新
	 * @param popDialog 为true时（手动检查）不受一天只提醒一次的限制
	 */
	public static void checkUpdate(Context context, final CheckUpdateInfoCallback callback, final boolean popDialog) {
		if (context == null) {
			return;
		}
		// Both times are read before the request is sent, so the 24-hour test uses the check's
		// start time.
		final long currentTime = System.currentTimeMillis();
		final long updateTime = AppPreference.getInstance().getUpdateTime();
		final Context appContext = context;
		UpdateRequest request = new UpdateRequest();
		ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener<UpdateRequest, UpdateResponse>() {
			
			// When a callback is given, each completed response calls exactly one of its methods:
			// onUpdateFound, onNoUpdate, or onCheckFailed for a failed status or missing data.
			// onUpdateFound fires even when the daily limit then suppresses the dialog.
			@Override
			public boolean onComplete(Object target, ApiManager.ErrorStatus status,
					UpdateRequest request, UpdateResponse response) {
				// 检查更新接口请求成功，检测版本信息
				if (status.isSucceed() && response != null && response.data != null) {
					// 是否有新版本
					if (response.data.isNewerVersion()) {
						if (callback != null) {
							callback.onUpdateFound();
						}

						UpdateVersion version = response.data;
						// 判断是否强制更新
						if ("1".equals(version.getForceUpdate())) {
							showForceUpdateDialog(appContext, version);
						} else {
							// 非手动检查更新时，一天只提醒一次
							if (popDialog || currentTime - updateTime > 24 * 60 * 60 * 1000) {
								showUpdateDialog(appContext, version);
							}
						}
					} else {
						if (callback != null) {
							callback.onNoUpdate();
						}
					}
				} else if (callback != null) {
					callback.onCheckFailed();
				}
				return true;
			}
		});
	}

	/**
	 * 显示下载进度的Notification
	 */
	private static void showDownloadNotification() {
		// Puts the notification back at 0% under the download id. It runs after a failed
		// verification.
		Context appContext = C.getAppContext();
		showProgressNotification(appContext, false, 100000, appContext.getString(R.string.show_progress_notification_text, appContext.getString(R.string.app_name)), com.pribero.sdk.R.drawable.ic_launcher, 0);
	}

	/**
	 * 取消Notification
	 */
	private static void cancelNotification(Context context, int id) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(id);
	}

	/**
	 * 安装APK
	 */
	private static void installApk(Context context, String apkFile) {
		Intent install = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is required because callers also pass the application context, which cannot
		// start an activity without it.
		install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		install.addCategory(Intent.CATEGORY_DEFAULT);
		install.setDataAndType(Uri.fromFile(new File(apkFile)), "application/vnd.android.package-archive");
		context.startActivity(install);
	}

	/**
	 * 显示进度通知
	 * @param overWrite 是否重写
	 */
	private static void showProgressNotification(Context context, boolean overWrite, int id, String title, int iconId, int progress) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Every caller here passes false, so a notification with the same id is replaced rather
		// than cancelled first.
		if (overWrite) {
			manager.cancel(id);
		}

		// The icon and title ids come from com.pribero.super8.R, while the percentage and bar ids
		// come from this app's R. The bar's maximum is 100 to match the percent.
		RemoteViews customContentView = new RemoteViews(context.getPackageName(), R.layout.notification_progress_layout);
		customContentView.setImageViewResource(com.pribero.super8.R.id.icon, iconId);
		customContentView.setTextViewText(com.pribero.super8.R.id.title, title);
		customContentView.setTextViewText(R.id.tv_percentage, progress + "%");
		customContentView.setProgressBar(R.id.progress, 100, progress, false);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setSmallIcon(iconId);
		builder.setWhen(0);
		builder.setTicker(title);
		builder.setOngoing(true);
		builder.setContent(customContentView);
		Notification notification = builder.build();
		manager.notify(id, notification);
	}

	/**
	 * 下载完成时弹出对话框询问是否安装
	 */
	private static void showInstallDialog(final String path, final Context context) {
		// 创建对话框，询问用户下载完成后是否进行安装
		TorvitorDialog.Builder builder = new TorvitorDialog.Builder(context);
		builder.setTitle(R.string.update_download_success);
		builder.setPositiveButton(R.string.diagle_ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				installApk(context, path);
			}
		});
		builder.setNegativeButton(R.string.dialog_cancle, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 展示非强制更新的对话框
	 */
	private static void showUpdateDialog(final Context context, final UpdateVersion updateVersion) {
		TorvitorDialog.Builder builder = new TorvitorDialog.Builder(context);
		builder.useCustomLayout();
		builder.setDetail(updateVersion.img);
		builder.setTitle(updateVersion.title);
		builder.setMessage(updateVersion.getDescription());
		builder.setPositiveButton(R.string.update_later, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 【点击“下次再说”次数】
				TCAgent.onEvent(context, "1044");
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(R.string.update_instantly, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				downloadApk(context, updateVersion);
			}
		});

		// The time is stored when the dialog is shown, not when a button is pressed, and this
		// starts the next 24-hour window.
		AppPreference.getInstance().setUpdateTime(System.currentTimeMillis());

		builder.create().show();
	}

	/**
	 * 下载Apk
	 */
	private static void downloadApk(final Context context, final UpdateVersion updateVersion) {
		// 【点击“马上升级”次数】
		TCAgent.onEvent(context, "1043");
		WYFileDownloader.getInstance().download(updateVersion.getPath(), new WYFileDownloader.FileLoadingListener() {

			@Override
			public void onStart() {
				((NotificationManager) C.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(100000);
				onProgress(100, 0);
			}

			@Override
			public void onProgress(long total, long current) {
				Context appContext = C.getAppContext();
				// The percent is computed in long before the int cast. A total of 2,000,000 with
				// current 500,000 gives 50.
				showProgressNotification(appContext, false, 100000, appContext.getString(R.string.update_va_download, appContext.getString(R.string.app_name)), com.pribero.sdk.R.drawable.ic_launcher, (int) (current * 100 / total));
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onSuccess(final String path) {
				// Only a passing check clears the notification and offers the install. A failed
				// check leaves the notification and shows a toast.
				VerifyAPKTask task = new VerifyAPKTask(updateVersion, path, new VerifyAPKCallback() {
					
					@Override
					public void onVerified(boolean succeed) {
						if (succeed) {
							cancelNotification(C.getAppContext(), 100000);
							showInstallDialog(path, context);
						} else {
							showDownloadNotification();
							TCAgent.onEvent(context, "apk_file_error");
							ToastAlone.show(context, R.string.error_update_md5);
						}
					}

				});
				task.execute();
			}

			@Override
			public void onFailure(String errormsg) {
				Toast.makeText(context, context.getResources().getString(R.string.update_va_failed, context.getString(R.string.app_name)), Toast.LENGTH_SHORT).show();
			}

		});
	}

	/**
	 * 展示强制更新的对话框
	 */
	private static void showForceUpdateDialog(final Context context, final UpdateVersion updateVersion) {
		TorvitorDialog.Builder builder = new TorvitorDialog.Builder(context);
		builder.useCustomLayout();
		builder.setDetail(updateVersion.img);
		builder.setTitle(updateVersion.title);
		builder.setMessage(updateVersion.getDescription());
		builder.setNegativeButton(R.string.update_instantly, new DialogInterface.OnClickListener() {
			
			// Kept per listener, so it guards only this dialog's button. It is cleared when
			// install starts or the download or its check fails.
			private boolean downloading = false;

			@Override
			public void onClick(final DialogInterface dialogInterface, int which) {
				// 下载进行中时不重复响应点击
				if (downloading) {
					return;
				} else {
					downloading = true;
				}

				WYFileDownloader.getInstance().download(updateVersion.getPath(), new WYFileDownloader.FileLoadingListener() {
					
					@Override
					public void onStart() {
						((NotificationManager) C.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(100000);
						onProgress(100, 0);

						// post queues the label change on the button's view. While downloading,
						// the positive button reads diagle_cancle.
						if (dialogInterface instanceof TorvitorDialog) {
							final TorvitorDialog dialog = (TorvitorDialog) dialogInterface;
							dialog.getPositiveButton().post(new Runnable() {
								
								@Override
								public void run() {
									dialog.getPositiveButton().setText(R.string.diagle_cancle);
								}
							});
						}
					}

					@Override
					public void onProgress(long total, long current) {
						Context appContext = C.getAppContext();
						showProgressNotification(appContext, false, 100000, appContext.getString(R.string.update_va_download, appContext.getString(R.string.app_name)), com.pribero.sdk.R.drawable.ic_launcher, (int) (current * 100 / total));
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onSuccess(final String path) {
						VerifyAPKTask task = new VerifyAPKTask(updateVersion, path, new VerifyAPKCallback() {
							
							@Override
							public void onVerified(boolean succeed) {
								// On success the label is restored and the installer is started
								// with the application context. The dialog stays open.
								if (succeed) {
									cancelNotification(C.getAppContext(), 100000);
									if (dialogInterface instanceof TorvitorDialog) {
										final TorvitorDialog dialog = (TorvitorDialog) dialogInterface;
										dialog.getPositiveButton().post(new Runnable() {
											
											@Override
											public void run() {
												dialog.getPositiveButton().setText(R.string.get_positive_button_text);
											}
										});
									}
									installApk(C.getAppContext(), path);
									downloading = false;
								} else {
									showDownloadNotification();
									TCAgent.onEvent(context, "apk_file_error");
									ToastAlone.show(context, R.string.error_update_md5);
									downloading = false;
								}
							}

						});
						task.execute();
					}

					@Override
					public void onFailure(String errormsg) {
						// Dismissing the dialog fires the dismiss listener below, which exits the
						// process.
						Toast.makeText(context, context.getResources().getString(R.string.update_va_failed, context.getString(R.string.app_name)), Toast.LENGTH_SHORT).show();
						downloading = false;
						if (dialogInterface instanceof TorvitorDialog) {
							((TorvitorDialog) dialogInterface).dismiss();
						}
					}

				});
			}
		});
		// Both cancel and dismiss call System.exit(0), so the forced dialog cannot be closed
		// without ending the app. Outside touches are disabled so they cannot close it.
		TorvitorDialog dialog = builder.buildDialog(false);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				try {
					System.exit(0);
				} catch (Exception e) {}
			}
			
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				try {
					System.exit(0);
				} catch (Exception e) {}
			}
		});
		dialog.show();
	}
	
	public interface CheckUpdateInfoCallback {
		void onUpdateFound();
		void onNoUpdate();
		void onCheckFailed();
	}
	
	/**
	 * Passed to VerifyAPKTask, which reports through it whether the downloaded file passed its
	 * check.
	 */
	public interface VerifyAPKCallback {
		/**
		 * @param succeed APK是否通过校验
		 */
		void onVerified(boolean succeed);
	}

}
