/*
 * Shows a splash layout and, after an 800 ms timer delay, opens the main screen and finishes
 * itself. The timer is cancelled in `onDestroy`, so a delayed start does not fire after the
 * activity is gone.
 */
package in.runningstatus.runningstatus;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import in.runningstatus.MainActivityNew;
import in.runningstatus.R;
import in.runningstatus.utils.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

public class StartActivity extends BaseActivity {
    public static String PRIVACY_POLICY = "privacy_policy";
    public static String ACCEPTED = "Accepted";
    SharedPreferences preferences;
    Timer splashTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        splashTimer = new Timer();
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                Intent i = new Intent();
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                i.setClass(StartActivity.this, MainActivityNew.class);
                startActivity(i);
                finish();
            }
        };

        // The task runs on the Timer's own background thread after 800 ms, not on the main thread.
        splashTimer.schedule(task, 800);
    }

    @Override
    protected void onDestroy() {
        // Ends the Timer's thread, and with it a task that has not run yet.
        splashTimer.cancel();
        super.onDestroy();
    }

}
