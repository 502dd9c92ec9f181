/*
 * Tests of the home screen. They cover the privacy policy shown on the first visit only, the
 * online-user count within AppPrefs.userCountRange and the block dialog from BlockNotice. They
 * also cover an app item dialog from the config, back-button routing and the phone-state
 * permission answer. Each test opens the home screen through setup, so its onResume work has run
 * before the assertions.
 */
package com.telvelia.lovevideocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.telvelia.lovevideocall.network.TradingAppActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.agora.livevideochat.R;

public class HomeTest extends AppRunner {

    @Test
    public void privacyPolicyOpensOnFirstVisitOnlyAndUserCountLiesInRange() {
        Call_StartCall_Activity home = open(Call_StartCall_Activity.class, new Intent());
        // opened consumes started intents up to the privacy screen. The user count is then read
        // from the home screen, which is still open.
        opened(Call_Privacy_Policy_Activity.class);
        int count = Integer.parseInt(((TextView) home.findViewById(R.id.txt_user_cnt)).getText().toString());
        // 100 and 500 are the two ends of "100-500", and both are allowed.
        assertTrue(count >= 100 && count <= 500);

        // A second home screen in the same test must start no privacy screen. The loop drains
        // every started intent and checks each one.
        open(Call_StartCall_Activity.class, new Intent());
        waitFor(() -> true);
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertTrue(next.getComponent() == null
                    || !next.getComponent().getClassName().equals(Call_Privacy_Policy_Activity.class.getName()));
        }
    }

    @Test
    public void blockStatusShowsDialogWithMessage() {
        // Set directly, without a fetch, since the home screen reads these static fields when it
        // opens.
        BlockNotice.status = "0";
        BlockNotice.message = "Blocked for now";
        open(Call_StartCall_Activity.class, new Intent());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Blocked for now", ((TextView) dialog.findViewById(R.id.txtMessage)).getText().toString());
        dialog.findViewById(R.id.btnok).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void appItemFromConfigShowsInDialog() throws Exception {
        loadConfig(stubConfig());
        open(Call_StartCall_Activity.class, new Intent());
        String shown = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_name)).getText().toString();
        // Either of the stub's two app items may show, so the test accepts both names.
        assertTrue(shown.equals("Random Chat") || shown.equals("Call Recorder"));
    }

    @Test
    public void backOpensTrendingAppsWhenConfigHasThem() throws Exception {
        loadConfig(stubConfig());
        Call_StartCall_Activity home = open(Call_StartCall_Activity.class, new Intent());
        // With trending apps in the config, back opens the trending screen and leaves the home
        // screen unfinished.
        home.onBackPressed();
        opened(TradingAppActivity.class);
        assertFalse(home.isFinishing());
    }

    @Test
    public void backEndsAppWithoutTrendingApps() throws Exception {
        // An entry with an empty trending_apps list makes back end the app instead.
        loadConfig("{\"status\": \"1\", \"data\": [{\"trending_apps\": []}]}");
        Call_StartCall_Activity home = open(Call_StartCall_Activity.class, new Intent());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void phoneStateAnswerStoresDeviceIdOrSaysDenied() {
        Call_StartCall_Activity home = open(Call_StartCall_Activity.class, new Intent());
        // Grant result -1 is PackageManager.PERMISSION_DENIED, which must produce the denied
        // toast.
        home.onRequestPermissionsResult(200, new String[]{"android.permission.READ_PHONE_STATE"}, new int[]{-1});
        assertEquals("Permission Denied!", ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        shadowOf((TelephonyManager) home.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("device-1");
        // Grant result 0 is PERMISSION_GRANTED. With the permission held, the screen reads the
        // telephony device id into AppState.deviceId.
        home.onRequestPermissionsResult(200, new String[]{"android.permission.READ_PHONE_STATE"}, new int[]{0});
        assertEquals("device-1", AppState.deviceId);

        // With the telephony permission check failing, a granted answer must still not close the
        // screen.
        shadowOf((TelephonyManager) home.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        home.onRequestPermissionsResult(200, new String[]{"android.permission.READ_PHONE_STATE"}, new int[]{0});
        assertFalse(home.isFinishing());
    }
}
