/*
 * Builds and posts notifications for the message handler. createNotification turns a link message
 * into a notification with custom collapsed and expanded layouts and an optional downloaded image.
 * The notification overloads build plain notifications through Notification.Builder on HONEYCOMB
 * and later, or by setting Notification fields directly before that. The Bitmap overload without
 * an intent posts a big-picture notification. Ids are fixed or given by the caller, so a new
 * notification with the same id replaces the one shown.
 */
package in.runningstatus.GCM;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.google.firebase.messaging.RemoteMessage;

import in.runningstatus.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class NotificationUtil {
    /**
     * Reads the data keys "link", "title" and "img_url"; the title fills the ticker, title, text
     * and the custom layout's text view.
     */
    public static void createNotification(Context context, RemoteMessage remoteMessage)
    {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "21");
        String link = remoteMessage.getData().get("link");
        Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
        notificationIntent.setData(Uri.parse(link));
        // With FLAG_UPDATE_CURRENT, an existing PendingIntent for an equal intent has its extras
        // replaced rather than a new one being made.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);
        builder.setTicker(remoteMessage.getData().get("title"));
        builder.setSmallIcon(R.drawable.play_store);
        builder.setContentTitle(remoteMessage.getData().get("title"));
        builder.setContentText(remoteMessage.getData().get("title"));
        builder.setAutoCancel(true);
        Notification notifcation = builder.build();
        // The custom layout is set on the built Notification, replacing the builder's collapsed
        // view.
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification);
        contentView.setTextViewText(R.id.textView, remoteMessage.getData().get("title"));
        notifcation.contentView = contentView;

        // The expanded view is only attached from JELLY_BEAN on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            RemoteViews expandedView = new RemoteViews(context.getPackageName(), R.layout.notification_expanded);
            String hotspotUrl = remoteMessage.getData().get("img_url");

            Bitmap bmp;

            // The download blocks the caller. On IOException, or content that is no image, the
            // expanded view is still attached, but without an image.
            try {
                URL url = new URL(hotspotUrl);
                InputStream in = (InputStream) url.getContent();
                bmp = BitmapFactory.decodeStream(in);
                in.close();
                if (bmp != null)
                    setBitmap(expandedView, R.id.imageView123, bmp);
                contentView.setTextViewText(R.id.text_notif, remoteMessage.getData().get("title"));
            } catch (IOException e) {
                e.printStackTrace();
            }
            notifcation.bigContentView = expandedView;
        }
        NotificationManager nm=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // On O and later, the builder's channel "21" is registered first. The notification is
        // posted with id 0, so each one replaces the previous.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("21", "test", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("");
            nm.createNotificationChannel(notificationChannel);

        }
        nm.notify(0,notifcation);
    }
    /**
     * Shared by the Intent overload; the id decides which shown notification is replaced.
     */
    public static void notification(Context context, PendingIntent contentIntent,int id,String ticker,String title, String msg) {

        Notification notification;
        NotificationManager manager;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Notification.Builder builder = new Notification.Builder(context);
            // Initializing notification data
            builder.setSmallIcon(R.drawable.notification);
            builder.setContentTitle(title);
            builder.setTicker(ticker);
            // Closing brackets are stripped from the text, so "On time]" becomes "On time".
            builder.setContentText(msg.replace("]",""));
            builder.setDefaults(Notification.DEFAULT_SOUND);
            // setLights takes the colour, the on time and the off time in milliseconds, here 0 ms
            // on and 2000 ms off.
            builder.setLights(Color.YELLOW, 0, 2000);
            builder.setAutoCancel(true);
            builder.setContentIntent(contentIntent);
            // Builder.build exists only from JELLY_BEAN, so older levels use getNotification.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                notification = builder.getNotification();
            else
                notification = builder.build();
            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        } else {

            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Before HONEYCOMB the fields are set directly, with the ongoing flag, all default
            // alerts and a green light on for 5000 ms.
            notification = new Notification(R.drawable.notification, ticker, System.currentTimeMillis());
            notification.flags |= Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_ONGOING_EVENT;
            notification.defaults = Notification.DEFAULT_ALL;
            notification.ledARGB = Color.GREEN;
            notification.ledOnMS = 5000;
            notification.tickerText = ticker;
        }

        manager.notify(id, notification);
    }

    /**
     * Posts with the fixed id 1, so it shares a slot with the big-picture overload; unlike the id
     * overload, msg is used as is.
     */
    public static void notification(Context context, PendingIntent contentIntent, Bitmap bitmap, String ticker, String title, String msg) {

        Notification notification;
        NotificationManager manager;
        long when = System.currentTimeMillis();


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Notification.Builder builder = new Notification.Builder(context);
            // Initializing notification data
            builder.setSmallIcon(R.drawable.notification);
            builder.setContentTitle(title);
            builder.setTicker(ticker);
            builder.setContentText(msg);
            builder.setDefaults(Notification.DEFAULT_SOUND);
            builder.setLights(Color.YELLOW, 0, 2000);
            builder.setAutoCancel(true);
            builder.setContentIntent(contentIntent);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                notification = builder.getNotification();
            else
                notification = builder.build();
            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        } else {

            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notification = new Notification();
            notification.flags |= Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_ONGOING_EVENT;
            notification.defaults = Notification.DEFAULT_ALL;
            notification.ledARGB = Color.GREEN;
            notification.ledOnMS = 5000;
            notification.tickerText = ticker;
        }

        manager.notify(1, notification);
    }


    public static void notification(Context context, Intent notificationIntent,int id,String ticker,String title, String msg) {
        // Wraps the intent with request code 0 and FLAG_UPDATE_CURRENT, so an equal intent's
        // existing PendingIntent gets the new extras, such as the startdate set by the message
        // handler.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notification(context, contentIntent,id,ticker,title,msg);
    }

    /**
     * Posts a big-picture notification that opens the StartActivity class named below; any
     * Throwable is only printed.
     */
    public static void notification(Context context, Bitmap bitmap, String tickerText,String title, String contentText) {
        long when = System.currentTimeMillis();
        try {
            NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle();
            s.setSummaryText(tickerText);
            s.bigPicture(bitmap);
            NotificationManager notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            int resourceId = R.drawable.notification;

            Intent intent = new Intent();
            String className = "in.runningstatus.runningstatus.StartActivity";
            intent.setClassName(context, className);
            // A random request code from 0 to 99 gives separate PendingIntents unless two calls
            // draw the same code.
            int random = (int) (Math.random() * 100);
            PendingIntent contentIntent = PendingIntent.getActivity(context, random, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // setStyle is called twice; the builder keeps only the last style, so the
            // BigPictureStyle with the ticker as summary is the one shown.
            Notification notification = new NotificationCompat.Builder(context)
                    .setSmallIcon(resourceId)
                    .setTicker(tickerText)
                    .setWhen(0)
                    .setAutoCancel(true)
                    .setContentTitle(title)

                    .setStyle(new NotificationCompat.BigTextStyle().bigText(title))
                    .setContentIntent(contentIntent)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setContentText(contentText).setStyle(s).build();
            // Assigning flags replaces every flag the builder set with FLAG_AUTO_CANCEL alone.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(1, notification);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Draws the source into a new ARGB_8888 bitmap of the same size with an identity matrix and
     * puts that copy into the view.
     */
    private static void setBitmap(RemoteViews rv, int id, Bitmap b){
        Bitmap bb = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bb);
        c.drawBitmap(b, new Matrix(), null);
        rv.setImageViewBitmap(id, bb);
    }
}
