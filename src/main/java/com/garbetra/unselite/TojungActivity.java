/*
 * Shows a yearly reading for the current user. getContent gets a key from Tojung using the user's
 * solar birth date and the target year in Settings, loads the matching texts from UnseDB and packs
 * them into the inherited cList. update then binds those entries to eight fixed title, content and
 * button slots. Swipes handled by the base class change the target year and call update again, and
 * so does returning from another activity. A slot whose menu is not available keeps its buy button
 * and gets no text; an available slot loses the button and shows its text with the user's name
 * coloured.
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

import com.garbetra.unselib.SaJu;
import com.garbetra.unselib.Settings;
import com.garbetra.unselib.Tojung;
import com.garbetra.unselib.UpdateUI;
import com.garbetra.unselib.data.MCalendar;
import com.garbetra.unselib.data.UnseDB;
import com.garbetra.unselib.data.User;
import com.garbetra.unselite.DefineUnseLite.PremiumUnseMenu;

import java.util.ArrayList;

/**
 * Supplies the ToJung menu set, the slot names, the section name and the set_tojung purchase item,
 * which UnseLiteBaseActivity uses for unlocking, swipes and the buy dialog.
 */
public class TojungActivity extends UnseLiteBaseActivity {
    TitleBarUtil titleBarUtil = new TitleBarUtil();

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tojung);

        titleBarUtil.setTitle(this, R.layout.custom_title_added, getResources().getString(R.string.title_activity_tojung), DefineUnseLite.MenuID.TOJUNG);
        titleBarUtil.setAddedTitleString("2021년");

        // The flags make the first three slots free, and getMenuMap asks InAppMenuList about the
        // other five. getMenuMap also attaches the swipe listener through findViewById, so this
        // must run after setContentView. The array needs at least as many entries as ToJung.
        init(DefineUnseLite.Menu.ToJung, new boolean[] {true,true,true,false,false,false,false, false} );
        // update has to run before addKakaoTalk, because addKakaoTalk reads cList.get(1) and
        // getContent only fills that entry during update.
        update();

        // Entry 1 is the first database text, and addKakaoTalk cuts it to 225 characters.
        addKakaoTalk(cList.get(1), Settings.getInstance().getTargetYear() + "년 토정비결", "명품운세", this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the request or result code, the texts are rebuilt from the current user and
        // Settings.
        update();
    }

    @Override
    protected UpdateUI getTitleBar() {
        return  titleBarUtil;
    }

    @Override
    protected int getMenuCount(){
        return DefineUnseLite.Menu.ToJung.length;
    }

    @Override
    protected String getMenuName(int iMenu) {
        // The names are index-aligned with slots 0..7 in update, and the title of slot i is entry
        // i.
        String[] mTliteMenu = {"토정비결은 ?", "토정비결","풀이", "현대적풀이","재물운", "애정운", "건강운", "월별운" };

        // 예외처리
        if(iMenu < 0 || iMenu >= mTliteMenu.length)
            iMenu = 0;

        // Out-of-range indexes were reset to 0 above, so getMenuName(-1) and getMenuName(8) both
        // return the first name.
        return mTliteMenu[iMenu];
    }

    @Override
    protected PremiumUnseMenu[] getMenus() {
        return DefineUnseLite.Menu.ToJung;
    }

    @Override
    protected PremiumUnseMenu getSetBuyMenu() {
        return PremiumUnseMenu.set_tojung;
    }

    @Override
    protected String getSectionName() {
        return "Tojung";
    }

    /**
     * Clears and refills the shared cList and returns that same list. Entry 0 is a fixed intro,
     * and entries 1..6 are the first six database texts: the first as is, the rest indented by two
     * spaces. The final entry joins every later text into one block of months. With 18 texts the
     * list has 8 entries, one per slot.
     */
    private ArrayList<String> getContent(User u) {
        cList.clear();

        //--- 사주정보 ---------------------------------------------------
        SaJu saju = new SaJu(u, this);

        int year = Settings.getInstance().getTargetYear();

        Tojung tojung = new Tojung(this);
        MCalendar calSolarDate = u.getSolarDate();
        // The key comes from the birth year, month and day plus the target year, and the last two
        // arguments are fixed.
        int key = tojung.GetToJungNumber(calSolarDate.get(MCalendar.YEAR), calSolarDate.get(MCalendar.MONTH), calSolarDate.get(MCalendar.DAY_OF_MONTH), year, 5, 15);
        System.out.println("key : " + key);
        UnseDB udb = new UnseDB( this   );
        ArrayList<String> alToTexts = udb.getTojungForNewYearV2( key);
        // The database is closed as soon as the texts are read; only the returned list is used
        // afterwards.
        udb.close();

        // The intro becomes slot 0, so database text i lands at list index i+1.
        cList.add("토정비결은 이지함 선생님께서 매년의 운세를 볼 수 있도록 저술한 책으로 명리학 기반의 신년운세와는 다른 결과가 나올 수 있습니다.");

        StringBuffer buf = new StringBuffer(); // 월별운
        for (int i = 0; i < alToTexts.size(); i++) {
            String tojungText = alToTexts.get(i);
            if (tojungText != null) {
                // The "@@@" placeholder becomes the user's name, which update later finds and
                // colours.
                tojungText = tojungText.replace("@@@", u._name);
            }
            if( i < 6) {
                if (i == 0) {
                    cList.add(tojungText);
                } else {
                    cList.add("  " + tojungText);
                }
            } else {
                // Text index i is labelled as month i-5: i=6 gives "[1월]" and i=17 gives "[12월]".
                buf.append( "["+(i-5) +"월]\n  " +tojungText+"\n\n" );
            }
        }

        {
            // The month block is added even when it is empty, so with no database texts the list
            // is just the intro and "".
            cList.add( buf.toString() );
        }

        return cList;
    }

    @Override
    public void update() {
        titleBarUtil.update();

        UserManager um = UserManager.getInstance(this);
        // This is the same list object as the inherited cList field, now refilled for the current
        // user.
        ArrayList<String> cList = getContent(um.getMe());

        for(int iContent = 0; iContent < cList.size(); iContent++) {

            TextView titleTV = null;
            TextView contentTV = null;
            ImageButton buyBtn = null;

            // Each index picks its own set of views; any entry beyond 7 gets no views and is
            // skipped.
            switch (iContent) {
                case 0:
                    titleTV = (TextView) findViewById(R.id.content1_title);
                    contentTV = (TextView) findViewById(R.id.content1);
                    buyBtn = (ImageButton) findViewById(R.id.button1);
                    break;
                case 1:
                    titleTV = (TextView) findViewById(R.id.content2_title);
                    contentTV = (TextView) findViewById(R.id.content2);
                    buyBtn = (ImageButton) findViewById(R.id.button2);
                    break;
                case 2:
                    titleTV = (TextView) findViewById(R.id.content3_title);
                    contentTV = (TextView) findViewById(R.id.content3);
                    buyBtn = (ImageButton) findViewById(R.id.button3);
                    break;
                case 3:
                    titleTV = (TextView) findViewById(R.id.content4_title);
                    contentTV = (TextView) findViewById(R.id.content4);
                    buyBtn = (ImageButton) findViewById(R.id.button4);
                    break;
                case 4:
                    titleTV = (TextView) findViewById(R.id.content5_title);
                    contentTV = (TextView) findViewById(R.id.content5);
                    buyBtn = (ImageButton) findViewById(R.id.button5);
                    break;
                case 5:
                    titleTV = (TextView) findViewById(R.id.content6_title);
                    contentTV = (TextView) findViewById(R.id.content6);
                    buyBtn = (ImageButton) findViewById(R.id.button6);
                    break;
                case 6:
                    titleTV = (TextView) findViewById(R.id.content7_title);
                    contentTV = (TextView) findViewById(R.id.content7);
                    buyBtn = (ImageButton) findViewById(R.id.button7);
                    break;
                case 7:
                    titleTV = (TextView) findViewById(R.id.content8_title);
                    contentTV = (TextView) findViewById(R.id.content8);
                    buyBtn = (ImageButton) findViewById(R.id.button8);
                    break;
                default:
                    break;
            }

            if (titleTV != null) {
                titleTV.setText(getMenuName(iContent));
            }

            // An available slot drops its buy button from the layout. On later updates
            // findViewById no longer finds it, so buyBtn stays null.
            if (buyBtn != null) {
                if (isAvailableMenu(iContent)) {
                    ViewGroup vg = (ViewGroup) buyBtn.getParent();
                    if (vg != null) {
                        vg.removeView(buyBtn);
                    }
                }
            }

            if (contentTV != null) {
                if (isAvailableMenu(iContent)) {
                    String content = (cList.get(iContent)) + "\n";

                    // For slot 1, the text before the first blank line keeps its normal spaces,
                    // and every space after it becomes a non-breaking space. TextView then won't
                    // wrap the reading at those spaces.
                    if (iContent == 1) {
                        int idx = content.indexOf("\n\n");
                        content = content.substring(0, idx) + content.substring(idx).replace(" ", "\u00a0");
                    } else if (iContent == 0 || (iContent >= 3 && iContent < 7)) {
                        content = content.replace(" ", "\u00a0");
                    }

                    final SpannableString ss = new SpannableString(content);
                    final String pattern = um.getMe()._name;
                    int st = 0;
                    int start;

                    // 본문 안의 사용자 이름을 성별 색상으로 표시
                    do {
                        // Each search starts after the previous match. For example, a two-letter
                        // name at 3 and 10 is coloured over [3,5) and [10,12); the search from 12
                        // then returns -1 and the loop ends.
                        start = content.indexOf(pattern, st);
                        int end = start + pattern.length();
                        st = end;

                        if (start >= 0 && end >= 0)
                            ss.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), getNameColor(um.getMe()), null )  ), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } while (start >= 0);

                    contentTV.setText(ss);
                    contentTV.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
