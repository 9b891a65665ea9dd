/*
 * Lists stored notifications. On creation it opens the "Notification" SnappyDB store and sorts
 * each value into one of four lists by key prefix: Title, Message, Date or Open. It then passes
 * titles, messages and dates to NotificationAdapter. Tapping a row starts the activity whose class
 * name, under the app's package, is that row's Open value.
 */
package com.torvonia.apps.pencils99.Notification;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.torvonia.apps.pencils99.R;
import com.snappydb.DB;
import com.snappydb.DBFactory;
import com.snappydb.SnappydbException;

import java.util.ArrayList;
import java.util.Iterator;

public class MainNotificationActivity extends AppCompatActivity {
    ListView notificationList ;
    /**
     * Parallel lists: row i takes the i-th value of each prefix in the order the keys come back
     * from the store, so rows line up only when the store holds one key of each prefix per
     * notification.
     */
    ArrayList<String> messages;
    ArrayList<String> titles;
    ArrayList<String> dates;
    ArrayList<String> openFlags;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_notification);
        notificationList =(ListView) findViewById(R.id.notification_list);


        titles =new ArrayList<>();
        messages =new ArrayList<>();
        dates =new ArrayList<>();
        openFlags =new ArrayList<>();

        DB snappydb = null;
        try {

            snappydb = DBFactory.open(getApplicationContext(), "Notification");
            //Keys iterator
            Iterator<String[]> keyIterator = snappydb.allKeysIterator().byBatch(10).iterator();
            while (keyIterator.hasNext()) {
                String[] keysArray = keyIterator.next();
                for (String s : keysArray) {
                    // The four prefixes cannot overlap, so each key lands in at most one list and
                    // a key matching none is skipped.
                    if (s.startsWith("Title")) {
                        titles.add(snappydb.get(s));
                    }
                    if (s.startsWith("Message")) {
                        messages.add(snappydb.get(s));
                    }
                    if (s.startsWith("Date")) {
                        dates.add(snappydb.get(s));
                    }
                    if (s.startsWith("Open")) {
                         openFlags.add(snappydb.get(s));
                    }
                    Log.d("openArrray", ""+ openFlags);
                    Log.d("titleArray", ""+ titles);
                    Log.d("messageArray", ""+ messages);
                    Log.d("dateArray", ""+ dates);

                }


            }
            // The adapter takes dates first, then titles and messages, and sizes the list by
            // titles.
            NotificationAdapter adapter = new NotificationAdapter(this, dates,titles, messages);

            notificationList.setAdapter(adapter);
            notificationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View convertView,
                                        int position, long id) {


                    try {
                        // An Open value of "non" (any case, after trimming) means the row opens
                        // nothing. Any other value is a class name relative to the package: "Foo"
                        // becomes the package name plus ".Foo". A name that does not resolve is
                        // only logged, so the tap does nothing.
                        String open =openFlags.get(position).toString().trim();
                        if(!(open.equalsIgnoreCase("non"))){
                            Intent intent = new Intent(MainNotificationActivity.this, Class.forName(getApplicationContext().getPackageName() +"."+open));
                            startActivity(intent);
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (SnappydbException e) {
            e.printStackTrace();
            // A store failure at any point, including opening it, leaves the list without an
            // adapter and shows a short toast.
            Toast.makeText(this, "No Data Available", Toast.LENGTH_SHORT).show();
        } finally {
            // The store is closed once read, on the error path too
            if (snappydb != null) {
                snappydb.close();
            }
        }

    }

}
