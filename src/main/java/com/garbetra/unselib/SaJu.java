/*
 * Builds four pillars from a user's solar birth date and birth time, each a OneJu pairing a
 * CHUNGAN with a JIJI, and tallies the element of each pillar's CHUNGAN. The constructor does all
 * the work, and the other methods only return what it stored.
 */
package com.garbetra.unselib;

import android.content.Context;

import com.garbetra.unselib.data.GanJiUtil;
import com.garbetra.unselib.data.MCalendar;
import com.garbetra.unselib.data.User;

public class SaJu {
    /**
     * Fixed slots: 0 time, 1 day, 2 month, 3 year; the getters below depend on this order.
     */
    OneJu[] saju = new OneJu[4];
    /**
     * Indexed by ELEMENT ordinal; only the four CHUNGAN are counted, never the JIJI, so the
     * entries always sum to 4.
     */
    int[] elementCount = {0,0,0,0,0};

    public SaJu(User user, Context context) {
        int year, month, day, time;
        MCalendar cal = user.getSolarDate();
        year = cal.get(MCalendar.YEAR);
        month = cal.get(MCalendar.MONTH);
        day = cal.get(MCalendar.DAY_OF_MONTH);
        time = user.birthTime;

        Define.CHUNGAN hourGan, dayGan, monthGan, yearGan;
        Define.JIJI hourJi, dayJi, monthJi, yearJi;

        hourGan = Define.CHUNGAN.getEnum( GanJiUtil.getHourGAN(year, month, day, time) );
        dayGan = Define.CHUNGAN.getEnum( GanJiUtil.getDayGAN(year, month, day) );
        // Year and month values also take the birth time and the Context, while the day values
        // take only the date.
        monthGan = Define.CHUNGAN.getEnum( GanJiUtil.getMonthGAN(year, month, day, time, context) );
        yearGan = Define.CHUNGAN.getEnum( GanJiUtil.getYearGAN(year, month, day, time, context) );

        hourJi = Define.JIJI.getEnum( GanJiUtil.getHourJI(year, month, day, time) );
        dayJi = Define.JIJI.getEnum( GanJiUtil.getDayJI(year, month, day) );
        monthJi = Define.JIJI.getEnum( GanJiUtil.getMonthJI(year, month, day, time, context) );
        yearJi = Define.JIJI.getEnum( GanJiUtil.getYearJI(year, month, day, time, context) );

        // Every pillar, day included, receives dayGan as its third argument, so it must be
        // computed before any OneJu is built.
        OneJu timeJu = new OneJu(hourGan, hourJi, dayGan);
        OneJu dayJu = new OneJu(dayGan, dayJi, dayGan);
        OneJu monthJu = new OneJu(monthGan, monthJi, dayGan);
        OneJu yearJu = new OneJu(yearGan, yearJi, dayGan);

        saju[0] = timeJu;
        saju[1] = dayJu;
        saju[2] = monthJu;
        saju[3] = yearJu;

        for (OneJu j : saju) {
            elementCount[j.getGan().getElement().ordinal()]++;
        }
    }

    /**
     * Returns the internal array itself, as getSaJu does, so writes by the caller change this
     * object.
     */
    public OneJu[] getAll() {
        return saju;
    }

    public OneJu getTimeJu() {
        return saju[0];
    };

    public OneJu getDayJu() {
        return saju[1];
    };

    public OneJu getMonthJu() {
        return saju[2];
    };

    public OneJu getYearJu() {
        return saju[3];
    }

    public OneJu[] getSaJu() {
        return saju;
    }

    public int[] getElementCount() {
        return elementCount;
    }

    public int getElementCount(Define.ELEMENT e)
    {
        // none returns 0 without indexing the array.
        if (e != Define.ELEMENT.none)
            return elementCount[e.ordinal()];

        return 0;
    }

    /**
     * Arguments are swapped on the way in: the table row chosen is A's, and B is looked up within
     * it, so the result classifies B as seen from A.
     */
    public static Define.SIBSIN getSibSin(Define.CHUNGAN A, Define.CHUNGAN B) {
        return new SibSinTable().getSibSinFromCHUNGAN(B, A);
    }
}
