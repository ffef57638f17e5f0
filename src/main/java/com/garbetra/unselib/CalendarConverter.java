package com.garbetra.unselib;

import android.icu.util.Calendar;
import android.icu.util.TimeZone;
import android.icu.util.ULocale;

/**
 * Converts between the solar (Gregorian) and the Korean lunisolar calendar, which the platform's
 * dangi calendar computes. Lunar years carry the Gregorian number of the year they mostly overlap,
 * and months run 1 to 12 on both sides.
 */
public class CalendarConverter {
    private static final TimeZone SEOUL = TimeZone.getTimeZone("Asia/Seoul");
    private static final ULocale DANGI = new ULocale("ko_KR@calendar=dangi");
    /** Dangi years count from 2333 BC. */
    private static final int DANGI_YEAR_OFFSET = 2333;

    /**
     * Returns {lunarYear, lunarMonth, lunarDay, 1 for a leap month or 0}.
     */
    public static int[] solarToLunar(int year, int month, int day) {
        Calendar solar = Calendar.getInstance(SEOUL, ULocale.KOREA);
        solar.clear();
        solar.set(year, month - 1, day);
        Calendar lunar = Calendar.getInstance(SEOUL, DANGI);
        lunar.setTimeInMillis(solar.getTimeInMillis());
        return new int[]{lunar.get(Calendar.EXTENDED_YEAR) - DANGI_YEAR_OFFSET, lunar.get(Calendar.MONTH) + 1,
                lunar.get(Calendar.DAY_OF_MONTH), lunar.get(Calendar.IS_LEAP_MONTH)};
    }

    public static int[] lunarToSolar(int lunarYear, int lunarMonth, int lunarDay) {
        return lunarToSolar(lunarYear, lunarMonth, lunarDay, false);
    }

    /**
     * Returns {year, month, day}, or null when that lunar date does not exist.
     */
    public static int[] lunarToSolar(int lunarYear, int lunarMonth, int lunarDay, boolean leapMonth) {
        Calendar lunar = lunarMonth(lunarYear, lunarMonth, leapMonth);
        lunar.set(Calendar.DAY_OF_MONTH, lunarDay);
        Calendar solar = Calendar.getInstance(SEOUL, ULocale.KOREA);
        solar.setTimeInMillis(lunar.getTimeInMillis());
        // The calendar is lenient: a date it lacks rolls over into another one.
        if (lunar.get(Calendar.EXTENDED_YEAR) - DANGI_YEAR_OFFSET != lunarYear || lunar.get(Calendar.MONTH) + 1 != lunarMonth
                || lunar.get(Calendar.IS_LEAP_MONTH) != (leapMonth ? 1 : 0) || lunar.get(Calendar.DAY_OF_MONTH) != lunarDay)
            return null;
        return new int[]{solar.get(Calendar.YEAR), solar.get(Calendar.MONTH) + 1, solar.get(Calendar.DAY_OF_MONTH)};
    }

    /**
     * Like lunarToSolar, but a day past the end of the month gives the month's last day: a birth's
     * lunar day 30 moved into another year may not exist there.
     */
    public static int[] lunarToSolarBirth(int lunarYear, int lunarMonth, int lunarDay) {
        int[] solar = lunarToSolar(lunarYear, lunarMonth, lunarDay);
        if (solar == null)
            solar = lunarToSolar(lunarYear, lunarMonth, GetMonthDay(lunarYear, lunarMonth));
        return solar;
    }

    /**
     * The number of days (29 or 30) of that lunar month, not the leap one.
     */
    public static int GetMonthDay(int lunarYear, int lunarMonth) {
        Calendar lunar = lunarMonth(lunarYear, lunarMonth, false);
        lunar.set(Calendar.DAY_OF_MONTH, 1);
        return lunar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static Calendar lunarMonth(int lunarYear, int lunarMonth, boolean leapMonth) {
        Calendar lunar = Calendar.getInstance(SEOUL, DANGI);
        lunar.clear();
        lunar.set(Calendar.EXTENDED_YEAR, lunarYear + DANGI_YEAR_OFFSET);
        lunar.set(Calendar.MONTH, lunarMonth - 1);
        lunar.set(Calendar.IS_LEAP_MONTH, leapMonth ? 1 : 0);
        return lunar;
    }
}
