/*
 * A plain bean of three string fields, each with a getter and a setter that store and return the
 * value as given. Fields stay null until they are set.
 */
package com.solrovel.mobile.pesonatrenggalek.wisata;

/**
 * One tourism category of the Wisata grid.
 */
public class KategoriWisataDetail {
    private String idKategori;
    private String namaKategori;
    private String urlImage;

    public String getIdKategori() {
        return idKategori;
    }

    public void setIdKategori(String idKategori) {
        this.idKategori = idKategori;
    }

    public String getNamaKategori() {
        return namaKategori;
    }

    public void setNamaKategori(String namaKategori) {
        this.namaKategori = namaKategori;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }
}
