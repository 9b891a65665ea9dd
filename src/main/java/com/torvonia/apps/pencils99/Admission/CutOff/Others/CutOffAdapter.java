/*
 * Binds college code/name pairs to rows of a list and filters them by text. The list it displays
 * is the caller's own list. filterItems clears and refills that list from a snapshot taken at
 * construction, so the caller sees the filter too. Rows are recycled through a holder kept in each
 * view's tag.
 */
package com.torvonia.apps.pencils99.Admission.CutOff.Others;

import android.app.Activity;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torvonia.apps.pencils99.CommonFiles.model.StringPair;
import com.torvonia.apps.pencils99.R;

import java.util.ArrayList;
import java.util.Locale;

public class CutOffAdapter extends ArrayAdapter {
    private final Activity activity;

    private ArrayList<StringPair> items;

    LayoutInflater inflater;
    private ArrayList<StringPair> allItems;


    /**
     * allItems is a separate copy taken here, so items added to the shared list later are never
     * seen by filterItems.
     */
    public CutOffAdapter(Activity activity, ArrayList<StringPair> itemList) {

        super(activity, R.layout.list_cut_off_custom_list_view, itemList);
        this.activity = activity;
        this.items = itemList;
        this.inflater = LayoutInflater.from(activity);
        this.allItems = new ArrayList<>();
        allItems.addAll(items);

    }



    /**
     * Removes the item from the displayed list only; the snapshot keeps it, so the next filter
     * brings it back.
     */
    public void removeItem(StringPair item) {
        items.remove(item);
        notifyDataSetChanged();
    }

    /**
     * A row matches when its code or name contains the text, ignoring case in the default locale.
     * For example, "30" keeps code 3012 and any name containing "30". An empty string restores
     * every snapshot item in its original order.
     */
    public void filterItems(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        items.clear();
        if (charText.length() == 0) {
            items.addAll(allItems);
        } else {
            for (StringPair item : allItems) {

                if (item.getFirst().toLowerCase(Locale.getDefault()).contains(charText)) {
                    items.add(item);
                } else if (item.getSecond().toLowerCase(Locale.getDefault()).contains(charText)) {
                    items.add(item);
                }

            }
        }
        notifyDataSetChanged();
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {

        CutOffAdapter.ViewHolder holder;

        // A row view is inflated only when none is offered for reuse; its text views are looked up
        // once and kept in the tag.
        if (view == null) {
            holder = new CutOffAdapter.ViewHolder();

            view = inflater.inflate(R.layout.list_cut_off_custom_list_view, null);

            holder.collegeCodeView = (TextView) view.findViewById(R.id.collegeCode);

            holder.collegeNameView = (TextView) view.findViewById(R.id.collegeName);

            view.setTag(holder);

        } else {
            holder = (CutOffAdapter.ViewHolder) view.getTag();
        }



            holder.collegeCodeView.setText(items.get(position).getFirst());
            holder.collegeNameView.setText(items.get(position).getSecond());


        return view;
    }

    private class ViewHolder {

        TextView collegeCodeView, collegeNameView;


    }

    /**
     * Routes the adapter's remove through removeItem, so the shared list changes and the view
     * refreshes.
     */
    @Override
    public void remove(Object object) {
        removeItem((StringPair) object);
    }


    private SparseBooleanArray selectedItems = new SparseBooleanArray();



}
