/*
 * Holds a year, month and day as plain ints, with month 1 to 12. getInstance reads today from
 * java.util.Calendar and shifts its month up by one, and get returns one of the three by field
 * constant.
 */
package com.garbetra.unselib.data;

import java.util.Calendar;

/**
 * A plain date whose MONTH runs 1 to 12, unlike java.util.Calendar's.
 */
public class MCalendar {
    public static final int YEAR = Calendar.YEAR;
    public static final int MONTH = Calendar.MONTH;
    public static final int DAY_OF_MONTH = Calendar.DAY_OF_MONTH;

    private final int year, month, day;

    public MCalendar(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * Today in the default time zone.
     */
    public static MCalendar getInstance() {
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is 0-based, so May is read as 4 and stored as 5.
        return new MCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
    }

    public int get(int field) {
        switch (field) {
            case YEAR: return year;
            case MONTH: return month;
            case DAY_OF_MONTH: return day;
            default: throw new IllegalArgumentException("field " + field);
        }
    }
}
