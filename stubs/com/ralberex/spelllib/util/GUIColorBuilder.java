// Stand-in for the maker's spell library (com.ralberex.spelllib): plain, enough for this mod to run.
package com.ralberex.spelllib.util;

/** The ARGB colours of a library GUI (lore scroll pages). */
public class GUIColorBuilder {
    public final int background;
    public final int border;
    public final int title;
    public final int subtitle;
    public final int text;
    public final int firstWord;

    public GUIColorBuilder(int background, int border, int title, int subtitle, int text, int firstWord) {
        this.background = background;
        this.border = border;
        this.title = title;
        this.subtitle = subtitle;
        this.text = text;
        this.firstWord = firstWord;
    }
}
