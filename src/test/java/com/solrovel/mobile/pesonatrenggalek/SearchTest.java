/*
 * Robolectric tests of the search screen, built fresh before each test. Typing a term queries the
 * server and lists place rows before food rows, and tapping a row opens the matching detail screen
 * with its id. A failed query shows a toast and hides the progress bar. A voice result fills the
 * box and runs the search.
 */
package com.solrovel.mobile.pesonatrenggalek;

import static com.solrovel.mobile.pesonatrenggalek.TestServer.count;
import static com.solrovel.mobile.pesonatrenggalek.TestServer.tap;
import static com.solrovel.mobile.pesonatrenggalek.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrovel.mobile.pesonatrenggalek.kuliner.DetailKuliner;
import com.solrovel.mobile.pesonatrenggalek.search.SearchActivity;
import com.solrovel.mobile.pesonatrenggalek.wisata.DetailWisata;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private SearchActivity search;

    @Before
    public void setUp() {
        TestServer.setUp();
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    /**
     * Returns the first child of the search box that has the given type; for ImageView the child
     * at index 0 is skipped, so a later image child is taken. Throws AssertionError when nothing
     * matches.
     */
    private <V extends View> V inSearchBox(Class<V> type) {
        ViewGroup box = (ViewGroup) search.findViewById(R.id.searchbox);
        for (int i = 0; i < box.getChildCount(); i++) {
            if (type.isInstance(box.getChildAt(i)) && (type != ImageView.class || i > 0)) {
                return type.cast(box.getChildAt(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Binds the row at this position afresh and reads its name.
     */
    private String name(int position) {
        ListView list = (ListView) search.findViewById(R.id.lv_list_search);
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.txt_list_search_nama)).getText().toString();
    }

    @Test
    public void aTermListsWisataThenKulinerAndEachRowOpensItsDetail() throws Exception {
        inSearchBox(EditText.class).setText("a");
        waitFor("results", () -> count(search, R.id.lv_list_search) == 7);
        // Rows 0 to 3 are places and rows 4 to 6 are food, so the places always come first.
        assertEquals(Arrays.asList("Pantai Prigi", "Kebun Teh Dilem Wilis", "Nasi Gegog", "Alen-alen"),
                Arrays.asList(name(0), name(3), name(4), name(6)));
        assertEquals(View.INVISIBLE, search.findViewById(R.id.pg_search).getVisibility());

        // Row 2 is place 3 and row 5 is food 2; each row starts its own detail screen with its own
        // extra name.
        Intent wisata = tap(search, R.id.lv_list_search, 2);
        assertEquals(DetailWisata.class.getName(), wisata.getComponent().getClassName());
        assertEquals("3", wisata.getStringExtra("id_destinasi"));
        Intent kuliner = tap(search, R.id.lv_list_search, 5);
        assertEquals(DetailKuliner.class.getName(), kuliner.getComponent().getClassName());
        assertEquals("2", kuliner.getStringExtra("id_kuliner"));

        // Clearing the box sends no request, so the bar stays hidden and, after the looper has
        // run, the old seven rows are still there.
        inSearchBox(EditText.class).setText("");
        assertEquals("an empty term sends nothing", View.INVISIBLE, search.findViewById(R.id.pg_search).getVisibility());
        TestServer.settle();
        assertEquals(7, count(search, R.id.lv_list_search));
    }

    @Test
    public void aFailedSearchSaysWhyAndHidesTheBar() throws Exception {
        TestServer.fail("search/", 500);
        inSearchBox(EditText.class).setText("a");
        waitFor("500 toast", () -> "500 - Ada kesalahan dalam server!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.INVISIBLE, search.findViewById(R.id.pg_search).getVisibility());
    }

    @Test
    public void theVoiceResultBecomesTheTerm() throws Exception {
        // The image child of the search box starts speech recognition.
        inSearchBox(ImageView.class).performClick();
        Intent voice = shadowOf(search).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.getAction());

        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("goa", "gua")));
        // The result goes to the activity's result handler; of the candidates "goa" and "gua",
        // only the first becomes the term.
        shadowOf(search).receiveResult(voice, Activity.RESULT_OK, result);
        assertEquals("goa", inSearchBox(EditText.class).getText().toString());
        waitFor("results", () -> count(search, R.id.lv_list_search) == 1);
        assertEquals("Goa Lowo", name(0));
    }
}
