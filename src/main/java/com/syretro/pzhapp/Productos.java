/*
 * Data holder for one catalogue product: title, description, thumbnail image URL and an integer
 * price, which CustomListAdapter binds to a list row. The no-argument constructor leaves the
 * strings null and the price 0 until the setters fill them.
 */
package com.syretro.pzhapp;

public class Productos {

        private String titulo, descripcion, thumbnailUrl;
        private int precio;

    public Productos() {
    }

    public Productos(String titulo, String descripcion,  String thumbnailUrl,int precio) {
        this.titulo = titulo;
        this.descripcion = descripcion;
        this.thumbnailUrl = thumbnailUrl;
        this.precio = precio;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String nombre) {
        this.titulo = nombre;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String nombre) {
        this.descripcion= nombre;
    }


    /**
     * CustomListAdapter passes this URL to NetworkImageView, which loads the row's image from it.
     */
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public int getPrecio() {
        return precio;
    }

    public void setPrecio(int precio) {
        this.precio = precio;
    }

}
