/*
 * On each token refresh, the current instance token is saved in the default preferences with the
 * GCM flag set, and is also written to the Firebase Realtime Database under "regId".
 */
package in.runningstatus.GCM;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyInstanceIDListenerService extends FirebaseInstanceIdService {
    private void saveRegistration(String token) {
        SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putBoolean(Constants.GCM,true);
        editor.putString(Constants.INSTANCE_ID,token);
        DatabaseReference db= FirebaseDatabase.getInstance().getReference("regId");
        // push creates a new unique child key, so every refresh adds an entry instead of replacing
        // the old one.
        String key=db.push().getKey();
        db.child(key).setValue(token);

        editor.apply();
    }

    @Override
    public void onTokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();
        saveRegistration(token);
    }
}
