/*
 * Robolectric tests that open the event, place and food detail screens against the shared
 * TestServer and check the text, slides, stars and grade labels once the server's replies are
 * bound. Activities send their requests while being built, but replies are applied only when the
 * main looper runs, so each check first calls waitFor. Ratings are posted to the server with a
 * fresh sign-in token before a screen is opened, so the detail reply already carries them. Failure
 * cases arm TestServer.fail with a path and a status code, then check the toast the screen shows.
 */
package com.solrovel.mobile.pesonatrenggalek;

import static com.solrovel.mobile.pesonatrenggalek.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solrovel.mobile.pesonatrenggalek.event.DetailEventActivity;
import com.solrovel.mobile.pesonatrenggalek.kuliner.DetailKuliner;
import com.solrovel.mobile.pesonatrenggalek.wisata.DetailWisata;
import com.solrovel.mobile.pesonatrenggalek.wisata.ListWisata;
import com.solrovel.mobile.pesonatrenggalek.wisata.ListWisataAdapter;
import com.solrovel.mobile.pesonatrenggalek.wisata.ListWisataDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** The event and place details, the grade bands and the failed requests. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    /**
     * Runs before every test: it pauses the choreographer and clears any fault armed by an earlier
     * test.
     */
    @Before
    public void setUp() {
        TestServer.setUp();
    }

    /**
     * A view missing from the layout gives a NullPointerException here, not an empty string.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * setup() runs the activity through create, start and resume, so its request is already sent
     * when this returns; the caller must still wait for the reply.
     */
    private static <A extends Activity> A open(Class<A> type, String extra, String id) {
        return Robolectric.buildActivity(type, new Intent().putExtra(extra, id)).setup().get();
    }

    @Test
    public void eventDetailShowsTheEventAndTheUpArrowClosesIt() throws Exception {
        DetailEventActivity event = open(DetailEventActivity.class, "id_event", "2");
        waitFor("event", () -> text(event, R.id.txt_detail_event_nama).equals("Upacara Dam Bagong"));
        assertTrue(text(event, R.id.txt_detail_event_deskripsi).startsWith("Tradisi tahunan di Dam Bagong"));
        ImageView image = (ImageView) event.findViewById(R.id.img_detail_event);
        // The picture is loaded separately from the text, so it needs its own wait after the name
        // has appeared.
        waitFor("image", () -> image.getDrawable() != null);

        // Pressing the up arrow must call finish(), which isFinishing() then reports.
        shadowOf(event).clickMenuItem(android.R.id.home);
        assertTrue(event.isFinishing());
    }

    @Test
    public void detailWisataShowsThePlaceTheUsersStarsAndItsGrade() throws Exception {
        String token = TestServer.signIn().getString("token");
        // Rating 3 as the only rating gives an average of 3.0, which the grade bands below turn
        // into "Beautiful Place".
        TestServer.call("add_rating_wisata/", "token", token, "id_destinasi", "3", "nilai", "3");
        DetailWisata detail = open(DetailWisata.class, "id_destinasi", "3");
        waitFor("detail", () -> text(detail, R.id.txt_detail_wisata_nama).equals("Goa Lowo"));
        assertEquals("Desa Watuagung, Kecamatan Watulimo", text(detail, R.id.txt_detail_wisata_alamat));
        assertTrue(text(detail, R.id.txt_detail_wisata_deskripsi).startsWith("Goa kapur"));
        assertTrue(text(detail, R.id.txt_detail_wisata_grade).endsWith(" Beautiful Place"));
        assertTrue(text(detail, R.id.txt_detail_wisata_rating).endsWith(" 3.0"));
        assertTrue(text(detail, R.id.txt_detail_wisata_num_komentar).endsWith(" 0 Komentar"));
        // With no comments the link to more comments stays invisible.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.txt_wisata_komentarlain).getVisibility());
        assertEquals(1, TestServer.slides(detail.findViewById(R.id.slider_detail_wisata)));
        // The stars show this user's own rating from the reply: 3 as posted above.
        assertEquals(3.0f, ((RatingBar) detail.findViewById(R.id.rt_detail_wisata)).getRating(), 0.01f);
        // The stars are filled from the reply, and that must not raise the rating question that a
        // user's own tap does.
        assertFalse("loading the user's stars asks nothing", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void detailKulinerGradesAnExactFiveAndAnUnratedPlace() throws Exception {
        String token = TestServer.signIn().getString("token");
        // An exact 5 must land in the top band "Tasty"; place 2 gets no rating here and is graded
        // "Fine".
        TestServer.call("add_rating_kuliner/", "token", token, "id_kuliner", "3", "nilai", "5");
        DetailKuliner tasty = open(DetailKuliner.class, "id_kuliner", "3");
        waitFor("detail", () -> text(tasty, R.id.txt_detail_kuliner_nama).equals("Alen-alen"));
        assertTrue(text(tasty, R.id.txt_detail_kuliner_grade).endsWith(" Tasty"));
        assertEquals(1, TestServer.slides(tasty.findViewById(R.id.slider_detail_kuliner)));

        DetailKuliner fine = open(DetailKuliner.class, "id_kuliner", "2");
        waitFor("detail", () -> text(fine, R.id.txt_detail_kuliner_nama).equals("Ayam Lodho"));
        assertTrue(text(fine, R.id.txt_detail_kuliner_grade).endsWith(" Fine"));
    }

    @Test
    public void listWisataGradesEachBand() {
        // A bare activity is enough as the adapter's context, because rows are bound directly and
        // never shown on screen.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListWisataAdapter adapter = new ListWisataAdapter(activity, R.layout.list_list_wisata);
        // Each pair of rows lies on the two sides of a boundary: 5 and 4.9, 3 and 2.5, 1 and 0.9,
        // so a shifted boundary fails one of them.
        String[][] bands = {{"5", "Amazing Place"}, {"4.9", "Wonderful Place"}, {"3", "Beautiful Place"},
                {"2.5", "Lovely Place"}, {"1", "Interesting Place"}, {"0.9", "Good Place"}};
        for (String[] band : bands) {
            ListWisataDetail item = new ListWisataDetail();
            item.setNama("x");
            item.setImgUrl(TestServer.BASE + "img/prigi1.png");
            item.setRating(band[0]);
            adapter.add(item);
        }
        for (int i = 0; i < bands.length; i++) {
            View row = adapter.getView(i, null, null);
            // A null convertView makes the adapter inflate a new row, and the rating string serves
            // as the failure message, so a mismatch names its band.
            assertEquals(bands[i][0], bands[i][1], ((TextView) row.findViewById(R.id.txt_list_list_wisata_grade)).getText().toString());
        }
    }

    @Test
    public void aFalseStatusLeavesTheListEmptyAndFailedRequestsSayWhy() throws Exception {
        ListWisata unknown = open(ListWisata.class, "id_kategori", "99");
        // Category 99 gets a reply with a false status, so the hidden progress bar is the only
        // sign that the reply was handled.
        waitFor("reply", () -> unknown.findViewById(R.id.pg_list_wisata).getVisibility() == View.INVISIBLE);
        assertEquals(0, TestServer.count(unknown, R.id.lv_list_wisata));

        // A 404 gets a JSON reply and a 500 a plain-text one, and each must produce its own toast.
        TestServer.fail("list_wisata/1/", 404);
        open(ListWisata.class, "id_kategori", "1");
        waitFor("404 toast", () -> "404 - data server tidak ditemukan!".equals(ShadowToast.getTextOfLatestToast()));

        TestServer.fail("detail_wisata/1/", 500);
        DetailWisata detail = open(DetailWisata.class, "id_destinasi", "1");
        waitFor("500 toast", () -> "500 - Ada kesalahan dalam server!".equals(ShadowToast.getTextOfLatestToast()));
        // After the 500 the name stays empty, but the loading dialog must still be closed.
        assertEquals("", text(detail, R.id.txt_detail_wisata_nama));
        assertFalse("the loading dialog is closed", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theMapButtonOpensTheMapsAppOnlyWhenThereIsOne() throws Exception {
        DetailWisata detail = open(DetailWisata.class, "id_destinasi", "3");
        waitFor("detail", () -> text(detail, R.id.txt_detail_wisata_nama).equals("Goa Lowo"));
        View map = detail.findViewById(R.id.btn_detail_wisata_open_map);
        // Nothing can handle the geo intent yet, so the click must start no activity.
        map.performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());

        // Registering the Maps activity with a VIEW filter for the geo scheme lets the package
        // manager resolve the intent, so the second click does start it.
        ComponentName maps = new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        ShadowPackageManager packageManager = shadowOf(detail.getPackageManager());
        packageManager.addActivityIfNotPresent(maps);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("geo");
        packageManager.addIntentFilterForActivity(maps, filter);
        map.performClick();
        Intent geo = shadowOf(detail).getNextStartedActivity();
        assertNotNull(geo);
        // The place's coordinates appear twice, once as the point and once in the labelled query
        // with the place name.
        assertEquals("geo:-8.186,111.69?q=-8.186,111.69(Goa Lowo)", geo.getDataString());
        assertEquals("com.google.android.apps.maps", geo.getPackage());
    }
}
