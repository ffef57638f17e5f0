package com.garbetra.unselite;

public class Hangul {
    /**
     * Returns the initial consonant of a Hangul syllable as a U+1100 block jamo (e.g. '김' gives
     * U+1100). Any other character is returned unchanged.
     */
    public static char getChoSung(char c) {
        if (c < 0xAC00 || c > 0xD7A3)
            return c;
        return (char) (0x1100 + (c - 0xAC00) / 588);
    }
}
