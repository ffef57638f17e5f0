package com.garbetra.unselite;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StrokeCountTest {
    @Test
    public void syllableStrokesSumTheirJamo() {
        assertEquals(3, StrokeCount.getStrokeCount('가'));  // ㄱ1 ㅏ2
        assertEquals(8, StrokeCount.getStrokeCount('꽃'));  // ㄲ2 ㅗ2 ㅊ4
        assertEquals(9, StrokeCount.getStrokeCount('값'));  // ㄱ1 ㅏ2 ㅄ6
        assertEquals(9, StrokeCount.getStrokeCount('쮜'));  // ㅉ6 ㅟ3
    }

    @Test
    public void keysPairTheSyllablesOfTwoAndThreeSyllableNames() {
        assertEquals("♡♡♡", StrokeCount.getKeys("홍길동", "김영희"));
        // A two-syllable name leaves the middle round empty (0 strokes: ☆).
        assertEquals("□☆□", StrokeCount.getKeys("가가", "가가"));
        assertEquals("♡☆♡", StrokeCount.getKeys("홍길동", "영희"));
    }
}
