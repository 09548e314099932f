/*
 * Robolectric tests of how the app starts. Without a stored login, the login screen shows a pager
 * of two quotes, and its skip button starts MainActivity and finishes itself. The main screen then
 * has four tabs with the home slider shown. A stored LOGIN preference of "TRUE" makes the login
 * screen pass straight to MainActivity.
 */
package com.solrovel.mobile.pesonatrenggalek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.solrovel.mobile.pesonatrenggalek.login.Login;
import com.solrovel.mobile.pesonatrenggalek.login.Quote2Fragment;
import com.solrovel.mobile.pesonatrenggalek.session.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        TestServer.setUp();
    }

    @Test
    public void loginShowsQuotesAndLewatiOpensTheFourTabs() throws Exception {
        // Built fresh with no stored login, so the quotes are shown instead of jumping to the main
        // screen.
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        TestServer.settle();
        ViewPager quotes = (ViewPager) login.findViewById(R.id.pager_login);
        assertEquals(2, quotes.getAdapter().getCount());
        // The pager's first fragment is a Quote2Fragment.
        assertTrue(login.getSupportFragmentManager().getFragments().get(0) instanceof Quote2Fragment);

        login.findViewById(R.id.btn_login_lewati).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());

        // The main screen is built from the intent that the login screen started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TestServer.settle();
        ViewPager tabs = (ViewPager) main.findViewById(R.id.viewpager);
        assertEquals(4, tabs.getAdapter().getCount());
        assertEquals("Home Wisata Kuliner Galeri", tabs.getAdapter().getPageTitle(0) + " " + tabs.getAdapter().getPageTitle(1)
                + " " + tabs.getAdapter().getPageTitle(2) + " " + tabs.getAdapter().getPageTitle(3));
        // The home tab is the one on screen first, so its slider must be shown.
        assertTrue(main.findViewById(R.id.slider_home).isShown());
    }

    @Test
    public void storedLoginGoesStraightToMain() {
        // The preference must be written before the login screen is built, because it is read
        // during setup.
        new SessionManager().setPreferences(org.robolectric.RuntimeEnvironment.getApplication(), "LOGIN", "TRUE");
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
