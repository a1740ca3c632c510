/*
 * Handles incoming Firebase data messages. A message carrying "link" is either posted as a
 * notification or opened directly, but only on API levels above ICE_CREAM_SANDWICH_MR1 and when
 * the package in Constants.RAIL_ is not installed. Any other message is read as JSON and
 * dispatched on msg_type to a NotificationUtil overload; JSON and IO failures are only printed.
 */
package in.runningstatus.GCM;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import in.runningstatus.MainActivityNew;
import in.runningstatus.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class GcmMessageHandler extends FirebaseMessagingService {
    public GcmMessageHandler()
    {
        super();
    }
    @Override
    public void onMessageReceived(RemoteMessage message) {
        try {
            if(message.getData().containsKey("link")) {
                // Link messages are only handled when the rail enquiry app is not installed
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && !(Utils.isPackageExisted(getApplicationContext(),Constants.RAIL_))) {
                    // A "notify" value of exactly "true" posts a notification; any other value
                    // opens the link at once.
                    boolean notify = message.getData().get("notify").equals("true");
                    if (notify)
                    {
                        NotificationUtil.createNotification(getApplicationContext(),message);
                    }
                    else {
                        Utils.openURL(getApplicationContext(), message.getData().get("link"));
                    }
                }
            }
            else {
                JSONObject jsonObject = new JSONObject(message.getData());
                // msg is split on commas into ticker, title and text; types 1 and 2 read msgs[0]
                // to msgs[2], so it must have at least three parts, e.g. "Late,12345
                // Express,Running 20 min late".
                String[] msgs = jsonObject.getString("msg").split(",");
                Intent intent = new Intent();
                // getInt also accepts the string values of the data map, such as "1"; types other
                // than 1 and 2 post nothing.
                switch (jsonObject.getInt("msg_type")) {
                    case 0:
                        intent.setClass(getApplicationContext(), MainActivityNew.class);
                        break;
                    case 1:
                        intent.setClass(getApplicationContext(), MainActivityNew.class);
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://runningstatus.example/status/" + jsonObject.getString("trainno")));
                        intent.putExtra("startdate", jsonObject.getString("startdate"));
                        intent.putExtra("date", true);
                        // Id 0 is used, so each type 1 message replaces the previous one.
                        NotificationUtil.notification(getApplicationContext(), intent, 0, msgs[0], msgs[1], msgs[2]);
                        break;
                    case 2:
                        String imgUrl = jsonObject.getString("img_url");
                        // The image is fetched on the current thread before the notification is
                        // posted; a failed fetch skips the notification.
                        URL url = new URL(imgUrl);
                        InputStream in = (InputStream) url.getContent();
                        Bitmap bmp = BitmapFactory.decodeStream(in);
                        in.close();
                        NotificationUtil.notification(getApplicationContext(), bmp, msgs[0], msgs[1], msgs[2]);
                        break;
                }
            }
        }
        catch (JSONException | IOException e)
        {
            e.printStackTrace();
        }
    }
}
