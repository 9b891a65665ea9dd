package com.torvonia.apps.pencils99.Notification;

import android.content.Context;
import android.content.Intent;

import com.parse.ParsePushBroadcastReceiver;
import com.snappydb.DB;
import com.snappydb.DBFactory;
import com.snappydb.SnappydbException;
import com.torvonia.apps.pencils99.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's push receiver: Parse shows each push as a notification, and this keeps it in the
 * "Notification" store that MainNotificationActivity lists; tapping the notification opens that
 * screen. A push's data: title, alert (the message) and open (a screen relative to the package,
 * or "non").
 */
public class NotificationReceiver extends ParsePushBroadcastReceiver {
    private static long lastSuffix;

    @Override
    protected void onPushReceive(Context context, Intent intent) {
        super.onPushReceive(context, intent);
        String data = intent.getStringExtra(KEY_PUSH_DATA);
        if (data == null) {
            return; // Parse logs a push without data and shows nothing
        }
        try {
            JSONObject push = new JSONObject(data);
            // All four keys of a push end in the same suffix; suffixes grow, so the keys of each
            // kind sort in the order the pushes came in.
            String suffix = String.valueOf(nextSuffix());
            DB snappydb = DBFactory.open(context.getApplicationContext(), "Notification");
            snappydb.put("Title" + suffix, push.optString("title", context.getString(R.string.app_name)));
            snappydb.put("Message" + suffix, push.optString("alert", "Notification received."));
            snappydb.put("Date" + suffix, new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(new Date()));
            snappydb.put("Open" + suffix, push.optString("open", "non"));
            snappydb.close();
        } catch (JSONException | SnappydbException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPushOpen(Context context, Intent intent) {
        Intent notifications = new Intent(context, MainNotificationActivity.class);
        notifications.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(notifications);
    }

    private static synchronized long nextSuffix() {
        lastSuffix = Math.max(System.currentTimeMillis(), lastSuffix + 1);
        return lastSuffix;
    }
}
