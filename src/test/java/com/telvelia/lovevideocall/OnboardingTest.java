/*
 * Robolectric tests that walk the first-run flow: splash to the trending screen, name entry,
 * gender choice and the policy screen. Each test starts activities through helpers inherited from
 * AppRunner, then checks which screen opened, which ones are finishing, what was written to
 * preferences and which toast appeared. The gender tests depend on the name screen's static
 * instance, which the fourth test clears so that Next runs with no name screen behind it.
 */
package com.telvelia.lovevideocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.telvelia.lovevideocall.network.AppPrefs;
import com.telvelia.lovevideocall.network.Call_MainTrandingApp_Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.agora.livevideochat.R;

public class OnboardingTest extends AppRunner {

    @Test
    public void launchReachesTrendingScreenAndFinishesSplash() throws Exception {
        // The stub config is served before launch because the splash's hand-off to the trending
        // screen is what this test checks.
        serve(stubConfig());
        Activity splash = launch();
        assertTrue(splash instanceof Call_SplahsScreen_Activity);
        opened(Call_MainTrandingApp_Activity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void nameScreenKeepsSavedNameOnEmptyAndSavesName() {
        Call_EnterName_Activity name = open(Call_EnterName_Activity.class, new Intent());
        EditText field = name.findViewById(R.id.editText_name);
        field.setText("Ann");
        name.findViewById(R.id.btnnext).performClick();
        opened(Call_Gender_Activity.class);

        // A second, fresh name screen must show the name saved by the first click, so the value
        // comes from stored preferences and not from the earlier view.
        name = open(Call_EnterName_Activity.class, new Intent());
        field = name.findViewById(R.id.editText_name);
        assertEquals("Ann", field.getText().toString());
        field.setText("");
        name.findViewById(R.id.btnnext).performClick();
        // The toast is waited for rather than read at once, so a toast posted after the click
        // still counts.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Please Enter Name", ShadowToast.getTextOfLatestToast());
        // Clicking Next with an empty field must leave the stored name as "Ann", not overwrite it
        // with an empty string.
        assertEquals("Ann", AppPrefs.preferences.getString(AppPrefs.nameKey, null));
    }

    @Test
    public void genderIsSavedAndNextOpensHome() {
        Call_EnterName_Activity name = open(Call_EnterName_Activity.class, new Intent());
        // A separate controller lets the screen be paused, stopped and destroyed, so the value
        // checked next must already be in the "mypref" file.
        ActivityController<Call_Gender_Activity> first = Robolectric.buildActivity(Call_Gender_Activity.class).setup();
        first.get().findViewById(R.id.relfemale).performClick();
        first.pause().stop().destroy();
        // Female is stored as 1; the default of 0 makes a missing key fail the check.
        assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("mypref", 0).getInt(AppPrefs.genderKey, 0));

        Call_Gender_Activity gender = open(Call_Gender_Activity.class, new Intent());
        // The reopened screen restores the choice: female has a background and male has none.
        assertNotNull(gender.findViewById(R.id.relfemale).getBackground());
        assertNull(gender.findViewById(R.id.relmale).getBackground());

        gender.findViewById(R.id.btnnext).performClick();
        opened(Call_StartCall_Activity.class);
        assertTrue(gender.isFinishing());
        // Next also finishes the name screen opened at the start of this test.
        assertTrue(name.isFinishing());
    }

    @Test
    public void genderNextOpensHomeWhenRestoredWithoutNameScreen() {
        // Clearing the static instance mimics a restore with no name screen behind it; Next must
        // still open home and finish this screen.
        Call_EnterName_Activity.instance = null;
        Call_Gender_Activity gender = open(Call_Gender_Activity.class, new Intent());
        gender.findViewById(R.id.btnnext).performClick();
        opened(Call_StartCall_Activity.class);
        assertTrue(gender.isFinishing());
    }

    @Test
    public void privacyPolicyKeepsBackAndClosesOnItsButton() {
        Call_Privacy_Policy_Activity policy = open(Call_Privacy_Policy_Activity.class, new Intent());
        // A full down and up pair is sent so the back key arrives as a real press; the screen must
        // stay open until its own button is clicked.
        policy.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        policy.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(policy.isFinishing());
        policy.findViewById(R.id.btn_accept).performClick();
        assertTrue(policy.isFinishing());
    }
}
