package com.syretro.pzhapp;

/**
 * A pizza flavour shown by CustomListAdapterSabores.
 */
public class Sabores {

    /**
     * Stays null until setTitulo; the adapter shows it unchanged.
     */
    private String titulo;

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

}
