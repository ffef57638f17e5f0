/*
 * Shows a two-section samjae screen for the current user: a personal verdict for the selected
 * target year, and a general explanation. update fills the base class's cList through getContent,
 * then binds entries 0 and 1 to fixed title, text and share-button views, colouring each
 * occurrence of the user's name. onCreate has to call update before addKakaoTalk, because the
 * share text reads cList.get(0) and cList.get(1), which are filled only by getContent. Returning
 * from another activity runs update again, so the content is rebuilt.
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

import com.garbetra.unselib.CalendarConverter;
import com.garbetra.unselib.Define;
import com.garbetra.unselib.Define.ZODIAC;
import com.garbetra.unselib.Settings;
import com.garbetra.unselib.UpdateUI;
import com.garbetra.unselib.data.GanJiUtil;
import com.garbetra.unselib.data.MCalendar;
import com.garbetra.unselib.data.User;
import com.garbetra.unselite.DefineUnseLite.Menu;
import com.garbetra.unselite.DefineUnseLite.MenuID;
import com.garbetra.unselite.DefineUnseLite.PremiumUnseMenu;

import java.util.ArrayList;

public class SamjaeActivity extends UnseLiteBaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {        
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_samjae);
		
		initForAllFreeMenu(Menu.Samjae);
		titleBarUtil.setTitle(this, R.layout.custom_title_added, 
				getResources().getString(R.string.title_activity_samjae),MenuID.SAMJAE);
		
		titleBarUtil.setAddedTitleString("2021년");
		update();
		
		// 카카오톡 초기화
		addKakaoTalk(cList.get(0) + "\n\n" + cList.get(1), getResources().getString(R.string.title_activity_samjae), "명품운세", this );
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		update();
	}
	
	/**
	 * Shared title-bar helper. getTitleBar hands it to the base class, and update sets its title
	 * string before refreshing it.
	 */
	TitleBarUtil titleBarUtil = new TitleBarUtil();

	@Override
	protected UpdateUI getTitleBar() {
		return titleBarUtil;
	}
	
	@Override
	protected int getMenuCount() {
		return Menu.Samjae.length;
	}
	
	/**
	 * Builds one string for each entry of Menu.Samjae, in that order, so a list index matches the
	 * view index update uses. cList is cleared first so that repeated updates don't append to it,
	 * and a null text is stored as an empty string to keep the positions aligned.
	 */
	private ArrayList<String> getContent(User user) {
		cList.clear();
		String unse = null;
		for (PremiumUnseMenu menu : Menu.Samjae) {
			switch (menu) {
			case mySamjae: 		{ unse = getMySamjae(user); 	} // 내 삼재는 
			break;
			case samjaeIs: 		{ unse = getSamjaeIs(); 		} // 삼재는
			break;
			}
			
			if (unse == null) {
				System.out.println("11112223334445555666677888");
			}
			
			if (unse != null) {
				// The four-character token is replaced before the three-character one. In the
				// other order, "1111" would become the name followed by a stray "1".
				unse = unse.replace("1111", user._name); // 예외중에서도 예외
				unse = unse.replace("111", user._name);
				
				// Gender-specific tokens: a man's text gets AAA replaced, a woman's gets BBB
				// replaced, and any other _sex value is handled as a man.
				if (user._sex == Define.Sex.MAN.ordinal()) {
					unse = unse.replace("AAA", user._name);				
				} else if (user._sex == Define.Sex.WOMAN.ordinal()) {
					unse = unse.replace("BBB", user._name);
				} else {
					// 그 외에는 남자로 치환해준다. 
					unse = unse.replace("AAA", user._name);
				}
				
				unse = unse.replace("@@@", user._name); // 모두에 적용하는 것
				
				
				cList.add(unse);
			} else {
				cList.add("");
			}
		}
		return cList;
	}
	
	@Override
	public void update() {
		// The title follows the year chosen in Settings, so changing that year and calling update
		// relabels the screen.
		final int targetYear = Settings.getInstance().getTargetYear();
		String titleString = targetYear + "년 삼재"; 
		titleBarUtil.setTitleString(titleString);
		titleBarUtil.update();

		final UserManager manager = UserManager.getInstance(this);
		final User tempUser = manager.getMe();
		final ArrayList<String> contentList = getContent(tempUser);
		for (int index=0; index<contentList.size(); index++) {
			TextView titleTextView = null;
			TextView comment = null;
			ImageButton shareButton = null;
			// Only indexes 0 and 1 have views. Any further entry leaves all three references null
			// and is skipped by the checks below.
			switch (index) {
			case 0: // 내 삼재는
				{
					titleTextView = (TextView)findViewById(R.id.content1_title);
					comment = (TextView)findViewById(R.id.content1);
					shareButton = (ImageButton)findViewById(R.id.button1);
				}
				break;
			case 1: // 삼재는
				{
					titleTextView = (TextView)findViewById(R.id.content2_title);
					comment = (TextView)findViewById(R.id.content2);
					shareButton = (ImageButton)findViewById(R.id.button2);
				}
				break;
			}
			
			if (titleTextView != null) {
				titleTextView.setText(getMenuName(index));
			}
			
			if (shareButton != null ){
				// When the menu is available, the share button is taken out of the layout. After
				// the first removal findViewById returns null, so later updates skip this block.
				if (isAvailableMenu(index) == true) {
					ViewGroup viewGroup = (ViewGroup) shareButton.getParent();
					if (viewGroup != null) {
						viewGroup.removeView(shareButton);
					}
				}
			}
			
			if (comment!=null && isAvailableMenu(index) == true) {
				String s = contentList.get(index) + "\n";
				// Non-breaking spaces stop the TextView from wrapping at spaces. The name is
				// converted the same way, so indexOf still finds it in the converted text.
				s = s.replace(" ", "\u00A0");
				Spannable sp = 	new SpannableString(s);
				
				// 현재사용자 이름을 색상을 다르게 해주도록 한다. 
				String name = manager.getMe()._name.replace(" ", "\u00A0");
				int startIndex = 0;
				int offset = 0;
				// Colours every occurrence of the name, starting each search right after the
				// previous match. For example, a three-character name found at index 0 gets a span
				// from 0 to 3, and the next search starts at 3. When indexOf returns -1 the loop
				// ends.
				do {
					startIndex = s.indexOf(name, offset);
					offset  = startIndex + name.length();
					if (startIndex<0 || offset<0) {
						break;
					}
					sp.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), getNameColor(manager.getMe()), null)), startIndex, offset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} while (startIndex>=0);
				comment.setText(sp);
				comment.setVisibility(View.VISIBLE);				
			}
		}
	}
	
	private String getMySamjae(User user) {
		// Compares the zodiac of the user's lunar birth year with the zodiac of the target year.
		// The target year is taken from the lunar date of May 15, by which time the lunar year has
		// already turned over.
		Define.ZODIAC ageZodiacCode = GanJiUtil.getZodiacCode(user.getLunarDate().get(MCalendar.YEAR));
		int targetYear = Settings.getInstance().getTargetYear();
		int[] converted = CalendarConverter.solarToLunar(targetYear, 5, 15);
		Define.ZODIAC targetZodiacCode = GanJiUtil.getZodiacCode(converted[0]); // 목표 년도
		ZODIAC[] validZodiacList = null;
		// Each group of three signs shares the same three consecutive samjae years, listed in the
		// order entering, staying, leaving.
		switch (ageZodiacCode) {
		case 개:
		case 말: 
		case 범: 
			// 인오술
			validZodiacList = new ZODIAC[] {ZODIAC.원숭이, ZODIAC.닭, ZODIAC.개}; 
			break;
		case 양:
		case 토끼: 
		case 돼지: 
			// 해묘미
			validZodiacList = new ZODIAC[] {ZODIAC.뱀, ZODIAC.말, ZODIAC.양}; 
			break;
		case 소:
		case 닭: 
		case 뱀: 
			// 사유축
			validZodiacList = new ZODIAC[] {ZODIAC.돼지, ZODIAC.쥐, ZODIAC.소};
			break;
		case 용:
		case 쥐: 
		case 원숭이: 
			// 신자진 
			validZodiacList = new ZODIAC[] {ZODIAC.범, ZODIAC.토끼, ZODIAC.용};

			break;
		}
		
		// Position of the target year within the group, or -1 when it falls outside. For example,
		// a 범 user with a 닭 target year matches index 1, the staying samjae.
		int ageZodiacIndex = -1;
		for(int i=0; i<validZodiacList.length; ++i) {
			if (validZodiacList[i] == targetZodiacCode) {
				ageZodiacIndex = i;
				break;
			}
		}
		
		String comment = user._name + "님은 삼재가 아닙니다.                                        ";
		if (ageZodiacIndex == 0) {
			comment = user._name + "님은 들어오는 삼재 입삼재 입니다.\n삼재에 入하는 입삼재에는 사회운 가택운이 하락하게 됩니다. 남녀 사이 다툼이 많아지고, 사회활동에서 이동, 이직 등 변화를 겪게 되거나 고민이 많게 됩니다.";
		} else if (ageZodiacIndex == 1) {
			comment = user._name + "님은 머무는 삼재 눌삼재 입니다.\n삼재 중 눌삼재 즉 누울삼재는 말 그대로 실패가 생겨난다는 의미를 내포합니다. 가정의 경우 이별수, 사회운 에서는 하던 일에 큰 고비가 와서 멈추게 되는 의미를 갖습니다. 이시기에는 인연, 사업 등 시작하는 것을 피하는 것이 현명합니다.";
		} else if (ageZodiacIndex == 2) {
			comment = user._name + "님은 나가는 삼재 날삼재 입니다.\n날삼재는 부부라면  크고 작은 위기를 겪게 되고, 장거리 이동을 하면 해를 입게 되며, 인연에서는 악연과 인연에 맺어져, 다음해의 길연(귀인)과 인연을 못맺게 됩니다. 이때에는 금전거래, 새로운 사귐, 해외이동, 주거변화를 피해야 합니다.";
		}
		return comment;
	}
	
	@Override
	protected String getMenuName(int index) {
		String menuString[] = {
				"내 삼재는 ?", // sam_my_samjae
				"삼재는 ?", // sam_samjae_is
		};
		
		// An out-of-range index falls back to the first title instead of throwing.
		if (index < 0 || index >= menuString.length) {
			index = 0;
		}
		return menuString[index];
	}
	
	@Override
	protected PremiumUnseMenu[] getMenus() {
		return Menu.Samjae;
	}
	
	@Override
	protected String getSectionName() {
		return "Samjae";
	}

	@Override
	protected PremiumUnseMenu getSetBuyMenu() {
		return PremiumUnseMenu.set_samjae;
	}
	
	/**
	 * Fixed general explanation. It contains none of the name tokens, so getContent's replacements
	 * leave it unchanged.
	 */
	private String getSamjaeIs() {
		String samjaeString = " 삼재는 ";
		samjaeString += "인간에게 9년 주기로 돌아온다는 3가지 재난을 의미한다. 동양철학에서 유래된 재앙명으로 십이지에 따른다.\n 삼재의 첫해를 입삼재(들삼재)이라고 하며 두 번째 해는 침삼재(눌삼재)를, 마지막 해를 출삼재(날삼재)이라고 한다. 입삼재때는 가족이나 주변인이 화를 당하며 침삼재때에는 머무는 해라고 해서 매사에 시비곡직이 많다는 점이고 마지막 해는 재물이나 명예가 훼손되어 나쁜 결과를 초래하는 재앙을 가져오기도 한다. ";
		samjaeString += "\n 그러나 현재 존재하는 서적에는 해석이 자세하지 못하다. 현실적으로 삼재때 운이 나쁜 사람 또는 그 반대인 사람도 있다. 이는 단순히 전자는 복삼재 후자는 악삼재로 정의하고 넘어가는 경우가 대부분이다. 사주에 삼합 혹은 반합이 존재하는 사람중에 삼재가 와서 충을 하는 경우엔 사주에 따라서 큰 변화가 오는 것은 당연한 이치로 여긴다. 그러므로 단순히 삼재를 보는 것이 아닌 개인의 사주를 년운 혹은 대운에 맞게 풀이하는 것이 더 바람직하다. ";
		samjaeString += "\n출처 : 위키 백과";
		return samjaeString;
	}
}
