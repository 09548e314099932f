/*
 * Robolectric tests of what a signed-in user does on the detail screens: rating after a confirm
 * dialog, sending comments, paging and collapsing comment lists, reporting and deleting comments,
 * plus the about screen's version check and sharing from the picture preview. Each test signs in
 * fresh users through TestServer.signIn, which writes the session preferences that the screens
 * read, and it checks results both on screen and by asking the server directly with
 * TestServer.call. The server is started once for all tests, so its data outlives each test. Tests
 * that read the first comment add it just before, and the tests expect the newest comment at index
 * 0.
 */
package com.solrovel.mobile.pesonatrenggalek;

import static com.solrovel.mobile.pesonatrenggalek.TestServer.call;
import static com.solrovel.mobile.pesonatrenggalek.TestServer.count;
import static com.solrovel.mobile.pesonatrenggalek.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solrovel.mobile.pesonatrenggalek.about.AboutApps;
import com.solrovel.mobile.pesonatrenggalek.galeri.PreviewGaleri;
import com.solrovel.mobile.pesonatrenggalek.kuliner.DetailKuliner;
import com.solrovel.mobile.pesonatrenggalek.wisata.DetailWisata;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Rating, comments and their pages, reports and deletion, the about screen and sharing. */
@RunWith(RobolectricTestRunner.class)
public class InteractionTest {

    /**
     * Clears any fault left by an earlier test and pauses the choreographer before any screen is
     * built.
     */
    @Before
    public void setUp() {
        TestServer.setUp();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static DetailWisata wisata(String id) throws InterruptedException {
        DetailWisata detail = Robolectric.buildActivity(DetailWisata.class, new Intent().putExtra("id_destinasi", id)).setup().get();
        // Any non-empty name means the detail reply has been bound.
        waitFor("detail", () -> !text(detail, R.id.txt_detail_wisata_nama).isEmpty());
        return detail;
    }

    private static DetailKuliner kuliner(String id) throws InterruptedException {
        DetailKuliner detail = Robolectric.buildActivity(DetailKuliner.class, new Intent().putExtra("id_kuliner", id)).setup().get();
        waitFor("detail", () -> !text(detail, R.id.txt_detail_kuliner_nama).isEmpty());
        return detail;
    }

    /**
     * Fails unless the latest alert dialog is still showing, then returns it so the test can press
     * its buttons.
     */
    private static AlertDialog shownDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** The place's detail as this token's user sees it on the server. */
    private static JSONObject detail(String token) throws Exception {
        // The token is part of the path; the reply's data array holds one object with user_rating
        // for that user and rating for the place.
        return call("detail_wisata/1/" + token + "/").getJSONArray("data").getJSONObject(0);
    }

    private static JSONArray komentar(String group, String id) throws Exception {
        return call("list_komentar_" + group + "/" + id + "/").getJSONArray("data");
    }

    /** Shows the first page of comments and binds row position. */
    private static View komentarRow(Activity detail, int more, int list, int position) throws InterruptedException {
        // The link loads the first page; count is -1 while the list is absent, so the wait also
        // covers a list that appears late.
        detail.findViewById(more).performClick();
        waitFor("comments", () -> count(detail, list) > position);
        ListView rows = (ListView) detail.findViewById(list);
        return rows.getAdapter().getView(position, null, rows);
    }

    @Test
    public void ratingAsksFirstAndSavesOnlyWhenAgreed() throws Exception {
        String token = TestServer.signIn().getString("token");
        DetailWisata detail = wisata("1");
        RatingBar stars = (RatingBar) detail.findViewById(R.id.rt_detail_wisata);
        // Setting the stars from code fires the same listener as a user's tap, which opens the
        // confirm dialog.
        stars.setRating(2);
        shownDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // A declined rating sends nothing, so there is no reply to wait for; settle gives a stray
        // request time to land before the server is checked.
        TestServer.settle();
        assertEquals(0, detail(token).getDouble("user_rating"), 0.01);

        stars.setRating(5);
        AlertDialog confirm = shownDialog();
        assertEquals("Anda memberikan nilai : 5.0",
                ((TextView) confirm.findViewById(R.id.dialog_rating_title)).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("saved", () -> "Terimakasih atas penilaian anda!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, detail(token).getDouble("user_rating"), 0.01);
        // The place's overall rating follows the user's 5 as well.
        assertEquals(5, detail("").getDouble("rating"), 0.01);

        DetailWisata again = wisata("1");
        // A reopened screen takes the stored 5 from the reply without asking again, as the closed
        // dialog below shows.
        assertEquals(5, ((RatingBar) again.findViewById(R.id.rt_detail_wisata)).getRating(), 0.01);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aCommentNeedsATextAndIsKeptByTheServer() throws Exception {
        TestServer.signIn();
        DetailWisata detail = wisata("1");
        TextView send = (TextView) detail.findViewById(R.id.btn_detail_wisata_sendkomentar);
        // The idle label of the send control; it changes while a comment is in flight and comes
        // back afterwards.
        String plane = send.getText().toString();
        send.performClick();
        // An empty box is refused at once with a toast, so no wait is needed.
        assertEquals("Isi komentar tidak boleh kosong", ShadowToast.getTextOfLatestToast());

        // The nano-time suffix makes the text unique, so a match on the server's first comment can
        // only be this send.
        String isi = "Pantainya bersih " + System.nanoTime();
        ((TextView) detail.findViewById(R.id.txt_detail_wisata_komentar)).setText(isi);
        send.performClick();
        // The label changes at once on the tap, before any reply.
        assertFalse(plane.equals(send.getText().toString()));
        waitFor("sent", () -> text(detail, R.id.txt_detail_wisata_komentar).isEmpty());
        assertEquals(plane, send.getText().toString());
        assertEquals(isi, komentar("wisata", "1").getJSONObject(0).getString("komentar"));

        // On a failed send the label comes back, a toast asks the user to try again and the typed
        // text is kept for the retry.
        TestServer.fail("add_komentar_wisata/", 500);
        ((TextView) detail.findViewById(R.id.txt_detail_wisata_komentar)).setText("Lagi");
        send.performClick();
        waitFor("plane again", () -> plane.equals(send.getText().toString()));
        assertEquals("Pengiriman komentar gagal, silahkan coba lagi!", ShadowToast.getTextOfLatestToast());
        assertEquals("Lagi", text(detail, R.id.txt_detail_wisata_komentar));
    }

    @Test
    public void commentPagesLoadOnDemandAndCollapse() throws Exception {
        String token = TestServer.signIn().getString("token");
        // Six comments posted straight to the server: one more than the five rows the first page
        // shows.
        for (int i = 1; i <= 6; i++) {
            call("add_komentar_kuliner/", "token", token, "id_kuliner", "1", "komentar", "Enak " + i);
        }
        DetailKuliner detail = kuliner("1");
        TextView more = (TextView) detail.findViewById(R.id.txt_kuliner_komentarlain);
        assertTrue(text(detail, R.id.txt_detail_kuliner_num_komentar).endsWith(" 6 Komentar"));
        assertEquals("Lihat Komentar", more.getText().toString());

        more.performClick();
        waitFor("page 1", () -> count(detail, R.id.list_kuliner_komentar) == 5);
        // After the first page the link offers the next one.
        waitFor("link", () -> more.getText().toString().equals("Komentar Berikutnya"));
        more.performClick();
        waitFor("page 2", () -> count(detail, R.id.list_kuliner_komentar) == 6);
        // The second page adds only the sixth comment; with nothing left to load, the link hides.
        waitFor("link hides", () -> more.getVisibility() == View.INVISIBLE);

        // Tapping the comment count collapses the list to no rows and brings the link back, so the
        // next tap starts again from page 1.
        detail.findViewById(R.id.txt_detail_kuliner_num_komentar).performClick();
        assertEquals(0, count(detail, R.id.list_kuliner_komentar));
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        waitFor("page 1 again", () -> count(detail, R.id.list_kuliner_komentar) == 5);
    }

    @Test
    public void aReportReachesTheListOfTheAdaptersGroup() throws Exception {
        String other = TestServer.signIn().getString("token");
        call("add_komentar_wisata/", "token", other, "id_destinasi", "4", "komentar", "Spam wisata");
        call("add_komentar_kuliner/", "token", other, "id_kuliner", "2", "komentar", "Spam kuliner");
        String wisataId = komentar("wisata", "4").getJSONObject(0).getString("id_komentar");
        String kulinerId = komentar("kuliner", "2").getJSONObject(0).getString("id_komentar");
        // A second sign-in replaces the stored session, so the report comes from a user other than
        // the author.
        TestServer.signIn();

        View row = komentarRow(wisata("4"), R.id.txt_wisata_komentarlain, R.id.list_wisata_komentar, 0);
        row.findViewById(R.id.txt_list_komentar_laporkan).performClick();
        shownDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The wisata adapter must send its report to the wisata report list.
        waitFor("wisata report", () -> TestServer.SERVER.reportsWisata.contains(wisataId));

        row = komentarRow(kuliner("2"), R.id.txt_kuliner_komentarlain, R.id.list_kuliner_komentar, 0);
        row.findViewById(R.id.txt_list_komentar_laporkan).performClick();
        shownDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("kuliner report", () -> TestServer.SERVER.reportsKuliner.contains(kulinerId));
        // The kuliner report must not reach the wisata list.
        assertFalse(TestServer.SERVER.reportsWisata.contains(kulinerId));
    }

    @Test
    public void onlyOwnCommentsCanBeDeleted() throws Exception {
        String other = TestServer.signIn().getString("token");
        call("add_komentar_wisata/", "token", other, "id_destinasi", "2", "komentar", "Punya orang lain");
        // The session now belongs to this second user, who is the author of the newer comment.
        String mine = TestServer.signIn().getString("token");
        call("add_komentar_wisata/", "token", mine, "id_destinasi", "2", "komentar", "Punya saya");

        DetailWisata detail = wisata("2");
        // Row 1 is the other user's older comment, since the newest comes first; its delete link
        // must be hidden.
        View own = komentarRow(detail, R.id.txt_wisata_komentarlain, R.id.list_wisata_komentar, 1);
        View first = ((ListView) detail.findViewById(R.id.list_wisata_komentar)).getAdapter().getView(0, null, null);
        assertEquals("Punya saya", ((TextView) first.findViewById(R.id.txt_list_komentar_isi)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.txt_list_komentar_hapus).getVisibility());
        assertEquals(View.INVISIBLE, own.findViewById(R.id.txt_list_komentar_hapus).getVisibility());

        first.findViewById(R.id.txt_list_komentar_hapus).performClick();
        shownDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Place 2 holds just these two comments, so one row is left after the delete.
        waitFor("deleted", () -> count(detail, R.id.list_wisata_komentar) == 1);
        assertEquals("Komentar terhapus", ShadowToast.getTextOfLatestToast());
        JSONArray left = komentar("wisata", "2");
        for (int i = 0; i < left.length(); i++) {
            assertFalse(left.getJSONObject(i).getString("komentar").equals("Punya saya"));
        }
    }

    @Test
    public void aboutComparesTheVersionWithTheServers() throws Exception {
        AboutApps about = Robolectric.buildActivity(AboutApps.class).setup().get();
        // The screen shows the installed version name.
        assertEquals("Versi 1.0", text(about, R.id.txt_about_versi));
        // SERVER is shared by all tests, so the finally block puts its version back even when an
        // assertion fails.
        try {
            // A higher version code on the server than the installed one must bring up the update
            // dialog.
            TestServer.SERVER.versionCode = 2;
            TestServer.SERVER.versionName = "2.0";
            about.findViewById(R.id.btn_about_cek).performClick();
            // Waits until the latest alert dialog is the one holding the version name view.
            waitFor("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txt_dialog_update_version_name) != null);
            AlertDialog update = shownDialog();
            assertEquals("Versi Terbaru : 2.0", ((TextView) update.findViewById(R.id.txt_dialog_update_version_name)).getText().toString());
            update.findViewById(R.id.btn_dialog_update_version_getupdate).performClick();
            Intent market = shadowOf(about).getNextStartedActivity();
            // The update button opens the store page for this app's package.
            assertEquals(Uri.parse("market://details?id=com.solrovel.mobile.pesonatrenggalek"), market.getData());

            // An equal version code means the app is current.
            TestServer.SERVER.versionCode = 1;
            about.findViewById(R.id.btn_about_cek).performClick();
            waitFor("up to date", () -> "Anda memiliki aplikasi versi terbaru!".equals(ShadowToast.getTextOfLatestToast()));

            // A failed version request gives a connection toast, not a version answer.
            TestServer.fail("get_version", 500);
            about.findViewById(R.id.btn_about_cek).performClick();
            waitFor("failure", () -> "Koneksi Bermasalah".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            TestServer.SERVER.versionCode = 1;
            TestServer.SERVER.versionName = "1.0";
        }
    }

    @Test
    public void thePreviewSharesOnlyALoadedPicture() throws Exception {
        PreviewGaleri missing = Robolectric.buildActivity(PreviewGaleri.class, new Intent()
                .putExtra("IMAGE_URL", TestServer.BASE + "img/hilang.png").putExtra("IMAGE_TITLE", "Hilang")).setup().get();
        // The picture cannot load, so the test only lets the looper run a while and then checks
        // that sharing starts nothing.
        TestServer.settle();
        shadowOf(missing).clickMenuItem(R.id.action_share_preview);
        assertNull(shadowOf(missing).getNextStartedActivity());

        PreviewGaleri preview = Robolectric.buildActivity(PreviewGaleri.class, new Intent()
                .putExtra("IMAGE_URL", TestServer.BASE + "img/galeri2.png").putExtra("IMAGE_TITLE", "Perahu")).setup().get();
        // The progress bar hides once the picture has loaded, and only then may it be shared.
        waitFor("picture", () -> preview.findViewById(R.id.progressBar_previewgaleri).getVisibility() == View.INVISIBLE);
        shadowOf(preview).clickMenuItem(R.id.action_share_preview);
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a SEND intent that carries the picture as its stream.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
