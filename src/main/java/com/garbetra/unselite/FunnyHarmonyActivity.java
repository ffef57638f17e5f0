/*
 * Shows compatibility results between the user and a partner. getContent orders the pair with the
 * man first, looks up a star-sign text and a zodiac-animal text in UnseDB, and stores those two
 * entries in cList. update() then writes each slot's title with the pair's signs and fills the
 * slots that are available and have content, highlighting the user's name. The blood-type and name
 * slots have no stored text; their buttons open dialogs from onClick, and onCreate shares the
 * first text through addKakaoTalk.
 */
package com.garbetra.unselite;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.garbetra.unselib.Define;
import com.garbetra.unselib.FunnyUtil;
import com.garbetra.unselib.UpdateUI;
import com.garbetra.unselib.data.GanJiUtil;
import com.garbetra.unselib.data.MCalendar;
import com.garbetra.unselib.data.UnseDB;
import com.garbetra.unselib.data.User;

import java.util.ArrayList;

public class FunnyHarmonyActivity extends UnseLiteBaseActivity {
	
	TitleBarUtil titleBarUtil = new TitleBarUtil();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_funny_harmony);
		init(DefineUnseLite.Menu.FunnyHarmony);
		titleBarUtil.setTitle(this, R.layout.custom_title,
				getResources().getString(R.string.title_activity_funnyHarmony), 
				DefineUnseLite.MenuID.FUNNY_HARMONY);
		update();
		// Must stay after update(): cList.get(0) reads the text getContent just stored, and an
		// empty list would throw.
		addKakaoTalk(cList.get(0), getResources().getString(R.string.title_activity_funnyHarmony), "명품운세", this);
	}

	@Override
	protected UpdateUI getTitleBar() {
		return titleBarUtil;
	}
	
	private ArrayList<String> getContent(User me, User partner) {
		cList.clear();

		// The swap puts the man in me, so the lookup is keyed as (man's index, woman's index);
		// e.g. a woman with sign ordinal 3 and a male partner with ordinal 7 gives
		// getFunnyHarmony(7, 3, 1). Only these locals change, so update() still shows the user's
		// sign first in the titles.
		if (me._sex != Define.Sex.MAN.ordinal()) {
			User temp = me;
			me = partner;
			partner = temp;
		}
		int myZodiacSign = FunnyUtil.getZodiacSign(me).ordinal();
		int partnerZodiacSign = FunnyUtil.getZodiacSign(partner).ordinal();
		System.out.println("ZodiacSign = " + myZodiacSign + " : " + partnerZodiacSign);
		UnseDB db = new UnseDB(this);
		// The same lookup serves both results, told apart only by the third argument: 1 here and 3
		// below.
		String funHarmony = db.getFunnyHarmony(myZodiacSign, partnerZodiacSign, 1);
		cList.add(funHarmony);
		
		// The animal comes from the year of the lunar birth date, not the solar one.
		int myZodiac = GanJiUtil.getZodiac(me.getLunarDate().get(MCalendar.YEAR));
		int partnerZodiac = GanJiUtil.getZodiac(partner.getLunarDate().get(MCalendar.YEAR));
		System.out.println("Zodiac = " + myZodiac + " : " + partnerZodiac);
		String animalHarmony = db.getFunnyHarmony(myZodiac, partnerZodiac, 3);
		cList.add(animalHarmony);
		
		db.close();
		return cList;
	}

	@Override
	public void update() {
		titleBarUtil.update();
		
		UserManager userManager = UserManager.getInstance(this);
		ArrayList<String> content = getContent(userManager.getMe(), userManager.getPartner());
		
		User me = UserManager.getInstance(this).getMe();
		User partner = UserManager.getInstance(this).getPartner();	
		// getMenuCount is 4 but content holds two entries, so slots 2 and 3 get titles and keep
		// their buttons for onClick.
		for (int i = 0; i < getMenuCount(); i++) {
			TextView contentView = null;
			TextView contentTitleView = null;
			ImageButton contentLockedButton = null;			
			{
				switch(i) {
				case 0:
					contentView = (TextView)findViewById(R.id.content1);
					contentTitleView = (TextView)findViewById(R.id.content1_title);
					if (contentTitleView != null)
						contentTitleView.setText(getMenuName(i));
					contentLockedButton = (ImageButton)findViewById(R.id.button1);
					
					FunnyUtil.Zodiac_Sign myZodiacSign = FunnyUtil.getZodiacSign(me);
					FunnyUtil.Zodiac_Sign partnerZodiacSign = FunnyUtil.getZodiacSign(partner);
					
					String ZodiacSignString = "(" + myZodiacSign.toString() + "|" + partnerZodiacSign.toString() + ")";
					// Cutting at the first "(" drops an earlier suffix so repeated updates do not
					// stack; e.g. "X(a|b)" becomes "X" before "(c|d)" is appended. Only found > 0
					// counts, so a "(" at position 0 is kept.
					int found = contentTitleView.getText().toString().indexOf("(");
					contentTitleView.setText((found > 0 ? contentTitleView.getText().toString().substring(0, found) :
						contentTitleView.getText().toString()) + ZodiacSignString);
					break;
				case 1:
					contentView = (TextView)findViewById(R.id.content2);
					contentTitleView = (TextView)findViewById(R.id.content2_title);
					if (contentTitleView != null)
						contentTitleView.setText(getMenuName(i));
					contentLockedButton = (ImageButton)findViewById(R.id.button2);
					
					// Same pattern as slot 0, using the animal names of each lunar birth year in
					// the form "(mine|partner's)".
					String ZodiacString = "(" + GanJiUtil.getZodiacStr(me.getLunarDate().get(MCalendar.YEAR)) + "|"
							+ GanJiUtil.getZodiacStr(partner.getLunarDate().get(MCalendar.YEAR)) + ")";
					int idx = contentTitleView.getText().toString().indexOf("(");
					contentTitleView.setText((idx > 0 ? contentTitleView.getText().toString().substring(0, idx) :
						contentTitleView.getText().toString()) + ZodiacString);
					break;
				case 2:
					contentTitleView = (TextView)findViewById(R.id.content3_title);
					contentView = (TextView)findViewById(R.id.content3);
					contentLockedButton = (ImageButton)findViewById(R.id.button3);
					if (contentTitleView != null)
						contentTitleView.setText(getMenuName(i));
					break;
				case 3:
					contentTitleView = (TextView)findViewById(R.id.content4_title);
					contentView = (TextView)findViewById(R.id.content4);
					contentLockedButton = (ImageButton)findViewById(R.id.button4);
					if (contentTitleView != null)
						contentTitleView.setText(getMenuName(i));
					break;
				}
			}

			// The button is removed only when the slot is available and has text; otherwise it
			// stays and remains clickable.
			if (contentLockedButton != null && isAvailableMenu(i) && i < content.size()) {
				ViewGroup parent = (ViewGroup)contentLockedButton.getParent();
				if (parent != null) {
					parent.removeView(contentLockedButton);
				}
			}

			if (contentView != null && isAvailableMenu(i) && i < content.size()) {
				String strTemp = content.get(i) + "\n";
				strTemp = strTemp.replace(" ", "\u00A0");
				Spannable spannableText = new SpannableString(strTemp);

				// The name gets the same non-breaking-space conversion as the text, so a name
				// containing spaces still matches in indexOf.
				String name  = userManager.getMe()._name.replace(" ", "\u00A0");
				int start  = 0;
				int end    = 0;
				do {			
					start = strTemp.indexOf(name, end);
					end    = start + name.length();
					if (start < 0 || end < 0) {
						break;
					}
					spannableText.setSpan(new StyleSpan(Typeface.BOLD), start, end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannableText.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), getNameColor(userManager.getMe()), null)), start, end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} while (start >= 0);

				contentView.setText(spannableText);
				contentView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void onClick(View view) {
		System.out.println("111222kkklll");
		// Buttons are told apart by their resource entry name; compareTo returning 0 means an
		// exact string match.
		String name = view.getResources().getResourceEntryName(view.getId());
		System.out.println(name);
		if (name.compareTo("button2") == 0) {
			// Sets the inherited flag at index 1; the update() below re-renders with it.
			mMenuMap[1] = true;
		}
		else if (name.compareTo("button3") == 0) {
			System.out.println("bloodType");
			BloodTypeHarmony dialog = new BloodTypeHarmony(this);
			// show() does not block, so the update() that follows runs while the dialog is still
			// open and cannot see its result.
			dialog.show();
		}
		else if (name.compareTo("button4") == 0) {
			System.out.println("nameMatch");
			NameHarmony dialog = new NameHarmony(this);
			dialog.show();
		} else return;
		update();
	}
	

	@Override
	protected int getMenuCount() {
		return DefineUnseLite.Menu.FunnyHarmony.length;
	}

	@Override
	protected String getMenuName(int id) {
		// Titles are matched to slots by position, in the same order as Menu.FunnyHarmony;
		// out-of-range ids fall back to the first title.
		String[] harmonyMenuName = {
				"별자리 궁합",
				"띠 궁합",
				"혈액형 궁합",
				"이름 궁합",
		};
		if (id < 0 || id >= harmonyMenuName.length)
			id = 0;
		return harmonyMenuName[id];
	}

	@Override
	protected DefineUnseLite.PremiumUnseMenu[] getMenus() {
		return DefineUnseLite.Menu.FunnyHarmony;
	}

	@Override
	protected DefineUnseLite.PremiumUnseMenu getSetBuyMenu() {
		return DefineUnseLite.PremiumUnseMenu.set_funnyharmony;
	}

	@Override
	protected String getSectionName() { return "FunnyHarmony"; }
}
