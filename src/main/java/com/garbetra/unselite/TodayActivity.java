/*
 * Shows the current user's daily fortune texts, one per entry of Menu.Today. update refreshes the
 * title bar, builds the texts with getContent and fills up to seven title, text and button slots,
 * colouring the user's name in each text. getContent turns the user's birth ganji values plus
 * today's day count into one number, reduces it into each table's range and reads the matching
 * text from UnseDB. Any activity result reruns update, so a changed user shows at once.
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
import com.garbetra.unselib.UpdateUI;
import com.garbetra.unselib.data.GanJiUtil;
import com.garbetra.unselib.data.MCalendar;
import com.garbetra.unselib.data.UnseDB;
import com.garbetra.unselib.data.User;

import java.util.ArrayList;
import java.util.Calendar;

public class TodayActivity extends UnseLiteBaseActivity {
	
	/**
	 * Handed to the base class through getTitleBar and refreshed first in update.
	 */
	TitleBarUtil titleBarUtil = new TitleBarUtil();

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_today);
				
		titleBarUtil.setTitle(this, R.layout.custom_title, getResources().getString(R.string.title_activity_today), DefineUnseLite.MenuID.TODAY);	
		initForAllFreeMenu(DefineUnseLite.Menu.Today);
		update();
		// cList is filled by update() through getContent(), so this must follow it.
		addKakaoTalk(cList.get(0),getResources().getString(R.string.title_activity_today),"명품운세",this);
	}
	
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data)
	{
		// A result, such as from the user list opened by the title bar, may change the current
		// user or partner, so everything is rebuilt.
		super.onActivityResult(requestCode, resultCode, data);
		update();
	}
	
	@Override
	protected UpdateUI getTitleBar() {
		return titleBarUtil;
	}
	
	@Override
	protected int getMenuCount() {
		return DefineUnseLite.Menu.Today.length;
	}
	
	/**
	 * Clears and refills the shared cList and returns that same list, so the next call also
	 * changes what the caller holds.
	 */
	private ArrayList<String> getContent(User user) {
		cList.clear();
		
		MCalendar solarCal = user.getSolarDate();
		int sYear = solarCal.get(MCalendar.YEAR);
		int sMonth = solarCal.get(MCalendar.MONTH);
		int sDay = solarCal.get(MCalendar.DAY_OF_MONTH);

		int time = user.birthTime;
		
		
		int yearGan = GanJiUtil.getYearGAN(sYear,sMonth,sDay,time,this);
		int monthGan = GanJiUtil.getMonthGAN(sYear,sMonth,sDay,time,this);
		int DayGan = GanJiUtil.getDayGAN(sYear,sMonth,sDay);
		int timeJi = GanJiUtil.getHourJI(sYear,sMonth,sDay,time);
		
		Calendar today = Calendar.getInstance();
		
		int todayYear = today.get(Calendar.YEAR);
		// Calendar months start at 0, so 1 is added before getTotalDay.
		int todayMonth = today.get(Calendar.MONTH) + 1;
		int todayDay = today.get(Calendar.DATE);
		
		// yearGan is halved and rounded up; for example, yearGan 5 gives 2 + 1 = 3, which adds
		// 300.
		int todayTotal = (yearGan/2 + yearGan%2) * 100 + monthGan*10 + DayGan + timeJi*50 + GanJiUtil.getTotalDay(todayYear,todayMonth,todayDay);
		
		// Maps the total into 1 to 600 rather than 0 to 599. For example, 1200 % 600 = 0 becomes
		// 600, and 1437 becomes 237.
		todayTotal = todayTotal % 600;
		
		if(todayTotal == 0)
		{
			todayTotal = 600;
		}
		
		UnseDB db = new UnseDB(this);

		String content = null;

		for(DefineUnseLite.PremiumUnseMenu menu : DefineUnseLite.Menu.Today)
		{
			// todayTotal is reduced in place, so each case starts from the previous case's value.
			// Because 120 divides 600 and 60 divides 120, this matches reducing the first total,
			// as long as no 60-based menu comes before a 120-based one. For example, 237 gives 117
			// for the 120-based tables and 57 for the 60-based ones.
			switch(menu)
			{
			case todayTotal:
				content = db.getToday(todayTotal);
				break;

			case todayLove:
				todayTotal = todayTotal % 120;
				if(todayTotal == 0)
				{
					todayTotal = 120;
				}

				content = db.getTodayLove(todayTotal);
				break;

			case todayMoney:
				todayTotal = todayTotal % 120;
				if(todayTotal == 0)
				{
					todayTotal = 120;
				}

				content = db.getTodayMoney(todayTotal);
				break;

			case todayHealth:
				todayTotal = todayTotal % 120;
				if(todayTotal == 0)
				{
					todayTotal = 120;
				}

				content = db.getTodayHealth(todayTotal);
				break;

				case todayDirection:
				todayTotal = todayTotal % 60;
				if(todayTotal == 0)
				{
					todayTotal = 60;
				}

				content = db.getTodayDirection(todayTotal);
				break;

			case todayCoordi:
				todayTotal = todayTotal % 60;
				if(todayTotal == 0)
				{
					todayTotal = 60;
				}

				content = db.getTodayCoordi(todayTotal);
				break;

			case todayFood:
				todayTotal = todayTotal % 60;
				if(todayTotal == 0)
				{
					todayTotal = 60;
				}

				content = db.getTodayFood(todayTotal);
				break;
			}

			
			if(content != null)
			{
				// 1111 is replaced before 111; otherwise a four-character placeholder would become
				// the name followed by a stray 1.
				content = content.replace("1111", user._name);
				content = content.replace("111", user._name);

				// Only the placeholder for the user's sex is replaced, and an unknown value is
				// treated as a man; the other placeholder stays in the text.
				if (user._sex == Define.Sex.MAN.ordinal()) {
					content = content.replace("AAA", user._name);
				} else if (user._sex == Define.Sex.WOMAN.ordinal()) {
					content = content.replace("BBB", user._name);
				} else {
					content = content.replace("AAA", user._name);
				}
				content = content.replace("@@@", user._name);
		
				cList.add(content);				
			}
			else
			{
				// A missing text leaves its slot empty, so list positions match menu positions.
				cList.add("");
			}
		}
		
		return cList;
	}
	
	
	@Override
	public void update()
	{
		titleBarUtil.update();
		
		UserManager userMan =  UserManager.getInstance(this);
		
		ArrayList<String> contentList = getContent(userMan.getMe());
				
		for(int i=0; i<contentList.size(); i++)
		{
			TextView contentTitle = null;
			TextView content = null;
			ImageButton button = null;

			// Positions 0 to 6 map to the seven slots; any later entry is not shown.
			switch(i)
			{
			case 0:
				contentTitle = (TextView)findViewById(R.id.content1_title);
				content = (TextView)findViewById(R.id.content1);
				button = (ImageButton)findViewById(R.id.button1);
				break;

			case 1:
				contentTitle = (TextView)findViewById(R.id.content2_title);
				content = (TextView)findViewById(R.id.content2);
				button = (ImageButton)findViewById(R.id.button2);
				break;

			case 2:
				contentTitle = (TextView)findViewById(R.id.content3_title);
				content = (TextView)findViewById(R.id.content3);
				button = (ImageButton)findViewById(R.id.button3);
				break;

			case 3:
				contentTitle = (TextView)findViewById(R.id.content4_title);
				content = (TextView)findViewById(R.id.content4);
				button = (ImageButton)findViewById(R.id.button4);
				break;

			case 4:
				contentTitle = (TextView)findViewById(R.id.content5_title);
				content = (TextView)findViewById(R.id.content5);
				button = (ImageButton)findViewById(R.id.button5);
				break;

			case 5:
				contentTitle = (TextView)findViewById(R.id.content6_title);
				content = (TextView)findViewById(R.id.content6);
				button = (ImageButton)findViewById(R.id.button6);
				break;
			case 6:
				contentTitle = (TextView)findViewById(R.id.content7_title);
				content = (TextView)findViewById(R.id.content7);
				button = (ImageButton)findViewById(R.id.button7);
				break;

			default:
				break;
			}

			if (contentTitle != null) {
				contentTitle.setText(getMenuName(i));
			}

			// The button is removed once isAvailableMenu(i) is true. The parent check lets later
			// update calls pass over a button that was already removed.
			if(button != null && isAvailableMenu(i))
			{				
				ViewGroup parent = (ViewGroup)button.getParent();
				if(parent != null)
				{
					parent.removeView(button);
				}
			}

			if(content != null && isAvailableMenu(i))
			{
				// Spaces become non-breaking spaces so lines do not break at them. The name gets
				// the same change so it still matches the converted text.
				String contentText = contentList.get(i) + "\n";

				contentText = contentText.replace(" ", "\u00A0"); //non-breaking spaces

				SpannableString ss = new SpannableString(contentText);
				int index;
				int end = 0;

				String name =  userMan.getMe()._name.replace(" ", "\u00A0");

				// Each search starts at the end of the last match, so every non-overlapping
				// occurrence of the name is coloured. The loop ends when indexOf finds no further
				// match.
				do {
					index = contentText.indexOf(name, end);
					end = index + name.length();

//					'index' is -1 when there is no further match, so check it to avoid the exception.
					if (index >= 0 && end >= 0) {
						ss.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), getNameColor(userMan.getMe()), null)), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				} while (index >= 0);

				content.setText(ss);
				content.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected String getMenuName(int menuId) {

		String[] todayMenuName =
		{
				"총평", "애정운", "재물운", "건강운", "방향운", "코디운", "음식운"
		};

		// An out-of-range id falls back to the first label instead of throwing.
		if (menuId < 0 || menuId >= todayMenuName.length)
		{
			menuId = 0;
		}

		return todayMenuName[menuId];
	}
	
	@Override
	protected DefineUnseLite.PremiumUnseMenu[] getMenus()
	{
		// This is the same array getContent walks, so menu positions match list and view
		// positions.
		return DefineUnseLite.Menu.Today;
	}
	
	@Override
	protected DefineUnseLite.PremiumUnseMenu getSetBuyMenu() {
		return DefineUnseLite.PremiumUnseMenu.set_today;
	}
	
	@Override
	protected String getSectionName() {
		return "Today";
	}
}
