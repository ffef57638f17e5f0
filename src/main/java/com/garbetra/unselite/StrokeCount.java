/*
 * Computes stroke counts of Hangul syllables and turns two names into a three-symbol key string.
 * Each precomposed syllable is split into initial, medial and final indexes. Each index is looked
 * up in the table of its own StrokeCount subclass, and the three counts are summed. getKeys pairs
 * the two names' syllables by position, adds their sums and maps each total to a KeyType symbol.
 */
package com.garbetra.unselite;

abstract class StrokeCount {
	

	protected abstract int[] getCode();
	protected abstract int[] getStrokeCount();
	
	/**
	 * Uses i as a position in getCode() and returns the first position holding that same value,
	 * which is i itself when the codes are distinct.
	 */
	private int getCodeIndex(int i)
	{
		int[] code = getCode();
		for (int j = 0; j < code.length; j++) {
			if (code[i] == code[j]) {
				return j;
			}
		}
		return -1;
	}
	
	//Method to return stroke count
	protected int getStrokeCount(int input) {
		int index = getCodeIndex(input);
		int[] strokeCount = getStrokeCount();
		int strokeCountResult = 0;
		if (index >= 0) {
			strokeCountResult = strokeCount[index];
		}

		return strokeCountResult;
	}

	//Method to separate given Hangul into invidual components and sum up the stroke counts of each component
	protected static int getStrokeCount(char hangul) {

		// Offset from U+AC00, the first precomposed Hangul syllable.
		char info = (char) (hangul - 0xAC00);

		// Syllables are ordered by initial, then medial, then final, with 21 medials and 28
		// finals, where final 0 means none. For example, U+D55C has offset 10588, so jong = 10588
		// % 28 = 4 and (10588 - 4) / 28 = 378, which gives jung 378 % 21 = 0 and cho 378 / 21 =
		// 18.
		char jong = (char) (info % 28);
		char jung = (char) (((info - jong) / 28) % 21);
		char cho = (char) (((info - jong) / 28) / 21);

		int[] strokeCount = {0,0,0};

		System.out.println((int)hangul + " : " + (int)cho + ", " + (int)jung + ", " + (int)jong);

		//Use getStrokeCount() to add stroke count for each component (cho, jung, jong)
		strokeCount[0] = (new ChoSeong()).getStrokeCount((int) cho);
		strokeCount[1] = (new JungSeong()).getStrokeCount((int) jung);
		strokeCount[2] = (new JongSeong()).getStrokeCount((int) jong);

		int strokeSum = strokeCount[0] + strokeCount[1] + strokeCount[2];

		return strokeSum;
	}

	/**
	 * Builds one symbol in each of three passes. Pass 0 uses each name's first character, pass 1
	 * the middle one (or none for a two-character name), and pass 2 the last one. A skipped
	 * character counts 0, so two two-character names always total 0 at pass 1, which gives a star.
	 */
	public static String getKeys(String korOne, String korTwo) {

		KeyType keyType;
		int strokes;
		String result = "";

		for(int i=0; i<3; i++) {
			char name1 = 0;
			char name2 = 0;
			switch(i) {
				case 0:
					name1 = korOne.charAt(0);
					name2 = korTwo.charAt(0);
					break;
				case 1:
					if(korOne.length() == 2) {
						name1 = 0;
					} else {
						name1 = korOne.charAt(i);
					}

					if (korTwo.length() == 2) {
						name2 = 0;
					} else {
						name2 = korTwo.charAt(i);
					}
					break;
				case 2:
					if(korOne.length() == 2) {
						name1 = korOne.charAt(i-1);
					} else {
						name1 = korOne.charAt(i);
					}

					if (korTwo.length() == 2) {
						name2 = korTwo.charAt(i-1);
					} else {
						name2 = korTwo.charAt(i);
					}
					break;
				default:
					break;
			}
			System.out.println(name1 + " : " + name2);

			int sum1 = 0;
			int sum2 = 0;

			if (name1 != 0) {
				sum1 = StrokeCount.getStrokeCount(name1);
			}

			if (name2 != 0) {
				sum2 = StrokeCount.getStrokeCount(name2);
			}

			strokes = sum1 + sum2;

			// Switch statement to separate into three classes
			switch(strokes) {
				case 1:
				case 2:
				case 7:
				case 8:
				case 10:
				case 11:
				case 15:
					keyType = KeyType.heart;
					break;
				case 4:
				case 6:
				case 9:
				case 12:
				case 16:
				case 17:
					keyType = KeyType.square;
					break;
				case 0:
				case 3:
				case 5:
				case 13:
				case 14:
				case 18:
					keyType = KeyType.star;
					break;
				// Any total not listed, such as one above 18, gives a square.
				default:
					keyType = KeyType.square;
					break;
			}

			System.out.println("sum : " + strokes + " : " + keyType.toString());
			result += keyType.getKey();
		}
		return result;
	}

	/**
	 * Each constant supplies its own symbol through getKey; getKeys appends one symbol per pass.
	 */
	enum KeyType {

		star {
			@Override
			public String getKey() {
				return "☆";
			}
		},
		heart {
			@Override
			public String getKey() {
				return "♡";
			}
		},
		square {
			@Override
			public String getKey() {
				return "□";
			}
		};

		public abstract String getKey();
	}
}
