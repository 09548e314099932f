/*
 * Stand-in for Iconify's simplelineicons icon module (android-iconify-simplelineicons), which no registry here serves. The
 * app registers it but shows none of its icons, so it brings no icons and no font file.
 */
package com.joanzapata.iconify.fonts;

import com.joanzapata.iconify.Icon;
import com.joanzapata.iconify.IconFontDescriptor;

public class SimpleLineIconsModule implements IconFontDescriptor {

    @Override
    public String ttfFileName() {
        return "iconify/android-iconify-simplelineicons.ttf";
    }

    @Override
    public Icon[] characters() {
        return new Icon[0];
    }
}
