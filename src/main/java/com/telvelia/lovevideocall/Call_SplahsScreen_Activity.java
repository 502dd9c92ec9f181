/*
 * Splash screen that runs one AsyncTask and then leaves through an ad. Before the task starts, it
 * calls onNetworkAvailable only when ConnectivityChecker reports a connection. After the trivial
 * background step, it sets AppState.nextScreen to the trending-app screen and shows an
 * interstitial, whether or not the device was online. navReceiver, on the action ending in
 * ".Call_MainTrandingApp_Activity", then opens that screen and finishes the splash.
 */
package com.telvelia.lovevideocall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.WindowManager;

import common.helper.util.ConnectivityChecker;

import com.telvelia.lovevideocall.network.AdHelper;
import com.telvelia.lovevideocall.network.Call_MainTrandingApp_Activity;

import io.agora.livevideochat.R;

public class Call_SplahsScreen_Activity extends BaseActivity {

 public static Call_SplahsScreen_Activity instance;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_splash);


    getWindow().setFlags(
        WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);

    instance = Call_SplahsScreen_Activity.this;


    new LoadTask().execute();



  }

  /**
   * doInBackground does no work, so the task only orders the steps: onPreExecute and onPostExecute
   * both run on the main thread, one before and one after the empty background step.
   */
  private final class LoadTask extends AsyncTask<Void, Void, String> {

    @Override
    protected void onPostExecute(String string) {

      ////////////////AD
      AppState.nextScreen = "Call_MainTrandingApp_Activity";
      AdHelper.showInterstitial(Call_SplahsScreen_Activity.this);


    }

    @Override
    protected void onPreExecute() {

      if (ConnectivityChecker.isConnected(Call_SplahsScreen_Activity.this)) {
        onNetworkAvailable();
      }
      super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... arg0) {
      return "Executed";
    }
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    unregisterReceiver(navReceiver);
  }

  @Override
  protected void onResume() {
    super.onResume();
    registerReceiver(navReceiver, new IntentFilter(getPackageName() + ".Call_MainTrandingApp_Activity"));


  }

  BroadcastReceiver navReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context c, Intent intent) {
      if (intent != null) {


        if (AppState.nextScreen.equals("Call_MainTrandingApp_Activity")) {
          startActivity(new Intent(Call_SplahsScreen_Activity.this, Call_MainTrandingApp_Activity.class));
          // Finishing removes the splash from the back stack, so Back from the trending screen
          // does not return here.
          finish();
          AppState.nextScreen = "";
        }

      }
    }
  };

}
