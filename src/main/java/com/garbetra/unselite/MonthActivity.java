package com.garbetra.unselite;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.garbetra.unselib.Define;
import com.garbetra.unselib.MyungLiHak;
import com.garbetra.unselib.SaJu;
import com.garbetra.unselib.Settings;
import com.garbetra.unselib.UpdateUI;
import com.garbetra.unselib.data.UnseDB;
import com.garbetra.unselib.data.User;

import java.util.ArrayList;

/**
 * MonthActivity는 "이달의 운세" 화면 클래스입니다.
 * 사주 정보를 바탕으로 메뉴별 월운 내용을 운세 데이터베이스에서 검색하여 TextView로 출력합니다.
 */
public class MonthActivity extends UnseLiteBaseActivity {

    // 월운 타이틀 바 업데이트를 위한 유틸 레이어
    TitleBarUtil titleBarUtil = new TitleBarUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before update() runs, because update() looks up the title,
        // content and lock-button views by id.
        setContentView(R.layout.activity_month);

        // 커스텀 타이틀 바 설정 제목 및 메뉴 아이디(MenuID.MONTH) 연동
        titleBarUtil.setTitle(this, R.layout.custom_title, getResources().getString(R.string.title_activity_month), DefineUnseLite.MenuID.MONTH);

        // 월운 메뉴 설정
        init(DefineUnseLite.Menu.Month);

        // 화면 데이터 업데이트 로드
        update();

        // 카카오톡 공유 바인딩
        addKakaoTalk(cList.get(0), getResources().getString(R.string.title_activity_month), "명품운세", this);

        // This runs after update() and the KakaoTalk share binding.
        loadUIBase();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rebuilds the title, contents and lock buttons whenever any launched activity returns.
        update();
    }

    @Override
    protected UpdateUI getTitleBar() {
        return titleBarUtil;
    }

    @Override
    protected int getMenuCount() {
        return DefineUnseLite.Menu.Month.length;
    }

    @Override
    protected DefineUnseLite.PremiumUnseMenu getSetBuyMenu() {
        return DefineUnseLite.PremiumUnseMenu.set_month;
    }
    
    @Override
    protected String getSectionName() {
        return "Month";
    }

    /**
     * 메뉴별 월운 내용을 데이터베이스에서 읽어 이름 자리표시를 치환한 뒤
     * 화면에서 매핑할 문자열 List cList 에 저장합니다.
     */
	private ArrayList<String> getContent(User me) {
		// cList is a shared field. The list returned here is that same instance, not a copy.
		cList.clear();	// 데이터 오염방지를 위해 clear()
		SaJu saJu = new SaJu(me, this);	// 만세력 추출 및 대입
		int targetYear = Settings.getInstance().getTargetYearForMonth();
		int targetMonth = Settings.getInstance().getTargetMonth();
		int dbKey, sibSin, month;
		for(DefineUnseLite.PremiumUnseMenu menu : DefineUnseLite.Menu.Month){
            // Only totalMonth and changeMonth set month. The other menus query with month 0.
            month = 0;
			switch(menu) {
			case totalMonth:	// 총운/애정/금전
				// ordinal()+1 makes sibSin 1-based, so 0 appears only in the default case.
				sibSin = MyungLiHak.getSeUnChungGanSibSin(targetYear, saJu,this).ordinal()+1;
				dbKey = menu.getDbKey();
                month = targetMonth;
				System.out.println(dbKey + " 11keys -> " + sibSin + " : " + month);
				break;
			case changeMonth:	// 이달의 변화 ( 월 천간 십신 + 월 지지 십신 )
				sibSin = MyungLiHak.getSeUnMonthChunGanSibSin(targetYear, targetMonth, saJu,this).ordinal()+1;
                // For changeMonth, the month slot carries the month-branch sibsin, not a calendar
                // month.
                month = MyungLiHak.getSeUnMonthJiJiSibSin(targetYear, targetMonth, saJu,this).ordinal()+1;
                dbKey = menu.getDbKey();
                System.out.println(dbKey + " 22keys -> " + sibSin + " : " + month);
                break;
			case humanRelation:	// 이달의 인간관계 ( 월 천간 십신 )
				sibSin = MyungLiHak.getSeUnMonthChunGanSibSin(targetYear, targetMonth, saJu,this).ordinal()+1;
				dbKey = menu.getDbKey();
                System.out.println(dbKey + " 33keys -> " + sibSin + " : " + month);
                break;
			case healthMonth:	// 이달의 건강 ( 월 천간 십신 )
				sibSin = MyungLiHak.getSeUnMonthChunGanSibSin(targetYear, targetMonth, saJu,this).ordinal()+1;
				dbKey = menu.getDbKey();
                System.out.println(dbKey + " 44keys -> " + sibSin + " : " + month);
                break;
			case warnMonth:	// 이달의 주의할일 ( 월 지지 십신 )
				sibSin = MyungLiHak.getSeUnMonthJiJiSibSin(targetYear, targetMonth, saJu,this).ordinal()+1;
				dbKey = menu.getDbKey();
                System.out.println(dbKey + " 55keys -> " + sibSin + " : " + month);
                break;
			default:
				sibSin = 0;
				dbKey = 0;
				break;
			}
			// A separate database is opened and closed for each menu.
			UnseDB db = new UnseDB(this);	// 운세 데이터베이스 열기
            String contents;
			if(menu == DefineUnseLite.PremiumUnseMenu.totalMonth) {
                ArrayList<String> strings = db.getMonth(sibSin, month);
                // Expects getMonth to return at least three entries, which are joined by newlines.
                contents = strings.get(0) + "\n" + strings.get(1) + "\n" + strings.get(2);
            }
			else {
                contents = db.getPremiumNewYear(sibSin, month, 0, dbKey);
            }
            db.close();	// 사용 후 즉시 해제

            if(contents == null) {
                System.out.println("11112223334445555666677888");
            }
			// A null result adds an empty text, so update() keeps every slot under its own title.
			if(contents != null) {
				// "1111" must be replaced before "111". Otherwise a "1111" would become the name
				// followed by a stray "1".
				contents = contents.replace("1111", me._name);
                contents = contents.replace("111", me._name);
                // MAN uses AAA and WOMAN uses BBB. Any other value falls back to AAA.
                if(me._sex == Define.Sex.MAN.ordinal())
                    contents = contents.replace("AAA", me._name);
                else if(me._sex == Define.Sex.WOMAN.ordinal())
                    contents = contents.replace("BBB", me._name);
                else
                    contents = contents.replace("AAA", me._name);
                contents = contents.replace("@@@", me._name);
                cList.add(contents);
			} else {
				cList.add("");
			}
		}
		return cList;
	}

    @Override
	public void update() {
		System.out.println("called ttttttt asdfadfadsf");
		String titleString = Settings.getInstance().getTargetYearForMonth() + "년 " + Settings.getInstance().getTargetMonth() + "월 운세";
		titleBarUtil.setTitleString(titleString);
		titleBarUtil.update();	// 타이틀바 갱신

		// 자신의 정보를 받아 와서 컨텐츠를 채움
		UserManager um = UserManager.getInstance(this);
		ArrayList<String> list = getContent(um.getMe());

		TextView title, content;	// 메뉴 제목 및 컨텐츠 TextView 컨트롤
		ImageButton button;			// 메뉴별 구입 좌물쇠 이미지 버튼 컨트롤
		// List index i fills view slot i+1. Entries beyond the fifth are ignored.
		for(int i = 0; i < list.size(); i++)
		{
			title = null;
			content = null;
			button = null;
			switch(i)
			{
			case 0:	// 총운
				title = (TextView)findViewById(R.id.content1_title);
				content = (TextView)findViewById(R.id.content1);
				button = (ImageButton)findViewById(R.id.button1);
				break;
			case 1:	// 이달의 변화
				title = (TextView)findViewById(R.id.content2_title);
				content = (TextView)findViewById(R.id.content2);
				button = (ImageButton)findViewById(R.id.button2);
				break;
			case 2:	// 이달의 인간관계
				title = (TextView)findViewById(R.id.content3_title);
				content = (TextView)findViewById(R.id.content3);
				button = (ImageButton)findViewById(R.id.button3);
				break;
			case 3:	// 이달의 건강
				title = (TextView)findViewById(R.id.content4_title);
				content = (TextView)findViewById(R.id.content4);
				button = (ImageButton)findViewById(R.id.button4);
				break;
			case 4:	// 이달의 주의사항
				title = (TextView)findViewById(R.id.content5_title);
				content = (TextView)findViewById(R.id.content5);
				button = (ImageButton)findViewById(R.id.button5);
				break;
			default:	break;
			}
			if(title != null)
				title.setText(getMenuName(i));
			// Once a button has been removed, a later update() no longer finds it, so repeated
			// calls skip the removal.
			if(button != null && isAvailableMenu(i)) {	// 구입한 항목은 좌물쇠 버튼 제거 후 내용 출력
                ViewGroup parent = (ViewGroup) button.getParent();
                if(parent != null)
                    parent.removeView(button);
            }
            if(content != null && isAvailableMenu(i))
			{
                String contentString = list.get(i) + "\n";
                // Non-breaking spaces keep the text from wrapping at spaces and leave the length
                // unchanged, so the span indices still match. The name below is converted the same
                // way.
                contentString = contentString.replace(" ", "\u00A0");
                Spannable contents = new SpannableString(contentString);
                String myName = um.getMe()._name.replace(" ", "\u00A0");
                int start = 0;
                int end = 0;
                // 본문 속 자신의 이름마다 색상 적용
                while(true) {
                    start = contentString.indexOf(myName, end);
                    // end moves past each match, so highlighted names never overlap. indexOf
                    // returning -1 ends the loop.
                    end = start + myName.length();
                    if(start < 0 || end < 0)
                        break;
                    contents.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), getNameColor(um.getMe()), null)),
                            start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                content.setText(contents);
				content.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected String getMenuName(int position) {
        String[] menuName = new String[]
                {
                        "총운/애정/금전", "이달의 변화", "이달의 인간관계", "이달의 건강", "이달의 주의사항"
                };
        // An out-of-range position falls back to the first title.
        if(position < 0 || position >= menuName.length)
            position = 0;
        return menuName[position];
    }

    @Override
    protected DefineUnseLite.PremiumUnseMenu[] getMenus() {
        return DefineUnseLite.Menu.Month;
    }
}
