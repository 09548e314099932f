package com.solrovel.mobile.pesonatrenggalek.config;

/**
 * Addresses of the server's API. The base comes from the system property "pesona.server", so that
 * runs and tests can point it at a server on this machine.
 */
public class UrlConfig {
    public static final String BASE = System.getProperty("pesona.server", "http://localhost:8080/");

    public static final String HOME = BASE + "home/";
    public static final String KATEGORI_WISATA = BASE + "kategori_wisata/";
    public static final String KATEGORI_KULINER = BASE + "kategori_kuliner/";
    public static final String LIST_GALERI = BASE + "list_galeri/";
    public static final String LIST_WISATA = BASE + "list_wisata/";
    public static final String DETAIL_WISATA = BASE + "detail_wisata/";
    public static final String DETAIL_KULINER = BASE + "detail_kuliner/";
    public static final String DETAIL_EVENT = BASE + "detail_event/";
    public static final String LIST_KOMENTAR_WISATA = BASE + "list_komentar_wisata/";
    public static final String LIST_KOMENTAR_KULINER = BASE + "list_komentar_kuliner/";
    public static final String ADD_RATING_WISATA = BASE + "add_rating_wisata/";
    public static final String ADD_RATING_KULINER = BASE + "add_rating_kuliner/";
    public static final String ADD_KOMENTAR_WISATA = BASE + "add_komentar_wisata/";
    public static final String ADD_KOMENTAR_KULINER = BASE + "add_komentar_kuliner/";
    public static final String LAPOR_KOMENTAR_WISATA = BASE + "lapor_komentar_wisata/";
    public static final String LAPOR_KOMENTAR_KULINER = BASE + "lapor_komentar_kuliner/";
    public static final String HAPUS_KOMENTAR = BASE + "hapus_komentar/";
    public static final String SEARCH = BASE + "search/";
    public static final String Daftar = BASE + "daftar/";
    public static final String LOGIN = BASE + "login/";
    public static final String LOGIN_GOOGLE = BASE + "login_google/";
    public static final String UPDATE_PROFIL = BASE + "update_profil/";
    public static final String FEEDBACK = BASE + "feedback/";
    public static final String GET_VERSION = BASE + "get_version/";
}
