/*
 * Shows compatibility readings between the user and the partner in up to seven numbered view
 * slots. onCreate sets the title, calls init with a flag array in which only the first flag is
 * true, runs update(), and shares the first reading through addKakaoTalk. getContent builds each
 * person's SaJu once. For every Harmony menu it derives a group code and two grade codes from
 * pillars of the two charts, queries UnseDB and substitutes names into the text. update() places
 * each entry in its numbered view, coloring each person's name with that person's color;
 * onActivityResult also redraws.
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
import com.garbetra.unselib.data.UnseDB;
import com.garbetra.unselib.data.User;

import java.util.ArrayList;

public class HarmonyActivity extends UnseLiteBaseActivity
{
    TitleBarUtil _titleBarUtil = new TitleBarUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_harmony);

        _titleBarUtil.setTitle(this, R.layout.custom_title, getResources().getString(R.string.title_activity_harmony), DefineUnseLite.MenuID.HARMONY);

        // 메뉴 초기화
        boolean[] menuArr = {true, false, false, false, false, false, false, false};
        // Must come after setTitle and before update(), because update() calls isAvailableMenu,
        // which works from the menus set up here.
        init(DefineUnseLite.Menu.Harmony, menuArr);
        update();
        // getContent adds an entry for every menu, an empty one where the DB has no text.
        addKakaoTalk(cList.get(0), getResources().getString(R.string.title_activity_harmony), "명품운세", this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        update();
    }

    @Override
    protected UpdateUI getTitleBar(){
        return _titleBarUtil;
    }

    /**
     * Fills cList with one entry per Harmony menu in array order, so list index i matches view
     * slot i and menu name i in update().
     */
    private ArrayList<String> getContent(User me, User partner)
    {
        cList.clear();

        int groupCode = 0;
        int grade1Code = 0;
        int grade2Code = 0;

        SaJu meSaju = new SaJu(me, this);
        SaJu partnerSaju = new SaJu(partner, this);

        // 서비스 목록을 차례로 생성해 가야 한다.
        for( DefineUnseLite.PremiumUnseMenu menu : DefineUnseLite.Menu.Harmony )
        {
            // Reset on each pass, so a menu not listed in the switch queries the database with all
            // three codes at 0.
            groupCode = 0;
            grade1Code = 0;
            grade2Code = 0;

            // key 값이 곧 그룹 코드가 된다.
            switch(menu)
            {
                case harmonyRelation:
                case harmonyLove:
                case harmonyMoney:
                case harmonyHome:
                case harmonyTotal:
                    // The DB key minus 3000 gives the group; for example, a key of 3002 gives
                    // group 2.
                    groupCode = menu.getDbKey() - 3000; // 상수값 제거
                    // Both grades are 1-based ordinals: the user's getDayJu().getGan() and the
                    // partner's equivalent.
                    grade1Code = meSaju.getDayJu().getGan().ordinal() + 1;
                    grade2Code = partnerSaju.getDayJu().getGan().ordinal() + 1;
                    break;
                case harmonyWhenMarry:
                    groupCode = menu.getDbKey() - 3000; // 상수값 제거
                    grade1Code = meSaju.getDayJu().getJi().ordinal() + 1;
                    // Unlike the other menus, this one mixes the user's day Ji with the partner's
                    // month getChunGanSibSin.
                    grade2Code = partnerSaju.getMonthJu().getChunGanSibSin().ordinal() + 1;
                    break;
                case harmonyChild:
                    groupCode = menu.getDbKey() - 3000; // 상수값 제거
                    grade1Code = meSaju.getTimeJu().getGan().ordinal() + 1;
                    grade2Code = partnerSaju.getTimeJu().getGan().ordinal() + 1;
                    break;
            }
            // A database is opened and closed for each menu rather than once for the whole loop.
            UnseDB unseDB = new UnseDB(this);
            String d = unseDB.getHarmony(grade1Code, grade2Code, groupCode);
            unseDB.close();

            // 이름 치환
            if( d != null )
            {
                String s = "";
                // Four-digit tokens go first; replacing "111" first would turn "1111" into the
                // user's name followed by "1".
                d = d.replace("1111", me._name);
                d = d.replace("2222", partner._name);
                d = d.replace("111", me._name);
                d = d.replace("222", partner._name);
                // For a man and a woman, "AAA" is the user and "BBB" the partner; for a woman and
                // a man the roles swap. Same-sex or unknown pairs use the first mapping.
                if( me._sex == Define.Sex.MAN.ordinal() && partner._sex == Define.Sex.WOMAN.ordinal() )
                {
                    s = d.replace("AAA", me._name);
                    s = s.replace("BBB", partner._name);
                }
                else if( me._sex == Define.Sex.WOMAN.ordinal() && partner._sex == Define.Sex.MAN.ordinal() )
                {
                    s = d.replace("BBB", me._name);
                    s = s.replace("AAA", partner._name);
                }
                else
                {
                    s = d.replace("AAA", me._name);
                    s = s.replace("BBB", partner._name);
                }
                // "@@@" always becomes the user's name, whatever the sexes.
                d = s.replace("@@@", me._name);
                cList.add(d);
            }
            else
            {
                cList.add("");
            }
        }

        return cList;
    }

    //==============================================
    // 메뉴 구성 관련 기능 구현
    @Override
    protected int getMenuCount(){ return DefineUnseLite.Menu.Harmony.length; };


    @Override
    public void update()
    {
        _titleBarUtil.update();

        //
        UserManager userManager = UserManager.getInstance(this);
        // Coloring uses the same two users passed here, so the highlighted names match the
        // substituted ones.
        ArrayList<String> cList = getContent(userManager.getMe(), userManager.getPartner());
        TextView title = null;
        TextView content = null;
        ImageButton button = null;
        // Indexes past 6 find no views and are skipped.
        for( int i = 0; i < cList.size(); ++i )
        {
            title = null;
            content = null;
            button = null;
            switch(i)
            {
                case 0:
                    title = (TextView) findViewById(R.id.content1_title);
                    content = (TextView) findViewById(R.id.content1);
                    button = (ImageButton) findViewById(R.id.button1);
                    break;
                case 1:
                    title = (TextView) findViewById(R.id.content2_title);
                    content = (TextView) findViewById(R.id.content2);
                    button = (ImageButton) findViewById(R.id.button2);
                    break;
                case 2:
                    title = (TextView) findViewById(R.id.content3_title);
                    content = (TextView) findViewById(R.id.content3);
                    button = (ImageButton) findViewById(R.id.button3);
                    break;
                case 3:
                    title = (TextView) findViewById(R.id.content4_title);
                    content = (TextView) findViewById(R.id.content4);
                    button = (ImageButton) findViewById(R.id.button4);
                    break;
                case 4:
                    title = (TextView) findViewById(R.id.content5_title);
                    content = (TextView) findViewById(R.id.content5);
                    button = (ImageButton) findViewById(R.id.button5);
                    break;
                case 5:
                    title = (TextView) findViewById(R.id.content6_title);
                    content = (TextView) findViewById(R.id.content6);
                    button = (ImageButton) findViewById(R.id.button6);
                    break;
                case 6:
                    title = (TextView) findViewById(R.id.content7_title);
                    content = (TextView) findViewById(R.id.content7);
                    button = (ImageButton) findViewById(R.id.button7);
                    break;
            }

            if( title != null ) title.setText(getMenuName(i));

            // 보여주지 않는 부분에 대한 버튼을 삭제한다.
            if( button != null && isAvailableMenu(i) )
            {
                // Once removed, the button is not found again, so later redraws leave that slot
                // alone.
                ViewGroup layout = (ViewGroup) button.getParent();
                if (layout != null) layout.removeView(button);
            }

            if( content != null && isAvailableMenu(i) )
            {
                // The names below get the same no-break-space conversion so indexOf can match them
                // in this text.
                String contentText = (cList.get(i)+"\n").replace(" ", "\u00A0"); // NBSP
                SpannableString ss = new SpannableString(contentText);
                int start = 0, end = 0;

                {
                    start = 0;
                    // 나의 정보
                    String my_name = userManager.getMe()._name.replace(" ", "\u00A0");
                    // Each search resumes at the end of the last match; when indexOf returns -1,
                    // the guard prevents a span and the loop exits.
                    do {
                        start = contentText.indexOf(my_name, end);
                        end = start + my_name.length();
                        if (start >= 0 && end >= 0)
                        {
                            int nameColor = getNameColor(userManager.getMe());
                            ForegroundColorSpan fcs=new ForegroundColorSpan(ResourcesCompat.getColor(this.getResources(), nameColor, null));
                            ss.setSpan(fcs, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } while (start >= 0);

                    // 상대 정보
                    String partner_name = userManager.getPartner()._name.replace(" ", "\u00A0");
                    // The previous loop ends with start at -1 and end at the user's name length
                    // minus one; without this reset, the partner search would skip that many
                    // leading characters.
                    end = start = 0;
                    do {
                        start = contentText.indexOf(partner_name, end);
                        end = start + partner_name.length();
                        if (start >= 0 && end >= 0)
                        {
                            // The partner's own color is used, so the two names are told apart by
                            // color.
                            int nameColor = getNameColor(userManager.getPartner());
                            ForegroundColorSpan fcs=new ForegroundColorSpan(ResourcesCompat.getColor(this.getResources(), nameColor, null));
                            ss.setSpan(fcs, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } while (start >= 0);
                }

                content.setText(ss);
                content.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected String getMenuName(int num)
    {
        String[] name = { "인연 궁합", "애정 궁합", "재물 궁합", "결혼 후", "결혼은 언제?", "자녀 궁합", "최종 조언" };
        // Out-of-range numbers fall back to "인연 궁합".
        return  name[(num < 0 || num >= name.length) ? 0 : num];
    }

    @Override
    protected DefineUnseLite.PremiumUnseMenu[] getMenus(){ return DefineUnseLite.Menu.Harmony; };
    @Override
    protected  DefineUnseLite.PremiumUnseMenu getSetBuyMenu() {
        return DefineUnseLite.PremiumUnseMenu.set_harmony;
    }
    @Override
    protected String getSectionName(){ return "Harmony"; };
}
