/*
 * Computes a three-digit number from a solar birth date and a target solar date. The lunar birth
 * month and day are moved into the target's lunar year. Three helpers each derive one digit from
 * GanJiUtil GAN and JI indexes looked up in the static tables, and GetToJungNumber combines them.
 */
package com.garbetra.unselib;

import android.content.Context;

import com.garbetra.unselib.data.GanJiUtil;
import com.garbetra.unselib.data.MCalendar;

public class Tojung {
    /**
     * Ten-entry tables are indexed by a GAN index and twelve-entry ones by a JI index, so
     * GanJiUtil must return 0 to 9 and 0 to 11.
     */
    static final int[] FIRST_CHUN_GAN = {9, 8, 7, 6, 5, 9, 8, 7, 6, 5};
    static final int[] FIRST_JI_JI = {9, 8, 7, 6, 5, 4, 9, 8, 7, 6, 5, 4};
    static final int[] SECOND_CHUN_GAN = {11, 10, 9, 8, 7, 11, 10, 9, 8, 7};
    static final int[] SECOND_JI_JI = {9, 11, 8, 8, 11, 7, 7, 11, 10, 10, 11, 9};
    Context m_ctx = null;

    public Tojung(Context ctx) {
        m_ctx = ctx;
    }

    public int GetToJungNumber(int year1, int month1, int day1, int year2, int month2, int day2) {
        // The digits range over 1 to 8, 1 to 6 and 1 to 3, so they never carry: e.g. 2, 6, 3 gives
        // 263.
        return GetFirstNum(year1, month1, day1, year2, month2, day2) * 100 + GetSecondNum(year1, month1, day1, year2, month2, day2) * 10 + GetThirdNum(year1, month1, day1, year2, month2, day2);
    }

    public int GetAge(int year1, int month1, int day1) {
        MCalendar calendar = MCalendar.getInstance();
        return GetAge(year1, month1, day1, calendar.get(MCalendar.YEAR), calendar.get(MCalendar.MONTH), calendar.get(MCalendar.DAY_OF_MONTH));
    }

    public int GetAge(int year1, int month1, int day1, int year2, int month2, int day2) {
        int[] lunar2 = CalendarConverter.solarToLunar(year2, month2, day2);
        int year2_lunar = lunar2[0];

        // year1 is used as given, not converted to lunar; e.g. a lunar target year of year1 + 29
        // gives 30.
        return year2_lunar - year1 + 1;
    }

    private int GetFirstNum(int year1, int month1, int day1, int year2, int month2, int day2) {
        int age = GetAge(year1, month1, day1, year2, month2, day2);
        int[] lunar1 = CalendarConverter.solarToLunar(year1, month1, day1);
        int[] lunar2 = CalendarConverter.solarToLunar(year2, month2, day2);
        // Keeps the lunar birth month and day but takes the target's lunar year; GetSecondNum and
        // GetThirdNum repeat this step on their own.
        lunar1[0] = lunar2[0];
        int nian = SECOND_CHUN_GAN[GanJiUtil.getYearGANFromLunar(lunar1[0], lunar1[1], lunar1[2], 6, m_ctx)] + SECOND_JI_JI[GanJiUtil.getYearJIFromLunar(lunar1[0], lunar1[1], lunar1[2], 6, m_ctx)];
        // Folding 0 to 8 keeps the digit in 1 to 8; e.g. age 30 and nian 11 + 9 = 20 give 50 % 8 =
        // 2.
        int ret = (age + nian) % 8;
        if (ret == 0)
            ret = 8;
        return ret;
    }

    private int GetSecondNum(int year1, int month1, int day1, int year2, int month2, int day2) {
        int[] lunar1 = CalendarConverter.solarToLunar(year1, month1, day1);
        int[] lunar2 = CalendarConverter.solarToLunar(year2, month2, day2);
        lunar1[0] = lunar2[0];
        int[] solar = CalendarConverter.lunarToSolarBirth(lunar1[0], lunar1[1], lunar1[2]);
        int month_day = CalendarConverter.GetMonthDay(lunar1[0], lunar1[1]);
        // Only the parity of GetMonthDay matters: odd becomes 29 and even becomes 30.
        if (month_day % 2 == 1)
            month_day = 29;
        else
            month_day = 30;
        int yue = FIRST_CHUN_GAN[GanJiUtil.getMonthGAN(solar[0], solar[1], solar[2], 6, m_ctx)] + FIRST_JI_JI[GanJiUtil.getMonthJI(solar[0], solar[1], solar[2], 6, m_ctx)];
        int ret = (month_day + yue) % 6;
        if (ret == 0)
            ret = 6;
        return ret;
    }

    private int GetThirdNum(int year1, int month1, int day1, int year2, int month2, int day2) {
        int[] lunar1 = CalendarConverter.solarToLunar(year1, month1, day1);
        int[] lunar2 = CalendarConverter.solarToLunar(year2, month2, day2);
        lunar1[0] = lunar2[0];
        int[] solar = CalendarConverter.lunarToSolarBirth(lunar1[0], lunar1[1], lunar1[2]);
        int ri = FIRST_CHUN_GAN[GanJiUtil.getDayGAN(solar[0], solar[1], solar[2])];
        int shi = SECOND_JI_JI[GanJiUtil.getDayJI(solar[0], solar[1], solar[2])];
        // Adds the lunar birth day; e.g. day 15 with ri 7 and shi 11 gives 33 % 3 = 0, which is
        // reported as 3.
        int ret = (lunar1[2] + ri + shi) % 3;
        if (ret == 0)
            ret = 3;
        return ret;
    }

}
