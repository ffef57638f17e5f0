/*
 * Declares the enums the library shares: CHUNGAN and JIJI each carry an ELEMENT and one character
 * string per constant, SIBSIN pairs up into OSin groups, and the rest are plain value sets. Arrays
 * elsewhere are indexed by these ordinals, so declaration order is part of the contract.
 */
package com.garbetra.unselib;

import androidx.annotation.Nullable;

public class Define {

    public enum CHUNGAN {
        갑(ELEMENT.목), 을(ELEMENT.목), 병(ELEMENT.화), 정(ELEMENT.화), 무(ELEMENT.토), 기(ELEMENT.토), 경(ELEMENT.금), 신(ELEMENT.금), 임(ELEMENT.수), 계(ELEMENT.수), none(ELEMENT.none);


        private final ELEMENT element;

        CHUNGAN(ELEMENT _e) {
            element = _e;
        }

        /**
         * Indexes values() directly: 10 returns none, and anything outside 0 to 10 throws
         * ArrayIndexOutOfBoundsException.
         */
        public static CHUNGAN getEnum(int eNum) {
            return CHUNGAN.values()[eNum];
        }

        public ELEMENT getElement() {
            return element;
        }

        @Nullable
        public String getHanja() {
            // The array holds one string per constant before none, in declaration order, so
            // list[ordinal] pairs each constant with its entry. none is turned away first because
            // its ordinal 10 is past the end.
            String[] list = {
                    "\u7532", "\u4e59", "\u4e19", "\u4e01", "\u620a", "\u5df1", "\u5e9a", "\u8f9b", "\u58ec", "\u7678"
            };
            if (this == none)
                return null;

            return list[this.ordinal()];
        }
    }

    /**
     * JiJangGan tables index 12-entry arrays by this ordinal, so reordering these constants
     * changes their results. none (ordinal 12) falls outside those arrays.
     */
    public enum JIJI {
        자(ELEMENT.수), 축(ELEMENT.토), 인(ELEMENT.목), 묘(ELEMENT.목), 진(ELEMENT.토),
        사(ELEMENT.화), 오(ELEMENT.화), 미(ELEMENT.토), 신(ELEMENT.금), 유(ELEMENT.금),
        술(ELEMENT.토), 해(ELEMENT.수), none(ELEMENT.none);

        private final ELEMENT element;

        JIJI(ELEMENT _e) {
            element = _e;
        }

        public static JIJI getEnum(int eNum) {
            return JIJI.values()[eNum];
        }

        public ELEMENT getElement() {
            return element;
        }

        public String getHanja() {
            String[] list = {
                    "\u5b50", "\u4e11", "\u5bc5", "\u536f", "\u8fb0", "\u5df3", "\u5348", "\u672a", "\u7533", "\u9149", "\u620c", "\u4ea5"
            };
            // Returns null for none, as CHUNGAN does, because ordinal 12 is past the 12 strings.
            if (this == none)
                return null;
            return list[this.ordinal()];
        }
    }

    public enum ELEMENT {
        목, 화, 토, 금, 수, none
    }

    public enum SAJUTYPE {
        year, month, day, time
    }

    public enum Sex {
        NONE, MAN, WOMAN
    }

    public enum SIBSIN {
        비견, 겁재,식신, 상관, 편재, 정재, 편관, 정관, 편인,  정인;

        /**
         * Each consecutive pair of constants maps to one OSin, so the result equals the OSin at
         * ordinal / 2. MyungLiHak.getOSinCount relies on that arithmetic.
         */
        public OSin getOSin() {
            OSin res = OSin.비겁;
            switch (this) {
                case 비견:
                case 겁재:
                    res = OSin.비겁;
                    break;
                case 식신:
                case 상관:
                    res = OSin.식상;
                    break;
                case 편재:
                case 정재:
                    res = OSin.재성;
                    break;
                case 편관:
                case 정관:
                    res = OSin.관성;
                    break;
                case 편인:
                case 정인:
                    res = OSin.인성;
                    break;
            }
            return res;
        }
    }

    public enum OSin {
        비겁, 식상, 재성, 관성, 인성
    }

    public enum DateType {
        Solar, Lunar, Lunar_leap
    }

    public enum ZODIAC {
        쥐(0), 소(1), 범(2), 토끼(3), 용(4),
        뱀(5), 말(6), 양(7), 원숭이(8), 닭(9),
        개(10), 돼지(11);

        private final int zodiacNumber;

        ZODIAC(int num) {
            zodiacNumber = num;
        }

        /**
         * Indexes by declaration position, which here matches each constant's number. Out-of-range
         * input throws.
         */
        public static ZODIAC getZodiac(int num) {
            return ZODIAC.values()[num];
        }
    }
}
