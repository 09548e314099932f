/*
 * Stand-in for the persistent search box library's SearchBox, which no registry here serves: a
 * bar with a logo (the menu button), a real text field and a voice button, holding just the
 * members that the app calls.
 */
package com.quinny898.library.persistentsearch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SearchBox extends LinearLayout {
    /** The request code of the voice search; the activity's onActivityResult gets its words. */
    public static final int VOICE_RECOGNITION_CODE = 1234;

    public interface SearchListener {
        void onSearchOpened();
        void onSearchClosed();
        void onSearchTermChanged(String term);
        void onSearch(String result);
        void onResultClick(SearchResult result);
        void onSearchCleared();
    }

    public interface MenuListener {
        void onMenuClick();
    }

    private final ImageView logo;
    private final EditText search;
    private final ImageView mic;
    private SearchListener searchListener;
    private MenuListener menuListener;
    private Activity voiceActivity;
    private boolean searchOpen;

    public SearchBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        logo = new ImageView(context);
        search = new EditText(context);
        mic = new ImageView(context);
        search.setHint("Cari");
        search.setSingleLine(true);
        search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        search.setVisibility(GONE);
        mic.setImageResource(android.R.drawable.ic_btn_speak_now);
        mic.setVisibility(GONE);
        addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(search, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mic, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        logo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuListener != null) {
                    menuListener.onMenuClick();
                }
            }
        });
        mic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                voiceActivity.startActivityForResult(intent, VOICE_RECOGNITION_CODE);
            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (searchListener != null) {
                    searchListener.onSearchTermChanged(s.toString());
                    if (s.length() == 0) {
                        searchListener.onSearchCleared();
                    }
                }
            }
        });
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (searchListener != null) {
                    searchListener.onSearch(v.getText().toString());
                }
                return true;
            }
        });
    }

    /** The voice button, shown while the field is open, starts recognition from this activity; its words come back to the activity's onActivityResult. */
    public void enableVoiceRecognition(Activity activity) {
        voiceActivity = activity;
    }

    /** The stand-in does not animate its logo, so there is nothing to switch. */
    public void setAnimateDrawerLogo(boolean animate) {
    }

    public void setDrawerLogo(Drawable drawable) {
        logo.setImageDrawable(drawable);
    }

    public void setDrawerLogo(int resId) {
        logo.setImageResource(resId);
    }

    /** Opens the text field when closed, and closes it when open. */
    public void toggleSearch() {
        searchOpen = !searchOpen;
        search.setVisibility(searchOpen ? VISIBLE : GONE);
        mic.setVisibility(searchOpen && voiceActivity != null ? VISIBLE : GONE);
        if (searchOpen) {
            search.requestFocus();
        }
        if (searchListener != null) {
            if (searchOpen) {
                searchListener.onSearchOpened();
            } else {
                searchListener.onSearchClosed();
            }
        }
    }

    public void setSearchListener(SearchListener listener) {
        searchListener = listener;
    }

    public void setMenuListener(MenuListener listener) {
        menuListener = listener;
    }

    /** Puts the text into the field, as typing it would. */
    public void populateEditText(String text) {
        search.setText(text);
    }
}
