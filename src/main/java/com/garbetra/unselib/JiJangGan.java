/*
 * Holds one JIJI and hands out its Cho, Jung and Jong JiJangGanSet views, building a fresh object
 * on every call.
 */
package com.garbetra.unselib;

import com.garbetra.unselib.Define.JIJI;

public class JiJangGan {
    private JIJI monthJi;

    public JiJangGan(JIJI jiji) {
        monthJi = jiji;
    }

    public JiJangGanSet getCho() {
        return  new JiJangGanCho(monthJi);
    }

    public JiJangGanSet getJung() {
        return new JiJangGanJung(monthJi);
    }

    public JiJangGanSet getJong() {
        return new JiJangGanJong(monthJi);
    }
}
