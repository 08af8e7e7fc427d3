/*
 * Dialog with three buttons taken from its layout. The button fields are bound only in onCreate,
 * so each set*ButtonListener method must be called after the dialog has been created, for example
 * after show(). Called earlier, the field is still null and the call throws NullPointerException.
 */
package com.tencent.movieticket.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.tencent.movieticket.R;

public class GradeDialog extends Dialog {

	Button firstButton = null;
	Button secondButton = null;
	Button thirdButton = null;
	
    public GradeDialog(Context context, int theme) {
        super(context, theme);
    }
    
    public void setFirstButtonListener(View.OnClickListener listener) {
    	firstButton.setOnClickListener(listener);
    }
    
    public void setSecondButtonListener(View.OnClickListener listener) {
    	secondButton.setOnClickListener(listener);
    }
    
    public void setThirdButtonListener(View.OnClickListener listener) {
    	thirdButton.setOnClickListener(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_grade_dialog);
        // These assignments are what the three listener setters depend on.
        firstButton = (Button) findViewById(R.id.dialog_button_1);
        secondButton = (Button) findViewById(R.id.dialog_button_2);
        thirdButton = (Button) findViewById(R.id.dialog_button_3);
       
    }
}
