/*
 * Adapts a list of Sabores for a list view. getCount and getItem read the list passed in, and
 * getView fills one list_row_sabores row with an entry's titulo, reusing the row it is handed.
 */
package com.syretro.pzhapp;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Binds each Sabores entry to a list_row_sabores view.
 */
public class CustomListAdapterSabores extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<Sabores> saboresItems;

    /**
     * Keeps the list it is given rather than a copy, so every later call reads changes made to
     * that list.
     */
    public CustomListAdapterSabores(Activity activity, List<Sabores> saboresItems) {
        this.activity = activity;
        this.saboresItems = saboresItems;
    }

    @Override
    public int getCount() {
        return saboresItems.size();
    }

    @Override
    public Object getItem(int location) {
        return saboresItems.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflater is fetched from the activity for the first row and then kept for the rest.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.list_row_sabores, null);

        TextView txtSabor = (TextView) convertView.findViewById(R.id.textViewSabor);
        txtSabor.setText(saboresItems.get(position).getTitulo());

        return convertView;
    }

}
