package com.solrovel.mobile.pesonatrenggalek.home;

/**
 * One recommended culinary place on the home screen.
 */
public class HomeKulinerDetail {
    private String idKuliner;
    private String nama;
    private String imgUrl;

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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
