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
import com.torvonia.apps.pencils99.Intro.MainIntro;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher and home screen: runs the intro until it has been completed once, then shows one tile
 * per section of the app.
 */
public class MainActivity extends Activity {

    /** One home tile: its label, its icon and the screen it opens. */
    static class Tile {
        final String label;
        final int iconRes;
        final Class<?> target;

        Tile(String label, int iconRes, Class<?> target) {
            this.label = label;
            this.iconRes = iconRes;
            this.target = target;
        }
    }

    List<Tile> tiles = new ArrayList<Tile>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences introHistory = getSharedPreferences("IntroHistory", Context.MODE_PRIVATE);
        if (introHistory.getBoolean("Intro", true)) {
            Intent intent = new Intent(this, MainIntro.class);
            intent.putExtra("message", "MainActivity");
            startActivity(intent);
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        // One tile per section.
        tiles.add(new Tile("Admission Process", R.drawable.admission_process, MainAdmissionProcess.class));

        GridView grid = (GridView) findViewById(R.id.grid);
        grid.setAdapter(new TileAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(MainActivity.this, tiles.get(position).target));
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
            if (convertView == null) {
                convertView = LayoutInflater.from(MainActivity.this).inflate(R.layout.gridview_item, parent, false);
            }
            Tile tile = tiles.get(position);
            ((ImageView) convertView.findViewById(R.id.picture)).setImageResource(tile.iconRes);
            ((TextView) convertView.findViewById(R.id.text)).setText(tile.label);
            return convertView;
        }
    }
}
