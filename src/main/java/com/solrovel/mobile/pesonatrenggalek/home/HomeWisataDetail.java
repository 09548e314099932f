package com.solrovel.mobile.pesonatrenggalek.home;

/**
 * One recommended destination on the home screen.
 */
public class HomeWisataDetail {
    private String idWisata;
    private String nama;
    private String imgUrl;

    public String getIdWisata() {
        return idWisata;
    }

    public void setIdWisata(String idWisata) {
        this.idWisata = idWisata;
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
