/*
 * Checks calendar and saju rules against known values without opening any screen. These are the
 * four pillars of one birth in solar and lunar form, the term hours at which year and month
 * pillars turn, lunar conversion with leap and short months, the folding of the ten gods into five
 * groups, and the tojung number. pillars joins each pillar's stem and branch in year, month, day
 * and hour order, with single spaces between them.
 */
package com.garbetra.unselite;

import com.garbetra.unselib.CalendarConverter;
import com.garbetra.unselib.Define;
import com.garbetra.unselib.OneJu;
import com.garbetra.unselib.SaJu;
import com.garbetra.unselib.Tojung;
import com.garbetra.unselib.data.GanJiUtil;
import com.garbetra.unselib.data.UnseDB;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class SajuRulesTest extends Fixture {
    private static String pillars(SaJu saju) {
        StringBuilder text = new StringBuilder();
        // This order fixes the layout of the string that the tests compare.
        for (OneJu ju : new OneJu[]{saju.getYearJu(), saju.getMonthJu(), saju.getDayJu(), saju.getTimeJu()})
            text.append(ju.getGan()).append(ju.getJi()).append(' ');
        // trim drops the space left after the hour pillar.
        return text.toString().trim();
    }

    @Test
    public void solarAndLunarBirthOfOneDayGiveTheKnownPillars() {
        // 1990-05-15 is lunar 1990-04-21.
        assertEquals("경오 신사 경진 임오", pillars(new SaJu(me(), app)));
        assertEquals("경오 신사 경진 임오", pillars(new SaJu(user("홍길동", Define.Sex.MAN, Define.DateType.Lunar, 1990, 4, 21, 6), app)));
    }

    @Test
    public void yearAndMonthTurnAtTheTermsHour() {
        // 입춘 1990 fell on 4 February at 11:14 Korean time.
        assertArrayEquals(new int[]{2, 4, 11}, new UnseDB(app).fetchJeolgi(1990, UnseDB.Jeolgi.입춘));
        // substring(0, 7) keeps only the year and month pillars, such as "기사년 병자월" with its space.
        // On the term's day the old year still holds at hour 5, and the new one holds from hour 6.
        assertEquals("기사년 병자월", GanJiUtil.getGANJIStr(1990, 1, 1, 0, app).substring(0, 7));
        assertEquals("기사년 정축월", GanJiUtil.getGANJIStr(1990, 2, 4, 5, app).substring(0, 7));
        assertEquals("경오년 무인월", GanJiUtil.getGANJIStr(1990, 2, 4, 6, app).substring(0, 7));
        // 대설 2024: 7 December 00:17.
        assertArrayEquals(new int[]{7, 0}, new UnseDB(app).fetchDayFromMonth(2024, 12));
        // On the 6th at hour 11 the month is still 해; on the 7th at hour 0 it is already 자.
        assertEquals("갑진년 을해월", GanJiUtil.getGANJIStr(2024, 12, 6, 11, app).substring(0, 7));
        assertEquals("갑진년 병자월", GanJiUtil.getGANJIStr(2024, 12, 7, 0, app).substring(0, 7));
        // Early January belongs to the 자 month until 소한 (1900-01-06 02h).
        assertArrayEquals(new int[]{1, 6, 2}, new UnseDB(app).fetchJeolgi(1900, UnseDB.Jeolgi.소한));
        // The month branch index is 0 on the 5th and already 1 on the 6th at hour 1, so the first
        // days of January stay in the month before.
        assertEquals(0, GanJiUtil.getMonthJI(1900, 1, 5, 11, app));
        assertEquals(1, GanJiUtil.getMonthJI(1900, 1, 6, 1, app));
    }

    @Test
    public void lunarConversionHandlesLeapMonthsAndMissingDates() {
        // 2023 has a leap second month from 22 March.
        assertArrayEquals(new int[]{2023, 2, 1, 1}, CalendarConverter.solarToLunar(2023, 3, 22));
        // A trailing true asks for the leap month. Month 3 of 2023 has none, so that request gives
        // null.
        assertArrayEquals(new int[]{2023, 3, 22}, CalendarConverter.lunarToSolar(2023, 2, 1, true));
        assertArrayEquals(new int[]{2023, 2, 20}, CalendarConverter.lunarToSolar(2023, 2, 1));
        assertNull(CalendarConverter.lunarToSolar(2023, 3, 1, true));
        assertArrayEquals(new int[]{2024, 1, 1, 0}, CalendarConverter.solarToLunar(2024, 2, 10));
        // The first lunar month of 2027 has 29 days: its 30th falls back to the 29th.
        assertEquals(29, CalendarConverter.GetMonthDay(2027, 1));
        // lunarToSolar refuses the missing 30th. lunarToSolarBirth falls back to the 29th, and its
        // result equals the plain conversion of the 29th.
        assertNull(CalendarConverter.lunarToSolar(2027, 1, 30));
        assertArrayEquals(new int[]{2027, 3, 7}, CalendarConverter.lunarToSolarBirth(2027, 1, 30));
        assertArrayEquals(CalendarConverter.lunarToSolar(2027, 1, 29), CalendarConverter.lunarToSolarBirth(2027, 1, 30));
    }

    @Test
    public void sibsinPairsFoldIntoTheirFiveGroups() {
        // 비견 겁재 → 비겁, 식신 상관 → 식상, …: the fate-flow key of 정통사주 reads this.
        for (Define.SIBSIN sibsin : Define.SIBSIN.values())
            assertEquals(Define.OSin.values()[sibsin.ordinal() / 2], sibsin.getOSin());
    }

    @Test
    public void tojungNumberMatchesItsTables() {
        // Age 38 (2027 - 1990 + 1); lunar 4/21 moved to 2027 is 2027-05-26 in a 정미 year:
        // (38 + 8 + 11) % 8 = 1; month 4 has 30 days, 을사월: (30 + 8 + 4) % 6 = 0 → 6;
        // 을사일: (21 + 8 + 7) % 3 = 0 → 3.
        assertEquals(163, new Tojung(app).GetToJungNumber(1990, 5, 15, 2027, 5, 15));
    }
}
