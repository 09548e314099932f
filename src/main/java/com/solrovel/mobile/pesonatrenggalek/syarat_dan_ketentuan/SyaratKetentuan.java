package com.solrovel.mobile.pesonatrenggalek.syarat_dan_ketentuan;

import android.os.Bundle;

import com.solrovel.mobile.pesonatrenggalek.R;
import com.solrovel.mobile.pesonatrenggalek.view.ToolbarActivity;

/**
 * Shows the terms of use, which the layout takes from the string resource syarat_ketentuan.
 */
public class SyaratKetentuan extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_syarat_ketentuan);

        setToolbar(R.id.toolbar_syarat, R.id.txt_toolbar_syarat_title);
    }
}
