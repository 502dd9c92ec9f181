package com.telvelia.lovevideocall.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class VButton extends AppCompatButton {

    public VButton(Context context) {
        super(context);
    }

    public VButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
