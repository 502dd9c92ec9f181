/*
 * Shows the privacy policy layout, where the accept button closes only this screen and Back also
 * finishes the screen that opened it, named by the "TAG" extra; "setting" relabels the button
 * "Done".
 */
package com.telvelia.lovevideocall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telvelia.lovevideocall.BaseActivity;
import com.telvelia.lovevideocall.Call_EnterName_Activity;
import com.telvelia.lovevideocall.Call_StartCall_Activity;

import io.agora.livevideochat.R;

public class Call_Privacy_Policy_Activity extends BaseActivity {
    // Going back also closes the screen that opened the policy, chosen by the "TAG" extra.
    @Override
    public void onBackPressed() {
        // The "TAG" extra must be present, since equals is called on it directly; any value other
        // than "name" or "main" finishes only this screen.
        if (getIntent().getStringExtra("TAG").equals("name")) {
            // The static instance can be null once that screen is gone, so finish is only called
            // when it exists.
            if (Call_EnterName_Activity.instance != null) {
                Call_EnterName_Activity.instance.finish();
            }
        } else if (getIntent().getStringExtra("TAG").equals("main")) {
            if (Call_StartCall_Activity.instance != null) {
                Call_StartCall_Activity.instance.finish();
            }
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_dialog);
        TextView tvAccept = findViewById(R.id.btn_accept);
        if (getIntent().getStringExtra("TAG").equals("setting")) {
            tvAccept.setText("Done");
        }
        tvAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike Back, this leaves the opening screen running, so the user returns to it.
                Call_Privacy_Policy_Activity.this.finish();
            }
        });
    }
}
