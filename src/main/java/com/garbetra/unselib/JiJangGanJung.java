/*
 * Supplies the Jung CHUNGAN for each JIJI and its number from JUNG. For example, JIJI 축 (ordinal
 * 1) gives 신, with value 3.
 */
package com.garbetra.unselib;

import com.garbetra.unselib.Define.CHUNGAN;
import com.garbetra.unselib.Define.JIJI;

import static com.garbetra.unselib.Define.CHUNGAN.*;

class JiJangGanJung extends JiJangGanSet {
    /**
     * 자, 묘 and 유 map to none, so they have no Jung CHUNGAN. MyungLiHak.getKyuk checks for none
     * before using this value.
     */
    static final CHUNGAN[] List = new CHUNGAN[] {
            none, 신,
            병, none, 계,
            경, 기, 을,
            임, none, 정,
            갑
    };

    JiJangGanJung(JIJI jiji) {
        super(jiji);
    }

    @Override
    public int getSimChun() {
        return JUNG.getSimChun(getChungan());
    }

    @Override
    public CHUNGAN getJiJi2ChunGan(JIJI ji) {
        return List[ji.ordinal()];
    }

    enum JUNG {
        신(3),
        병(7), 계(3),
        경(7), 기(9), 을(3),
        임(7), 정(3), 갑(7);

        private final int simChun;

        JUNG(int i) {
            simChun = i;
        }

        public int getSimChun() {
            return simChun;
        }

        /**
         * none matches no JUNG constant, so it yields -1.
         */
        static public int getSimChun(CHUNGAN chungan) {
            for (JiJangGanJung.JUNG item : values()) {
                if (chungan.toString().compareTo(item.toString()) == 0)
                    return item.getSimChun();
            }
            return -1;
        }
    }
}
