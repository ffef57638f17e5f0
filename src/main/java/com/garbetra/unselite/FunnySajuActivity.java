/*
 * Shows two fortune readings for the current user: one keyed by the star sign from FunnyUtil, and
 * one keyed by the year animal of the lunar birth year plus the user's sex. A third slot is for
 * blood type and opens a dialog. onCreate sets up the menu and title bar, then calls update().
 * update() refills the inherited cList through getContent from UnseDB and writes each entry into
 * its numbered TextView, coloring the user's name and bolding section headings in green. onClick
 * acts on the tags that update() puts on the buttons, then redraws. addKakaoTalk reads
 * cList.get(0), so update() has to run before it.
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

public class FunnySajuActivity extends UnseLiteBaseActivity
{
    /**
     * Returned to the base class through getTitleBar and refreshed at the start of every update().
     */
    TitleBarUtil _titleBarUtil = new TitleBarUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_funny_saju);

        // 메뉴 초기화
        init(DefineUnseLite.Menu.FunnySaju);

        _titleBarUtil.setTitle(this, R.layout.custom_title, getResources().getString(R.string.title_activity_funnySaju), DefineUnseLite.MenuID.FUNNY_SAJU);
        update();
        // Index 0 holds the star-sign text that getContent added while update() ran on the line
        // above.
        addKakaoTalk(cList.get(0), "명품운세", this);
    }

    @Override
    protected UpdateUI getTitleBar(){
        return _titleBarUtil;
    }


    /**
     * Clears the inherited cList and refills it with exactly two entries: index 0 is the star-sign
     * text and index 1 is the year-animal text. It returns that same list object, so the caller
     * and the field share the data.
     */
    private ArrayList<String> getContent(User me)
    {
        cList.clear();

        // 별자리
        int kZodiac = FunnyUtil.getZodiacSign(me).ordinal() + 1;
        // kZodiac is the sign's zero-based ordinal plus one, so the enum's first constant maps to
        // key 1.
        System.out.println("ZodiacSign = " + kZodiac);
        UnseDB unseDB = new UnseDB(this);
        // Passes the sign key first and 0 second; the year-animal lookup below puts the sex code
        // first and uses a different third argument.
        String sStar = unseDB.getFunnySaju(kZodiac, 0, 1);
        cList.add(sStar);

        // 띠별 (성별에 따라 1: 남자, 2: 여자)
        int year = me.getLunarDate().get(MCalendar.YEAR);
        // The year comes from the lunar date, not the solar one; the +1 makes the animal index
        // 1-based like the sign key.
        int yearZodiac = GanJiUtil.getZodiac(year) + 1;
        // Any sex value other than MAN, including unset values, maps to 2.
        int manOrWoman = (me._sex == Define.Sex.MAN.ordinal()) ? 1 : 2;
        System.out.println("Zodiac = " + yearZodiac);
        String sZodiac = unseDB.getFunnySaju(manOrWoman, yearZodiac, 3);
        cList.add(sZodiac);

        // DB close
        unseDB.close();

        // Holds only two entries, so slot 2 (blood type) never finds text in update().
        return cList;
    }

    /**
     * For each slot from 0 to getMenuCount()-1, finds the title, content and button views by fixed
     * ids; slots past 2 find no views. Titles get the menu name plus a parenthesised sign or
     * animal. Content is filled only when the slot is available and has an entry in the list.
     */
    @Override
    public void update()
    {
        _titleBarUtil.update();

        //
        UserManager userManager = UserManager.getInstance(this);
        // Same list object as the cList field, since getContent returns the field itself.
        ArrayList<String> cList = getContent(userManager.getMe());
        User me = UserManager.getInstance(this).getMe();
        TextView title = null;
        TextView content = null;
        ImageButton button = null;
        for( int i = 0; i < getMenuCount(); ++i )
        {
            //
            title = null;
            content = null;
            button = null;

            //
            switch(i)
            {
                case 0:
                    content = (TextView) findViewById(R.id.content1);
                    title = (TextView) findViewById(R.id.content1_title);
                    if( title != null ) title.setText(getMenuName(i));
                    button = (ImageButton) findViewById(R.id.button1);
                    String addedMeta = "(" + FunnyUtil.getZodiacSign(me).toString() + ")";
                    int idx = title.getText().toString().indexOf("(");
                    title.setText((idx > 0 ? title.getText().toString().substring(0, idx) : title.getText().toString()) + addedMeta);
                    break;
                case 1:
                    content = (TextView) findViewById(R.id.content2);
                    title = (TextView) findViewById(R.id.content2_title);
                    if( title != null ) title.setText(getMenuName(i));
                    button = (ImageButton) findViewById(R.id.button2);
                    // onClick reads this tag to unlock slot 1.
                    if( button != null ) button.setTag("zodiac");
                    String addedMeta2 = "(" + GanJiUtil.getZodiacStr(me.getLunarDate().get(MCalendar.YEAR)) + ")";
                    int idx2 = title.getText().toString().indexOf("(");
                    title.setText((idx2 > 0 ? title.getText().toString().substring(0, idx2) : title.getText().toString()) + addedMeta2);
                    break;
                case 2:
                    content = (TextView) findViewById(R.id.content3);
                    title = (TextView) findViewById(R.id.content3_title);
                    if( title != null ) title.setText(getMenuName(i));
                    button = (ImageButton) findViewById(R.id.button3);
                    // onClick reads this tag to open the blood-type dialog; slot 2 has no list
                    // entry, so this button is never removed below.
                    if( button != null ) button.setTag("bloodType");
                    break;
            }

            // Once removed, the button is no longer found by findViewById, so later update() calls
            // skip this step for the slot.
            if( button != null && isAvailableMenu(i) && i < cList.size() )
            {
                ViewGroup layout = (ViewGroup) button.getParent();
                if (layout != null) layout.removeView(button);
            }

            if( content != null && isAvailableMenu(i) && i < cList.size() )
            {
                // The newline is added before spaces become no-break spaces; names and headings
                // below get the same conversion so indexOf can still match them.
                String contentText = (cList.get(i)+"\n").replace(" ", "\u00A0"); // NBSP
                SpannableString ss = new SpannableString(contentText);
                int start = 0, end = 0;

                {
                    start = 0;
                    String my_name = userManager.getMe()._name.replace(" ", "\u00A0");
                    // Each search starts at the end of the previous match. Example: a 3-character
                    // name found at 10 is colored over 10..13, and the next search starts at 13.
                    // When indexOf returns -1, the guard skips the span and the loop ends.
                    do {
                        start = contentText.indexOf(my_name, end);
                        end = start + my_name.length();
                        if (start >= 0 && end >= 0)
                        {
                            // Looked up per match from the user's record; it is a color resource
                            // id, resolved below.
                            int nameColor = getNameColor(userManager.getMe());
                            ForegroundColorSpan fcs=new ForegroundColorSpan(ResourcesCompat.getColor(this.getResources(), nameColor, null));
                            ss.setSpan(fcs, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } while (start >= 0);


                    String word = "성격 -".replace(" ", "\u00A0"); //bold
                    // Needed because the name loop ends with start at -1 and end at the name's
                    // length minus one; without the reset, the heading search would skip that many
                    // leading characters.
                    end = start = 0;
                    do {
                        start = contentText.indexOf(word, end);
                        end = start + word.length();
                        if (start >= 0 && end >= 0) {
                            ss.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ss.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(this.getResources(), R.color.colorGreen, null)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } while (start >= 0);

                    word = "연애와 결혼 -".replace(" ", "\u00A0");
                    end = start = 0;
                    do
                    {
                        start = contentText.indexOf(word, end);
                        end = start + word.length();
                        if (start >= 0 && end >= 0)
                        {
                            ss.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ss.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(this.getResources(), R.color.colorGreen, null)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } while (start >= 0);

                    word = "결혼상대 -".replace(" ", "\u00A0");
                    end = start = 0;
                    do
                    {
                        start = contentText.indexOf(word, end);
                        end = start + word.length();
                        if (start >= 0 && end >= 0)
                        {
                            ss.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ss.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(this.getResources(), R.color.colorGreen, null)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } while (start >= 0);
                }

                // The styled text replaces whatever the view held, so repeated calls do not stack
                // spans.
                content.setText(ss);
                content.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A "zodiac" tag sets slot 1's flag in the inherited mMenuMap and a "bloodType" tag shows the
     * BloodTypeSaju dialog; both then redraw. Any other tag, or none, returns without redrawing.
     */
    @Override
    public void onClick(View v)
    {
        String tag = (String)v.getTag();
        System.out.println("tag = " + tag);
        if( tag != null && tag.compareTo("zodiac") == 0 )
        {
            mMenuMap[1] = true;
        }
        else if( tag != null && tag.compareTo("bloodType") == 0)
        {
            System.out.println("bloodType");
            new BloodTypeSaju(this).show();
        }
        else
        {
            return;
        }
        update();
    }

    //==============================================
    // 메뉴 구성 관련 기능 구현
    @Override
    protected int getMenuCount(){ return DefineUnseLite.Menu.FunnySaju.length; };

    @Override
    protected String getMenuName(int num)
    {
        String[] name = { "별자리운세", "띠별운세", "혈액형운세" };
        // Out-of-range numbers fall back to index 0; for example, getMenuName(5) returns "별자리운세".
        return  name[(num < 0 || num >= name.length) ? 0 : num];
    }

    @Override
    protected DefineUnseLite.PremiumUnseMenu[] getMenus(){ return DefineUnseLite.Menu.FunnySaju; };
    @Override
    protected DefineUnseLite.PremiumUnseMenu getSetBuyMenu() {
        return DefineUnseLite.PremiumUnseMenu.set_funnysaju;
    }
    @Override
    protected String getSectionName(){ return "FunnySaju"; };
}
