package com.solrovel.mobile.pesonatrenggalek.kuliner;

/**
 * One culinary category of the Kuliner grid.
 */
public class KategoriKulinerDetail {
    private String idKategori;
    private String namaKategori;
    private String urlImage;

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
