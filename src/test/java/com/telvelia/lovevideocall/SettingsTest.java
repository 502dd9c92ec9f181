/*
 * Robolectric tests for the settings screen and the screens it leads to: the share chooser,
 * feedback mail and store-rating intents, the about and privacy screens, the call flow that ends
 * on the thank-you screen, and the second privacy-policy class whose behaviour depends on its
 * "TAG" extra. Intents are read back one at a time with nextStarted, so each check follows its own
 * click. Subscreens are reached by clicking and then picked up with opened, and closing is checked
 * through isFinishing on both the subscreen and the screen below it.
 */
package com.telvelia.lovevideocall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Build;
import android.widget.TextView;

import com.telvelia.lovevideocall.network.AppPrefs;

import org.junit.Test;

import io.agora.livevideochat.R;

public class SettingsTest extends AppRunner {

    @Test
    public void shareFeedbackAndRateStartTheirIntents() {
        Call_Settings_Activity settings = open(Call_Settings_Activity.class, new Intent());
        settings.findViewById(R.id.linshare).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT; its text must be the share
        // string, then a space and the store link.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith(settings.getString(R.string.share_text)));
        assertTrue(text.endsWith(" https://play.google.com/store/apps/details?id=io.agora.livevideochat"));

        settings.findViewById(R.id.linfeedback).performClick();
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{AppPrefs.feedbackEmail}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The mail body must contain the running OS release and a fixed app version of 1.0, so
        // changing either format breaks this check.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Os:" + Build.VERSION.RELEASE + "\n App Version:1.0"));

        settings.findViewById(R.id.linrate).performClick();
        assertEquals("market://details?id=io.agora.livevideochat", nextStarted().getDataString());
    }

    @Test
    public void aboutAndPrivacyOpenThroughTheFlow() {
        Call_Settings_Activity settings = open(Call_Settings_Activity.class, new Intent());
        settings.findViewById(R.id.linabout).performClick();
        Call_About_Activity about = opened(Call_About_Activity.class);
        // The about screen shows the same fixed version, written as "Version 1.0".
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.txt_version)).getText().toString());
        about.findViewById(R.id.imgback).performClick();
        assertTrue(about.isFinishing());

        settings.findViewById(R.id.linprivacy).performClick();
        Call_Privacy_Activity privacy = opened(Call_Privacy_Activity.class);
        TextView ok = privacy.findViewById(R.id.btn_accept);
        assertEquals("ok", ok.getText().toString());
        ok.performClick();
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void callEndsOnThankYouWhoseBackClosesBoth() {
        Call_StartCall_Activity home = open(Call_StartCall_Activity.class, new Intent());
        home.findViewById(R.id.img_call_start).performClick();
        Call_ChatView_Activity call = opened(Call_ChatView_Activity.class);
        call.findViewById(R.id.btn_end_call).performClick();
        Call_Thankyou_Activity thanks = opened(Call_Thankyou_Activity.class);
        // Ending the call opens the thank-you screen on top without finishing the call screen.
        assertFalse(call.isFinishing());

        thanks.findViewById(R.id.img_rate_us).performClick();
        assertEquals("market://details?id=io.agora.livevideochat", nextStarted().getDataString());
        thanks.findViewById(R.id.img_back).performClick();
        assertTrue(thanks.isFinishing());
        // Back on the thank-you screen must close the call screen beneath it as well.
        assertTrue(call.isFinishing());
    }

    @Test
    public void otherPrivacyScreenFollowsItsTag() {
        Call_EnterName_Activity name = open(Call_EnterName_Activity.class, new Intent());
        // The full package name is needed because a class with the same simple name exists in this
        // test's own package.
        com.telvelia.lovevideocall.activity.Call_Privacy_Policy_Activity policy = open(
                com.telvelia.lovevideocall.activity.Call_Privacy_Policy_Activity.class, new Intent().putExtra("TAG", "setting"));
        // With TAG "setting" the button reads "Done".
        assertEquals("Done", ((TextView) policy.findViewById(R.id.btn_accept)).getText().toString());

        // With TAG "name", back must finish both this screen and the name screen opened at the
        // start of the test.
        policy = open(com.telvelia.lovevideocall.activity.Call_Privacy_Policy_Activity.class, new Intent().putExtra("TAG", "name"));
        policy.onBackPressed();
        assertTrue(policy.isFinishing());
        assertTrue(name.isFinishing());
    }
}
