/*
 * Supplies the Jong CHUNGAN for each JIJI and its number from JONG. For example, JIJI 오 (ordinal
 * 6) gives 정, whose JONG value is 11.
 */
package com.garbetra.unselib;

import com.garbetra.unselib.Define.CHUNGAN;
import com.garbetra.unselib.Define.JIJI;

import static com.garbetra.unselib.Define.CHUNGAN.*;

class JiJangGanJong extends JiJangGanSet {
    /**
     * Indexed by JIJI ordinal, so JIJI.none (ordinal 12) throws ArrayIndexOutOfBoundsException. 기
     * and 무 each appear twice.
     */
    static final CHUNGAN[] List = new CHUNGAN[] {
            계, 기,
            갑, 을, 무,
            병, 정, 기,
            경, 신, 무,
            임
    };

    JiJangGanJong(JIJI jiji) {
        super(jiji);
    }

    @Override
    public int getSimChun() {
        return JONG.getSimChun(getChungan());
    }

    @Override
    public CHUNGAN getJiJi2ChunGan(JIJI ji) {
        return List[ji.ordinal()];
    }

    enum JONG {
        계(20), 기(18),
        갑(16), 을(20), 무(18),
        병(16), 정(11),
        경(16), 신(20),
        임(16);

        private final int simChun;

        JONG(int i) {
            simChun = i;
        }

        public int getSimChun() {
            return simChun;
        }

        /**
         * Compares names across two enums, so renaming a constant in either one turns its result
         * into -1.
         */
        static public int getSimChun(CHUNGAN chungan) {
            for (JiJangGanJong.JONG item : values()) {
                if (chungan.toString().compareTo(item.toString()) == 0)
                    return item.getSimChun();
            }
            return -1;
        }
    }
}
