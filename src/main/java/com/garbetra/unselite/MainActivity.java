/*
 * Main menu screen that shows the current user's icon and name and starts each fortune menu
 * through its intent action. Each menu handler goes through goMenu, which opens the user list
 * instead when a needed user or partner is missing and passes the menu's ordinal as the request
 * code. onActivityResult then refreshes the header and reopens that menu once a user exists. Every
 * launch passes through the overridden startActivityForResult, which copies the request code into
 * the "menuCode" extra. The InAppService singleton is fetched in onCreate and closed in onDestroy,
 * and the inner handler reloads its purchase data on message 1024.
 */
package com.garbetra.unselite;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garbetra.unselib.Define;
import com.garbetra.unselib.UpdateUI;
import com.garbetra.unselib.data.UnseDB;
import com.garbetra.unselib.data.User;
import com.garbetra.unselite.DefineUnseLite.MenuID;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements UpdateUI {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UnseDB db = new UnseDB(this); // TO CREATE DB
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        InAppService.getInstance(this);

        update();
    }

    public void UserListClicked(View view) {
        // USER_LIST has no case in onActivityResult's switch, so returning from this list only
        // refreshes the header.
        startActivityForResult(new Intent("com.garbetra.unselite.intent.userlist"), MenuID.USER_LIST.ordinal());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The header is refreshed first so it shows whoever was just chosen. NON_MENU_CODE marks a menu
        // that was launched directly, so nothing is reopened. Only the listed menus are reopened;
        // any other code just refreshes.
        update();
        // Without a current user nothing is reopened, which keeps a cancelled user choice from
        // sending goMenu straight back to the user list.
        if (UserManager.getInstance(this).getMe() != null) {
            if( requestCode != DefineUnseLite.NON_MENU_CODE) {
                MenuID menuID = MenuID.getEnum(requestCode);
                switch (menuID) {
                    case TODAY:
                        today(null);
                        break;

                    case GET_TODAY:
                        getToday(null);
                        break;

                    case DREAM:
                        dream(null);
                        break;

                    case MONTH:
                        month(null);
                        break;

                    case TOJUNG:
                        tojung(null);
                        break;

                    case NEWYEAR:
                        newYear(null);
                        break;

                    case FUNNY_HARMONY:
                        funnyHarmony(null);
                        break;

                    case HARMONY:
                        harmony(null);
                        break;

                    case DANGSAJU:
                        dangSaju(null);
                        break;

                    case JUNGTONGSAJU:
                        jungTongSaju(null);
                        break;

                    case FUNNY_SAJU:
                        funnySaju(null);
                        break;

                    case SAMJAE:
                        samjae(null);
                        break;

                    case NAME_EXPLAIN:
                        nameExplain(null);
                        break;

                    default:
                }
            }
        }
    }

    @Override
    public void update() {
        ImageView imageView = (ImageView)findViewById(R.id.meIcon);
        TextView meName = (TextView)findViewById(R.id.meName);

        UserManager mgr = UserManager.getInstance(this);
        User me = mgr.getMe();
        // With no current user, the header keeps whatever the layout shows.
        if (me != null) {
            // Any sex value other than MAN shows the woman icon.
            if (me._sex == Define.Sex.MAN.ordinal())
                imageView.setImageResource(R.drawable.main_man);
            else
                imageView.setImageResource(R.drawable.main_woman);
            meName.setText(me._name);
        }
    }

    public void today(View view) {
        goMenu(MenuID.TODAY, "com.garbetra.unselite.intent.today");
    }

    public void getToday(View view) {
        goMenu(MenuID.GET_TODAY, "com.garbetra.unselite.intent.getToday");
    }

    public void dream(View view) {
        goMenu(MenuID.DREAM, "com.garbetra.unselite.intent.dream");
    }

    public void month(View view) {
        goMenu(MenuID.MONTH, "com.garbetra.unselite.intent.month");
    }

    public void tojung(View view) {
        goMenu(MenuID.TOJUNG, "com.garbetra.unselite.intent.tojung");
    }

    public void newYear(View view) {
        goMenu(MenuID.NEWYEAR, "com.garbetra.unselite.intent.newyear");
    }

    public void funnyHarmony(View view) {
        // As in harmony(), a call from onActivityResult proceeds only when a partner exists.
        if ((view != null) || (UserManager.getInstance(this).getPartner() != null)) {
            goMenu(MenuID.FUNNY_HARMONY, "com.garbetra.unselite.intent.funnyharmony");
        }
    }

    public void harmony(View view) {
        User other = UserManager.getInstance(this).getPartner();
        // A null view means a call from onActivityResult. Without a partner, goMenu would open the
        // user list again and its result would call back here, repeating endlessly.
        if ((view != null) || (other != null)) {
            goMenu(MenuID.HARMONY, "com.garbetra.unselite.intent.harmony");
        }
    }

    public void jungTongSaju(View view) {
        goMenu(MenuID.JUNGTONGSAJU, "com.garbetra.unselite.intent.jungtongsaju");
    }

    public void dangSaju(View view) {
        goMenu(MenuID.DANGSAJU, "com.garbetra.unselite.intent.dangsaju");
    }

    public void funnySaju(View view) {
        goMenu(MenuID.FUNNY_SAJU, "com.garbetra.unselite.intent.funnysaju");
    }

    public void samjae(View view) {
        goMenu(MenuID.SAMJAE, "com.garbetra.unselite.intent.samjae");
    }

    public void nameExplain(View view) {
        goMenu(MenuID.NAME_EXPLAIN, "com.garbetra.unselite.intent.nameexplain");
    }

    public void userInfo(View view) {
        // Uses the user list action with the USER_INFO code, which goMenu always launches
        // directly.
        goMenu(MenuID.USER_INFO, "com.garbetra.unselite.intent.userlist");
    }

    /**
     * USER_INFO always opens the user list. Other menus open the user list when the user, or for
     * the two harmony menus the partner, is missing. Otherwise they launch with NON_MENU_CODE.
     */
    private void goMenu(MenuID menu, String act) {
        if (menu == MenuID.USER_INFO) {
            startActivityForResult(new Intent(act), MenuID.USER_INFO.ordinal());
        } else {
            if (UserManager.getInstance(this).getMe() == null)
                startActivityForResult(new Intent("com.garbetra.unselite.intent.userlist"), menu.ordinal());
            else if (menu == MenuID.FUNNY_HARMONY || menu == MenuID.HARMONY) {
                if (UserManager.getInstance(this).getPartner() == null)
                    startActivityForResult(new Intent("com.garbetra.unselite.intent.userlist"), menu.ordinal());
                else
                    startActivityForResult(new Intent(act), DefineUnseLite.NON_MENU_CODE);
            }
            else
                startActivityForResult(new Intent(act), DefineUnseLite.NON_MENU_CODE);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Every launch from this activity passes through here, so each started screen receives its
        // request code, NON_MENU_CODE included, as "menuCode".
        intent.putExtra("menuCode", requestCode);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Returns true as soon as any ID exactly matches "myungpoom" or "myungpoom_sale2000", and
     * false for an empty list.
     */
    public boolean isAllMenuIn(ArrayList<String> itemIDs) {
        for (String id : itemIDs)
            if ((id.compareTo("myungpoom") == 0) || (id.compareTo("myungpoom_sale2000") == 0))
                return true;
        return false;
    }

    /**
     * Only message code 1024 triggers a reload, items first and then the purchased list. Other
     * messages get only the base Handler handling.
     */
    class InAppServiceHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1024) {
                InAppService.getInstance(MainActivity.this).loadPurchaseItems();
                InAppService.getInstance(MainActivity.this).loadPurchasedList();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the shared InAppService once this screen is destroyed.
        InAppService.getInstance(MainActivity.this).close();
    }
}
