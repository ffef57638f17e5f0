/*
 * Shows ten 당사주 readings for the "me" user. getContent derives chained indices from the user's
 * lunar date and birth-time slot, maps each menu in DefineUnseLite.Menu.DangSaju to a row 0 to 11
 * and a column from its db key, reads UnseDB.getDangSajuV2 and puts the user's name in place of
 * placeholder tokens. update writes that list into the numbered title, content and button views,
 * removes the button of each available menu and colors every occurrence of the name. It reruns
 * after any returned activity so edits made elsewhere appear.
 */
package com.garbetra.unselite;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.garbetra.unselib.Define;
import com.garbetra.unselib.SaJu;
import com.garbetra.unselib.UpdateUI;
import com.garbetra.unselib.data.GanJiUtil;
import com.garbetra.unselib.data.MCalendar;
import com.garbetra.unselib.data.UnseDB;
import com.garbetra.unselib.data.User;

import java.util.ArrayList;

/**
 * 당사주 메뉴
 */
public class DangSajuActivity extends UnseLiteBaseActivity {
	TitleBarUtil titleBarUtil = new TitleBarUtil();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dang_saju);
		titleBarUtil.setTitle(this, R.layout.custom_title, getResources().getString(R.string.title_activity_dangSaju), DefineUnseLite.MenuID.DANGSAJU);

		// Ten flags, one per content slot, with only the first set; init receives them with the
		// menu list.
		boolean[] arrAdContent = new boolean[]{true, false, false, false, false, false, false, false, false, false};

		init(DefineUnseLite.Menu.DangSaju, arrAdContent);
		update();
		// update() fills cList with an entry for every menu.
		addKakaoTalk(cList.get(0), "명품운세", this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Refreshes whatever the request or result code.
		update();
	}

	@Override
	protected UpdateUI getTitleBar() {
		return titleBarUtil;
	}

	@Override
	protected int getMenuCount() {
		return DefineUnseLite.Menu.DangSaju.length;
	}

	/**
	 * Clears and refills the inherited cList, adding exactly one entry per menu, and returns that
	 * same list.
	 */
	private ArrayList<String> getContent(User me) {
		cList.clear();
		SaJu saju 		= new SaJu(me, this);
		// offsets[yearIndex] below requires this to be 0 to 11.
		int yearIndex 	= GanJiUtil.getZodiac(me.getLunarDate().get(MCalendar.YEAR));
		// Each index builds on the previous through getSajuKey: yearIndex 3 and lunar month 5 give
		// 7, then day 20 gives (7+20-1)%12 = 2.
		int monthIndex 	= getSajuKey(yearIndex, me.getLunarDate().get(MCalendar.MONTH));
		int dayIndex 	= getSajuKey(monthIndex, me.getLunarDate().get(MCalendar.DAY_OF_MONTH));
		// Maps slot 12 to 1 and any other slot s to s+1; only sajuChild reads it.
		int birthTime	= (me.birthTime == 12) ? 1 : me.birthTime + 1;
		// The +1 can give 12, which the wrap below turns into 0.
		int timeIndex 	= getSajuKey(dayIndex, me.birthTime) + 1;
		for(DefineUnseLite.PremiumUnseMenu menu : DefineUnseLite.Menu.DangSaju) {
			int row = 0;
			int col = 0;
			switch (menu) {
				case sajuTotal:
					row = timeIndex;
					// Each column is the menu's db key less 2000.
					col = menu.getDbKey() - 2000;
					break;
				case sajuYouth:
					row = yearIndex;
					col = menu.getDbKey() - 2000;
					break;
				case sajuAdult:
					row = monthIndex;
					col = menu.getDbKey() - 2000;
					break;
				case sajuOldMan:
					row = dayIndex;
					col = menu.getDbKey() - 2000;
					break;
				case sajuCharacter: //성품론
					// Can go negative: month 2 with yearIndex 5 gives -4, wrapped below to 8.
					row = (me.getLunarDate().get(MCalendar.MONTH) - yearIndex) - 1;
					col = menu.getDbKey() - 2000;
					break;
				case sajuChild: //자녀운
				{
					// (month-1)%4 picks the offset: month 6 picks 5, and with birthTime 3 the row
					// is 4 + 2 = 6.
					int rowOffset = (new int[]{2, 5, 8, 11})[(me.getLunarDate().get(MCalendar.MONTH) - 1) % 4];
					row = (rowOffset - 1) + (birthTime - 1);
					col = menu.getDbKey() - 2000;
				}
				break;
				case sajuCouple: //부부금슬운
				{
					int value = yearIndex % 4;
					// yearIndex%4 picks 7, 4, 1 or 10, less 1, which is subtracted from the lunar
					// month.
					int rowOffset = ((new int[]{7, 4, 1, 10})[value]) - 1;
					row = me.getLunarDate().get(MCalendar.MONTH) - rowOffset;
					col = menu.getDbKey() - 2000;
				}
				break;
				case sajuJob: //직업운
				{
					// Row is the lunar month minus (stem ordinal + 2).
					int yGan = saju.getYearJu().getGan().ordinal() + 1;
					int rowOffset = yGan + 1;
					row = (me.getLunarDate().get(MCalendar.MONTH) - rowOffset);
					col = menu.getDbKey() - 2000;
				}
				break;
				case sajuHappy: //행복운
					row = yearIndex;
					col = menu.getDbKey() - 2000;
					break;
				case sajuNatural: //타고난 운
					int curMonth = me.getLunarDate().get(MCalendar.MONTH);
					int[] offsets = new int[]{7, 6, 5, 4, 3, 2, 1, 12, 11, 10, 9, 8};
					int monthOffset = offsets[yearIndex];
					// yearIndex 0 gives offset 7, so month 3 gives (6+2)%12 = 8.
					row = ((monthOffset - 1) + (curMonth - 1)) % 12;
					col = menu.getDbKey() - 2000;
					break;
				default:
					break;
			}
			// One added 12 covers the lowest raw row here, -11 (month 1, yearIndex 11, minus 1);
			// rows above 11 wrap by modulo, so 12 becomes 0.
			if(row < 0) {
				row += 12;
			}
			if(row > 11 ) {
				row %= 12;
			}
			// A database is opened and closed for each menu.
			UnseDB db = new UnseDB(this);
			String content = db.getDangSajuV2(row, col);
			db.close();
			// A null row adds an empty text, so every entry keeps its menu's slot.
			if(content != null) {
				// "1111" goes first so that replacing "111" cannot leave a stray "1" behind.
				String strReplaced = content.replace("1111", me._name);
				strReplaced = strReplaced.replace("111", me._name);
				// Men and unknown values fill AAA, women fill BBB; the other sex's token stays in
				// the text.
				if(me._sex == Define.Sex.MAN.ordinal()) {
					strReplaced = strReplaced.replace("AAA",me._name);	
				}else if(me._sex == Define.Sex.WOMAN.ordinal()) {
					strReplaced = strReplaced.replace("BBB",me._name);
				}else{
					strReplaced = strReplaced.replace("AAA",me._name); //기본은 남자로
				}
				strReplaced = strReplaced.replace("@@@",me._name);
				cList.add(strReplaced);
			} else {
				cList.add("");
			}
		}
		return cList;
	}
	
	private int getSajuKey(int yearIndex, int monthIndex) {
		// With non-negative inputs the result stays in 0 to 11: 11 and 1 give 11, 12 and 1 give 0.
		return (yearIndex + monthIndex - 1) % 12; //0 ~ 11 범위로만 해주면됨
	}

	@Override
	public void update() {
		titleBarUtil.update();
		UserManager userManager = UserManager.getInstance(this);
		User me					= userManager.getMe();
		ArrayList<String> cList = getContent(me);
		// Slot i picks the i-th numbered title, content and button views; slots past 9 get none.
		for(int i=0; i<cList.size(); i++) {
			TextView cont_title;
			TextView content;
			ImageButton button;
			switch(i) {
				case 0: //Content 1
					cont_title	= (TextView)findViewById(R.id.content1_title);
					content		= (TextView)findViewById(R.id.content1);
					button		= (ImageButton)findViewById(R.id.button1);
					break;
				case 1: //Content 2
					cont_title	= (TextView)findViewById(R.id.content2_title);
					content		= (TextView)findViewById(R.id.content2);
					button		= (ImageButton)findViewById(R.id.button2);
					break;
				case 2: //Content 3
					cont_title	= (TextView)findViewById(R.id.content3_title);
					content		= (TextView)findViewById(R.id.content3);
					button		= (ImageButton)findViewById(R.id.button3);
					break;				case 3: //Content 4
					cont_title	= (TextView)findViewById(R.id.content4_title);
					content		= (TextView)findViewById(R.id.content4);
					button		= (ImageButton)findViewById(R.id.button4);
					break;				case 4: //Content 5
					cont_title	= (TextView)findViewById(R.id.content5_title);
					content		= (TextView)findViewById(R.id.content5);
					button		= (ImageButton)findViewById(R.id.button5);
					break;
				case 5: //Content 6
					cont_title	= (TextView)findViewById(R.id.content6_title);
					content		= (TextView)findViewById(R.id.content6);
					button		= (ImageButton)findViewById(R.id.button6);
					break;
				case 6: //Content 7
					cont_title	= (TextView)findViewById(R.id.content7_title);
					content		= (TextView)findViewById(R.id.content7);
					button		= (ImageButton)findViewById(R.id.button7);
					break;
				case 7: //Content 8
					cont_title	= (TextView)findViewById(R.id.content8_title);
					content		= (TextView)findViewById(R.id.content8);
					button		= (ImageButton)findViewById(R.id.button8);
					break;
				case 8: //Content 9
					cont_title	= (TextView)findViewById(R.id.content9_title);
					content		= (TextView)findViewById(R.id.content9);
					button		= (ImageButton)findViewById(R.id.button9);
					break;
				case 9: //Content 10
					cont_title	= (TextView)findViewById(R.id.content10_title);
					content		= (TextView)findViewById(R.id.content10);
					button		= (ImageButton)findViewById(R.id.button10);
					break;					
				default:
					cont_title = null;
					content = null;
					button = null;
					break;
			}
			// 메뉴 이름 미리 셋팅.
			if(cont_title != null) {
				cont_title.setText(getMenuName(i));
			}
			// The parent check keeps a later update from removing a button that is already gone.
			if(button != null && isAvailableMenu(i))
			{
				ViewGroup viewGroup = (ViewGroup) button.getParent();
				if(viewGroup != null){
					viewGroup.removeView(button);
				}
			}
			// Text is set and shown only for available menus.
			if(content != null && (isAvailableMenu(i))) {
				String contentString 	= cList.get(i) + "\n";
				Spannable texString 	= new SpannableString(contentString);

				// 사용자의 이름에 색상 입히기
				String myName = userManager.getMe()._name;
				// 이름을 포함하는 부분 색상변경
				int start 	= 0;
				int end 	= 0;
				int offset 	= 0;

				// Each pass colors the next occurrence at or after offset and stops once indexOf
				// returns -1: name "AB" in "AB, AB" gets spans 0-2 and 4-6.
				do {
					start 	= contentString.indexOf(myName, offset);
					end 	= start + myName.length();
					if(start >= 0 && end >= 0) {
						texString.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), getNameColor(userManager.getMe()),null)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					offset = start + myName.length();
				}while(start >= 0);

				content.setText(texString);
				content.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected String getMenuName(int _i) {
		// Names follow the slot order of the content views; an out-of-range index falls back to
		// "총운".
		String[] menuNames = new String[]{"총운","초년운","중년운","말년운","성품론", "자식운", "부부금슬운", "직업운","행복운","심성"};
		if(_i<0 || _i >= menuNames.length) {
			_i = 0;
		}
		return menuNames[_i];		
	}

	@Override
	protected DefineUnseLite.PremiumUnseMenu[] getMenus() {
		return DefineUnseLite.Menu.DangSaju;
	}

	@Override
	protected DefineUnseLite.PremiumUnseMenu getSetBuyMenu() {
		return DefineUnseLite.PremiumUnseMenu.set_dangsaju;
	}

	@Override
	protected String getSectionName() {
		return "DangSaju";
	}
}
