/*
 * Computes sexagenary stem indexes (0–9) and branch indexes (0–11) for the year, month, day and
 * hour pillars of a solar or lunar date, and renders them as Korean or hanja text. Year and month
 * pillars depend on solar-term boundaries read from UnseDB through getJulgiYear and getJulgiMonth,
 * so they need a Context. Day pillars come from getTotalDay's day count offset by BASE_DAY, and
 * the hour stem builds on the day stem. Lunar variants first convert through CalendarConverter and
 * fall back to index 0 when conversion returns null. getGANJI gathers all four pillars into a 4×2
 * array that getGANJIStr(int[][]) formats.
 */
package com.garbetra.unselib.data;

import android.content.Context;

import com.garbetra.unselib.CalendarConverter;
import com.garbetra.unselib.Define;

public class GanJiUtil {

	private static String[] CHUNGAN = 
			{"갑", "을", "병", "정", "무", "기", "경", "신", "임", "계"};
	private static String[] CHUNGAN_HANJA = 
			{"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
	private static String[] JIJI = 
			{"자", "축", "인", "묘", "진", "사", "오", "미", "신", "유", "술", "해"};
	private static String[] JIJI_HANJA = 
			{"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
	private static String[] ZODIAC = 
			{"쥐", "소", "범", "토끼", "용", "뱀", "말", "양", "원숭이", "닭", "개", "돼지"};
	private static int[][] JULGI_BASE = {
				{1, 6},  //소한
				{2, 4},   //입춘	
			    {3, 5},  //경칩
			    {4, 4},  //청명
			    {5, 5},  //입하
			    {6, 5},  //망종
			    {7, 7},  //소서
			    {8, 7},  //입추
			    {9, 7},  //백로
			    {10, 8}, //한로
			    {11, 7},  //입동
			    {12, 7}}; //대설
	/**
	 * Indexed by year stem, this gives the stem of that year's 인 month (julgi month 2); for
	 * example, year stem 0 (갑) gives 2 (병).
	 */
	private static int[] MONTH_GAN_INDEX = {2, 4, 6, 8, 0, 2, 4, 6, 8, 0};//월천간구하기용상수
	/**
	 * Indexed by day stem, this gives the stem of hour index 0 of that day, to which getHourGAN
	 * adds the hour index.
	 */
	private static int[] HOUR_GAN_INDEX = {0, 2, 4, 6, 8, 0, 2, 4, 6, 8};//시천간구하기용상수
	private static int BASE_YEAR = 1924; //갑자년
	/**
	 * Compared against getTotalDay results, so a day whose total equals this value gets stem 0 and
	 * branch 0.
	 */
	private static int BASE_DAY = 702406;//갑자일 기준 누적 일수
	
	/**
	 * Uses the year whose 입춘 the moment has reached, not the plain calendar year; for example, a
	 * solar-term year of 2024 gives (2024 − 1924) % 10 = 0.
	 */
	public static int getYearGAN(int yr, int month, int day, int hour, Context context){
		int jyear = getJulgiYear(yr, month, day, hour, context);
		return mod(jyear, BASE_YEAR, CHUNGAN.length);
	}
	/**
	 * Converts with lunarToSolarBirth, whereas the month, day and hour lunar variants use
	 * lunarToSolar; a null conversion yields 0.
	 */
	public static int getYearGANFromLunar(int lunar_yr, int lunar_month, int lunar_day, int hour, Context context){
		int[] tmp = CalendarConverter.lunarToSolarBirth(lunar_yr, lunar_month, lunar_day);
		if(tmp==null) return 0;
		return getYearGAN(tmp[0], tmp[1], tmp[2], hour, context);
	}
	
	public static int getYearJI(int yr, int month, int day, int hour, Context context){
		int jyear = getJulgiYear(yr, month, day, hour, context);
		return mod(jyear, BASE_YEAR, JIJI.length);
	}
	public static int getYearJIFromLunar(int lunar_yr, int lunar_month, int lunar_day, int hour, Context context){
		int[] tmp = CalendarConverter.lunarToSolarBirth(lunar_yr, lunar_month, lunar_day);
		if(tmp==null) return 0;
		return getYearJI(tmp[0], tmp[1], tmp[2], hour, context);
	}

	/**
	 * Months outside 1–12 give 0. The julgi month is shifted so that month 2 (인) gets offset 0
	 * from the year's base stem. Months 0 and 1 are left as they are because 12−2 and 13−2 are 10
	 * and 11, which equal 0 and 1 modulo 10. For example, year stem 0 gives base 2, and julgi
	 * month 3 gives (1 + 2) % 10 = 3.
	 */
	public static int getMonthGAN(int year, int month, int day, int hour, Context context){
		if(month<1 || month>12) return 0;
		int idx = MONTH_GAN_INDEX[getYearGAN(year, month, day, hour, context)];
		int julgi_month = getJulgiMonth(year, month, day, hour, context);
		if(julgi_month>=2) julgi_month -= 2;
		return (julgi_month + idx) % CHUNGAN.length;
	}
	public static int getMonthGANFromLunar(int lunar_yr, int lunar_month, int lunar_day, int hour, Context context){
		int[] tmp = CalendarConverter.lunarToSolar(lunar_yr, lunar_month, lunar_day);
		if(tmp==null) return 0;
		return getMonthGAN(tmp[0], tmp[1], tmp[2], hour, context);
	}
	/**
	 * The julgi month is already a branch index: 2 is 인, 1 is 축, and 0 (자) is a January date
	 * before that month's boundary. Out-of-range months also give 0.
	 */
	public static int getMonthJI(int year, int month, int day, int hour, Context context){
		int julgi_month = 0;
		if(month>=1 && month<=12){
			julgi_month = getJulgiMonth(year, month, day, hour, context);
		}
		return julgi_month % JIJI.length;
	}
	public static int getMonthJIFromLunar(int lunar_yr, int lunar_month, int lunar_day, int hour, Context context){
		int[] tmp = CalendarConverter.lunarToSolar(lunar_yr, lunar_month, lunar_day);
		if(tmp==null) return 0;
		return getMonthJI(tmp[0], tmp[1], tmp[2], hour, context);
	}
	
	/**
	 * Counts days from BASE_DAY, with wrap-around for earlier dates; for example, 2000-03-01 gives
	 * total 730180, so (730180 − 702406) % 10 = 4.
	 */
	public static int getDayGAN(int year, int month, int day){
		return mod(getTotalDay(year, month, day), BASE_DAY, CHUNGAN.length);
	}	
	public static int getDayGANFromLunar(int lunar_yr, int lunar_month, int lunar_day){
		int[] tmp = CalendarConverter.lunarToSolar(lunar_yr, lunar_month, lunar_day);
		if(tmp==null) return 0;
		return getDayGAN(tmp[0], tmp[1], tmp[2]);
	}
	public static int getDayJI(int year, int month, int day){
		return mod(getTotalDay(year, month, day), BASE_DAY, JIJI.length);
	}
	public static int getDayJIFromLunar(int lunar_yr, int lunar_month, int lunar_day){
		int[] tmp = CalendarConverter.lunarToSolar(lunar_yr, lunar_month, lunar_day);
		if(tmp==null) return 0;
		return getDayJI(tmp[0], tmp[1], tmp[2]);
	}
	
	/**
	 * hour is a 0–11 double-hour index, the same one getHourJI and TIME_INDEX use; for example,
	 * day stem 1 gives base 2, so hour index 3 yields stem 5.
	 */
	public static int getHourGAN(int year, int month, int day, int hour){
		int idx = getDayGAN(year, month, day);
		return (HOUR_GAN_INDEX[idx] + hour) % CHUNGAN.length;
	}	
	public static int getHourGANFromLunar(int lunar_yr, int lunar_month, int lunar_day, int hour){
		int[] tmp = CalendarConverter.lunarToSolar(lunar_yr, lunar_month, lunar_day);
		if(tmp==null) return 0;
		return getHourGAN(tmp[0], tmp[1], tmp[2], hour);
	}

	/**
	 * The branch is the hour index itself modulo 12, independent of the date.
	 */
	public static int getHourJI(int year, int month, int day, int hour){
		return hour % JIJI.length;
	}
	/**
	 * The lunar date is passed through unconverted, since getHourJI ignores it.
	 */
	public static int getHourJIFromLunar(int lunar_yr, int lunar_month, int lunar_day, int hour){
		return getHourJI(lunar_yr, lunar_month, lunar_day, hour);
	}
	
	/**
	 * Uses the plain calendar year, not the 입춘-adjusted year that getYearJI uses, so for dates
	 * before 입춘 the result can differ from the year branch.
	 */
	public static int getZodiac(int year){
		return mod(year, BASE_YEAR, ZODIAC.length);
	}
	
	public static Define.ZODIAC getZodiacCode(int year){
		int idx = mod(year, BASE_YEAR, ZODIAC.length);
		return Define.ZODIAC.getZodiac(idx);
	}
		
	/**
	 * Indexes are reduced modulo the table length, so values of 10 or 12 and above wrap around.
	 */
	public static String getGANJIStr(int gan, int ji){
		return CHUNGAN[gan % CHUNGAN.length] + JIJI[ji % JIJI.length];
	}
	public static String getGANJIHanja(int gan, int ji){
		return CHUNGAN_HANJA[gan % CHUNGAN_HANJA.length] + JIJI_HANJA[ji % JIJI_HANJA.length];
	}
	
	public static String getYearGANJIStr(int year, int month, int day, int hour, Context context){
		int gan = getYearGAN(year, month, day, hour, context);
		int ji =  getYearJI(year, month, day, hour, context);
		return getGANJIStr(gan, ji);
	}
	public static String getYearGANJIHanja(int year, int month, int day, int hour, Context context){
		int gan = getYearGAN(year, month, day, hour, context);
		int ji =  getYearJI(year, month, day, hour, context);
		return getGANJIHanja(gan, ji);
	}
	public static String getMonthGANJIStr(int year, int month, int day, int hour, Context context){
		int gan = getMonthGAN(year, month, day, hour, context);
		int ji =  getMonthJI(year, month, day, hour, context);
		return getGANJIStr(gan, ji);
	}
	public static String getMonthGANJIHanja(int year, int month, int day, int hour, Context context){
		int gan = getMonthGAN(year, month, day, hour, context);
		int ji =  getMonthJI(year, month, day, hour, context);
		return getGANJIHanja(gan, ji);
	}
	public static String getDayGANJIStr(int year, int month, int day){
		int gan = getDayGAN(year, month, day);
		int ji =  getDayJI(year, month, day);
		return getGANJIStr(gan, ji);
	}
	public static String getDayGANJIHanja(int year, int month, int day){
		int gan = getDayGAN(year, month, day);
		int ji =  getDayJI(year, month, day);
		return getGANJIHanja(gan, ji);
	}
	public static String getHourGANJIStr(int year, int month, int day, int hour){
		int gan = getHourGAN(year, month, day, hour);
		int ji =  getHourJI(year, month, day, hour);
		return getGANJIStr(gan, ji);
	}
	public static String getHourGANJIHanja(int year, int month, int day, int hour){
		int gan = getHourGAN(year, month, day, hour);
		int ji =  getHourJI(year, month, day, hour);
		return getGANJIHanja(gan, ji);
	}
		
	/**
	 * Row order is year, month, day, hour; column 0 is the stem and column 1 the branch. Each year
	 * and month call opens UnseDB on its own, and getMonthGAN also recomputes the year stem.
	 */
	public static int[][] getGANJI(int solar_yr, int solar_month, int solar_day, int hour, Context context){
		int[][] ganji = new int[4][2];
		int yr_g = getYearGAN(solar_yr, solar_month, solar_day, hour, context);
		int yr_j = getYearJI(solar_yr, solar_month, solar_day, hour, context);
		ganji[0][0] = yr_g;
		ganji[0][1] = yr_j;
		
		int mo_g = getMonthGAN(solar_yr, solar_month, solar_day, hour, context);
		int mo_j = getMonthJI(solar_yr, solar_month, solar_day, hour, context);
		ganji[1][0] = mo_g;
		ganji[1][1] = mo_j;
		
		ganji[2] = new int[]{getDayGAN(solar_yr, solar_month, solar_day), getDayJI(solar_yr, solar_month, solar_day)};
		ganji[3] = new int[]{getHourGAN(solar_yr, solar_month, solar_day, hour), getHourJI(solar_yr, solar_month, solar_day, hour)};
		return ganji;
	}
	
	/**
	 * Each pillar converts the lunar date separately, so a failed conversion leaves that pillar at
	 * 0, while the hour branch still follows hour.
	 */
	public static int[][] getGANJIFromLunar(int lunar_yr, int lunar_month, int lunar_day, int hour, Context context){
		int[][] ganji = new int[4][2];
		
		int yr_g = getYearGANFromLunar(lunar_yr, lunar_month, lunar_day, hour, context);
		int yr_j = getYearJIFromLunar(lunar_yr, lunar_month, lunar_day, hour, context);
		ganji[0][0] = yr_g;
		ganji[0][1] = yr_j;
		
		int mo_g = getMonthGANFromLunar(lunar_yr, lunar_month, lunar_day, hour, context);
		int mo_j = getMonthJIFromLunar(lunar_yr, lunar_month, lunar_day, hour, context);
		ganji[1][0] = mo_g;
		ganji[1][1] = mo_j;
		
		ganji[2] = new int[]{getDayGANFromLunar(lunar_yr, lunar_month, lunar_day), getDayJIFromLunar(lunar_yr, lunar_month, lunar_day)};
		ganji[3] = new int[]{getHourGANFromLunar(lunar_yr, lunar_month, lunar_day, hour), getHourJIFromLunar(lunar_yr, lunar_month, lunar_day, hour)};
		return ganji;
	}
	
	public static String getGANJIStr(int solar_yr, int solar_month, int solar_day, int hour, Context context){
		return getYearGANJIStr(solar_yr, solar_month, solar_day, hour, context)+"년 "+
				getMonthGANJIStr(solar_yr, solar_month, solar_day, hour, context)+"월 "+
				getDayGANJIStr(solar_yr, solar_month, solar_day)+"일 "+
				getHourGANJIStr(solar_yr, solar_month, solar_day, hour)+"시";
	}
	/**
	 * Expects the 4×2 layout produced by getGANJI.
	 */
	public static String getGANJIStr(int[][] ganji){
		return getGANJIStr(ganji[0][0], ganji[0][1])+"년 "+
				getGANJIStr(ganji[1][0], ganji[1][1])+"월 "+
				getGANJIStr(ganji[2][0], ganji[2][1])+"일 "+
				getGANJIStr(ganji[3][0], ganji[3][1])+"시";
	}
	public static String getZodiacStr(int year){
		return ZODIAC[getZodiac(year)];
	}
	
	/**
	 * Element names, indexed by the codes stored in ELEMENT_JI_ARRAY and ELEMENT_GAN_ARRAY; for
	 * example, stem 0 maps to code 2 (목).
	 */
	public static final String[] ELEMENT_ARRAY = {"수", "화", "목", "금", "토"};
	public static final int[] ELEMENT_JI_ARRAY = {0, 4, 2, 2, 4, 1, 1, 4, 3, 3, 4, 0};//자축인묘진사오미신유술해
	public static final int[] ELEMENT_GAN_ARRAY = {2, 2, 1, 1, 4, 4, 3, 3, 0, 0};//갑을병정무기경신임계
	
	/**
	 * An out-of-range stem falls back to index 0 rather than throwing; getElementFromJI and
	 * getElementStr clamp the same way.
	 */
	public static int getElementFromGAN(int gan){
		int index = 0;
		if(gan>=0&&gan<ELEMENT_GAN_ARRAY.length){
			index = gan;
		}
		return ELEMENT_GAN_ARRAY[index];
	}
	
	public static int getElementFromJI(int ji){
		int index = 0;
		if(ji>=0&&ji<ELEMENT_JI_ARRAY.length){
			index = ji;
		}
		return ELEMENT_JI_ARRAY[index];
	}
	
	public static String getElementStr(int elcode){
		int index = 0;
		if(elcode>=0&&elcode<ELEMENT_ARRAY.length){
			index = elcode;
		}
		return ELEMENT_ARRAY[index];
	}
	
	/**
	 * Display ranges for hour indexes 0–11, in the same order as JIJI.
	 */
	public static String[] TIME_INDEX = {
		"AM 11:30~1:30",
		"AM 1:30~3:30",
		"AM 3:30~5:30",
		"AM 5:30~7:30",
		"AM 7:30~9:30",
		"AM 9:30~11:30",
		"PM 11:30~1:30",
		"PM 1:30~3:30",
		"PM 3:30~5:30",
		"PM 5:30~7:30",
		"PM 7:30~9:30",
		"PM 9:30~11:30"
	};
	
	/**
	 * Returns year once the date reaches that year's 입춘 month, day and hour from UnseDB, otherwise
	 * year − 1. For example, if 입춘 falls on 2/4, a date of 2/3 gives year − 1 and 2/5 gives year.
	 */
	private static int getJulgiYear(int year, int month, int day, int hour, Context context){
		UnseDB uda = new UnseDB(context);
		// tmp holds the month, day and hour of the boundary; the connection is closed right after
		// reading it.
		int[] tmp = uda.fetchJeolgi(year, UnseDB.Jeolgi.입춘);
		int lm = tmp[0];
		int lday = tmp[1];
		int lhour = tmp[2];
		uda.close();
		
		System.out.println(lm+" :111: "+lday);
		if(month>=lm){
			if(month==lm){
				if(day>=lday){
					if(day==lday){
						// On the boundary day, the 0–11 hour index is doubled to compare with the
						// stored hour, and an out-of-range index counts as 12. For example, index
						// 5 becomes 10, which is before a stored hour of 11, so the result is year
						// − 1.
						int cur_hour = 12;
						if(hour>=0&&hour<=11) cur_hour = hour*2;
						if(cur_hour>=lhour) return year;
						else return year-1;
					}else return year;
				}else return year-1;
			}return year;
		}
		return year-1;
	}
	/**
	 * Returns month once the date reaches the boundary day and hour that UnseDB gives for that
	 * month, otherwise month − 1. A January date before its boundary therefore gives 0, and months
	 * outside 1–12 also give 0.
	 */
	private static int getJulgiMonth(int year, int month, int day, int hour, Context context){
		if(month>=1 && month<=12){
			UnseDB uda = new UnseDB(context);
			System.out.println(":11122:"+day);
			int[] tmp = uda.fetchDayFromMonth(year, month);
			int lday = tmp[0];
			int lhour = tmp[1];
			// Each branch closes the connection itself, because the result is returned from inside
			// the comparisons.
			if(day>=lday){
				if(day==lday){
					// Uses the same hour doubling as getJulgiYear.
					int cur_hour = 12;
					if(hour>=0&&hour<=11) cur_hour = hour*2;
					if(cur_hour>=lhour){
						uda.close();
						return month;
					}
					else{
						uda.close();
						return month-1;
					}
				}else{
					uda.close();
					return month;
				}
			}else{
				uda.close();
				return month-1;
			}
		}return 0;
	}
	
	/**
	 * Gives a Gregorian day count in which 0001-01-01 is day 1: whole prior years with their leap
	 * days, then the prior months of this year, then day. For example, 2000-03-01 gives 729635 +
	 * 499 − 19 + 4 + 31 + 29 + 1 = 730180.
	 */
	public static int getTotalDay(int year, int month, int day){
		int y = (year-1)*365 + (year-1)/4 - (year-1)/100 + (year-1)/400;
		
		//1:31.2:28/29.3:31.4:30.5:31.6:30.7:31.8:31.9:30.10:31.11:30.12:31
		int[] mon = {31,28,31,30,31,30,31,31,30,31,30,31};
		// Uses the same leap rule as the year term above: century years are leap years only when
		// divisible by 400.
		if(year%400 == 0){
			mon[1]=29;
		}
		else if(year%100 == 0){
			mon[1]=28;
		}
		else if(year%4 == 0){
			mon[1]=29;
		}
		// month is expected in 1–12; the loop adds the lengths of the months before it.
		for(int i=0; i<month-1; i++){
			y += mon[i];
		}
		
		return y+day;
	}
	
	/**
	 * Returns the non-negative remainder of (dividened − minus_divisor) by divisor, so values
	 * before the base still map into 0…divisor−1; for example, (1923 − 1924) % 10 = −1 becomes 9.
	 */
	private static int mod(int dividened, int minus_divisor, int divisor){
		int ret = (dividened - minus_divisor) % divisor;
		if(ret < 0) ret += divisor;
		return ret;
	}
}
