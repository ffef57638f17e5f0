/*
 * Shows one randomly chosen "today" reading behind a three-second loading popup. onCreate makes
 * the content transparent and posts a full-screen popup with a spinning image to show once the
 * main view is laid out. It schedules the popup's dismissal and the content reveal 3000 ms later,
 * and calls update() right away so the text is ready underneath. getContent builds a random
 * three-digit key, fetches the text from UnseDB and replaces placeholder tokens with the user's
 * name. update() puts that single entry into the first content view with the name colored;
 * onActivityResult also redraws.
 */
package com.garbetra.unselite;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.garbetra.unselib.Define;
import com.garbetra.unselib.UpdateUI;
import com.garbetra.unselib.data.UnseDB;
import com.garbetra.unselib.data.User;

import java.util.ArrayList;
import java.util.Random;

public class GetTodayActivity extends UnseLiteBaseActivity
{
    /**
     * Returned to the base class through getTitleBar and refreshed in update().
     */
    TitleBarUtil _titleBarUtil = new TitleBarUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_today);

        // 메뉴 초기화
        initForAllFreeMenu(DefineUnseLite.Menu.GetToday);

        _titleBarUtil.setTitle(this, R.layout.custom_title, getResources().getString(R.string.title_activity_getToday), DefineUnseLite.MenuID.GET_TODAY);

        TextView mainContent = (TextView)findViewById(R.id.content1);
        // Alpha 0 keeps the view's layout space while hiding it; the delayed runnable sets it back
        // to 1.
        mainContent.setAlpha(0); // 로딩 팝업이 닫힐 때까지 안 보여준다.

        // 로딩 팝업
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.get_luck_loading_view, null);
        final View loadingImage = popupView.findViewById(R.id.imageView);

        int width = LinearLayout.LayoutParams.MATCH_PARENT;
        int height = LinearLayout.LayoutParams.MATCH_PARENT;
        final PopupWindow popUpWindow = new PopupWindow(popupView, width, height);

        Animation rotation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        View v = findViewById(R.id.getLuckTodayMain);
        // Posting waits until the view is attached, since a PopupWindow cannot be shown before the
        // activity window exists.
        v.post(new Runnable() {
            @Override
            public void run() {
                popUpWindow.showAtLocation((View) findViewById(R.id.getLuckTodayMain), Gravity.CENTER, 0, 0);
                loadingImage.startAnimation(rotation);
            }
        });

        // 3초 후 팝업을 닫고 내용을 보여준다.
        Runnable runnable = new Runnable()
        {
            @Override
            public void run() {
                popUpWindow.dismiss();
                mainContent.setAlpha(1);
            }
        };
        // The no-argument Handler uses the looper of the thread running onCreate, so the dismissal
        // runs on the UI thread after 3000 ms whether or not loading has finished.
        new android.os.Handler().postDelayed(runnable, 3000L);

        update();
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

    //==============================================
    // 메뉴 구성 관련 기능 구현
    @Override
    protected int getMenuCount(){ return DefineUnseLite.Menu.GetToday.length; };

    private ArrayList<String> getContent(User me)
    {
        cList.clear();


        // 서비스 목록을 차례로 생성해 가야 한다.
        Random generator = new Random();

        int r1 = generator.nextInt(8)+1; // 1 ~ 8
        int r2 = generator.nextInt(8)+1; // 1 ~ 8
        int r3 = generator.nextInt(6)+1; // 1 ~ 6
        // Packs the digits as hundreds, tens and units. Example: r1=3, r2=7, r3=2 gives 372. Keys
        // range from 111 to 886, with 8*8*6 = 384 possible values.
        int ganji = (100 * r1) + (10 * r2) + r3;

        UnseDB unseDB = new UnseDB(this);
        String today = null;
        // Only todayGetLuckTotal sets today; any other menu in the array leaves the value from the
        // previous pass.
        for( DefineUnseLite.PremiumUnseMenu menu : DefineUnseLite.Menu.GetToday )
        {
            switch(menu)
            {
                case todayGetLuckTotal://
                    today = unseDB.getTodayGetLuck(ganji);
                    break;
            }

            // 이름 치환
            if( today != null )
            {
                String s = "";
                // "1111" must be replaced before "111"; in the other order, "1111" would become
                // the name followed by a stray "1".
                today = today.replace("1111", me._name);
                today = today.replace("111", me._name);
                // Men fill "AAA" and women fill "BBB"; any other sex value is handled like a man.
                if( me._sex == Define.Sex.MAN.ordinal() )
                {
                    s = today.replace("AAA", me._name);
                }
                else if( me._sex == Define.Sex.WOMAN.ordinal() )
                {
                    s = today.replace("BBB", me._name);
                }
                else
                {
                    s = today.replace("AAA", me._name);
                }
                today = s.replace("@@@", me._name);
                cList.add(today);
            }
        }
        unseDB.close();

        return cList;
    }

    @Override
    public void update()
    {
        _titleBarUtil.update();

        //
        UserManager userManager = UserManager.getInstance(this);
        ArrayList<String> cList = getContent(userManager.getMe());
        TextView title = null;
        TextView content = null;
        ImageButton button = null;
        // Only index 0 has views, so any further entries get no title, content or button.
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
            }

            if( title != null ) title.setText(getMenuName(i));

            // 보여주지 않는 부분에 대한 버튼을 삭제한다.
            if( button != null && isAvailableMenu(i) )
            {
                // After removal, findViewById no longer finds the button, so later calls skip it.
                ViewGroup layout = (ViewGroup) button.getParent();
                if (layout != null) layout.removeView(button);
            }

            if( content != null && isAvailableMenu(i) )
            {
                // Spaces become no-break spaces, and the name is converted the same way below so
                // the search still matches.
                String contentText = (cList.get(i)+"\n").replace(" ", "\u00A0"); // NBSP
                SpannableString ss = new SpannableString(contentText);
                int start = 0, end = 0;

                {
                    start = 0;
                    String my_name = userManager.getMe()._name.replace(" ", "\u00A0");
                    // Scans from the end of each match; when indexOf returns -1, the guard skips
                    // the span and the loop stops.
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
                }

                content.setText(ss);
                content.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected String getMenuName(int num)
    {
        String[] name = { "오늘은 ?" };
        // Any number outside 0 falls back to "오늘은 ?".
        return  name[(num < 0 || num >= name.length) ? 0 : num];
    }

    @Override
    protected DefineUnseLite.PremiumUnseMenu[] getMenus(){ return DefineUnseLite.Menu.GetToday; };
    @Override
    protected  DefineUnseLite.PremiumUnseMenu getSetBuyMenu() {
        return DefineUnseLite.PremiumUnseMenu.set_get_luck_today;
    }
    @Override
    protected String getSectionName(){ return "GetLuckToday"; };
}
