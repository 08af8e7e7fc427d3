/*
 * Base dialog for the app's pop-ups, together with the listener types its callers implement. Every
 * content change goes through the setContentView overrides, which look up the view with id
 * positiveButton again, so getPositiveButton reflects the current layout. show refuses to open
 * over an Activity that is finishing. Two instance methods build their own layouts: an image
 * viewer and a snack picker. The static helpers build alerts through Builder, which inflates one
 * of two standard layouts, hides whatever was not set and wires the buttons to the dialog it
 * creates.
 */
package com.tencent.movieticket.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.base.net.bean.SnackListResponse;
import com.tencent.movieticket.business.adapter.MovieSnackAdapter;
import com.tencent.movieticket.show.activity.ShowDetailActivity;
import com.pribero.super8.R;

import java.util.ArrayList;

/**
 * Kept so show can tell whether the dialog belongs to an Activity, and so the snack adapter and
 * animation can be built from it.
 */
public class TorvitorDialog extends Dialog {
	private Context context;
    /**
     * Refreshed by every setContentView. It is null when the current layout has no view with id
     * positiveButton.
     */
    private Button positiveButton;

    /**
     * The two buttons of a confirm dialog. The screens name them onConfirm/onCancel or
     * onConfirmClick/onCancelClick (onDismissClick): the dialog calls onConfirm and onCancel, and
     * these hand on to the other names, so a listener overrides whichever pair it uses.
     */
    public interface ShowDialogListener {
        /**
         * Chain example: a listener overriding only onDismissClick still receives a cancel,
         * because onCancel calls onCancelClick, which calls onDismissClick.
         */
        default void onConfirm(Dialog dialog) {
            onConfirmClick(dialog);
        }

        default void onCancel(Dialog dialog) {
            onCancelClick(dialog);
        }

        default void onConfirmClick(Dialog dialog) {
        }

        default void onCancelClick(Dialog dialog) {
            onDismissClick(dialog);
        }

        default void onDismissClick(Dialog dialog) {
        }
    }

    /**
     * The button neither closes the dialog nor does anything else by itself, so the implementation
     * decides whether to dismiss.
     */
    public interface ShowSingleBtnDialogListener {
        void onButtonClick(Dialog dialog);
    }

    /**
     * onSnackConfirm receives the adapter's selection as it stands at the moment of the click.
     * onCancel is shared by the background tap and the close icon.
     */
    public interface MovieSnackListDialogListener {
        void onSnackConfirm(Dialog dialog, ArrayList<SnackListResponse.SnackData> selectedSnackList);
        void onCancel(Dialog dialog);
    }

    public interface ShowStillDialogListener {
        void onButtonClick(Dialog dialog);
    }

    public TorvitorDialog(Context context) {
        super(context);
        this.context = context;
    }
        
    public TorvitorDialog(Context context, int theme){
        super(context, theme);
        this.context = context;
    }

    /**
     * Shows a centered message with one positive button that only closes the dialog. No title is
     * set, so the title view is hidden.
     */
    public static void showSimpleAlert(final Activity activity) {
        TorvitorDialog.Builder builder = new TorvitorDialog.Builder(activity).centerMessage();
        builder.setMessage(activity.getResources().getString(R.string.torvitor_dialog_show_simple_alert_text));
        builder.setPositiveButton(R.string.show_simple_alert_text, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        TorvitorDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The server turned the request away: the notice of showAlertThenOpenDetail, whose
     * confirmation opens the show's detail page again.
     */
    public static void showTrafficControlDialog(Activity activity, String showId) {
        showAlertThenOpenDetail(activity, showId);
    }

    /**
     * The dialog closes before the detail page launches. The current Activity finishes only after
     * the launch, so the new page opens from it and then takes its place.
     */
    public static void showAlertThenOpenDetail(final Activity activity, final String showId) {
        TorvitorDialog.Builder builder = new TorvitorDialog.Builder(activity);
        builder.setTitle(activity.getResources().getString(R.string.torvitor_dialog_show_alert_then_open_detail_text));
        builder.setMessage(activity.getResources().getString(R.string.torvitor_dialog_show_alert_then_open_detail_text_2));
        builder.setPositiveButton(R.string.show_alert_then_open_detail_text, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ShowDetailActivity.launch(activity, showId);
                activity.finish();
            }
        });
        TorvitorDialog dialog = builder.create();
        dialog.show();
    }
    
    /**
     * findViewById on a dialog searches its current content, so this must run after each
     * setContentView; the overrides below do that.
     */
    private void initPositiveButton() {
        positiveButton = (Button) findViewById(R.id.positiveButton);
    }
    
    public Button getPositiveButton() {
        return positiveButton;
    }

    /**
     * A dim amount of 1 blacks out everything behind the image. Tapping the close button or
     * anywhere on the main layout calls the same listener, and neither closes the dialog by
     * itself. Universal Image Loader loads the picture asynchronously, so the dialog may show
     * before the image appears.
     */
    public void showStillImage(String imageUrl, final ShowStillDialogListener listener) {
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = 1f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.dialog_torvitor_show_still_image);

        final LinearLayout mainLayout = (LinearLayout) findViewById(R.id.main_layout);
        final ImageButton closeButton = (ImageButton) findViewById(R.id.film_detail_activity_back_button);
        final ImageView stillImage = (ImageView) findViewById(R.id.sdv_show_still);
        
        ImageLoader.getInstance().displayImage(imageUrl, stillImage);
        
        closeButton.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(android.view.View v) {
                NBSEventTrace.onClickEvent(v);
                if (listener != null)
                    listener.onButtonClick(TorvitorDialog.this);
            }
        });

        mainLayout.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(android.view.View v) {
                NBSEventTrace.onClickEvent(v);
                if (listener != null)
                    listener.onButtonClick(TorvitorDialog.this);
            }
        });

        show();
    }

    /**
     * The list is filled through MovieSnackAdapter, which also tracks which snacks are chosen. The
     * popup starts its entry animation as the dialog is built. Confirm and both cancel paths only
     * call the listener, which must dismiss the dialog itself.
     */
    public void showSnackList(final ArrayList<SnackListResponse.SnackData> snacks, final MovieSnackListDialogListener listener) {
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = 0.4f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.dialog_torvitor_show_snack_list);

        final RelativeLayout popupView = (RelativeLayout) findViewById(R.id.popuplayout);
        final LinearLayout dialogView = (LinearLayout) findViewById(R.id.dialog_view);
        final ImageView closeButton = (ImageView) findViewById(R.id.close_button);
        final TextView confirmButton = (TextView) findViewById(R.id.confirm_button);
        final ListView snackList = (ListView) findViewById(R.id.list_snack); // snack list

        final MovieSnackAdapter adapter = new MovieSnackAdapter(context);
        adapter.setSnacks(snacks);
        snackList.setAdapter(adapter);

        final Animation animation = AnimationUtils.loadAnimation(context, R.anim.show_snack_list_anim);
        popupView.startAnimation(animation);

        confirmButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if (listener != null) {
                    listener.onSnackConfirm(TorvitorDialog.this, adapter.getSelectedSnacks());
                }
            }
        });

        dialogView.setOnClickListener(new android.view.View.OnClickListener() { // cancel show snack dialog

            @Override
            public void onClick(android.view.View v) {
                NBSEventTrace.onClickEvent(v);
                if (listener != null)
                    listener.onCancel(TorvitorDialog.this);
            }
        });

        closeButton.setOnClickListener(new android.view.View.OnClickListener() { // cancel show snack dialog

            @Override
            public void onClick(android.view.View v) {
                NBSEventTrace.onClickEvent(v);
                if (listener != null)
                    listener.onCancel(TorvitorDialog.this);
            }
        });

        show();

    }

    /**
     * Both overrides call the framework first, because the new views must be in place before
     * initPositiveButton looks one up.
     */
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initPositiveButton();
    }

    public void setContentView(View view) {
        super.setContentView(view);
        initPositiveButton();
    }

    /**
     * When the dialog belongs to an Activity that is finishing, the call is dropped silently,
     * since attaching a window to a departing Activity can fail with a bad token error. Any other
     * context always shows the dialog.
     */
    public void show() {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!(activity.isFinishing())) {
                super.show();
            }
        } else {
            super.show();
        }
    }
    
    /**
     * Collects texts, listeners and flags through chained setters, each returning this. Nothing is
     * built until buildDialog or create, which read every field at that moment. A button whose
     * text is left null is hidden.
     */
    public static class Builder {
        private Context context;

        // 默认值
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnClickListener neutralListener;
        private String positiveText;
        private String negativeText;
        private String neutralText;
        private View customView;
        private boolean cancelable = true;
        private boolean customLayout = false;
        private boolean centerMessage = false;
        private String title;
        private String message;
        private String detail;
		/**
		 * -1 means keep the layout's color. As an ARGB int, -1 is opaque white, so asking for
		 * white through these setters has no effect.
		 */
		private int positiveTextColor = -1;
		private int neutralTextColor = -1;
		private int negativeTextColor = -1;

		public Builder(Context context) {
            this.context = context;
        }

        public Builder useCustomLayout() {
            customLayout = true;
            return this;
        }

        /**
         * The int overloads resolve resource ids against the builder's context when the setter is
         * called, not when the dialog is built.
         */
        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setPositiveButton(int positiveText, DialogInterface.OnClickListener listener) {
            this.positiveText = context.getString(positiveText);
            positiveListener = listener;
            return this;
        }
        
        public Builder setDetail(String detailText) {
            this.detail = detailText;
            return this;
        }

        public Builder setPositiveButton(String positive, DialogInterface.OnClickListener listener) {
            positiveText = positive;
            positiveListener = listener;
            return this;
        }


        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder centerMessage() {
            this.centerMessage = true;
            return this;
        }

        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setNegativeButton(int negativeText, DialogInterface.OnClickListener listener) {
            this.negativeText = (String) context.getText(negativeText);
            this.negativeListener = listener;
            return this;
        }


        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeButton(String negativeText, DialogInterface.OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Builds the dialog.
         *
         * @param dismissOnClick true to dismiss the dialog when a button is clicked
         * @return the TorvitorDialog.
         */
        public TorvitorDialog buildDialog(final boolean dismissOnClick) {
            // Each call makes a new TorvitorDialog, so one Builder can produce several dialogs.
            // The no-title feature is requested before any content is set, as the window requires.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final TorvitorDialog dialog = new TorvitorDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View layout;
            if (customLayout) {
                layout = inflater.inflate(R.layout.dialog_torvitor_build_dialog, null);
                // The cancelable field is overwritten before it is applied below, so a
                // custom-layout dialog is never cancelable, whatever setCancelable received.
                this.setCancelable(false);// custom view dialog must do not cancelable
            } else
                layout = inflater.inflate(R.layout.dialog_torvitor, null);
            // When false, neither the back key nor a touch outside the window closes the dialog.
            dialog.setCancelable(cancelable);
            // title
            if (TextUtils.isEmpty(this.title))
                ((TextView) layout.findViewById(R.id.title)).setVisibility(View.GONE);
            else
                ((TextView) layout.findViewById(R.id.title)).setText(this.title);

            // Positive Button
            Button positiveButton = (Button) layout.findViewById(R.id.positiveButton);
            // A null text hides the button and its separator. Once shown, a click runs the
            // listener if one is set and then, with dismissOnClick, closes the dialog. A null
            // listener therefore still yields a button that simply closes it.
            if (positiveText != null) {
                positiveButton.setText(positiveText);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        if (positiveListener != null)
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        if(dismissOnClick) dialog.dismiss();
                    }
                });
                if(this.positiveTextColor != -1) positiveButton.setTextColor(this.positiveTextColor);
            } else {
                positiveButton.setVisibility(View.GONE);
                layout.findViewById(R.id.positiveButtonSplit).setVisibility(View.GONE);
            }

            // Negative Button
            Button negativeButton = (Button) layout.findViewById(R.id.negativeButton);
            if (negativeText != null) {
                negativeButton.setText(negativeText);
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        if (negativeListener != null)
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        if(dismissOnClick) dialog.dismiss();
                    }
                });
                if(this.negativeTextColor != -1) negativeButton.setTextColor(this.negativeTextColor);
            } else {
                negativeButton.setVisibility(View.GONE);
                layout.findViewById(R.id.positiveButtonSplit).setVisibility(View.GONE);
            }

            // Neutral Button
            Button neutralButton = (Button) layout.findViewById(R.id.neutralButton);
            // Unlike the other two buttons, no click handler is attached when neutralListener is
            // null. The button then shows, but a click neither runs anything nor closes the
            // dialog.
            if (neutralText != null) {
                neutralButton.setText(neutralText);
                if (neutralListener != null) {
                    neutralButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            neutralListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                            if(dismissOnClick) dialog.dismiss();
                        }
                    });
                }
                if(this.neutralTextColor != -1) neutralButton.setTextColor(this.neutralTextColor);
            } else {
                neutralButton.setVisibility(View.GONE);
                layout.findViewById(R.id.neutralButtonSplit).setVisibility(View.GONE);
            }

            // message
            TextView contentView = ((TextView) layout.findViewById(R.id.message));
            // An empty or null message hides the whole content area, and centerMessage only takes
            // effect when a message is present.
            if (!TextUtils.isEmpty(message)) {
                if (centerMessage) {
                    contentView.setGravity(Gravity.CENTER_HORIZONTAL);
                }
                contentView.setText(message);
                layout.findViewById(R.id.content).setVisibility(View.VISIBLE);
            } else {
                layout.findViewById(R.id.content).setVisibility(View.GONE);
            }
            if (customView != null) {
                ((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.content)).addView(customView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Setting the content through the override also records this layout's positiveButton,
            // so getPositiveButton on the result returns the button wired above.
            dialog.setContentView(layout);
            return dialog;
        }

        public Builder setPositiveTextColor(int color) {
            this.positiveTextColor = color;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setNeutralButton(String neutralText, final DialogInterface.OnClickListener listener) {
            this.neutralText = neutralText;
            this.neutralListener = listener;
            return this;
        }

        /**
         * Same as buildDialog(true): every wired button closes the dialog after its listener runs.
         */
        public TorvitorDialog create() {
            return buildDialog(true);
        }

		public Builder setNegativeTextColor(int color) {
			this.negativeTextColor = color;
			return this;
		}
    }
}
