package com.garbetra.unselib.data;

import com.garbetra.unselib.CalendarConverter;
import com.garbetra.unselib.Define;

/**
 * One person whose readings are computed. The birth date is kept as entered, in the calendar of
 * _dateType; the other calendar's date is converted on each call.
 */
public class User {
    /** The database id; -1 until the user is saved. */
    public int index = -1;
    public String _name;
    /** A Define.Sex ordinal. */
    public int _sex;
    public Define.DateType _dateType = Define.DateType.Solar;
    /** An index of R.array.birthtime: 0 to 11 the two-hour slots from 자, 12 unknown. */
    public int birthTime;
    int year, month, day;

    /**
     * A new user is born today until setBirthDay says otherwise.
     */
    public User() {
        MCalendar today = MCalendar.getInstance();
        setBirthDay(today.get(MCalendar.YEAR), today.get(MCalendar.MONTH), today.get(MCalendar.DAY_OF_MONTH));
    }

    public boolean isNewUser() {
        return index < 0;
    }

    public void setBirthDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public void setBirthtime(int birthTime) {
        this.birthTime = birthTime;
    }

    /**
     * A lunar date that the calendar lacks (a leap month the year has not, or a 30th day of a short
     * month) falls back to the plain month, clamped to its last day.
     */
    public MCalendar getSolarDate() {
        if (_dateType == Define.DateType.Solar)
            return new MCalendar(year, month, day);
        int[] solar = CalendarConverter.lunarToSolar(year, month, day, _dateType == Define.DateType.Lunar_leap);
        if (solar == null)
            solar = CalendarConverter.lunarToSolarBirth(year, month, day);
        return new MCalendar(solar[0], solar[1], solar[2]);
    }

    public MCalendar getLunarDate() {
        if (_dateType != Define.DateType.Solar)
            return new MCalendar(year, month, day);
        int[] lunar = CalendarConverter.solarToLunar(year, month, day);
        return new MCalendar(lunar[0], lunar[1], lunar[2]);
    }
}
