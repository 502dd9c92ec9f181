package com.telvelia.lovevideocall.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class VTextView extends AppCompatTextView {

    public VTextView(Context context) {
        super(context);
    }

    public VTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
