/*
 * Shows a venue image in a dimmed, translucent full-screen dialog that closes when tapped.
 * showVenueImage does all the work in order: it styles the window, inflates the layout, starts an
 * asynchronous image load with a default drawable option, fades the content in, wires the tap
 * handler and finally shows the dialog.
 */
package com.tencent.movieticket.show.un.choose.seat;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.show.ShowReport;
import com.tencent.movieticket.view.dialog.TorvitorDialog;
import com.pribero.sdk.net.image.ImageLoaderConfiger;

/**
 *  显示场馆大图
 */
public class ShowSeeVenueDialog extends TorvitorDialog {


    private Context context3;
    private View contentView;

    private ImageView venueImage;

    public ShowSeeVenueDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context3 = context;
    }

    public void showVenueImage(String venuePath) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the screen behind to 40 percent; the FLAG_DIM_BEHIND flag added below is what makes
        // this amount apply.
        lp.dimAmount = 0.4f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // This must run before the findViewById calls, which otherwise return null.
        setContentView(R.layout.layout_inputphone_dialog);
        contentView = this.findViewById(R.id.contentlayout);

        venueImage = (ImageView) this.findViewById(R.id.pupo_banner_img);
        ImageLoader.getInstance().displayImage(venuePath, venueImage, ImageLoaderConfiger.getInstance().getOptions(R.drawable.default_bg));

        Animation alphaAnim = AnimationUtils.loadAnimation(context3, R.anim.dialog_shwo_alpha);

        contentView.startAnimation(alphaAnim);

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Reports the tap, then closes the dialog.
                ShowReport.reportCode20516();
                dismiss();
            }
        });
        show();
    }

}
