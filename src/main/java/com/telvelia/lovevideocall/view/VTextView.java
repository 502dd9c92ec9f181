/*
 * TextView subclass with only the two-argument constructor, so layouts can inflate it but code
 * cannot build it from a context alone.
 */
package com.telvelia.lovevideocall.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Plain AppCompatTextView, inflated from the layouts.
 */
public class VTextView extends AppCompatTextView {

    public VTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
