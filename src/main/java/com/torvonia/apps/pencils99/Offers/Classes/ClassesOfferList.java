/*
 * Lists class offers for the stream, region and location passed in the launching Intent, read as
 * JSON from a Google Sheets query. Each onResume reads the three extras, shows them in a label,
 * recreates eight parallel lists, builds the query URL and starts a JsonFetcher whose callback
 * runs showClasses. showClasses appends each row's eight cells to the lists at one shared index.
 * It then either shows a dialog that leads back when nothing matched, or binds a ClassRowAdapter
 * and opens a detail activity for a tapped row. A click position indexes all eight lists, so they
 * must stay aligned.
 */
package com.torvonia.apps.pencils99.Offers.Classes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mrengineer13.snackbar.SnackBar;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.torvonia.apps.pencils99.CommonFiles.json.JsonCallback;
import com.torvonia.apps.pencils99.CommonFiles.json.JsonFetcher;
import com.torvonia.apps.pencils99.MainActivity;
import com.torvonia.apps.pencils99.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassesOfferList extends ActionBarActivity {
    /**
     * Index i in each of these lists holds one column of the same accepted row.
     */
    ArrayList<String> titles;
    ArrayList<String> addresses;
    ArrayList<String> contacts;
    ArrayList<String> mobiles;
    ArrayList<String> codes;
    ArrayList<String> details;
    ArrayList<String> offerTexts;
    ArrayList<String> offers;
    ListView classList;
    /**
     * onResume joins baseUrl, sheetId, queryPath and the built query into the request URL.
     */
    String baseUrl = "https://docs.google.com/spreadsheets/d/";
    String sheetId = "YOUR_OFFERS_SPREADSHEET_ID";
    String queryPath = "/gviz/tq?tq=";
    String query;
    String stream;
    String region;
    ClassRowAdapter classesAdapter;
    TextView selectionLabel;
    String location;

    /**
     * Expects a "rows" array whose rows each hold a "c" array of cells, each cell read through its
     * "v" field as a string. Cell order follows the select list D,F,G,H,I,J,K,L, so cell 0 is
     * column D, cell 1 is column F, and cell 7 is column L.
     */
    private void showClasses(JSONObject result) {

        try {
            JSONArray row = result.getJSONArray("rows");

            for (int i = 0; i < row.length(); i++) {
                JSONObject rowObjects = row.getJSONObject(i);
                JSONArray jsonArray = rowObjects.getJSONArray("c");
                if (!row.isNull(i)) {
                    // A row with fewer than eight cells, or a cell without "v", throws
                    // JSONException. That ends the whole loop and skips both the empty check and
                    // the adapter binding.
                    String raOffer = jsonArray.getJSONObject(0).getString("v");
                    String raTitle = jsonArray.getJSONObject(1).getString("v");
                    String raOffers = jsonArray.getJSONObject(2).getString("v");
                    String raContact = jsonArray.getJSONObject(3).getString("v");
                    String raAddress = jsonArray.getJSONObject(4).getString("v");
                    String raMobile = jsonArray.getJSONObject(5).getString("v");
                    String raCode = jsonArray.getJSONObject(6).getString("v");
                    String raDetail = jsonArray.getJSONObject(7).getString("v");
                    // A row with an empty title is dropped from all eight lists together, which
                    // keeps them aligned.
                    if (!raTitle.isEmpty() && !raTitle.equals(null)) {
                        offerTexts.add(raOffer);
                        titles.add(raTitle);
                        offers.add(raOffers);
                        contacts.add(raContact);
                        addresses.add(raAddress);
                        mobiles.add(raMobile);
                        codes.add(raCode);
                        details.add(raDetail);
                    }
                }
            }

            // The list is empty when the sheet returned no rows or every row had an empty title.
            // The dialog names the searched stream, region and location.
            if (titles.isEmpty()) {
                final NiftyDialogBuilder dialog = NiftyDialogBuilder.getInstance(this);
                dialog.withTitle("Oops!").withTitleColor("#ffffff").withDividerColor("#ffffff").withMessage("No classes found for " +
                        "\n\n" + "Stream: " + stream +
                        "\nRegion: " + region +
                        "\nLocation: " + location)
                        .withMessageColor("#ffffff").withDialogColor("#3A5B90").withDuration(300).withEffect(Effectstype.Shake).withButton1Text("OK").isCancelableOnTouchOutside(true);
                dialog.setButton1Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // After the dialog closes, the back action leaves this screen and returns
                        // to the previous one.
                        onBackPressed();

                    }
                });
                dialog.show();
            } else {
                // Only titles, offers, codes and offerTexts go to the adapter; the other lists are
                // read only when a row is clicked.
                classesAdapter = new ClassRowAdapter(this, titles, offers, codes,offerTexts);
                classList = (ListView) findViewById(R.id.classList);
                classList.setAdapter(classesAdapter);
                new SnackBar.Builder(this)
                        .withMessage("Click on Classes Offers For More Details")
                        .withDuration(75)
                        .withBackgroundColorId(R.color.dark_red)
                        .show();
                classList.setOnItemClickListener(new
                                                         AdapterView.OnItemClickListener() {
                                                             @Override
                                                             public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                                                                 NiftyDialogBuilder.getInstance(ClassesOfferList.this);
                                                                 // The sheet stores line breaks as a literal
                                                                 // backslash followed by n. Each such pair becomes a
                                                                 // real newline, so the text A, backslash, n, B shows
                                                                 // as two lines.
                                                                 String address= addresses.get(position);
                                                                 address=address.replace("\\n","\n");
                                                                 Intent intent = new Intent(ClassesOfferList.this, OffersOnActivityInsteadofDialogbox.class);
                                                                 intent.putExtra("title",titles.get(position));
                                                                 intent.putExtra("tc", contacts.get(position));
                                                                 intent.putExtra("address", address);
                                                                 intent.putExtra("mobile", mobiles.get(position));
                                                                 // Joining with "" turns a missing extra into the
                                                                 // text "null" rather than a null extra.
                                                                 intent.putExtra("stream", ""+stream);
                                                                 intent.putExtra("region", ""+region);
                                                                 intent.putExtra("offers",""+offers.get(position));


                                                                 ClassesOfferList.this.startActivity(intent);
                                                             }
                                                         }
                );
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classes_offer_list);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // The home and search entries are removed right after inflation; the rest of main_menu
        // stays.
        menu.removeItem(R.id.action_home);
        menu.removeItem(R.id.search);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.action_home:
                Intent intent = new Intent(this, MainActivity.class);
                // CLEAR_TOP makes an existing MainActivity in the back stack come forward with the
                // activities above it finished, instead of stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ClassesOfferList.this.startActivity(intent);
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;

    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        selectionLabel = (TextView) findViewById(R.id.class_selection);
        // These keys match the ones MainClasses puts when it starts this activity.
        stream = intent.getStringExtra("Stream");
        region = intent.getStringExtra("Region");
        location = intent.getStringExtra("Location");

        // For example, region north, location central and stream science show as "NORTH : CENTRAL
        // : SCIENCE".
        String selected = region + " : " + location + " : " + stream;
        selected=selected.toUpperCase();
        selectionLabel.setText(selected);

        ActionBar ab=getSupportActionBar();
        ab.setTitle(region);
        ab.setSubtitle(stream);

        Log.d("stream",""+stream);
        // Selections are matched against columns B, C and E as single-quoted literals, and results
        // are ordered by column K. The eight selected columns give the cell order that showClasses
        // reads.
        query = "Select+D,F,G,H,I,J,K,L+where+B='" + region
                + "'+and+C='" + location
                + "'+and+E='" + stream
                + "'+order+by+K";
        System.out.println("query : " + query);
        // The lists are recreated on every resume, so coming back to this screen fetches into
        // empty lists instead of appending the rows a second time. The rows of the last fetch are
        // taken off the list first, as a tap on one would index the new empty lists.
        if (classList != null) {
            classList.setAdapter(null);
        }
        titles = new ArrayList<String>();
        offers = new ArrayList<String>();
        contacts = new ArrayList<String>();
        addresses = new ArrayList<String>();
        mobiles = new ArrayList<String>();
        codes = new ArrayList<String>();
        details = new ArrayList<String>();
        offerTexts = new ArrayList<String>();

        String url = baseUrl + sheetId + queryPath + query;
        // Spaces in the selections become '+', so "New Town" is sent as "New+Town".
        url = url.replace(' ', '+');

        JsonFetcher jsonFetcher = new JsonFetcher(this, new JsonCallback() {
            @Override
            public void onJsonLoaded(JSONObject result) {
                showClasses(result);
            }
        });
        // The fetch runs asynchronously, and showClasses runs only when the callback fires, after
        // the lists above exist.
        jsonFetcher.execute(url);
    }

}
