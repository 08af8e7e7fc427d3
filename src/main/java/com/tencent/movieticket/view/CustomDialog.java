/*
 * A single, fully static popup that shows a title, a message and a vertical option picker, with
 * confirm and cancel buttons. Callers set the static state through setContent and
 * setInitialPosition before calling show, which reads it. show resets selectedPosition to -1, and
 * getSelectedOption reads it back. Only one PopupWindow reference is kept, so a later show
 * replaces the popup that dismiss closes.
 */
package com.tencent.movieticket.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.movieticket.R;

import java.util.ArrayList;

public class CustomDialog {

	static String title = "";

	static String message = "";

	static VerticalGallery gallery;

	static ArrayList options = new ArrayList();

	static int initialPosition = 0;

	static PopupWindow popup = null;

	/**
	 * -1 means no option has been chosen since the last show.
	 */
	static int selectedPosition = -1;

	static OnDialogClickListener dialogClickListener = null;

	/**
	 * With options ["A","B"], position 1 returns "B", while -1 or 2 returns "".
	 */
	public static String getSelectedOption() {
		if (selectedPosition >= 0 && selectedPosition < options.size()) {
			return (String) options.get(selectedPosition);
		} else {
			return "";
		}
	}

	public static void setInitialPosition(int position) {
		initialPosition = position;
	}

	public static void show(Context context, Activity activity) {
		// Resetting here keeps a choice from an earlier showing from being reported.
		selectedPosition = -1;
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout dialogView = (LinearLayout) inflater.inflate(R.layout.view_custom_dialog, null);

		// Get views
		TextView titleTextView = (TextView) dialogView.findViewById(R.id.dialog_title_text);
		TextView messageTextView = (TextView) dialogView.findViewById(R.id.dialog_message_text);
		gallery = (VerticalGallery) dialogView.findViewById(R.id.option_gallery);
		TextView positiveButton = (TextView) dialogView.findViewById(R.id.dialog_confirm_btn);
		TextView negativeButton = (TextView) dialogView.findViewById(R.id.dialog_cancel_btn);

		// Set content
		titleTextView.setText(title);
		messageTextView.setText(message);

		// Set gallery
		OptionAdapter galleryAdapter = new OptionAdapter(context);
		gallery.setGalleryAdapter(galleryAdapter);
		// setOptions copies the elements into the adapter's own list, so later changes to the
		// static list do not reach the gallery.
		galleryAdapter.setOptions(options);

		// Set initial position
		if (initialPosition >= 0 && initialPosition < options.size()) {
			gallery.scrollToOption(initialPosition);
		}
		gallery.setOnOptionSelectedListener(new CustomDialogGalleryListener());

		// Add listener
		positiveButton.setOnClickListener(new CustomDialogPositiveClickListener());
		negativeButton.setOnClickListener(new CustomDialogNegativeClickListener());

		// The popup fills the window, and its colour background covers the activity behind it.
		popup = new PopupWindow(dialogView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popup.setFocusable(true);
		popup.setTouchable(true);
		popup.setOutsideTouchable(true);

		popup.setBackgroundDrawable(context.getResources().getDrawable(R.color.public_dialog_bg));
		popup.setOnDismissListener(new CustomDialogDismissListener());
		// Anchored to the activity's decor view so it is centred over the whole window.
		popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	public static void setOnDialogClickListener(OnDialogClickListener listener) {
		dialogClickListener = listener;
	}

	public static void setContent(String title, String message, ArrayList options) {
		CustomDialog.title = title;
		CustomDialog.message = message;
		// A null list leaves the previous options in place, so options carry over to the next
		// showing.
		if (options != null) {
			CustomDialog.options = options;
		}
	}

	/**
	 * Does nothing unless a popup exists and is showing.
	 */
	static void dismiss() {
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
	}

	public static class OptionAdapter extends BaseAdapter {
		private ArrayList options;
		private Context context;

		public OptionAdapter(Context context) {
			this.context = context;
			this.options = new ArrayList();
		}

		/**
		 * A null list is ignored. Otherwise the contents are replaced and the gallery is notified.
		 */
		public void setOptions(ArrayList options) {
			if (options != null) {
				this.options.clear();
				this.options.addAll(options);
				this.notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return options.size();
		}

		@Override
		public Object getItem(int position) {
			return options.get(position);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(context);
			// A new row is inflated on every call, and convertView is not reused.
			View itemView = inflater.inflate(R.layout.view_custom_dialog_list_item, parent, false);
			TextView optionTextView = (TextView) itemView.findViewById(R.id.option_text);
			optionTextView.setText((CharSequence) options.get(position));
			return itemView;
		}

	}

	public static interface OnDialogClickListener {
		public void onConfirm();

		public void onCancel();
	}
}
