/*
 * Binds a list of Productos to rows of R.layout.list_row, showing each product's thumbnail,
 * description, title and price. Thumbnails are fetched over the network by Volley's
 * NetworkImageView, using the ImageLoader shared through the AppController singleton. The inflater
 * is created on first need and kept, and a recycled convertView is filled again instead of a new
 * row being inflated.
 */
package com.syretro.pzhapp;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

public class CustomListAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<Productos> productosItems;
    /**
     * Taken from the AppController singleton when the adapter is built; getView fetches it again
     * if it is still null.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();


    public CustomListAdapter(Activity activity, List<Productos> productosItems) {
        this.activity = activity;
        this.productosItems = productosItems;
    }

    @Override
    public int getCount() {
        return productosItems.size();
    }

    @Override
    public Object getItem(int location) {
        return productosItems.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The inflater is looked up from the activity's system services on the first getView call
        // and reused after that.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Inflate only when there is no recycled row. A recycled row still shows the previous
        // product, so every view below is set again on each call.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.list_row, null);

        ProgressBar progressBarProducto = (ProgressBar)  convertView.findViewById(R.id.progressBarProducto);
        // Tints the spinner's indeterminate drawable white; SRC_ATOP keeps the drawable's shape
        // and replaces only its colour.
        progressBarProducto.getIndeterminateDrawable().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);

        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();

        NetworkImageView thumbNail = (NetworkImageView) convertView.findViewById(R.id.thumbnail);
        TextView txtDescripcionText = (TextView) convertView.findViewById(R.id.textViewDescripcionText);
        TextView txtTitulo = (TextView) convertView.findViewById(R.id.textViewNombreProducto);
        TextView txtPrecio = (TextView) convertView.findViewById(R.id.txtPrecio);

        Productos obj = productosItems.get(position);

        // Setting the URL on every bind makes a recycled row load this product's image instead of
        // the one it showed before.
        thumbNail.setImageUrl(obj.getThumbnailUrl(), imageLoader);
        txtDescripcionText.setText(obj.getDescripcion());
        txtTitulo.setText(obj.getTitulo());
        txtPrecio.setText(String.valueOf(obj.getPrecio()));


        return convertView;
    }

}
