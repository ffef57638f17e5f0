/*
 * Holds one pillar's CHUNGAN and JIJI and, at construction, rates both against the given day stem
 * through SibSinTable. The stored SIBSINs are never recomputed, so they stay tied to that day
 * stem.
 */
package com.garbetra.unselib;

import com.garbetra.unselib.Define.CHUNGAN;
import com.garbetra.unselib.Define.JIJI;
import com.garbetra.unselib.Define.SIBSIN;

public class OneJu {
    private CHUNGAN gan;
    private JIJI ji;
    private SIBSIN chunGanSibSin;
    private SIBSIN jiJiSibSin;

    public OneJu(CHUNGAN _gan, JIJI _ji, CHUNGAN dayGan) {
        gan = _gan;
        ji = _ji;

        SibSinTable sst = new SibSinTable();
        chunGanSibSin = sst.getSibSinFromCHUNGAN(gan, dayGan);
        jiJiSibSin = sst.getSibSinFromJIJI(ji, dayGan);
    }

    public CHUNGAN getGan() { return gan; }
    public JIJI getJi() { return ji; }
    public SIBSIN getChunGanSibSin() { return chunGanSibSin; }
    public SIBSIN getJiJiSibSin() { return jiJiSibSin; }
}
