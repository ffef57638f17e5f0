package com.garbetra.unselite;

/**
 * Stroke counts of the 28 finals, in syllable-decomposition order. Index 0 (code 0) is no final.
 */
class JongSeong extends StrokeCount {
	private static final int[] CODE = {0,'ㄱ','ㄲ','ㄳ','ㄴ','ㄵ','ㄶ','ㄷ','ㄹ','ㄺ','ㄻ','ㄼ','ㄽ','ㄾ','ㄿ','ㅀ','ㅁ','ㅂ','ㅄ','ㅅ','ㅆ','ㅇ','ㅈ','ㅊ','ㅋ','ㅌ','ㅍ','ㅎ'};
	private static final int[] STROKE = {0, 1, 2, 3, 1, 4, 4, 2, 3, 4, 6, 7, 5, 6, 7, 6, 3, 4, 6, 2, 4, 1, 3, 4, 2, 3, 4, 3};

	@Override
	protected int[] getCode() {
		return CODE;
	}

	@Override
	protected int[] getStrokeCount() {
		return STROKE;
	}
}
