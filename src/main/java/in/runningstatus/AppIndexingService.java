/*
 * Runs on an IntentService worker thread and sends any collected Indexable entries to Firebase App
 * Indexing in a single update call. When the list is empty, no call is made.
 */
package in.runningstatus;

import android.app.IntentService;
import android.content.Intent;

import com.google.firebase.appindexing.FirebaseAppIndex;
import com.google.firebase.appindexing.Indexable;

import java.util.ArrayList;
import java.util.List;

public class AppIndexingService extends IntentService {

    public AppIndexingService() {
        super("AppIndexingService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        List<Indexable> indexables = new ArrayList<>();

        if (indexables.size() > 0) {
            Indexable[] indexes = indexables.toArray(new Indexable[indexables.size()]);
            FirebaseAppIndex.getInstance().update(indexes);
        }
    }
}
