/*
 * Shows the same privacy dialog layout full-screen but keeps its button text and intercepts key
 * input, so Back does not close it. The accept button closes it through onBackPressed and finish.
 */
package com.telvelia.lovevideocall;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import io.agora.livevideochat.R;

public class Call_Privacy_Policy_Activity extends BaseActivity {

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if ((event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN)
                || (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP)
                || (event.getKeyCode() == KeyEvent.KEYCODE_POWER)) {
            return false;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.privacy_dialog);

        final TextView ok = findViewById(R.id.btn_accept);

        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();



    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Consumes volume, power, camera, home and back, and returns false for any other key.
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
                || (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
                || (keyCode == KeyEvent.KEYCODE_POWER)
                || (keyCode == KeyEvent.KEYCODE_CAMERA)) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return false;
    }

}
