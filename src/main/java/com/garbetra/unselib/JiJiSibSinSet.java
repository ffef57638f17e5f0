/*
 * Maps JIJI to SIBSIN from rows indexed by SIBSIN ordinal. A JIJI listed in several rows keeps the
 * last row's SIBSIN, and one that is not listed yields null.
 */
package com.garbetra.unselib;

import java.util.Hashtable;

class JiJiSibSinSet {
    Hashtable<Define.JIJI, Define.SIBSIN> List;

    JiJiSibSinSet(Define.JIJI[][] _jijis) {
        List = new Hashtable<Define.JIJI, Define.SIBSIN>();
        for (Define.SIBSIN asc : Define.SIBSIN.values()) {
            for (Define.JIJI ji : _jijis[asc.ordinal()])
                List.put(ji, asc);
        }
    }
    public Define.SIBSIN getSibSin(Define.JIJI ji) {
        return List.get(ji);
    }
}
