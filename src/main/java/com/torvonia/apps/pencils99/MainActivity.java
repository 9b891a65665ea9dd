/*
 * Decides at launch between the intro and the home grid, then builds the section tiles that a
 * GridView shows through the inner adapter. While the stored flag is missing or true, the activity
 * hands off to the intro and closes without drawing anything. Each tile's label and target are
 * read through methods, so the account tile can change with the signed-in Parse user. A tap passes
 * the screen its tile's label plus the String fields of the locally pinned Constants object named
 * after that screen.
 */
package com.torvonia.apps.pencils99;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvonia.apps.pencils99.Admission.AdmissionProcess.MainAdmissionProcess;
import com.torvonia.apps.pencils99.CarrerNew.CarrerNewMain;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.torvonia.apps.pencils99.Auth.Login;
import com.torvonia.apps.pencils99.Auth.SignUp;
import com.torvonia.apps.pencils99.Admission.CutOff.FyjcDynamic.FyjcCutOffMain;
import com.torvonia.apps.pencils99.HangoutNew.HangoutNewww;
import com.torvonia.apps.pencils99.Institute.MainInstitute;
import com.torvonia.apps.pencils99.Admission.CollegeList.Diploma.DiplomaCollegesListResult;
import com.torvonia.apps.pencils99.Admission.CollegeList.MainCollegeList;
import com.torvonia.apps.pencils99.Admission.CutOff.Others.CutOffLists;
import com.torvonia.apps.pencils99.Intro.MainIntro;
import com.torvonia.apps.pencils99.NotificationNew.NotificationMain;
import com.torvonia.apps.pencils99.Offers.MainOffers;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher and home screen: runs the intro until it has been completed once, then shows one tile
 * per section of the app.
 */
public class MainActivity extends Activity {

    /** One home tile: its label, its icon and the screen it opens. */
    static class Tile {
        /**
         * The grid shows label(), not this field. A subclass may override label(), so this field
         * is only its default.
         */
        final String label;
        final int iconRes;
        final Class<?> target;

        Tile(String label, int iconRes, Class<?> target) {
            this.label = label;
            this.iconRes = iconRes;
            this.target = target;
        }

        /** The label shown now. */
        String label() {
            return label;
        }

        /** The screen a tap opens now. */
        Class<?> target() {
            return target;
        }
    }

    /**
     * Filled in onCreate after the intro check. Adapter and click positions index straight into
     * it, so its order is the grid's order.
     */
    List<Tile> tiles = new ArrayList<Tile>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences introHistory = getSharedPreferences("IntroHistory", Context.MODE_PRIVATE);
        // Defaults to true, so a first run with nothing stored shows the intro. The home grid
        // appears only once false is stored under "Intro".
        if (introHistory.getBoolean("Intro", true)) {
            Intent intent = new Intent(this, MainIntro.class);
            intent.putExtra("message", "MainActivity");
            startActivity(intent);
            // finish() and return keep this activity off the back stack and skip setContentView,
            // so no tile or grid is built on this path.
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        // One tile per section.
        tiles.add(new Tile("Career", R.drawable.career, CarrerNewMain.class));
        tiles.add(new Tile("Courses", R.drawable.courses, MainInstitute.class));
        // The overrides are evaluated on each call, so signing in or out changes this tile without
        // rebuilding the list. The "Login" and Login.class passed to the constructor are defaults
        // that these overrides replace.
        tiles.add(new Tile("Login", R.drawable.account, Login.class) {
            @Override
            String label() {
                return ParseUser.getCurrentUser() == null ? "Login" : "Profile";
            }

            @Override
            Class<?> target() {
                return ParseUser.getCurrentUser() == null ? Login.class : SignUp.class;
            }
        });
        tiles.add(new Tile("Offers", R.drawable.discount, MainOffers.class));
        tiles.add(new Tile("FYJC Cut Off", R.drawable.cutt, FyjcCutOffMain.class));
        tiles.add(new Tile("College List", R.drawable.college_list, MainCollegeList.class));
        tiles.add(new Tile("Cut Off Lists", R.drawable.cut_off_lists, CutOffLists.class));
        tiles.add(new Tile("Diploma Colleges", R.drawable.diploma, DiplomaCollegesListResult.class));
        tiles.add(new Tile("Admission Process", R.drawable.admission_process, MainAdmissionProcess.class));
        tiles.add(new Tile("Hangouts", R.drawable.ic_hangout, HangoutNewww.class));
        tiles.add(new Tile("Notifications", R.drawable.notices, NotificationMain.class));

        GridView grid = (GridView) findViewById(R.id.grid);
        grid.setAdapter(new TileAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // target() is read at tap time, so the account tile opens Login or SignUp
                // according to who is signed in at that moment.
                Class<?> target = tiles.get(position).target();
                Intent intent = new Intent(MainActivity.this, target);
                // The tile's label goes along as "Name", the title the section shows.
                intent.putExtra("Name", tiles.get(position).label());
                // Extras no picker gives: the String fields of the Constants object named after the screen
                try {
                    // A synchronous find() on the local datastore only. It matches the simple
                    // class name, so a tap on Offers looks for a Constants row named "MainOffers".
                    for (ParseObject constants : ParseQuery.getQuery("Constants").fromLocalDatastore()
                            .whereEqualTo("name", target.getSimpleName()).find()) {
                        for (String key : constants.keySet()) {
                            // The lookup key "name" and any non-String values are skipped. These
                            // extras go in after "Name", so a Constants field called "Name" would
                            // replace the tile label.
                            if (!key.equals("name") && constants.get(key) instanceof String) {
                                intent.putExtra(key, constants.getString(key));
                            }
                        }
                    }
                } catch (ParseException e) {
                    // nothing pinned: no extras
                }
                startActivity(intent);
            }
        });
    }

    private class TileAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return tiles.size();
        }

        @Override
        public Object getItem(int position) {
            return tiles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when there is no view to recycle. attachToRoot is false because the
            // GridView adds the view itself.
            if (convertView == null) {
                convertView = LayoutInflater.from(MainActivity.this).inflate(R.layout.gridview_item, parent, false);
            }
            // The icon and text are set on every call, so a recycled view never keeps the previous
            // tile. label() is read here, so the account tile shows "Login" or "Profile" as of the
            // last redraw.
            Tile tile = tiles.get(position);
            ((ImageView) convertView.findViewById(R.id.picture)).setImageResource(tile.iconRes);
            ((TextView) convertView.findViewById(R.id.text)).setText(tile.label());
            return convertView;
        }
    }
}
