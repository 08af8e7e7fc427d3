/*
 * A full-width popup that shows a WheelOptions picker with save and cancel buttons and, on save,
 * passes the three selected indices to an OnOptionsSelectListener. Callers build it from an
 * Activity and supply the wheel data through setData; either button dismisses the popup.
 */
package com.tencent.movieticket.show.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;

import java.util.ArrayList;

public class OptionsPopupWindow<T extends AddressBase> extends PopupWindow implements View.OnClickListener {

    WheelOptions wheelOptions;
    private OnOptionsSelectListener selectListener;

    private View submitButton;

    private View cancelButton;
    private View contentView;

    public interface OnOptionsSelectListener {
        /**
         * Receives the selected index of each of the three wheel levels.
         */
        void onOptionsSelect(int options1, int option2, int options3);
    }

    public OptionsPopupWindow(Context context) {
        super(context);

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        setWidth(width);
        setHeight(height);
        // A background drawable is set along with setOutsideTouchable so that touches outside the
        // popup can dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);

        setAnimationStyle(R.style.DateDialogAnimation);

        LayoutInflater inflater = LayoutInflater.from(context);
        this.contentView = inflater.inflate(R.layout.options_window, null);

        submitButton = contentView.findViewById(R.id.btn_Save);
        submitButton.setTag("submit");
        cancelButton = contentView.findViewById(R.id.btn_Cancel);
        cancelButton.setTag("cancel");
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        View wheelView = contentView.findViewById(R.id.timepicker);
        // The context is cast to Activity, so the popup must be built from an Activity context.
        final ScreenInfo screenInfo = new ScreenInfo((Activity) context);
        wheelOptions = new WheelOptions<>(wheelView);
        wheelOptions.scale = screenInfo.getScale();
        setContentView(contentView);
    }

    public void setOnOptionsSelectListener(OnOptionsSelectListener listener) {
        this.selectListener = listener;
    }

    public void setData(ArrayList<T> items0, ArrayList<ArrayList<T>> items1,
            ArrayList<ArrayList<ArrayList<T>>> items2, boolean linkage) {
        // Forwards the three levels of items and the linkage flag to WheelOptions unchanged.
        this.wheelOptions.setPickerData(items0, items1, items2, linkage);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        String tag = (String) v.getTag();
        // The buttons are told apart by the tags set in the constructor; any tag other than
        // "cancel" is handled as submit.
        if (tag.equals("cancel")) {
            dismiss();
        } else {
            if (selectListener != null) {
                // getCurrentItems must return at least three entries, one per wheel level, read at
                // the moment of the click.
                int[] optionsCurrentItems = wheelOptions.getCurrentItems();
                selectListener.onOptionsSelect(optionsCurrentItems[0], optionsCurrentItems[1],
                        optionsCurrentItems[2]);
            }
            // Save dismisses the popup whether or not a listener is set.
            dismiss();
        }
    }
}
