/*
 * Lets the user enter a three-syllable Hangul name, prefilled with the current user's name, and
 * shows a name reading for it. Hangul.getChoSung gives each syllable's initial consonant, and
 * get5Element maps it to one of the five elements. The three element names then form the key for
 * UnseDB.getNameExplain. update drives the whole path: it validates the input, fills the inherited
 * cList through getContent, writes the text into content1 with the user's own name coloured, and
 * binds a KakaoTalk share of the result. It runs on creation, after any returned activity result,
 * and from goExplain.
 */
package com.garbetra.unselite;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import com.garbetra.unselib.UpdateUI;
import com.garbetra.unselib.data.UnseDB;

import java.util.ArrayList;

public class NameExplainActivity extends UnseLiteBaseActivity {

    // 이름풀이 타이틀 바 업데이트를 위한 유틸 레이어
    TitleBarUtil titleBarUtil = new TitleBarUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_explain);
        
        // 커스텀 타이틀 바 설정 제목 및 메뉴 아이디 연동
        titleBarUtil.setTitle(this, R.layout.custom_title, getResources().getString(R.string.title_activity_nameExplain), DefineUnseLite.MenuID.NAME_EXPLAIN);
        initForAllFreeMenu(DefineUnseLite.Menu.NameExplain);
        
        // 이름 입력 필드에 자신의 이름 자동 바인딩
        EditText nameExplain = (EditText) findViewById(R.id.nameExplain);
        UserManager um = UserManager.getInstance(this);
        // Prefilling lets the first update show a reading without any typing. If the stored name
        // is not exactly three characters, that first update shows the toast instead.
        nameExplain.setText(um.getMe()._name);

        update();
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
        return DefineUnseLite.Menu.NameExplain.length;
    }

    @Override
    protected DefineUnseLite.PremiumUnseMenu getSetBuyMenu() {
        return DefineUnseLite.PremiumUnseMenu.set_nameexplain;
    }

    @Override
    protected String getSectionName() {
        return "NameExplain";
    }

    /**
     * Precondition: the name has at least three characters, since charAt(2) is read. update
     * guarantees this by checking for length 3 and non-null elements first. When the database
     * returns null, cList stays empty, so update fills no view and binds no share.
     */
    private ArrayList<String> getContent(String name) {
        cList.clear();    // 데이터 오염방지를 위해 clear()
        UnseDB db = new UnseDB(this);

            // Uses the same mapping as update, and the three results go to the lookup in name
            // order.
            String c1 = get5Element(Hangul.getChoSung(name.charAt(0)));
            String c2 = get5Element(Hangul.getChoSung(name.charAt(1)));
            String c3 = get5Element(Hangul.getChoSung(name.charAt(2)));
            String nameUnse = db.getNameExplain(c1, c2, c3);

        db.close();    // 사용 후 즉시 해제

        if (nameUnse != null) {
            cList.add(nameUnse);
        }
        return cList;
    }

    // 이름 입력 후 확인 버튼 클릭 시 연계됨
    public void goExplain(View view) {
        // Rebuilds the whole screen from whatever the text field currently holds.
        update();
    }

    @Override
    public void update() {
        titleBarUtil.update();

        UserManager um = UserManager.getInstance(this);
        EditText v = (EditText) findViewById(R.id.nameExplain);
        String nameString = v.getText().toString();
        // length counts UTF-16 chars, so a name like 홍길동 passes. Two or four syllables, or an
        // empty field, stop here with a toast and leave the previous result on screen.
        if (nameString.length() != 3) {
            String msg = "이름을 한글 세글자로 입력해 주세요.";
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
            return;
        }

        // 성명에서 첫번째, 두번째, 세번째 글자에 대한 오행(목화토금수) 구하기
        String first = get5Element(Hangul.getChoSung(nameString.charAt(0)));
        String second = get5Element(Hangul.getChoSung(nameString.charAt(1)));
        String third = get5Element(Hangul.getChoSung(nameString.charAt(2)));

        // A three-character string can still fail here, because any char whose initial consonant
        // get5Element does not map yields null.
        if(first == null || second == null || third == null ) {
            String msg = "이름을 한글 세글자로 입력해 주세요.";
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
            return;
        }

        ArrayList<String> list = getContent(nameString);

        TextView content;    // 메뉴 컨텐츠 TextView 컨트롤
        for (int i = 0; i < list.size(); i++) {
            content = null;
            // Only slot 0 has a view, so any further entries in list would be skipped.
            switch (i) {
                case 0:
                    content = (TextView) findViewById(R.id.content1);
                    break;
                default:
                    break;
            }
            {
                if (content != null && isAvailableMenu(i)) {
                    String contentString = list.get(i) + "\n";
                    // Each replacement swaps one char for one char, so indices found in
                    // contentString stay valid for the spans. The name gets the same swap so that
                    // it still matches.
                    contentString = contentString.replace(" ", "\u00A0");
                    Spannable contents = new SpannableString(contentString);
                    String myName = um.getMe()._name.replace(" ", "\u00A0");
                    int start = 0;
                    int end = 0;
                    // 본문 속 자신의 이름마다 색상 적용
                    while (true) {
                        // Each search starts where the previous match ended, so repeated
                        // occurrences are coloured once each without overlap. A result of -1 ends
                        // the loop.
                        start = contentString.indexOf(myName, end);
                        end = start + myName.length();
                        if (start < 0 || end < 0)
                            break;
                        contents.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), getNameColor(um.getMe()), null)),
                                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    content.setText(contents);
                    content.setVisibility(View.VISIBLE);
                }
            }
        }

        // The share is bound only when a reading was found, with the entered name as a header
        // above the text.
        if(cList.size() > 0)
            addKakaoTalk("[" + nameString + "님의 성명풀이]\n\n" + cList.get(0), "명품운세", this);

    }

    @Override
    protected String getMenuName(int position) {
        String[] menuName = new String[]
                {
                        ""
                };
        // With one entry, any position, in range or not, resolves to index 0.
        if(position < 0 || position >= menuName.length)
            position = 0;
        return menuName[position];
    }

    @Override
    protected DefineUnseLite.PremiumUnseMenu[] getMenus() {
        return DefineUnseLite.Menu.NameExplain;
    }

    // 초성(자모 U+1100 영역)에 해당하는 오행을 반환
    private String get5Element(char ChSung){
        // Stays null for any char not listed below, which update treats as invalid input. For
        // example, U+1100 and U+110F both give 목, and U+110B gives 토.
        String element = null;

        switch(ChSung) {
            case '\u1100': case '\u1101': case '\u110f': element = "목"; break;
            case '\u1103': case '\u1104': case '\u1110': case '\u1102': case '\u1105': element = "화"; break;
            case '\u1106': case '\u1107': case '\u1111': case '\u1108': element = "수"; break;
            case '\u110c': case '\u110d': case '\u1109': case '\u110a': case '\u110e': element = "금"; break;
            case '\u110b': case '\u1112': element = "토"; break;
            default: break;
        }
        return element;
    }
}
