/*
 * A mutable bean with a getter and a setter for each of its five string fields; values go in
 * through the setters one by one and come back unchanged from the getters. The setters take any
 * value, so keeping the one-id rule falls to whatever code fills the row.
 */
package com.solrovel.mobile.pesonatrenggalek.search;

/**
 * One search result row; exactly one of the two ids is non-empty.
 */
public class DetailSearch {
    /**
     * Every field starts as null, so a getter called before its setter returns null, not an empty
     * string.
     */
    private String idDestinasi;
    private String idKuliner;
    private String nama;
    private String keterangan;
    private String imgUrl;

    public String getIdDestinasi() {
        return idDestinasi;
    }

    public void setIdDestinasi(String idDestinasi) {
        this.idDestinasi = idDestinasi;
    }

    public String getIdKuliner() {
        return idKuliner;
    }

    public void setIdKuliner(String idKuliner) {
        this.idKuliner = idKuliner;
    }

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public String getKeterangan() {
        return keterangan;
    }

    public void setKeterangan(String keterangan) {
        this.keterangan = keterangan;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
