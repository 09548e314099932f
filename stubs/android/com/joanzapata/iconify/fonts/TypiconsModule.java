/*
 * Stand-in for Iconify's typicons icon module (android-iconify-typicons), which no registry here serves. The
 * app registers it but shows none of its icons, so it brings no icons and no font file.
 */
package com.joanzapata.iconify.fonts;

import com.joanzapata.iconify.Icon;
import com.joanzapata.iconify.IconFontDescriptor;

public class TypiconsModule implements IconFontDescriptor {

    @Override
    public String ttfFileName() {
        return "iconify/android-iconify-typicons.ttf";
    }

    @Override
    public Icon[] characters() {
        return new Icon[0];
    }
}
