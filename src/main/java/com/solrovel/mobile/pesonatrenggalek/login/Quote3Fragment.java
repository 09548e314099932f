/*
 * Supplies a fragment whose whole view is the fragment_quote3 layout, inflated with attachToRoot
 * false because the fragment manager adds the returned view to the container itself.
 */
package com.solrovel.mobile.pesonatrenggalek.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrovel.mobile.pesonatrenggalek.R;

public class Quote3Fragment extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_quote3, container, false);
    }
}
