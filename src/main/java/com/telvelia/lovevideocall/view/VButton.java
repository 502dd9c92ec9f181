/*
 * Button subclass with only the two-argument constructor, so layouts can inflate it but code
 * cannot build it from a context alone.
 */
package com.telvelia.lovevideocall.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Plain AppCompatButton, inflated from the layouts.
 */
public class VButton extends AppCompatButton {

    public VButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
