/*
 * Derives SIBSIN results for a SaJu. getKyuk compares the month JIJI's three JiJangGan CHUNGANs
 * with the pillars' stems. The SeUn methods turn a year or month into a CHUNGAN or JIJI through
 * GanJiUtil and rate it against the day stem. getOSinCount tallies SIBSIN groups.
 */
package com.garbetra.unselib;

import android.content.Context;

import com.garbetra.unselib.Define.CHUNGAN;
import com.garbetra.unselib.Define.JIJI;
import com.garbetra.unselib.Define.OSin;
import com.garbetra.unselib.Define.SIBSIN;
import com.garbetra.unselib.data.GanJiUtil;

import static com.garbetra.unselib.Define.SIBSIN.겁재;
import static com.garbetra.unselib.Define.SIBSIN.비견;

public class MyungLiHak {

    public static SIBSIN getKyuk(SaJu saju) {
        JIJI monthJI = saju.getMonthJu().getJi();
        JiJangGan jiJangGan = new JiJangGan(monthJI);

        OneJu[] allJus = saju.getSaJu();
        // Checks the getSaJu() entries at positions 2, 0 and 3, in that order. Position 1 is never
        // examined, and this order decides which pillar wins when several match.
        OneJu[] cho_jung_jongJus = new OneJu[] {
                allJus[2],
                allJus[0],
                allJus[3],
        };
        CHUNGAN jong_ganJa = jiJangGan.getJong().getChungan();
        CHUNGAN jung_ganJa = jiJangGan.getJung().getChungan();
        CHUNGAN cho_ganJa = jiJangGan.getCho().getChungan();
        boolean findoutPyong = false;
        OneJu pyongOneju = null;
        //비견, 겁재, 식신, 상관, 편재, 정재, 편관, 정관, 편인, 정인



        for (OneJu asc : cho_jung_jongJus) {
            // A pillar whose stem equals the Jong CHUNGAN decides the result at once unless its
            // SIBSIN is 비견 or 겁재. Those pillars are kept instead (the last one wins) and used only
            // if later steps find nothing.
            if (jong_ganJa == asc.getGan()) {
                if (asc.getChunGanSibSin() == 비견 || asc.getChunGanSibSin() == 겁재) {
                    pyongOneju = asc;
                    findoutPyong = true;
                } else
                    return asc.getChunGanSibSin();
            }
        }

        // For 자, 오, 묘 and 유 the answer is always the Jong CHUNGAN rated against the day stem,
        // whether or not any pillar shows it. For these months the kept 비견/겁재 pillar is never
        // reached.
        if (monthJI == JIJI.자 || monthJI == JIJI.오 || monthJI == JIJI.묘 || monthJI == JIJI.유) {
            return new SibSinTable().getSibSinFromCHUNGAN(jong_ganJa, saju.getDayJu().getGan());
        } else {
            // A none Jung is skipped. The inner test excludes 진, 술, 축 and 미, so for those months a
            // Jung match never decides.
            if (jung_ganJa != CHUNGAN.none) {
                for (OneJu asc : cho_jung_jongJus) {
                    if (jung_ganJa == asc.getGan()) {
                        if (monthJI != JIJI.진 && monthJI != JIJI.술 && monthJI != JIJI.축 && monthJI != JIJI.미) {
                            return asc.getChunGanSibSin();
                        }
                    }
                }
            }

            for (OneJu asc : cho_jung_jongJus) {
                if (cho_ganJa == asc.getGan()) {
                    // 인, 신 and 해 are excluded. For example, month 인 has Jong 갑, Jung 병 and Cho 무.
                    // With no 갑 or 병 stem but a 무 stem, nothing returns here and the later steps
                    // run.
                    if (monthJI != JIJI.인 && monthJI != JIJI.신 && monthJI != JIJI.해) {
                        return asc.getChunGanSibSin();
                    }
                }
            }
        }

        if (findoutPyong) {
            if (pyongOneju.getChunGanSibSin() == 비견 || pyongOneju.getChunGanSibSin() == 겁재) {
                return pyongOneju.getChunGanSibSin();
            }
        }

        if (monthJI == JIJI.진 || monthJI == JIJI.술 || monthJI == JIJI.축 || monthJI == JIJI.미 ) { //월지가 토이면, 찾지 못한 경우에만 동일 오행을 순서대로 찾아본다.
            for (OneJu asc : cho_jung_jongJus) {
                if (jong_ganJa.getElement() == asc.getGan().getElement()) {
                    return asc.getChunGanSibSin();
                }
            }
        }
        // Falls back to the SIBSIN of the month pillar's JIJI when every earlier step found
        // nothing.
        return saju.getMonthJu().getJiJiSibSin();
    }

    /**
     * Rates the year's JIJI, computed by GanJiUtil with these fixed arguments, against the day
     * stem. The other SeUn methods follow the same pattern, and the month variants pass day 15.
     */
    public static SIBSIN getSeUnJiJiSibSin(int year, SaJu saju, Context context) {
        int sesoon = 5;
        int min = 5;
        int timeZoon = 6;
        return new SibSinTable().getSibSinFromJIJI(JIJI.getEnum(GanJiUtil.getYearJI(year, sesoon, min, timeZoon, context)), saju.getDayJu().getGan());
    }

    public static SIBSIN getSeUnMonthJiJiSibSin(int year, int month, SaJu saju, Context context) {
        int timeZoon = 6;
        return new SibSinTable().getSibSinFromJIJI(JIJI.getEnum(GanJiUtil.getMonthJI(year, month, 15 , timeZoon, context)), saju.getDayJu().getGan());
    }

    public static SIBSIN getSeUnChungGanSibSin(int year, SaJu saju, Context context) {
        int sesoon = 5;
        int min = 5;
        int timeZoon = 6;
        return new SibSinTable().getSibSinFromCHUNGAN(CHUNGAN.getEnum(GanJiUtil.getYearGAN(year, sesoon, min, timeZoon, context)), saju.getDayJu().getGan());
    }

    public static SIBSIN getSeUnMonthChunGanSibSin(int year, int month, SaJu saju, Context context) {
        int timeZoon = 6;
        return new SibSinTable().getSibSinFromCHUNGAN(CHUNGAN.getEnum(GanJiUtil.getMonthGAN(year, month, 15, timeZoon, context)), saju.getDayJu().getGan());
    }

    public static CHUNGAN getSeUnChunGan(int year, Context context) {
        int sesoon = 5;
        int min = 5;
        int timeZoon = 6;
        return CHUNGAN.getEnum(GanJiUtil.getYearGAN(year, sesoon, min, timeZoon, context));
    }

    public static JIJI getSeUnJiJi(int year, Context context) {
        int sesoon = 5;
        int min = 5;
        int timeZoon = 6;
        return JIJI.getEnum(GanJiUtil.getYearJI(year, sesoon, min, timeZoon, context));
    }

    public static int getOSinCount(SaJu saju, OSin osin) {
        int counts[] = new int[] { 0, 0, 0, 0, 0 }; //비겁, 식상, 재성, 관성, 인성

        for (OneJu ascSaJu : saju.getAll()) {
            // SIBSIN constants come in pairs, so ordinal / 2 is the OSin index. For example, 식신
            // (2) and 상관 (3) both add to index 1, 식상. Each pillar adds two counts, one for its
            // stem and one for its branch.
            counts[ascSaJu.getChunGanSibSin().ordinal() / 2]++;
            counts[ascSaJu.getJiJiSibSin().ordinal() / 2]++;
        }

        return counts[osin.ordinal()];
    }

    public static void main(String[] args) {

    }
}
