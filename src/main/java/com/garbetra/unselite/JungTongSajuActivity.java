/*
 * Shows a traditional saju reading for the current user, one section per menu of
 * DefineUnseLite.Menu.JungTongSaju. update() asks getContent for one text per menu. getContent
 * derives up to three lookup keys for each section from the user's SaJu chart through the helper
 * methods, reads the text from UnseDB and replaces name placeholders with the user's name.
 * update() then fills the numbered title and content views by list index, removes the button of
 * each available section and colours every occurrence of the name. The cList it fills is inherited
 * from the base class, and the whole build runs in onCreate and again after each returned activity
 * result.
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
import com.garbetra.unselib.MyungLiHak;
import com.garbetra.unselib.OneJu;
import com.garbetra.unselib.SaJu;
import com.garbetra.unselib.UpdateUI;
import com.garbetra.unselib.data.UnseDB;
import com.garbetra.unselib.data.User;

import java.util.ArrayList;

public class JungTongSajuActivity extends UnseLiteBaseActivity {
    /**
     * One instance is set up in onCreate, handed to the base class by getTitleBar and refreshed at
     * the start of every update().
     */
    TitleBarUtil titleBarUtil = new TitleBarUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jung_tong_saju);

        String title = getResources().getString(R.string.title_activity_jung_tong_saju);
        titleBarUtil.setTitle(this, R.layout.custom_title, title, DefineUnseLite.MenuID.JUNGTONGSAJU);
        init(DefineUnseLite.Menu.JungTongSaju, new boolean[]{true, false, false, false, false, false, false});
        update();
        // Relies on update() having just filled cList.
        addKakaoTalk(cList.get(0), "명품운세", this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rebuilds every section from whoever is the current user once any started screen returns.
        update();
    }

    @Override
    protected UpdateUI getTitleBar() {
        return titleBarUtil;
    }

    @Override
    protected int getMenuCount() {
        return DefineUnseLite.Menu.JungTongSaju.length;
    }

    /**
     * Clears and refills the shared cList and returns that same list. A section whose lookup
     * returns null gets an empty text, so every text keeps its menu's index. update() indexes
     * titles and views by list position.
     */
    private ArrayList<String> getContent(User me) {
        cList.clear();
        // Built once per call and shared by every section's key calculation.
        SaJu saju = new SaJu(me, this);

        for (DefineUnseLite.PremiumUnseMenu menu : DefineUnseLite.Menu.JungTongSaju) {
            // Defaults for keys a case leaves unset: firstKey stays 2 for the review and love
            // sections unless the user is a man, and thirdKey stays 0 except in those two
            // sections.
            int firstKey = 2;
            int secondKey = 0;
            int thirdKey = 0;
            // Strips the 4000 offset from the menu's DB key, e.g. 4003 becomes 3. The default case
            // sets it and firstKey to 0.
            int dbKeyFromMain = menu.getDbKey() - 4000;
            UnseDB db;
            String text;
            switch (menu) {
                case sajuTotalReview:
                    if (me._sex == Define.Sex.MAN.ordinal())
                        firstKey = 1;
                    // Adding 1 makes the keys 1-based, so the first stem (ordinal 0) gives key 1.
                    secondKey = saju.getDayJu().getGan().ordinal() + 1;
                    thirdKey = MyungLiHak.getKyuk(saju).ordinal() + 1;
                    break;
                case sajuTotalMoney:
                    firstKey = saju.getDayJu().getGan().ordinal() + 1;
                    secondKey = MyungLiHak.getKyuk(saju).ordinal() + 1;
                    break;
                case sajuTotalLove:
                    if (me._sex == Define.Sex.MAN.ordinal())
                        firstKey = 1;
                    secondKey = saju.getDayJu().getGan().ordinal() + 1;
                    if (me._sex == Define.Sex.MAN.ordinal())
                        thirdKey = getDBKeyFrom재성(saju);
                    else
                        thirdKey = getDBKeyFrom관성(saju);
                    break;
                case sajuTotalJob:
                    firstKey = saju.getDayJu().getGan().ordinal() + 1;
                    secondKey = MyungLiHak.getKyuk(saju).ordinal() + 1;
                    break;
                case sajuTotalHealth:
                    int[] dbKeys5Element = getDBKeysFrom5Element(saju);
                    firstKey = dbKeys5Element[0];
                    secondKey = dbKeys5Element[1];
                    break;
                case sajuTotalChild:
                    // The child section is the only one keyed on the time pillar's stem and the
                    // month pillar's branch.
                    firstKey = saju.getTimeJu().getGan().ordinal() + 1;
                    secondKey = saju.getMonthJu().getJi().ordinal() + 1;
                    break;
                case sajuTotalFateFlow:
                    int[] dbKeysOSin = getOSinDBKeys(saju);
                    firstKey = dbKeysOSin[0];
                    secondKey = dbKeysOSin[1];
                    break;
                default:
                    firstKey = 0;
                    dbKeyFromMain = 0;
                    break;
            }

            // Folds firstKey into 0..11, e.g. -1 becomes 11 and 14 becomes 2. Values already in
            // range are left as they are.
            if (firstKey < 0) {
                firstKey = 12 + firstKey;
            }
            if (firstKey > 11) {
                firstKey %= 12;
            }

            db = new UnseDB(this);
            // The connection is opened and closed for each section, so nothing stays open between
            // lookups.
            text = db.getJungTongSaju(firstKey, secondKey, thirdKey, dbKeyFromMain);
            db.close();
            if (text != null) {
                // "1111" must be replaced before "111". Otherwise its first three digits would
                // match and leave the name followed by a stray "1".
                text = text.replace("1111"
                        , me._name);
                text = text.replace("111"
                        , me._name);
                // "AAA" is filled for men and for any sex value that is neither MAN nor WOMAN;
                // "BBB" is filled only for women. A placeholder that does not apply stays in the
                // text.
                if (me._sex == Define.Sex.MAN.ordinal())
                    text = text.replace("AAA"
                            , me._name);
                else if (me._sex == Define.Sex.WOMAN.ordinal())
                    text = text.replace("BBB"
                            , me._name);
                else {
                    text = text.replace("AAA"
                            , me._name);
                }
                // "@@@" is replaced whatever the sex.
                text = text.replace("@@@", me._name);
                cList.add(text);
            } else {
                cList.add("");
            }
        }
        return cList;
    }

    /**
     * Returns {element count, band}, where the count is taken for the element of the day pillar's
     * stem and the band is 1 for a reduced count of 3 or more, 2 for exactly 2 and 3 otherwise.
     * For example, four of that element gives a reduced count of 3 and a result of {4, 1}.
     */
    private int[] getDBKeysFrom5Element(SaJu saju) {
        int result[] = new int[]{0, 0};
        // One is subtracted before banding, and added back for result[0].
        int count = saju.getElementCount()[saju.getDayJu().getGan().getElement().ordinal()] - 1;
        result[0] = count + 1;
        if (count >= 3) {
            result[1] = 1;
        } else if (count == 2) {
            result[1] = 2;
        } else
            result[1] = 3;

        return result;
    }

    /**
     * Returns {bucket key, band}. Each sibsin of the chart is tallied into five buckets, and the
     * fullest bucket decides the key when it holds three or more (band 1) or two (band 2).
     * Otherwise, and also when all sibsin differ at a count of two, the key comes from the 오신 of
     * the chart's kyuk with band 3.
     */
    private int[] getOSinDBKeys(SaJu saju) {
        int result[] = new int[]{0, 0};
        int count[] = new int[]{0, 0, 0, 0, 0};
        OneJu[] saJuArr = saju.getAll();
        int iJu = 0;
        for (OneJu oneJu : saJuArr) {
            if (iJu != 1) {   // 일간은 제외...
                // Integer division by 2 pairs sibsin ordinals into the five buckets, e.g. ordinals
                // 4 and 5 both count toward bucket 2. The stem of pillar index 1 is never counted.
                count[oneJu.getChunGanSibSin().ordinal() / 2] ++;
            }
            count[oneJu.getJiJiSibSin().ordinal() / 2] ++;
            iJu ++;
        }
        int maxCount = 0;
        int maxIndex = 0;
        for (int i = 0; i < count.length; i++) {
            // Strict comparison keeps the first bucket reached when counts tie, which is why ties
            // are collected separately below.
            if(count[i] > maxCount) {
                maxCount = count[i];
                maxIndex = i;
            }
        }
        int indexArr[] = new int[]{0,0,0,0,0};
        int dupCount = 0;
        // Lists every bucket that reaches the maximum in indexArr[0..dupCount-1]. For counts
        // {2,0,2,1,2}, that gives indexes 0, 2, 4 and dupCount 3.
        for (int i = 0; i < count.length; i++) {
            if(count[i] == maxCount) {
                indexArr[dupCount ++] = i;
            }
        }
        if (maxCount >= 3) {
            result[1] = 1;
            if (dupCount == 1) {
                result[0] = maxIndex + 1;
            } else {  // 최다 개수가 여러 개면 주 순서로 결정
                // With a tie, the bucket met first by getOrderIndex wins, not the lowest index.
                int order = getOrderIndex(indexArr, dupCount, saju);
                result[0] = order + 1;
            }
        } else if(maxCount == 2) {
            // A maximum of exactly two can still come from two different sibsin that share a
            // bucket, so this checks whether any single sibsin repeats.
            if (isAllDifferSibSin(saju)){
                result[1] = 3;
                result[0] = MyungLiHak.getKyuk(saju).getOSin().ordinal() + 1;
            } else {
                result[1] = 2;
                if (dupCount == 1)
                    result[0] = maxIndex + 1;
                else {
                    int order = getOrderIndex(indexArr, dupCount, saju);
                    result[0] = order + 1;
                }
            }
        } else {
            result[1] = 3;
            result[0] = MyungLiHak.getKyuk(saju).getOSin().ordinal() + 1;
        }

        return result;
    }

    /**
     * Walks the pillars from last to first, checking each stem (except at index 1) before its
     * branch, and returns the first bucket found among the tied ones. For tied buckets {1, 3} and
     * a last pillar whose stem falls in bucket 3, it returns 3, which the caller turns into key 4.
     */
    private int getOrderIndex(int[] countIndex, int count, SaJu saju) {
        OneJu[] saJuArr = saju.getAll();
        for(int iju = saJuArr.length-1; iju >=0; iju --) {
            OneJu oneJu = saJuArr[iju];
            if (iju != 1) {   // 일간은 제외...
                int sibsinCountIndex = oneJu.getChunGanSibSin().ordinal() / 2;
                for (int i = 0; i < count; i ++) {
                    if(countIndex[i] == sibsinCountIndex)
                        return sibsinCountIndex;
                }
            }
            int sibsinCountIndex = oneJu.getJiJiSibSin().ordinal() / 2;
            for (int i = 0; i < count; i ++) {
                if(countIndex[i] == sibsinCountIndex)
                    return sibsinCountIndex;
            }
        }
        // Reached only when no scanned sibsin falls in a tied bucket, and then bucket 0 is used.
        return 0;
    }

    private boolean isAllDifferSibSin(SaJu saju) {
        OneJu[] saJuArr = saju.getAll();
        // Seven slots fit four pillars, with one stem skipped and one branch counted per pillar.
        // Slots left unfilled keep 비견 and take part in the comparison.
        Define.SIBSIN[] sibsinArr = new Define.SIBSIN[]{Define.SIBSIN.비견, Define.SIBSIN.비견, Define.SIBSIN.비견, Define.SIBSIN.비견
                , Define.SIBSIN.비견, Define.SIBSIN.비견, Define.SIBSIN.비견};
        int pos = 0;
        for(int iju = 0; iju < saJuArr.length; iju ++) {
            OneJu oneJu = saJuArr[iju];
            if (iju != 1) {   // 일간은 제외...
                sibsinArr[pos++] = oneJu.getChunGanSibSin();
            }
            sibsinArr[pos++] = oneJu.getJiJiSibSin();
        }

        // Compares every pair and returns false at the first sibsin that appears twice.
        for (int i = 0; i < sibsinArr.length; i ++) {
            Define.SIBSIN sibsin = sibsinArr[i];
            for (int j = 0; j < sibsinArr.length; j ++)
                if (j != i)
                    if (sibsin == sibsinArr[j])
                        return false;
        }
        return true;
    }

    private int getDBKeyFrom재성(SaJu saju) {
        // Three or more gives 1, exactly two gives 2, and zero or one gives 3.
        int count = MyungLiHak.getOSinCount(saju, Define.OSin.재성);
        if (count >= 3) {
            return 1;
        } else if (count == 2) {
            return 2;
        } else
            return 3;
    }

    private int getDBKeyFrom관성(SaJu saju) {
        int count = MyungLiHak.getOSinCount(saju, Define.OSin.관성);
        if (count >= 3) {
            return 1;
        } else if (count == 2) {
            return 2;
        } else
            return 3;
    }

    /**
     * Adds two keys and wraps past 12, e.g. 7 and 8 give (7 + 8 - 1) % 12 = 2.
     */
    private int getSajuKey(int first, int second) {
        return (first + second - 1) % 12;
    }

    @Override
    public void update() {
        titleBarUtil.update();
        UserManager mgr = UserManager.getInstance(this);
        ArrayList<String> textList = getContent(mgr.getMe());

        TextView contentTitle = null;
        TextView content = null;
        ImageButton button = null;
        // Positions 0 to 9 map to the numbered views. Any later text finds no views and is
        // skipped.
        for (int i = 0; i < textList.size(); i++) {
            switch (i) {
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
                case 7:
                    contentTitle = (TextView)findViewById(R.id.content8_title);
                    content = (TextView)findViewById(R.id.content8);
                    button = (ImageButton)findViewById(R.id.button8);
                    break;
                case 8:
                    contentTitle = (TextView)findViewById(R.id.content9_title);
                    content = (TextView)findViewById(R.id.content9);
                    button = (ImageButton)findViewById(R.id.button9);
                    break;
                case 9:
                    contentTitle = (TextView)findViewById(R.id.content10_title);
                    content = (TextView)findViewById(R.id.content10);
                    button = (ImageButton)findViewById(R.id.button10);
                    break;
                default:
                    contentTitle = null;
                    content = null;
                    button = null;
            }

            if (contentTitle != null)
                contentTitle.setText(getMenuName(i));

            // Once the menu is available, its button is taken out of the layout. A later update()
            // finds no button in the layout for that section.
            if (button != null && isAvailableMenu(i)) {
                ViewGroup viewGroup = (ViewGroup)button.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(button);
                }
            }

            if (content != null && isAvailableMenu(i)) {
                // The name search below runs on this converted string, with the name converted
                // the same way.
                String contentText = textList.get(i) + "\n";
                // Non-breaking spaces keep TextView from breaking lines at the spaces inside the
                // text.
                contentText = contentText.replace(" ", "\u00A0");
                Spannable spannableText = new SpannableString(contentText);

                // 이름이 나오는 모든 위치에 색을 입힌다
                String targetString = mgr.getMe()._name.replace(" ", "\u00A0");
                int start = 0;
                int end = 0;
                // Each search resumes at the end of the previous match. Once indexOf returns -1,
                // start is negative, so no span is set and the loop ends.
                do {
                    start = contentText.indexOf(targetString, end);
                    end = start + targetString.length();
                    if ((start >= 0) && (end >= 0)){
                        spannableText.setSpan(
                                new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), getNameColor(mgr.getMe()), null)),
                                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }
                } while (start >= 0);

                content.setText(spannableText);
                content.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected String getMenuName(int position) {
        String[] titles = {
                "총운평론",
                "재물운",
                "애정운",
                "직업운",
                "건강운",
                "자녀운",
                "운명의 흐름",
        };
        // Out-of-range positions fall back to the first title instead of throwing.
        if(position < 0 || position >= titles.length)
            position = 0;
        return titles[position];
    }

    @Override
    protected DefineUnseLite.PremiumUnseMenu[] getMenus() {
        return DefineUnseLite.Menu.JungTongSaju;
    }

    @Override
    protected DefineUnseLite.PremiumUnseMenu getSetBuyMenu() {
        return DefineUnseLite.PremiumUnseMenu.set_jungtongsaju;
    }

    @Override
    protected String getSectionName() {
        return "JungTongSaju";
    }
}
