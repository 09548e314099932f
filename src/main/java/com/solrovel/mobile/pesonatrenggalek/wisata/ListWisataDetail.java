/*
 * A plain bean for one destination row, with five string fields stored as given. Every field has a
 * setter, and every field but idKategori also has a getter; fields stay null until they are set.
 */
package com.solrovel.mobile.pesonatrenggalek.wisata;

/**
 * One destination of a category list.
 */
public class ListWisataDetail {
    private String idKategori;
    private String idDestinasi;
    private String nama;
    /**
     * The rating is kept as text, so code that draws a star bar must turn it into a number itself.
     */
    private String rating;
    private String imgUrl;

    public void setIdKategori(String idKategori) {
        this.idKategori = idKategori;
    }

    public String getIdDestinasi() {
        return idDestinasi;
    }

    public void setIdDestinasi(String idDestinasi) {
        this.idDestinasi = idDestinasi;
    }

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
