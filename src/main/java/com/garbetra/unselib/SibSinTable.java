/*
 * Maps a pair of CHUNGAN, or a JIJI and a CHUNGAN, to a SIBSIN. The constructor turns each row of
 * the two static tables into a ChunGanSibSinSet or a JiJiSibSinSet keyed by the self CHUNGAN. The
 * getters pick the set by their second argument and ask it about the first. Each new instance
 * rebuilds both maps, so SaJu.getSibSin pays that cost on every call.
 */
package com.garbetra.unselib;

import java.util.Hashtable;

/**
 * User A_USER is the self, calculating position in A_UNSE
 * use
 * SibSinTable sst = new SibSinTable();
 * Define.SIBSIN ss = sst.getSibSinFromCHUNGAN(B_CHUNGAN, A_CHUNGAN);
 * for jiji
 * Define.SIBSIN ss = sst.getSibSinFromJIJI(B_JIJI, A_CHUNGAN);
 */
class SibSinTable {
    // one row per A user's 일간, in CHUNGAN order
    static final Define.CHUNGAN[][] SIBSIN_TABLE_CHUNGAN = {
        {Define.CHUNGAN.갑, Define.CHUNGAN.을, Define.CHUNGAN.병, Define.CHUNGAN.정, Define.CHUNGAN.무, Define.CHUNGAN.기, Define.CHUNGAN.경, Define.CHUNGAN.신, Define.CHUNGAN.임, Define.CHUNGAN.계},
        {Define.CHUNGAN.을, Define.CHUNGAN.갑, Define.CHUNGAN.정, Define.CHUNGAN.병, Define.CHUNGAN.기, Define.CHUNGAN.무, Define.CHUNGAN.신, Define.CHUNGAN.경, Define.CHUNGAN.계, Define.CHUNGAN.임},
        {Define.CHUNGAN.병, Define.CHUNGAN.정, Define.CHUNGAN.무, Define.CHUNGAN.기, Define.CHUNGAN.경, Define.CHUNGAN.신, Define.CHUNGAN.임, Define.CHUNGAN.계, Define.CHUNGAN.갑, Define.CHUNGAN.을},
        {Define.CHUNGAN.정, Define.CHUNGAN.병, Define.CHUNGAN.기, Define.CHUNGAN.무, Define.CHUNGAN.신, Define.CHUNGAN.경, Define.CHUNGAN.계, Define.CHUNGAN.임, Define.CHUNGAN.을, Define.CHUNGAN.갑},
        {Define.CHUNGAN.무, Define.CHUNGAN.기, Define.CHUNGAN.경, Define.CHUNGAN.신, Define.CHUNGAN.임, Define.CHUNGAN.계, Define.CHUNGAN.갑, Define.CHUNGAN.을, Define.CHUNGAN.병, Define.CHUNGAN.정},
        {Define.CHUNGAN.기, Define.CHUNGAN.무, Define.CHUNGAN.신, Define.CHUNGAN.경, Define.CHUNGAN.계, Define.CHUNGAN.임, Define.CHUNGAN.을, Define.CHUNGAN.갑, Define.CHUNGAN.정, Define.CHUNGAN.병},
        {Define.CHUNGAN.경, Define.CHUNGAN.신, Define.CHUNGAN.임, Define.CHUNGAN.계, Define.CHUNGAN.갑, Define.CHUNGAN.을, Define.CHUNGAN.병, Define.CHUNGAN.정, Define.CHUNGAN.무, Define.CHUNGAN.기},
        {Define.CHUNGAN.신, Define.CHUNGAN.경, Define.CHUNGAN.계, Define.CHUNGAN.임, Define.CHUNGAN.을, Define.CHUNGAN.갑, Define.CHUNGAN.정, Define.CHUNGAN.병, Define.CHUNGAN.기, Define.CHUNGAN.무},
        {Define.CHUNGAN.임, Define.CHUNGAN.계, Define.CHUNGAN.갑, Define.CHUNGAN.을, Define.CHUNGAN.병, Define.CHUNGAN.정, Define.CHUNGAN.무, Define.CHUNGAN.기, Define.CHUNGAN.경, Define.CHUNGAN.신},
        {Define.CHUNGAN.계, Define.CHUNGAN.임, Define.CHUNGAN.을, Define.CHUNGAN.갑, Define.CHUNGAN.정, Define.CHUNGAN.병, Define.CHUNGAN.기, Define.CHUNGAN.무, Define.CHUNGAN.신, Define.CHUNGAN.경}
    };

    // one row per A user's 일간; each entry lists B user's jiji for that position in A_UNSE
    static final Define.JIJI[][][] SIBSIN_TABLE_JIJI = {
        {{Define.JIJI.인}, {Define.JIJI.묘}, {Define.JIJI.사}, {Define.JIJI.오}, {Define.JIJI.진, Define.JIJI.술}, {Define.JIJI.축, Define.JIJI.미}, {Define.JIJI.신}, {Define.JIJI.유}, {Define.JIJI.해}, {Define.JIJI.자}},
        {{Define.JIJI.묘}, {Define.JIJI.인}, {Define.JIJI.오}, {Define.JIJI.사}, {Define.JIJI.축, Define.JIJI.미}, {Define.JIJI.진, Define.JIJI.술}, {Define.JIJI.유}, {Define.JIJI.신}, {Define.JIJI.자}, {Define.JIJI.해}},
        {{Define.JIJI.사}, {Define.JIJI.오}, {Define.JIJI.진, Define.JIJI.술}, {Define.JIJI.축, Define.JIJI.미}, {Define.JIJI.신}, {Define.JIJI.유}, {Define.JIJI.해}, {Define.JIJI.자}, {Define.JIJI.인}, {Define.JIJI.묘}},
        {{Define.JIJI.오}, {Define.JIJI.사}, {Define.JIJI.축, Define.JIJI.미}, {Define.JIJI.진, Define.JIJI.술}, {Define.JIJI.유}, {Define.JIJI.신}, {Define.JIJI.자}, {Define.JIJI.해}, {Define.JIJI.묘}, {Define.JIJI.인}},
        {{Define.JIJI.진, Define.JIJI.술}, {Define.JIJI.축, Define.JIJI.미}, {Define.JIJI.신}, {Define.JIJI.유}, {Define.JIJI.해}, {Define.JIJI.자}, {Define.JIJI.인}, {Define.JIJI.묘}, {Define.JIJI.사}, {Define.JIJI.오}},
        {{Define.JIJI.축, Define.JIJI.미}, {Define.JIJI.진, Define.JIJI.술}, {Define.JIJI.유}, {Define.JIJI.신}, {Define.JIJI.자}, {Define.JIJI.해}, {Define.JIJI.묘}, {Define.JIJI.인}, {Define.JIJI.오}, {Define.JIJI.사}},
        {{Define.JIJI.신}, {Define.JIJI.유}, {Define.JIJI.해}, {Define.JIJI.자}, {Define.JIJI.인}, {Define.JIJI.묘}, {Define.JIJI.사}, {Define.JIJI.오}, {Define.JIJI.진, Define.JIJI.술}, {Define.JIJI.축, Define.JIJI.미}},
        {{Define.JIJI.유}, {Define.JIJI.신}, {Define.JIJI.자}, {Define.JIJI.해}, {Define.JIJI.묘}, {Define.JIJI.인}, {Define.JIJI.오}, {Define.JIJI.사}, {Define.JIJI.축, Define.JIJI.미}, {Define.JIJI.진, Define.JIJI.술}},
        {{Define.JIJI.해}, {Define.JIJI.자}, {Define.JIJI.인}, {Define.JIJI.묘}, {Define.JIJI.사}, {Define.JIJI.오}, {Define.JIJI.진, Define.JIJI.술}, {Define.JIJI.축, Define.JIJI.미}, {Define.JIJI.신}, {Define.JIJI.유}},
        {{Define.JIJI.자}, {Define.JIJI.해}, {Define.JIJI.묘}, {Define.JIJI.인}, {Define.JIJI.오}, {Define.JIJI.사}, {Define.JIJI.축, Define.JIJI.미}, {Define.JIJI.진, Define.JIJI.술}, {Define.JIJI.유}, {Define.JIJI.신}}
    };

    /**
     * Keyed by the self CHUNGAN; holds one set for each CHUNGAN declared before none, built from
     * the SIBSIN_TABLE_CHUNGAN row at that CHUNGAN's ordinal.
     */
    final Hashtable<Define.CHUNGAN, ChunGanSibSinSet> ChunGanSibSinTable = new Hashtable<Define.CHUNGAN, ChunGanSibSinSet>();
    /**
     * Same keys as ChunGanSibSinTable, built from SIBSIN_TABLE_JIJI. Each of those rows has ten
     * entries, two of which hold a pair of JIJI, so all twelve JIJI appear once per row.
     */
    final Hashtable<Define.CHUNGAN, JiJiSibSinSet> JiJiSibSinTable = new Hashtable<Define.CHUNGAN, JiJiSibSinSet>();

    /**
     * The row index is the enum ordinal, so the CHUNGAN constants before none must stay in the
     * same order as the ten table rows, one row per key.
     */
    SibSinTable() {
        for (Define.CHUNGAN c : Define.CHUNGAN.values()) {
            // Uses break, not continue: any constant declared after none is skipped as well, and
            // if none came first both maps would stay empty.
            if (c == Define.CHUNGAN.none)
                break;
            ChunGanSibSinTable.put(c, new ChunGanSibSinSet(SIBSIN_TABLE_CHUNGAN[c.ordinal()]));
        }
        for (Define.CHUNGAN c : Define.CHUNGAN.values()) {
            if (c == Define.CHUNGAN.none)
                break;
            JiJiSibSinTable.put(c, new JiJiSibSinSet(SIBSIN_TABLE_JIJI[c.ordinal()]));
        }
    }

    /**
     * A is the one being classified and B is the self whose row is used, e.g. (을, 갑) consults the
     * set built from the row beginning 갑, 을, 병. A B with no set, such as none, makes get return
     * null and the next line throw NullPointerException; Hashtable also throws it for a null key.
     */
    public Define.SIBSIN getSibSinFromCHUNGAN(Define.CHUNGAN A, Define.CHUNGAN B) {
        ChunGanSibSinSet sibsin = ChunGanSibSinTable.get(B);
        return sibsin.getSibSin(A);

    }

    /**
     * Follows the same lookup pattern and null rules as getSibSinFromCHUNGAN, but over the JIJI
     * sets.
     */
    public Define.SIBSIN getSibSinFromJIJI(Define.JIJI A, Define.CHUNGAN B) {
        JiJiSibSinSet sibsin = JiJiSibSinTable.get(B);
        return sibsin.getSibSin(A);

    }

}
