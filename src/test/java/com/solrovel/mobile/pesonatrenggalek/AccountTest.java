/*
 * Robolectric tests that drive the account screens by filling fields, clicking buttons and menu
 * items, and then checking toasts, started intents, whether a screen is finishing, stored session
 * keys and the TestServer's own replies. Each test begins with TestServer.setUp. Work that
 * finishes later, such as network replies, is awaited with waitFor or TestServer.settle before any
 * assertion. Usernames and texts carry System.nanoTime, so accounts and feedback made by one test
 * don't clash with another's on the shared server. The session is read through SessionManager on
 * the application context, which opens the same preference file the screens write.
 */
package com.solrovel.mobile.pesonatrenggalek;

import static com.solrovel.mobile.pesonatrenggalek.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.solrovel.mobile.pesonatrenggalek.Daftar.Daftar;
import com.solrovel.mobile.pesonatrenggalek.about.AboutApps;
import com.solrovel.mobile.pesonatrenggalek.feedback.FeedBack;
import com.solrovel.mobile.pesonatrenggalek.kuliner.DetailKuliner;
import com.solrovel.mobile.pesonatrenggalek.login.Login;
import com.solrovel.mobile.pesonatrenggalek.profil.Perbaharuan;
import com.solrovel.mobile.pesonatrenggalek.profil.UserProfile;
import com.solrovel.mobile.pesonatrenggalek.search.SearchActivity;
import com.solrovel.mobile.pesonatrenggalek.session.SessionManager;
import com.solrovel.mobile.pesonatrenggalek.syarat_dan_ketentuan.SyaratKetentuan;
import com.solrovel.mobile.pesonatrenggalek.wisata.DetailWisata;
import com.solrovel.mobile.pesonatrenggalek.wisata.ListWisata;
import com.google.android.gms.auth.api.Auth;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Register, sign in, logout, the options menu, profile, feedback and terms. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * SessionManager holds no state, so this instance reads exactly what the activities stored.
     */
    private final SessionManager session = new SessionManager();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestServer.setUp();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call consumes one started
     * screen. It returns null when nothing was started, which lets a test assert that no screen
     * opened.
     */
    private static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * A toast raised from a server reply appears later, so this polls the latest toast text
     * instead of asserting at once. The expected text also serves as waitFor's label.
     */
    private static void waitForToast(String text) throws InterruptedException {
        waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void daftarChecksTheFormThenRegistersAndOpensLogin() throws Exception {
        // The nanoTime suffix makes the username new on every run, so its first registration can
        // succeed.
        String username = "daftar" + System.nanoTime();
        Daftar daftar = Robolectric.buildActivity(Daftar.class).setup().get();
        // An empty form is refused with a toast that is already showing when performClick returns,
        // so no waiting is needed.
        daftar.findViewById(R.id.btn_daftar_daftar).performClick();
        assertEquals("Form tidak boleh kosong!", ShadowToast.getTextOfLatestToast());

        type(daftar, R.id.txt_daftar_nama, "Sari");
        type(daftar, R.id.txt_daftar_email, "sari@mail.id");
        type(daftar, R.id.txt_daftar_user, username);
        type(daftar, R.id.txt_daftar_pass, "rahasia");
        // The confirmation differs from the password only in letter case, which is enough for the
        // form to refuse it.
        type(daftar, R.id.txt_daftar_passkonfirmasi, "Rahasia");
        daftar.findViewById(R.id.btn_daftar_daftar).performClick();
        assertEquals("Password tidak boleh sama!", ShadowToast.getTextOfLatestToast());
        // settle lets any pending work finish. A direct server login with the new username then
        // shows that the refused form created no account.
        TestServer.settle();
        assertFalse(TestServer.call("login/", "username", username, "password", "rahasia").getBoolean("status"));

        // With matching passwords the registration goes ahead. peekNextStartedActivity only looks
        // without consuming, so started() can still read the same intent below.
        type(daftar, R.id.txt_daftar_passkonfirmasi, "rahasia");
        daftar.findViewById(R.id.btn_daftar_daftar).performClick();
        waitFor("login", () -> shadowOf(daftar).peekNextStartedActivity() != null);
        assertEquals(Login.class.getName(), started(daftar));
        assertTrue(daftar.isFinishing());
        assertTrue(TestServer.call("login/", "username", username, "password", "rahasia").getBoolean("status"));

        // A second form reuses the username with other details. The server refuses it, the failure
        // toast appears, and started() returns null because no screen was opened.
        Daftar again = Robolectric.buildActivity(Daftar.class).setup().get();
        type(again, R.id.txt_daftar_nama, "Sari Lain");
        type(again, R.id.txt_daftar_email, "lain@mail.id");
        type(again, R.id.txt_daftar_user, username);
        type(again, R.id.txt_daftar_pass, "lain");
        type(again, R.id.txt_daftar_passkonfirmasi, "lain");
        again.findViewById(R.id.btn_daftar_daftar).performClick();
        waitForToast("Gagal Daftar, Silahkan coba lagi!");
        assertNull(started(again));
    }

    @Test
    public void loginWithTheServersAccountStoresTheSession() throws Exception {
        String username = "login" + System.nanoTime();
        // The account is made directly on the server, so this test exercises only the login
        // screen.
        TestServer.call("daftar/", "nama", "Budi", "email", "budi@mail.id", "username", username, "password", "rahasia");
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // The register button opens Daftar at once, without any server round trip.
        login.findViewById(R.id.btn_login_daftar).performClick();
        assertEquals(Daftar.class.getName(), started(login));

        type(login, R.id.txt_login_username, username);
        // A wrong password must leave LOGIN and TOKEN unset, which getPreferences reports as empty
        // strings.
        type(login, R.id.txt_login_password, "salah");
        login.findViewById(R.id.btn_login_login).performClick();
        waitForToast("Username atau password salah");
        assertEquals("", session.getPreferences(context, "LOGIN"));
        assertEquals("", session.getPreferences(context, "TOKEN"));

        type(login, R.id.txt_login_password, "rahasia");
        login.findViewById(R.id.btn_login_login).performClick();
        // After a correct login, the fields of the server's reply are copied into the session keys
        // checked below. TEMPAT_LAHIR stays empty because the account was registered without a
        // place of birth.
        waitFor("main", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), started(login));
        assertEquals("server", session.getPreferences(context, "LOGIN_BY"));
        assertEquals("TRUE", session.getPreferences(context, "LOGIN"));
        assertEquals("Budi", session.getPreferences(context, "NAMA"));
        assertEquals("budi@mail.id", session.getPreferences(context, "EMAIL"));
        assertFalse(session.getPreferences(context, "TOKEN").isEmpty());
        assertFalse(session.getPreferences(context, "ID_USER").isEmpty());
        assertEquals("", session.getPreferences(context, "TEMPAT_LAHIR"));
    }

    @Test
    public void loginWithGoogleSendsTheAccountToTheServer() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.btn_login_google).performClick();
        // The Google button starts a sign-in intent. The test answers that intent with RESULT_OK
        // and an intent carrying the account's email and display name.
        Intent signIn = shadowOf(login).getNextStartedActivity();
        String email = "google" + System.nanoTime() + "@gmail.com";
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK,
                new Intent().putExtra("email", email).putExtra("displayName", "Dewi"));
        waitFor("main", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), started(login));
        assertEquals("google", session.getPreferences(context, "LOGIN_BY"));
        assertEquals("Dewi", session.getPreferences(context, "NAMA"));
        assertEquals(email, session.getPreferences(context, "EMAIL"));
        String token = session.getPreferences(context, "TOKEN");
        // The stored token must be one the server accepts. Posting feedback with it succeeds only
        // if the Google login also registered the account on the server.
        assertTrue(TestServer.call("feedback/", "token", token, "isi", "token dari server").getBoolean("status"));
    }

    @Test
    public void logoutClearsTheSessionAndSignsGoogleOutOnEachScreen() throws Exception {
        // The same logout checks repeat for each of these four screens, and each one offers
        // action_logout in its menu.
        Class<?>[] screens = {MainActivity.class, ListWisata.class, DetailWisata.class, DetailKuliner.class};
        for (Class<?> screen : screens) {
            // A Google account is signed in first, so the later null check on signedIn shows that
            // logout signed it out.
            Auth.GoogleSignInApi.getSignInResultFromIntent(new Intent().putExtra("email", "a@gmail.com"));
            session.setPreferences(context, "LOGIN_BY", "google");
            session.setPreferences(context, "LOGIN", "TRUE");
            session.setPreferences(context, "NAMA", "A");
            session.setPreferences(context, "TOKEN", "t");
            session.setPreferences(context, "EMAIL", "a@gmail.com");
            // One intent carries all three ids, so each screen finds the extra it reads.
            Activity activity = (Activity) Robolectric.buildActivity(screen.asSubclass(Activity.class),
                    new Intent().putExtra("id_kategori", "1").putExtra("id_destinasi", "1").putExtra("id_kuliner", "1")).setup().get();
            shadowOf(activity).clickMenuItem(R.id.action_logout);
            // The screen's simple name is the assertion message, so a failure names the screen
            // that broke.
            assertNull(screen.getSimpleName(), Auth.GoogleSignInApi.signedIn);
            // Logout writes FALSE to LOGIN but empties the other four keys, and then opens Login
            // while finishing the current screen.
            assertEquals("FALSE", session.getPreferences(context, "LOGIN"));
            for (String key : new String[] {"LOGIN_BY", "NAMA", "TOKEN", "EMAIL"}) {
                assertEquals(screen.getSimpleName() + " " + key, "", session.getPreferences(context, key));
            }
            assertEquals(Login.class.getName(), started(activity));
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void theOptionsMenuOpensEachScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // items and screens are parallel arrays: clicking items[i] must open screens[i], so both
        // lists must stay in the same order.
        int[] items = {R.id.action_profile, R.id.action_syarat, R.id.action_about, R.id.action_feedback, R.id.action_search};
        Class<?>[] screens = {UserProfile.class, SyaratKetentuan.class, AboutApps.class, FeedBack.class, SearchActivity.class};
        for (int i = 0; i < items.length; i++) {
            // started() consumes the intent, so each pass of the loop sees only the screen its own
            // click opened.
            shadowOf(main).clickMenuItem(items[i]);
            assertEquals(screens[i].getName(), started(main));
        }
    }

    @Test
    public void theProfileIsUpdatedOnTheServerAndShownOnReturn() throws Exception {
        // The signed-in user's JSON gives the expected name, email and password-based login used
        // below.
        JSONObject user = TestServer.signIn();
        // The controller is kept so the profile can later be driven through pause and resume.
        ActivityController<UserProfile> controller = Robolectric.buildActivity(UserProfile.class).setup();
        UserProfile profile = controller.get();
        assertEquals(user.getString("nama"), ((TextView) profile.findViewById(R.id.txt_profil_nama)).getText().toString());
        assertEquals(user.getString("email"), ((TextView) profile.findViewById(R.id.txt_profil_email)).getText().toString());

        profile.findViewById(R.id.btn_userprofile_profile).performClick();
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(Perbaharuan.class.getName(), next.getComponent().getClassName());
        // The form is built from the intent the profile screen started, so it gets whatever extras
        // that screen passed. Its name field starts filled with the current name.
        Perbaharuan form = Robolectric.buildActivity(Perbaharuan.class, next).setup().get();
        assertEquals(user.getString("nama"), ((EditText) form.findViewById(R.id.txt_perbaharuan_nama)).getText().toString());
        type(form, R.id.txt_perbaharuan_nama, "Rina Baru");
        type(form, R.id.txt_perbaharuan_tempat, "Trenggalek");
        type(form, R.id.txt_perbaharuan_tanggal, "1990-05-17");
        form.findViewById(R.id.btn_perbaharuan_simpan).performClick();
        // The form finishes once the server has answered, and by then the new place of birth is
        // already in the session.
        waitFor("saved", form::isFinishing);
        assertEquals("Trenggalek", session.getPreferences(context, "TEMPAT_LAHIR"));

        // Sending the profile through stop, restart and resume makes it show the updated session,
        // as when the user comes back from the form.
        controller.pause().stop().restart().start().resume();
        assertEquals("Rina Baru", ((TextView) profile.findViewById(R.id.txt_profil_nama)).getText().toString());
        assertEquals("Trenggalek", ((TextView) profile.findViewById(R.id.txt_profil_lahir)).getText().toString());
        assertEquals("1990-05-17", ((TextView) profile.findViewById(R.id.txt_profil_TanggalLahir)).getText().toString());
        // The username is taken as the email's local part, so this line relies on signIn having
        // built the email that way.
        String username = user.getString("email").replace("@mail.id", "");
        // A fresh server login shows that the change reached the server, and not only the local
        // session.
        JSONObject again = TestServer.call("login/", "username", username, "password", "rahasia").getJSONObject("data");
        assertEquals("Rina Baru", again.getString("nama"));
        assertEquals("1990-05-17", again.getString("tanggal_lahir"));
    }

    @Test
    public void feedbackNeedsATextAndReachesTheServer() throws Exception {
        JSONObject user = TestServer.signIn();
        FeedBack feedback = Robolectric.buildActivity(FeedBack.class).setup().get();
        // Empty feedback is refused with a toast that is shown before performClick returns.
        feedback.findViewById(R.id.btn_feedback_kirim).performClick();
        assertEquals("Isi feedback tidak boleh kosong", ShadowToast.getTextOfLatestToast());

        // The nanoTime suffix keeps the text unique, so the search below cannot match feedback
        // stored by an earlier run.
        String isi = "Tambahkan peta wisata " + System.nanoTime();
        type(feedback, R.id.txt_feedback_isi, isi);
        feedback.findViewById(R.id.btn_feedback_kirim).performClick();
        waitFor("sent", feedback::isFinishing);
        boolean kept = false;
        for (String[] entry : TestServer.SERVER.feedback) {
            // Each stored entry is a pair of user id then text. `|=` keeps kept true once any
            // entry matches both.
            kept |= entry[0].equals(user.getString("id_user")) && entry[1].equals(isi);
        }
        assertTrue(kept);
    }

    @Test
    public void termsShowTheTextAndTheUpArrowClosesThem() {
        SyaratKetentuan terms = Robolectric.buildActivity(SyaratKetentuan.class).setup().get();
        // The text view must hold the whole syarat_ketentuan string. Clicking android.R.id.home
        // then reaches ToolbarActivity.onOptionsItemSelected, which finishes the screen.
        assertEquals(terms.getString(R.string.syarat_ketentuan),
                ((TextView) terms.findViewById(R.id.txt_syarat_isi)).getText().toString());
        shadowOf(terms).clickMenuItem(android.R.id.home);
        assertTrue(terms.isFinishing());
    }

    @Test
    public void aGuestWhoCommentsIsAskedToLogIn() throws Exception {
        // No session is stored in this test, so the commenter is a guest. Pressing send must show
        // a dialog whose message starts by asking them to log in.
        DetailWisata detail = Robolectric.buildActivity(DetailWisata.class, new Intent().putExtra("id_destinasi", "4")).setup().get();
        type(detail, R.id.txt_detail_wisata_komentar, "Bagus");
        detail.findViewById(R.id.btn_detail_wisata_sendkomentar).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Anda harus login"));
    }
}
