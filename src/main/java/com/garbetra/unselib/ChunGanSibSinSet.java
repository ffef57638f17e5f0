/*
 * Maps CHUNGAN to SIBSIN from an array indexed by SIBSIN ordinal. A CHUNGAN repeated in the array
 * keeps the later SIBSIN, and one that is absent yields null.
 */
package com.garbetra.unselib;

import java.util.Hashtable;

class ChunGanSibSinSet {
    Hashtable<Define.CHUNGAN, Define.SIBSIN> List = new Hashtable<Define.CHUNGAN, Define.SIBSIN>();

    ChunGanSibSinSet(Define.CHUNGAN[] _chungans) {

        for (Define.SIBSIN sibsin : Define.SIBSIN.values()) {
            List.put(_chungans[sibsin.ordinal()], sibsin);
        }
    }

    public Define.SIBSIN getSibSin(Define.CHUNGAN gan) {
        return List.get(gan);
    }
}
