/*
 * Shows a grid of offer categories below a banner ad and opens the matching screen when a tile is
 * tapped. onCreate requests the ad, fills the GridView through the inner adapter, and attaches a
 * click listener that acts on the tapped grid position. The adapter's list holds one OfferItem,
 * built in its constructor, so position 0 is the only tile and it starts MainClassesUpdated. Tile
 * views are recycled: each keeps its image and text children as tags on itself.
 */
package com.torvonia.apps.pencils99.Offers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvonia.apps.pencils99.CommonFiles.SquareImageView;
import com.torvonia.apps.pencils99.Offers.Classes.MainClassesUpdated;
import com.torvonia.apps.pencils99.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class MainOffers extends ActionBarActivity {
    SquareImageView picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_offers);
        AdView mAdView = (AdView) findViewById(R.id.adViewHome);
        // An AdRequest is made once per activity creation and handed to the banner AdView.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        picture = (SquareImageView) findViewById(R.id.picture);
        GridView gridView = (GridView) findViewById(R.id.gridview);
        gridView.setAdapter(new OffersAdapter(this));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order items are added in the adapter constructor, so a new
                // tile there needs a matching case here; other positions fall through and do
                // nothing.
                switch (position) {
                    case 0:
                        Intent intent = new Intent(MainOffers.this, MainClassesUpdated.class);
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    private class OffersAdapter extends BaseAdapter {

        /**
         * Filled only in the constructor, so getCount returns 1.
         */
        private List<OfferItem> items = new ArrayList<OfferItem>();
        private LayoutInflater inflater;

        public OffersAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            items.add(new OfferItem("Classes Offers", R.drawable.classd));

        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The drawable resource id serves as the row id, so two items sharing an image would
            // report the same id.
            return items.get(i).imageResId;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            View v = view;
            ImageView picture;
            TextView name;

            // A null view means there is no recycled tile, so one is inflated and its children are
            // stored as tags keyed by their own view ids; later calls read the tags and skip
            // findViewById.
            if (v == null) {
                v = inflater.inflate(R.layout.gridview_item, parent, false);
                v.setTag(R.id.picture, v.findViewById(R.id.picture));
                v.setTag(R.id.text, v.findViewById(R.id.text));
            }

            picture = (ImageView) v.getTag(R.id.picture);
            name = (TextView) v.getTag(R.id.text);

            OfferItem item = (OfferItem) getItem(position);
            try {
                // If setting the image throws, the exception text appears in a short toast and the
                // title below is still set.
                picture.setImageResource(item.imageResId);
            } catch (Exception e) {
                Toast.makeText(MainOffers.this, "Exception: " + e, Toast.LENGTH_SHORT).show();
            }
            name.setText(item.title);

            return v;
        }

        /**
         * Holds a tile's caption and drawable resource id; both fields are final.
         */
        private class OfferItem {
            final String title;
            final int imageResId;

            OfferItem(String name, int imageResId) {
                this.title = name;
                this.imageResId = imageResId;
            }
        }
    }


}
