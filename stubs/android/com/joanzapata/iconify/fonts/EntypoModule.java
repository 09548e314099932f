/*
 * Stand-in for Iconify's entypo icon module (android-iconify-entypo), which no registry here serves. The
 * app registers it but shows none of its icons, so it brings no icons and no font file.
 */
package com.joanzapata.iconify.fonts;

import com.joanzapata.iconify.Icon;
import com.joanzapata.iconify.IconFontDescriptor;

public class EntypoModule implements IconFontDescriptor {

    @Override
    public String ttfFileName() {
        return "iconify/android-iconify-entypo.ttf";
    }

    @Override
    public Icon[] characters() {
        return new Icon[0];
    }
}
