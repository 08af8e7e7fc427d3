/*
 * Builds and shows the app's custom dialogs: a Builder-made alert with up to three text buttons, a
 * fully dimmed image viewer, and a sliding snack picker backed by MovieSnackAdapter. Every content
 * change goes through the overridden setContentView, which rebinds the view fields, so
 * getPositiveButton reflects whichever layout was set last. The image and snack methods set up the
 * window, set their layout, route taps to a caller listener and then show; neither dismisses
 * itself, so the listener must. Any show is skipped when the owning activity is already finishing.
 */
package com.tencent.movieticket.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.adapter.MovieSnackAdapter;
import com.tencent.movieticket.base.net.bean.SnackListResponse;
import com.tencent.movieticket.show.activity.ShowNewDetailActivity;

import java.util.ArrayList;

public class TorvitorDialog extends Dialog {

    /**
     * These view fields are refilled by bindViews after each setContentView; a field is null when
     * the current layout has no view with its id.
     */
    private Button negativeButton;
    private View customViewContainer;
    private Button neutralButton;
    private TextView messageView;
    private ProgressBar progressBar;
    private Button positiveButton;
    private TextView titleView;
    /**
     * Kept from the constructor for the finishing check in show() and as the context for the snack
     * adapter and the slide-in animation.
     */
    private Context context;

    public TorvitorDialog(Context context) {
        super(context);
        this.context = context;
    }

    public TorvitorDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * 显示提示对话框，确认后进入演出详情页
     */
    /**
     * Shown when the server turns the request away: the notice of showDetailDialog, whose
     * confirmation opens the show's detail page again.
     */
    public static void showTrafficControlDialog(Activity activity, String showId) {
        showDetailDialog(activity, showId);
    }

    /**
     * Uses create(), so the builder's wrapper also dismisses the dialog after this listener
     * returns. Confirming opens the detail page for showId and finishes the calling activity.
     * Cancelling skips both, because the builder leaves the dialog cancelable by default.
     */
    public static void showDetailDialog(Activity activity, String showId) {
        TorvitorDialog.Builder builder = new TorvitorDialog.Builder(activity);
        builder.setTitle(activity.getResources().getString(R.string.app_name));
        builder.setMessage(activity.getResources().getString(R.string.show_id_error));
        builder.setPositiveButton(R.string.ob_ok, new DialogInterface.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                // Dismissed before the activity finishes, so the dialog's window does not outlive
                // the activity it belongs to.
                dialog.dismiss();

                //进入详情页
                ShowNewDetailActivity.start(activity, showId);
                activity.finish();
            }
        }
        );
        TorvitorDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Looks each id up in the content just set. The image and snack layouts may lack these ids,
     * which leaves the matching fields null.
     */
    private void bindViews() {
        positiveButton = (Button) findViewById(R.id.positiveButton);
        titleView = (TextView) findViewById(R.id.title);
        negativeButton = (Button) findViewById(R.id.negativeButton);
        neutralButton = (Button) findViewById(R.id.neutralButton);
        customViewContainer = findViewById(R.id.customViewContainer);
        messageView = (TextView) findViewById(R.id.message);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    /**
     * Null before any setContentView call, or when the current layout has no positiveButton view.
     */
    public Button getPositiveButton() {
        return positiveButton;
    }

    /**
     * Reconfigures this dialog's window, replaces its content with the image layout and shows it.
     * Both the close button and the body report onImageClick, so closing is left to the listener.
     */
    public void showImageDialog(String image, ShowStillDialogListener listener) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // A dim of 1.0 blacks out the activity behind, against 0.4 in the snack list. The flag
        // added below is what makes the dim take effect.
        layoutParams.dimAmount = 1.0f;
        getWindow().setAttributes(layoutParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Goes through the overridden setContentView, so bindViews reruns against the image
        // layout.
        setContentView(R.layout.imagedialog);
        LinearLayout layoutbody = (LinearLayout) findViewById(R.id.layoutbody);
        ImageButton ibClose = (ImageButton) findViewById(R.id.ibClose);
        ImageView imageView = (ImageView) findViewById(R.id.iv_image);
        // The shared ImageLoader loads the image asynchronously, so the picture can appear after
        // the dialog is already visible.
        ImageLoader.getInstance().displayImage(image, imageView);
        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTrace.onClickEvent(v);
                // With a null listener these taps do nothing and the dialog stays open; nothing in
                // this method dismisses it.
                if (listener != null) {
                    listener.onImageClick(TorvitorDialog.this);
                }
            }
        });

        // A tap on the body reports the same event as the close button, so the caller cannot tell
        // the two apart.
        layoutbody.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTrace.onClickEvent(v);
                if (listener != null) {
                    listener.onImageClick(TorvitorDialog.this);
                }
            }
        });

        show();
    }

    /**
     * Shows the snack list with a 0.4 dim and a slide-in animation. The adapter keeps the
     * selection state, and the dialog reads it only when buy is tapped.
     */
    public void showSnackListDialog(ArrayList<SnackListResponse.SnackData> data, MovieSnackListDialogListener listener) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.dimAmount = 0.4f;
        getWindow().setAttributes(layoutParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.snacklist_layout);
        final RelativeLayout snackLayout = (RelativeLayout) findViewById(R.id.snack_layout);
        LinearLayout layout = (LinearLayout) findViewById(R.id.snack_layoutbody);
        ImageView close = (ImageView) findViewById(R.id.close);
        TextView buy = (TextView) findViewById(R.id.buy);
        ListView snackList = (ListView) findViewById(R.id.snack_list);

        // A new adapter is made on every call, so a second call starts with no selection carried
        // over from the first.
        final MovieSnackAdapter snackAdapter = new MovieSnackAdapter(context);
        snackAdapter.setSnacks(data);

        snackList.setAdapter(snackAdapter);

        Animation animationIn = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
        snackLayout.startAnimation(animationIn);

        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTrace.onClickEvent(v);
                if (listener != null) {
                    // Passes the selection as it stands at the moment of the tap. The dialog stays
                    // open unless the listener dismisses it.
                    listener.onSnacksConfirmed(TorvitorDialog.this, snackAdapter.getSelectedSnacks());
                }
            }
        });

        // The body and the close icon both report onClose, so the listener handles them the same
        // way.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTrace.onClickEvent(v);
                if (listener != null) {
                    listener.onClose(TorvitorDialog.this);
                }
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                NBSEventTrace.onClickEvent(view);
                if (listener != null) {
                    listener.onClose(TorvitorDialog.this);
                }
            }
        });

        show();
    }

    /**
     * Both overloads rebind after super has installed the content. Calling bindViews first would
     * search the previous content and leave stale fields.
     */
    @Override
    public void setContentView(int layoutId) {
        super.setContentView(layoutId);
        bindViews();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        bindViews();
    }

    @Override
    public void show() {
        // A dialog shown for a finishing activity can fail because that activity's window is being
        // torn down, so the call is dropped without any signal. A non-Activity context is shown
        // unconditionally.
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                super.show();
            }
        } else {

            super.show();
        }
    }

    /**
     * Collects texts, listeners and flags, then builds a fresh TorvitorDialog on each create or
     * createDialog call. One builder can therefore produce several dialogs, and any state changed
     * during a build carries over to the next build.
     */
    public static class Builder {
        private String title;
        private String message;
        private String positiveText;
        private String neutralText;
        private String negativeText;
        /**
         * -1 means "keep the layout's color". Because -1 is also opaque white as an ARGB int,
         * passing white leaves the color unchanged.
         */
        private int positiveTextColor = -1;
        private int neutralTextColor = -1;
        private int negativeTextColor = -1;
        private Context context;
        /**
         * Defaults to true. A build that uses withImage forces it to false for this build and
         * every later one from the same builder.
         */
        private boolean cancelable = true;
        DialogInterface.OnClickListener positiveListener;
        DialogInterface.OnClickListener neutralListener;
        DialogInterface.OnClickListener negativeListener;
        private boolean showImage = false;
        private String imageUrl;
        private View customView;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Switches createDialog to the image layout and makes the dialog non-cancelable; the image
         * view stays hidden unless a URL is set.
         */
        public Builder withImage() {
            showImage = true;
            return this;
        }

        /**
         * getText returns a CharSequence, and the cast to String holds only for an unstyled
         * resource. The same holds for setTitle(int) and setNegativeButton(int).
         */
        public Builder setMessage(int mesResId) {
            message = (String) context.getText(mesResId);
            return this;
        }

        public Builder setPositiveButton(int positiveResId,
                                         DialogInterface.OnClickListener positiveListener) {
            // getString returns plain text, so this overload takes styled resources without the
            // cast.
            positiveText = context.getString(positiveResId);
            this.positiveListener = positiveListener;
            return this;
        }

        public Builder setImageUrl(String url) {
            imageUrl = url;
            return this;
        }

        public Builder setPositiveButton(String positiveText,
                                         DialogInterface.OnClickListener positiveListener) {
            this.positiveText = positiveText;
            this.positiveListener = positiveListener;
            return this;
        }

        public Builder setCancelable(boolean flag) {
            cancelable = flag;
            return this;
        }

        public Builder setTitle(int titleResId) {
            title = (String) context.getText(titleResId);
            return this;
        }

        public Builder setNegativeButton(int negativeResId,
                                         DialogInterface.OnClickListener negativeListener) {
            negativeText = (String) context.getText(negativeResId);
            this.negativeListener = negativeListener;
            return this;
        }

        public Builder setMessage(String mes) {
            message = mes;
            return this;
        }

        public Builder setNegativeButton(String negativeText,
                                         DialogInterface.OnClickListener negativeListener) {
            this.negativeText = negativeText;
            this.negativeListener = negativeListener;
            return this;
        }

        /**
         * Each button click dismisses the dialog after its listener runs.
         */
        public TorvitorDialog create() {
            return createDialog(true);
        }

        /**
         * Inflates the image layout or the plain layout, hides every part left unset, wires the
         * buttons, and sets the layout as content last. That last step also binds the new dialog's
         * view fields.
         */
        public TorvitorDialog createDialog(final boolean dismissOnClick) {
            final LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final TorvitorDialog dialog = new TorvitorDialog(context);
            // Must come before setContentView at the end, since a window feature can only be
            // requested before content is set.
            dialog.requestWindowFeature(1);

            final View layout;
            if (showImage) {
                layout = inflater.inflate(R.layout.mydialogimage, null);
                // Null and empty URLs both hide the image view instead of loading it.
                if (TextUtils.isEmpty(imageUrl)) {
                    layout.findViewById(R.id.imageView).setVisibility(View.GONE);
                } else {
                    ImageLoader.getInstance().displayImage(imageUrl, (ImageView) layout.findViewById(R.id.imageView));
                }
                // Runs before dialog.setCancelable below, which reads the field. In that order,
                // image dialogs always end up non-cancelable.
                setCancelable(false);
            } else {
                layout = inflater.inflate(R.layout.mydialog, null);
            }
            dialog.setCancelable(cancelable);

            // Hides the title for both a null and an empty title.
            if (TextUtils.isEmpty(title)) {
                ((TextView) layout.findViewById(R.id.title)).setVisibility(View.GONE);
            } else {

                ((TextView) layout.findViewById(R.id.title)).setText(title);
            }

            final Button positiveButton = (Button) layout.findViewById(R.id.positiveButton);
            // The check is for null only, so an empty string still shows a blank, clickable
            // button.
            if (positiveText != null) {
                positiveButton.setText(positiveText);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        NBSEventTrace.onClickEvent(v);

                        if (positiveListener != null) {
                            positiveListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                        }
                        // The listener runs first. The dialog is dismissed even when no listener
                        // was given, as long as dismissOnClick is true.
                        if (dismissOnClick) {
                            dialog.dismiss();
                        }
                    }
                });
                if (positiveTextColor != -1) {
                    positiveButton.setTextColor(positiveTextColor);
                }
            } else {
                positiveButton.setVisibility(View.GONE);
                // The divider is hidden when either the positive or the negative button is
                // missing. With only a negative button, the positive button and the line both
                // disappear.
                layout.findViewById(R.id.centerLine).setVisibility(View.GONE);
            }

            final Button negativeButton = (Button) layout.findViewById(R.id.negativeButton);
            if (negativeText != null) {
                negativeButton.setText(negativeText);
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        NBSEventTrace.onClickEvent(v);
                        if (negativeListener != null) {
                            // BUTTON2 is the platform's older name for the same value as
                            // BUTTON_NEGATIVE.
                            negativeListener.onClick(dialog,
                                    DialogInterface.BUTTON2);
                        }
                        if (dismissOnClick) {
                            dialog.dismiss();
                        }
                    }
                });
                if (negativeTextColor != -1) {
                    negativeButton.setTextColor(negativeTextColor);
                }
            } else {
                negativeButton.setVisibility(View.GONE);
                layout.findViewById(R.id.centerLine).setVisibility(View.GONE);
            }

            final Button neutralButton = (Button) layout.findViewById(R.id.neutralButton);
            if (neutralText != null) {
                neutralButton.setText(neutralText);
                // Without a listener the neutral button is shown but has no click handler, so
                // tapping it neither reports nor dismisses, even when dismissOnClick is true.
                if (neutralListener != null) {
                    neutralButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            NBSEventTrace.onClickEvent(v);
                            neutralListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEUTRAL);
                            if (dismissOnClick) {
                                dialog.dismiss();
                            }
                        }
                    });
                }
                if (neutralTextColor != -1) {
                    neutralButton.setTextColor(neutralTextColor);
                }
            } else {
                neutralButton.setVisibility(View.GONE);
                // The neutral button has its own divider, independent of the centerLine shared by
                // the other two buttons.
                layout.findViewById(R.id.centerLine01).setVisibility(View.GONE);
            }

            TextView messageView = (TextView) layout.findViewById(R.id.message);
            // An empty or null message hides the whole customViewContainer rather than just the
            // text view.
            if (!TextUtils.isEmpty(message)) {
                messageView.setText(message);
                layout.findViewById(R.id.customViewContainer).setVisibility(View.VISIBLE);
            } else {
                layout.findViewById(R.id.customViewContainer).setVisibility(View.GONE);
            }

            // A custom view replaces everything in the container, including the message set above.
            // The container was hidden when the message was empty, so a custom view with no
            // message stays hidden.
            if (customView != null) {
                ((LinearLayout) layout.findViewById(R.id.customViewContainer)).removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.customViewContainer)).addView(customView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }

            // Goes through the overridden setContentView, so the dialog's fields, including
            // getPositiveButton, now point into this layout.
            dialog.setContentView(layout);
            return dialog;
        }

        public TorvitorDialog.Builder setPositiveTextColor(int color) {
            positiveTextColor = color;
            return this;
        }

        public TorvitorDialog.Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public TorvitorDialog.Builder setNeutralButton(String neutralText,
                                                     DialogInterface.OnClickListener neutralListener) {
            this.neutralText = neutralText;
            this.neutralListener = neutralListener;
            return this;
        }

        public TorvitorDialog.Builder setNegativeTextColor(int color) {
            negativeTextColor = color;
            return this;
        }
    }

    /**
     * Receives the dialog from both the close button and the body tap of showImageDialog;
     * dismissing is up to the implementer.
     */
    public interface ShowStillDialogListener {
        void onImageClick(Dialog dialog);
    }

    /**
     * onClose covers the body and close taps; onSnacksConfirmed receives the adapter's selected
     * snacks when buy is tapped. Neither closes the dialog by itself.
     */
    public interface MovieSnackListDialogListener {
        void onClose(Dialog dialog);

        void onSnacksConfirmed(Dialog dialog, ArrayList<SnackListResponse.SnackData> snacks);
    }
}
