/*
 * Shows the privacy dialog layout as a full-screen activity, relabels its accept button "ok", and
 * closes when that button is tapped by calling onBackPressed and then finish; no other state is
 * read or written.
 */
package com.telvelia.lovevideocall;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import io.agora.livevideochat.R;

public class Call_Privacy_Activity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.privacy_dialog);

        final TextView ok = findViewById(R.id.btn_accept);

        ok.setText("ok");
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });


    }
}
