/*
 * Picks one of twelve Zodiac_Sign values from the month and day of a user's solar date by testing
 * fixed date ranges in turn.
 */
package com.garbetra.unselib;

import com.garbetra.unselib.data.MCalendar;
import com.garbetra.unselib.data.User;

public class FunnyUtil {
    public static Zodiac_Sign getZodiacSign(User user) {
        MCalendar date = user.getSolarDate();

        int month = date.get(MCalendar.MONTH);
        // Jan = 1, Feb = 2, etc. Unlike dayOfWeek
        int dayOfMonth = date.get(MCalendar.DAY_OF_MONTH);

        // Each test covers one sign's span across two months, inclusive at both ends. For example,
        // 21 March fails the 물고기 range (March 1 to 20) and matches 양. The ranges do not overlap,
        // so the order of tests does not change the result for valid dates.
        if ((month == 12 && dayOfMonth >= 22 && dayOfMonth <= 31) || (month == 1 && dayOfMonth >= 1 && dayOfMonth <= 19)) return Zodiac_Sign.염소;
        if ((month == 1 && dayOfMonth >= 20 && dayOfMonth <= 31) || (month == 2 && dayOfMonth >= 1 && dayOfMonth <= 18)) return Zodiac_Sign.물병;
        if ((month == 2 && dayOfMonth >= 19 && dayOfMonth <= 29) || (month == 3 && dayOfMonth >= 1 && dayOfMonth <= 20)) return Zodiac_Sign.물고기;
        if ((month == 3 && dayOfMonth >= 21 && dayOfMonth <= 31) || (month == 4 && dayOfMonth >= 1 && dayOfMonth <= 19)) return Zodiac_Sign.양;
        if ((month == 4 && dayOfMonth >= 20 && dayOfMonth <= 30) || (month == 5 && dayOfMonth >= 1 && dayOfMonth <= 20)) return Zodiac_Sign.황소;
        if ((month == 5 && dayOfMonth >= 21 && dayOfMonth <= 31) || (month == 6 && dayOfMonth >= 1 && dayOfMonth <= 20)) return Zodiac_Sign.쌍둥이;
        if ((month == 6 && dayOfMonth >= 21 && dayOfMonth <= 30) || (month == 7 && dayOfMonth >= 1 && dayOfMonth <= 22)) return Zodiac_Sign.게;
        if ((month == 7 && dayOfMonth >= 23 && dayOfMonth <= 31) || (month == 8 && dayOfMonth >= 1 && dayOfMonth <= 22)) return Zodiac_Sign.사자;
        if ((month == 8 && dayOfMonth >= 23 && dayOfMonth <= 31) || (month == 9 && dayOfMonth >= 1 && dayOfMonth <= 22)) return Zodiac_Sign.처녀;
        if ((month == 9 && dayOfMonth >= 23 && dayOfMonth <= 30) || (month == 10 && dayOfMonth >= 1 && dayOfMonth <= 22)) return Zodiac_Sign.천칭;
        if ((month == 10 && dayOfMonth >= 23 && dayOfMonth <= 31) || (month == 11 && dayOfMonth >= 1 && dayOfMonth <= 21)) return Zodiac_Sign.전갈;
        if ((month == 11 && dayOfMonth >= 22 && dayOfMonth <= 30) || (month == 12 && dayOfMonth >= 1 && dayOfMonth <= 21)) return Zodiac_Sign.궁수;
        // Reached only when no range matched, for example a month outside 1 to 12. Such dates fall
        // back to 염소, the same sign as late December.
        return Zodiac_Sign.염소;
    }

    /**
     * Declared in the same order as the tests above, starting with 염소.
     */
    public enum Zodiac_Sign {
        염소,
        물병,
        물고기,
        양,
        황소,
        쌍둥이,
        게,
        사자,
        처녀,
        천칭,
        전갈,
        궁수;
    }
}
