/*
 * Robolectric tests for MainActivity's four tabs. Most open a tab, wait until the server's items
 * fill its list or grid, check the row text and the JSON reply stored in the session, then tap a
 * row and check the intent it starts. Others put a reply into the session or make TestServer fail
 * a path, host a single fragment with TestServer.host, and check that the stored reply is shown.
 * The expected counts, such as 2, 4 and 3, match the numbers of items the TestServer returns for
 * each path.
 */
package com.solrovel.mobile.pesonatrenggalek;

import static com.solrovel.mobile.pesonatrenggalek.TestServer.count;
import static com.solrovel.mobile.pesonatrenggalek.TestServer.tap;
import static com.solrovel.mobile.pesonatrenggalek.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrovel.mobile.pesonatrenggalek.event.DetailEventActivity;
import com.solrovel.mobile.pesonatrenggalek.galeri.PreviewGaleri;
import com.solrovel.mobile.pesonatrenggalek.home.HomeKulinerDetail;
import com.solrovel.mobile.pesonatrenggalek.home.HomeWisataDetail;
import com.solrovel.mobile.pesonatrenggalek.kuliner.DetailKuliner;
import com.solrovel.mobile.pesonatrenggalek.session.SessionManager;
import com.solrovel.mobile.pesonatrenggalek.wisata.DetailWisata;
import com.solrovel.mobile.pesonatrenggalek.wisata.ListWisata;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The four tabs of MainActivity, their stored replies, and where their taps lead. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    /**
     * Used to read and write the JSON_* keys in which the tabs keep their last server replies.
     */
    private final SessionManager session = new SessionManager();

    @Before
    public void setUp() {
        TestServer.setUp();
    }

    /**
     * Builds a new MainActivity on each call and pages to the given index. The tests below use 0
     * for home, 1 for wisata, 2 for kuliner and 3 for galeri.
     */
    private MainActivity openTab(int tab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(tab);
        return main;
    }

    @Test
    public void homeShowsTheServersSlidesAndRecommendationsAndOpensTheirDetails() throws Exception {
        MainActivity main = openTab(0);
        // Waits for 2 events, 4 destinations and 3 kuliner. The slider is then expected to hold 2
        // + 4 + 3 = 9 slides.
        waitFor("home", () -> count(main, R.id.lv_home_event) == 2 && count(main, R.id.lv_home_wisata) == 4
                && count(main, R.id.gridView_home_kuliner) == 3);
        assertEquals(2 + 4 + 3, TestServer.slides(main.findViewById(R.id.slider_home)));
        assertTrue(session.getPreferences(main, "JSON_HOME").contains("Larung Sembonyo"));

        // tap clicks the given row and returns the intent that the click started.
        Intent event = tap(main, R.id.lv_home_event, 0);
        assertEquals(DetailEventActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("1", event.getStringExtra("id_event"));

        ListView wisata = (ListView) main.findViewById(R.id.lv_home_wisata);
        Intent detailWisata = tap(main, R.id.lv_home_wisata, 1);
        assertEquals(DetailWisata.class.getName(), detailWisata.getComponent().getClassName());
        // The expected id is read from the adapter's own item at that position, so the check does
        // not depend on the order of the server's data.
        assertEquals(((HomeWisataDetail) wisata.getAdapter().getItem(1)).getIdWisata(), detailWisata.getStringExtra("id_destinasi"));

        GridView kuliner = (GridView) main.findViewById(R.id.gridView_home_kuliner);
        Intent detailKuliner = tap(main, R.id.gridView_home_kuliner, 2);
        assertEquals(DetailKuliner.class.getName(), detailKuliner.getComponent().getClassName());
        assertEquals(((HomeKulinerDetail) kuliner.getAdapter().getItem(2)).getIdKuliner(), detailKuliner.getStringExtra("id_kuliner"));
    }

    @Test
    public void homeReplaysTheStoredReplyWhenTheServerFails() throws Exception {
        // The home path now answers 500, so only the stored JSON can fill the page.
        TestServer.fail("home/", 500);
        // The stored reply holds one event and one kuliner and no wisata, in both "slideshow" and
        // "recommanded". The checks therefore expect 1, 0 and 1 rows and 1 + 0 + 1 = 2 slides.
        session.setPreferences(RuntimeEnvironment.getApplication(), "JSON_HOME", "{\"status\":true,\"data\":{"
                + "\"slideshow\":{\"event\":[{\"img\":\"a.png\"}],\"wisata\":[],\"kuliner\":[{\"img\":\"b.png\"}]},"
                + "\"recommanded\":{\"event\":[{\"id\":\"9\",\"nama\":\"Event Tersimpan\",\"deskripsi\":\"d\",\"img\":\"a.png\"}],"
                + "\"wisata\":[],\"kuliner\":[{\"id_kuliner\":\"8\",\"nama\":\"Kuliner Tersimpan\",\"img\":\"b.png\"}]}}}");
        // The fragment is hosted on its own. settle lets the failing request finish, so whatever
        // is shown came from the session.
        HomePage home = TestServer.host(new HomePage());
        TestServer.settle();
        View view = home.getView();
        ListView events = (ListView) view.findViewById(R.id.lv_home_event);
        assertEquals(1, events.getAdapter().getCount());
        // Passing a null convertView makes the adapter inflate a fresh row, whose text can then be
        // read.
        View row = events.getAdapter().getView(0, null, events);
        assertEquals("Event Tersimpan", ((TextView) row.findViewById(R.id.txt_list_home_event_nama)).getText().toString());
        assertEquals(0, ((ListView) view.findViewById(R.id.lv_home_wisata)).getAdapter().getCount());
        assertEquals(1, ((GridView) view.findViewById(R.id.gridView_home_kuliner)).getAdapter().getCount());
        assertEquals(2, TestServer.slides(view.findViewById(R.id.slider_home)));
    }

    @Test
    public void wisataTabLeadsThroughACategoryListToTheDetail() throws Exception {
        String token = TestServer.signIn().getString("token");
        // A signed-in user rates destination 2 with a 4, which the list row below should show as
        // 4.0 stars and the grade "Wonderful Place".
        TestServer.call("add_rating_wisata/", "token", token, "id_destinasi", "2", "nilai", "4");
        MainActivity main = openTab(1);
        waitFor("categories", () -> count(main, R.id.gridView_kategori_wisata) == 3);
        assertTrue(session.getPreferences(main, "JSON_WISATA").contains("Wisata Alam"));
        GridView grid = (GridView) main.findViewById(R.id.gridView_kategori_wisata);
        View cell = grid.getAdapter().getView(0, null, grid);
        // The grid shows the category name upper-cased ("PANTAI"), while the intent below carries
        // it as the server sent it ("Pantai").
        assertEquals("PANTAI", ((TextView) cell.findViewById(R.id.txt_grid_kat_wisata_nama)).getText().toString());

        Intent list = tap(main, R.id.gridView_kategori_wisata, 0);
        assertEquals(ListWisata.class.getName(), list.getComponent().getClassName());
        assertEquals("1", list.getStringExtra("id_kategori"));
        assertEquals("Pantai", list.getStringExtra("nama_kategori"));

        // ListWisata is built from the tapped intent, so it gets id_kategori 1 and puts the
        // category name in its toolbar.
        ListWisata listWisata = Robolectric.buildActivity(ListWisata.class, list).setup().get();
        assertEquals("Pantai", ((TextView) listWisata.findViewById(R.id.txt_toolbar_list_wisata_title)).getText().toString());
        waitFor("destinations", () -> count(listWisata, R.id.lv_list_wisata) == 2);
        assertEquals(View.INVISIBLE, listWisata.findViewById(R.id.pg_list_wisata).getVisibility());
        ListView rows = (ListView) listWisata.findViewById(R.id.lv_list_wisata);
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("PANTAI KARANGGONGSO", ((TextView) row.findViewById(R.id.txt_list_list_wisata_nama)).getText().toString());
        // Float ratings are compared with a 0.01 tolerance.
        assertEquals(4.0f, ((android.widget.RatingBar) row.findViewById(R.id.rt_list_list_wisata)).getRating(), 0.01f);
        assertEquals("Wonderful Place", ((TextView) row.findViewById(R.id.txt_list_list_wisata_grade)).getText().toString());

        Intent detail = tap(listWisata, R.id.lv_list_wisata, 1);
        assertEquals(DetailWisata.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("id_destinasi"));
    }

    @Test
    public void wisataTabReplaysItsStoredCategories() {
        // Only a bare data array is stored, with no status field. The grid is checked without
        // waiting for any server reply, so its single row must come from this stored JSON.
        session.setPreferences(RuntimeEnvironment.getApplication(), "JSON_WISATA",
                "{\"data\":[{\"id_kategori\":\"7\",\"nama\":\"Tersimpan\",\"img\":\"a.png\"}]}");
        View view = TestServer.host(new Wisata()).getView();
        GridView grid = (GridView) view.findViewById(R.id.gridView_kategori_wisata);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("TERSIMPAN", ((TextView) grid.getAdapter().getView(0, null, grid)
                .findViewById(R.id.txt_grid_kat_wisata_nama)).getText().toString());
        // The spinner is already hidden because the stored data was shown.
        assertEquals(View.INVISIBLE, view.findViewById(R.id.prg_wisata).getVisibility());
    }

    @Test
    public void kulinerTabShowsTheServersCategoriesAndReplaysThem() throws Exception {
        MainActivity main = openTab(2);
        waitFor("categories", () -> count(main, R.id.gridView_kategori_kuliner) == 2);
        GridView grid = (GridView) main.findViewById(R.id.gridView_kategori_kuliner);
        assertEquals("OLEH-OLEH", ((TextView) grid.getAdapter().getView(1, null, grid)
                .findViewById(R.id.txt_grid_kat_kuliner_nama)).getText().toString());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.prg_kuliner).getVisibility());

        // A second Kuliner fragment shows the two categories without waiting, using the reply the
        // first load stored.
        View replay = TestServer.host(new Kuliner()).getView();
        assertEquals(2, ((GridView) replay.findViewById(R.id.gridView_kategori_kuliner)).getAdapter().getCount());
        assertEquals(View.INVISIBLE, replay.findViewById(R.id.prg_kuliner).getVisibility());
    }

    @Test
    public void aFailedFirstLoadStopsTheSpinnerAndSaysSo() throws Exception {
        // With kategori_kuliner failing, the first load must still hide the spinner and show the
        // connection toast.
        TestServer.fail("kategori_kuliner/", 500);
        View view = TestServer.host(new Kuliner()).getView();
        waitFor("failure", () -> view.findViewById(R.id.prg_kuliner).getVisibility() == View.INVISIBLE);
        assertEquals("Koneksi Bermasalah", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void categoryRepliesAreStoredAfterTheScreenIsGone() throws Exception {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // Both fragments go into a bare FragmentActivity that is destroyed at once. The wait
        // passes only if both replies are still written to the session after the views are gone.
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new Wisata()).add(android.R.id.content, new Kuliner()).commitNow();
        host.pause().stop().destroy();
        Context app = RuntimeEnvironment.getApplication();
        waitFor("stored", () -> !session.getPreferences(app, "JSON_WISATA").isEmpty()
                && !session.getPreferences(app, "JSON_KULINER").isEmpty());
    }

    @Test
    public void galeriTabOpensThePreviewWhichShowsThePicture() throws Exception {
        MainActivity main = openTab(3);
        waitFor("pictures", () -> count(main, R.id.gridView_fragment_galeri) == 3);
        Intent preview = tap(main, R.id.gridView_fragment_galeri, 0);
        assertEquals(PreviewGaleri.class.getName(), preview.getComponent().getClassName());
        assertEquals("Senja di Teluk Prigi", preview.getStringExtra("IMAGE_TITLE"));
        // The preview intent carries the picture's title and its full URL, which is BASE plus the
        // relative image path.
        assertEquals(TestServer.BASE + "img/galeri1.png", preview.getStringExtra("IMAGE_URL"));

        // A second Galeri fragment shows all 3 pictures at once from the stored reply.
        View replay = TestServer.host(new Galeri()).getView();
        assertEquals(3, ((GridView) replay.findViewById(R.id.gridView_fragment_galeri)).getAdapter().getCount());

        PreviewGaleri activity = Robolectric.buildActivity(PreviewGaleri.class, preview).setup().get();
        assertEquals("Senja di Teluk Prigi", ((TextView) activity.findViewById(R.id.txt_toolbar_previewgaleri_title)).getText().toString());
        SubsamplingScaleImageView image = (SubsamplingScaleImageView) activity.findViewById(R.id.img_previewgaleri);
        // The progress bar hides once the picture has loaded, so the test waits on it before
        // checking hasImage.
        waitFor("picture", () -> activity.findViewById(R.id.progressBar_previewgaleri).getVisibility() == View.INVISIBLE);
        assertTrue(image.hasImage());
    }
}
