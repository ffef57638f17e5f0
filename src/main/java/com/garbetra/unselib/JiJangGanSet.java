/*
 * Resolves a JIJI to one CHUNGAN once, in the constructor, through the subclass's getJiJi2ChunGan.
 * That method therefore must not depend on subclass instance fields.
 */
package com.garbetra.unselib;

import com.garbetra.unselib.Define.CHUNGAN;
import com.garbetra.unselib.Define.JIJI;

abstract class JiJangGanSet {
    private CHUNGAN chungan;

    JiJangGanSet(JIJI jiji) {
        chungan = getJiJi2ChunGan(jiji);
    }

    public CHUNGAN getChungan() { return chungan; }

    public abstract CHUNGAN getJiJi2ChunGan(JIJI ji);
    public abstract int getSimChun();
}
