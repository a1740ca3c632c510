/*
 * Full-screen activity that shows one train's route on a map. onCreate reads a serialized
 * Train_Info from the "train_info" intent extra and puts the train number and name in the toolbar
 * title. It then gives that info to a mainActivity_map, which becomes the map fragment's async
 * callback, so the drawing happens later once the map is ready. onDestroy stops the manager's
 * repeating animation, and both the toolbar arrow and the hardware back key close the screen.
 */
package in.runningstatus.maps_management;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;

import in.runningstatus.R;
import in.runningstatus.pojo.Train_Info;

public class MainActivity_fullscreen_map extends AppCompatActivity
{
    private mainActivity_map mapManager;
    private Train_Info train_info;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_map_fullscreen);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Without extras or the "train_info" entry, no map manager is created and mapManager stays
        // null, which onDestroy checks.
        Bundle b = getIntent().getExtras();
        if (b != null)
        {
            train_info = (Train_Info) b.getSerializable("train_info");
            if (train_info != null)
            {
                TextView title = findViewById(R.id.textView);
                title.setText(String.format("%s - %s", train_info.getTrain_number(), train_info.getTrain_name()));
                //initializa class
                SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.map);

                mapManager = new mainActivity_map(getApplicationContext(), train_info);
                // Replaces the application context with this activity, because the manager casts
                // its context to this class to request permissions and to inflate info windows.
                mapManager.setContext(this);
                // In full-screen mode the manager does not register itself as a map click
                // listener.
                mapManager.setFullScreen(true);
                mapFragment.getMapAsync(mapManager);
            }
        }

    }

    @Override
    protected void onDestroy()
    {
        if (mapManager != null)
            mapManager.cancelAnimation();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first key-down of a back press (repeat count 0) finishes the activity; repeats
        // from a held key go to the default handling.
        if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR)
                && (keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0)
        {
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
