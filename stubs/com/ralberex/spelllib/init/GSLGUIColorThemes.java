// Stand-in for the maker's spell library (com.ralberex.spelllib): plain, enough for this mod to run.
package com.ralberex.spelllib.init;

import com.ralberex.spelllib.util.GUIColorBuilder;

public class GSLGUIColorThemes {
    public static final GUIColorBuilder FIRE = new GUIColorBuilder(0xF5280C00, 0xFFC64200, 0xFFFFF4E6, 0xFFFFAA33, 0xFFF2D9C4, 0xFFFFAA33);
}
