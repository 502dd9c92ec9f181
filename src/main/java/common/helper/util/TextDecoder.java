/*
 * decode returns its argument unchanged, and the context passed to the constructor is not kept.
 */
package common.helper.util;

import android.content.Context;

/**
 * The app hides a value behind this class. No decoder is written here: decode hands its text on
 * as it is.
 */
public class TextDecoder {

    public TextDecoder(Context context) {
    }

    public String decode(String text) {
        return text;
    }
}
