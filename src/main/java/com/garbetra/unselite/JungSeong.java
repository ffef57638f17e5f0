/*
 * getCode and getStrokeCount hand StrokeCount two 21-entry arrays, CODE holding the vowel jamo and
 * STROKE the stroke count at the same index.
 */
package com.garbetra.unselite;

/**
 * Stroke counts of the 21 vowels, in syllable-decomposition order.
 */
class JungSeong extends StrokeCount {
	private static final int[] CODE = {'ㅏ','ㅐ','ㅑ','ㅒ','ㅓ','ㅔ','ㅕ','ㅖ','ㅗ','ㅘ','ㅙ','ㅚ','ㅛ','ㅜ','ㅝ','ㅞ','ㅟ','ㅠ','ㅡ','ㅢ','ㅣ'};
	private static final int[] STROKE = {2, 3, 3, 4, 2, 3, 3, 4, 2, 4, 5, 3, 3, 2, 4, 5, 3, 3, 1, 2, 1};

	@Override
	protected int[] getCode() {
		return CODE;
	}

	@Override
	protected int[] getStrokeCount() {
		return STROKE;
	}
}
