package com.telvelia.lovevideocall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.future.lovevideocall.livevideochat.livefreetalkvideochat.R;

public class Call_Privacy_Policy_Activity extends d_2 {
    // Going back also closes the screen that opened the policy, chosen by the "TAG" extra.
    @Override
    public void onBackPressed() {
        // Every caller must pass a TAG extra, because calling equals on a missing extra throws.
        if (getIntent().getStringExtra("TAG").equals("name")) {
            if (Call_EnterName_Activity.r != null) {
                Call_EnterName_Activity.r.finish();
            }
        } else if (getIntent().getStringExtra("TAG").equals("main")) {
            if (MainActivity.s != null) {
                MainActivity.s.finish();
            }
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_dialog);
        TextView tvAccept = (TextView) findViewById(R.id.tv_accept);
        // From settings the policy has already been accepted, so the button reads Done.
        if (getIntent().getStringExtra("TAG").equals("setting")) {
            tvAccept.setText("Done");
        }
        tvAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike back, accepting leaves the opening screen running.
                Call_Privacy_Policy_Activity.this.finish();
            }
        });
    }
}
