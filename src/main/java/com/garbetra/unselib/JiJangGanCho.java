/*
 * Supplies the Cho CHUNGAN for each JIJI from a 12-entry table and a number for it from CHO. For
 * example, JIJI 인 (ordinal 2) gives 무, whose CHO value is 7.
 */
package com.garbetra.unselib;

import com.garbetra.unselib.Define.CHUNGAN;
import com.garbetra.unselib.Define.JIJI;

import static com.garbetra.unselib.Define.CHUNGAN.*;

class JiJangGanCho extends JiJangGanSet {
    /**
     * Must stay static, because the JiJangGanSet constructor reads it before this subclass's
     * instance fields are set.
     */
    static final CHUNGAN[] List = new CHUNGAN[] {
            임, 계,
            무, 갑, 을,
            무, 병, 정,
            무, 경, 신,
            무
    };

    JiJangGanCho(JIJI jiji) {
        super(jiji);
    }

    @Override
    public int getSimChun() {
        return CHO.getSimChun(getChungan());
    }

    @Override
    public CHUNGAN getJiJi2ChunGan(JIJI ji) {
        return List[ji.ordinal()];
    }

    enum CHO {
        임(10), 계(9),
        갑(10), 을(9), 무(7),
        병(10), 정(9),
        경(10), 신(9);

        private final int simChun;

        CHO(int i) {
            simChun = i;
        }

        public int getSimChun() {
            return simChun;
        }

        /**
         * Matches by constant name because CHO and CHUNGAN are separate enums. -1 means no CHO
         * constant shares the name.
         */
        static public int getSimChun(CHUNGAN chungan) {
            for (JiJangGanCho.CHO item : JiJangGanCho.CHO.values()) {
                if (chungan.toString().compareTo(item.toString()) == 0)
                    return item.getSimChun();
            }
            return -1;
        }
    }
}
