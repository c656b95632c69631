/*
 * Feeds a list widget with order lines: each ListaPedido in the list given at construction becomes
 * one row showing its product name and price. The adapter keeps the caller's list object itself,
 * so later getCount and getView calls read whatever the caller has put in it.
 */
package com.syretro.pzhapp;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class AdapterListaPedido extends BaseAdapter {

    private Context ctx;
    private int layoutResource;
    private ArrayList<ListaPedido> ListadoPedido = new ArrayList<>();


    /**
     * context must be an Activity, because getView casts it to one to get an inflater.
     */
    public AdapterListaPedido(Context context, int layoutResource,  ArrayList<ListaPedido> obj) {
        this.ctx = context;
        this.layoutResource = layoutResource;
        this.ListadoPedido = obj;
    }


    @Override
    public int getCount() {
        return ListadoPedido.size();
    }

    @Override
    public Object getItem(int position) {
        return ListadoPedido.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any Context that is not an Activity makes this cast throw ClassCastException.
        LayoutInflater inflater = ((Activity) ctx).getLayoutInflater();
        // Passing parent with false sizes the row's layout params for parent without adding it
        // there; the list adds the returned view itself.
        View fila = inflater.inflate(layoutResource,parent,false);

        TextView TxtNombreProducto = (TextView) fila.findViewById(R.id.txtNombreHamburguesa);
        TextView TxtPrecioProducto = (TextView) fila.findViewById(R.id.txtPrecioProductoSeleccionado);

        ListaPedido obj_ListaPedido = ListadoPedido.get(position);

        TxtNombreProducto.setText(obj_ListaPedido.getNombreProducto());
        // Price is an int, so it shows as bare digits: 1500 becomes "1500", with no currency or
        // decimals.
        TxtPrecioProducto.setText(String.valueOf(obj_ListaPedido.getPrecio()));

        return fila;
    }
}
