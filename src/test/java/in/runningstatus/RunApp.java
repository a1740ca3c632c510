package in.runningstatus;

import android.content.Intent;
import android.support.design.widget.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import in.runningstatus.runningstatus.StartActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: hosts the app under Robolectric against the backend stand-in,
 * from the splash to the main screen, and prints what is shown. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    @Test
    public void run() {
        Backend.start();
        System.out.println("Backend stand-in at " + System.getProperty("railtracker.base"));
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        System.out.println("Splash shown: " + splash.getLocalClassName());
        Backend.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivityNew main = Robolectric.buildActivity(MainActivityNew.class, next).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabs1111);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) names.append(i > 0 ? ", " : "").append(tabs.getTabAt(i).getText());
        System.out.println(main.getLocalClassName() + " shown with tabs: " + names);
    }
}
