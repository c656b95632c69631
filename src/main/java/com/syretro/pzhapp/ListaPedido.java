/*
 * Holds one order line, a product name and a whole-number price, which AdapterListaPedido reads to
 * fill a row.
 */
package com.syretro.pzhapp;

public class ListaPedido {

    /**
     * Package-private, so code in the same package can read these fields directly as well as
     * through the getters.
     */
    String NombreProducto;
    int Precio;


    public ListaPedido() {
    }

    public ListaPedido(String nombre, int precio) {
        this.NombreProducto = nombre;
        this.Precio = precio ;
    }


    public String getNombreProducto() {
        return NombreProducto;
    }

    public void setNombreProducto(String nombre) {
        this.NombreProducto = nombre;
    }

    public int getPrecio() {
        return Precio;
    }

    public void setPrecio(int precio) {
        this.Precio = precio;
    }

}
