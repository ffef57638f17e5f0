package com.garbetra.unselite;

/**
 * Stroke counts of the 19 initial consonants, in syllable-decomposition order.
 */
class ChoSeong extends StrokeCount {
	private static final int[] CODE = {'ㄱ','ㄲ','ㄴ','ㄷ','ㄸ','ㄹ','ㅁ','ㅂ','ㅃ','ㅅ','ㅆ','ㅇ','ㅈ','ㅉ','ㅊ','ㅋ','ㅌ','ㅍ','ㅎ'};
	private static final int[] STROKE = {1, 2, 1, 2, 4, 3, 3, 4, 8, 2, 4, 1, 3, 6, 4, 2, 3, 4, 3};

	@Override
	protected int[] getCode() {
		return CODE;
	}

	@Override
	protected int[] getStrokeCount() {
		return STROKE;
	}
}
