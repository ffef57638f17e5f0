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
 * "신년운세" 화면. 대상 연도의 세운 천간/지지 십신으로 메뉴별 내용을 검색하여 출력합니다.
 */
public class NewYearActivity extends UnseLiteBaseActivity {

    TitleBarUtil titleBarUtil = new TitleBarUtil();

    // Title, content and lock-button ids of the six slots, in Menu.NewYear order.
    private static final int[][] SLOTS = {
            {R.id.content1_title, R.id.content1, R.id.button1},
            {R.id.content2_title, R.id.content2, R.id.button2},
            {R.id.content3_title, R.id.content3, R.id.button3},
            {R.id.content4_title, R.id.content4, R.id.button4},
            {R.id.content5_title, R.id.content5, R.id.button5},
            {R.id.content6_title, R.id.content6, R.id.button6}
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_year);

        titleBarUtil.setTitle(this, R.layout.custom_title_added, getResources().getString(R.string.title_activity_newyear), DefineUnseLite.MenuID.NEWYEAR);
        // Any non-null value turns on the year label; update() replaces it with the target year.
        titleBarUtil.setAddedTitleString(Settings.getInstance().getTargetYear() + "년");

        // 첫번째 메뉴만 무료
        init(DefineUnseLite.Menu.NewYear);
        update();

        addKakaoTalk(cList.get(0), Settings.getInstance().getTargetYear() + "년 신년운세", "명품운세", this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        update();
    }

    @Override
    protected UpdateUI getTitleBar() {
        return titleBarUtil;
    }

    @Override
    protected int getMenuCount() {
        return DefineUnseLite.Menu.NewYear.length;
    }

    @Override
    protected DefineUnseLite.PremiumUnseMenu getSetBuyMenu() {
        return DefineUnseLite.PremiumUnseMenu.set_newyear;
    }

    @Override
    protected String getSectionName() {
        return "NewYear";
    }

    /**
     * Refills cList with the new-year text of each menu, keyed by the target year's stem and
     * branch sibsin. A missing text gives an empty entry.
     */
    private ArrayList<String> getContent(User me) {
        cList.clear();
        SaJu saju = new SaJu(me, this);
        int targetYear = Settings.getInstance().getTargetYear();
        int chunGan = MyungLiHak.getSeUnChungGanSibSin(targetYear, saju, this).ordinal() + 1;
        int jiJi = MyungLiHak.getSeUnJiJiSibSin(targetYear, saju, this).ordinal() + 1;
        UnseDB db = new UnseDB(this);
        for (DefineUnseLite.PremiumUnseMenu menu : DefineUnseLite.Menu.NewYear) {
            String contents = db.getPremiumNewYear(chunGan, jiJi, 0, menu.getDbKey());
            // A missing text leaves its slot empty, so every text keeps its menu's slot.
            if (contents == null)
                contents = "";
            // "1111" must be replaced before "111".
            contents = contents.replace("1111", me._name);
            contents = contents.replace("111", me._name);
            // MAN uses AAA and WOMAN uses BBB. Any other value falls back to AAA.
            if (me._sex == Define.Sex.WOMAN.ordinal())
                contents = contents.replace("BBB", me._name);
            else
                contents = contents.replace("AAA", me._name);
            contents = contents.replace("@@@", me._name);
            cList.add(contents);
        }
        db.close();
        return cList;
    }

    @Override
    public void update() {
        titleBarUtil.setTitleString(Settings.getInstance().getTargetYear() + "년 신년운세");
        titleBarUtil.update();

        UserManager um = UserManager.getInstance(this);
        ArrayList<String> list = getContent(um.getMe());

        for (int i = 0; i < list.size() && i < SLOTS.length; i++) {
            ((TextView) findViewById(SLOTS[i][0])).setText(getMenuName(i));
            if (!isAvailableMenu(i))
                continue;
            // 구입한 항목은 좌물쇠 버튼 제거 후 내용 출력 (a removed button is no longer found)
            ImageButton button = (ImageButton) findViewById(SLOTS[i][2]);
            if (button != null && button.getParent() != null)
                ((ViewGroup) button.getParent()).removeView(button);

            // Non-breaking spaces keep the text from wrapping at spaces.
            String contentString = (list.get(i) + "\n").replace(" ", "\u00A0");
            Spannable contents = new SpannableString(contentString);
            String myName = um.getMe()._name.replace(" ", "\u00A0");
            // 본문 속 자신의 이름마다 색상 적용
            for (int start = contentString.indexOf(myName); start >= 0; start = contentString.indexOf(myName, start + myName.length())) {
                contents.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), getNameColor(um.getMe()), null)),
                        start, start + myName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            TextView content = (TextView) findViewById(SLOTS[i][1]);
            content.setText(contents);
            content.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected String getMenuName(int position) {
        String[] menuName = {"한해의 흐름", "조언", "재물운", "재물 관리", "애정운", "올해의 인연"};
        if (position < 0 || position >= menuName.length)
            position = 0;
        return menuName[position];
    }

    @Override
    protected DefineUnseLite.PremiumUnseMenu[] getMenus() {
        return DefineUnseLite.Menu.NewYear;
    }
}
