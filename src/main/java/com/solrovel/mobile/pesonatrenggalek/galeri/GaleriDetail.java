/*
 * Holds one gallery image record as three public strings (a name, a gallery id and an image URL),
 * each with a getter and setter, though callers may also read or set the fields directly.
 */
package com.solrovel.mobile.pesonatrenggalek.galeri;

public class GaleriDetail {
    public String namaImage;
    public String idGaleri;
    public String urlImage;

    public String getNamaImage() {
        return namaImage;
    }

    public void setNamaImage(String namaImage) {
        this.namaImage = namaImage;
    }

    public String getIdGaleri() {
        return idGaleri;
    }

    public void setIdGaleri(String idGaleri) {
        this.idGaleri = idGaleri;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }
}
