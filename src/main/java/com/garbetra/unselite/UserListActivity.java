/*
 * Shows the stored users in a list, lets a tap choose one as either the current user or the
 * partner, and then closes. onCreate decides which of the two a tap sets, using the "menuCode"
 * extra and whether a current user exists. The add and edit buttons open the add-user screen for a
 * result, and onActivityResult then rebuilds the list and refreshes the title bar. The delete
 * button removes a row's user unless that user is the current user or the partner.
 */
package com.garbetra.unselite;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.garbetra.unselib.data.User;

import java.util.ArrayList;

public class UserListActivity extends AppCompatActivity {
    ListView userListView;
    UserListAdapter userListAdapter;

    // true면 상대를 선택해주어야 한다.
    boolean isPartnerMode = false;

    /**
     * Kept as a field so onActivityResult can refresh the title bar after the add-user screen
     * returns.
     */
    TitleBarUtil titleBarUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);

        titleBarUtil = new TitleBarUtil();
        titleBarUtil.setTitle(this, R.layout.custom_title, getResources().getString(R.string.title_user_list), DefineUnseLite.MenuID.USER_LIST);

        userListAdapter = new UserListAdapter();
        userListView = (ListView)findViewById(R.id.userList);
        userListView.setAdapter(userListAdapter);

        ArrayList<User> list = UserManager.getInstance(this).getUserList();

        for(User user : list) {
            // Rows are added in UserManager list order, so a row position equals the index used by
            // setMe, setYou and deletUser.
            userListAdapter.addItem(user);
        }

        // With no current user, the extras are not read and partner mode stays false, so the first
        // tap sets the current user.
        if(UserManager.getInstance(this).getMe() == null) {
            Toast toast = Toast.makeText(this, "운세를 볼 사용자를 추가하여 선택해 주세요.", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }else{
            // -1 is the default when the extra is absent, and then neither branch below changes
            // the mode.
            int menuCode = getIntent().getIntExtra("menuCode", -1);

            System.out.println("aaannn : " + menuCode);
            if(menuCode == DefineUnseLite.MenuID.USER_INFO.ordinal()){
                System.out.println("aasaannnmmmm");
            }
            else if(menuCode != -1) {
                // With NON_MENU_CODE, partner mode comes from the "partnerMode" extra instead of
                // from the menu.
                if(menuCode == DefineUnseLite.NON_MENU_CODE){
                    isPartnerMode = getIntent().getBooleanExtra("partnerMode",false);
                }else {
                    // For the two harmony menus, partner mode is turned on even when a partner is
                    // already saved; the toast only prompts when none is.
                    DefineUnseLite.MenuID id = DefineUnseLite.MenuID.getEnum(menuCode);
                    if(id == DefineUnseLite.MenuID.FUNNY_HARMONY
                            || id == DefineUnseLite.MenuID.HARMONY){
                        if(UserManager.getInstance(this).getPartner() == null) {
                            Toast toast = Toast.makeText(this, "궁합을 볼 사용자를 선택해 주세요.", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                        isPartnerMode = true;
                    }
                }
            }

        }
        // 리스트를 클릭했을때 유저를 설정한다.
        userListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(isPartnerMode){
                    // i is the adapter position, which equals the index in UserManager's list
                    // because the adapter was filled in that order.
                    UserManager.getInstance(UserListActivity.this).setYou(i);
                }else{
                    UserManager.getInstance(UserListActivity.this).setMe(i);
                }
                // Closes immediately, so the caller sees the new selection on return.
                finish();
            }
        });
    }

    public void clickedAddUserButton(View view) {
        // The add case sends no "userIndex" extra, while the edit case always sends one. Both use
        // request code 1.
        Intent editIntent = new Intent("com.garbetra.unselite.intent.adduser");
        startActivityForResult(editIntent, 1);
    }

    public void clickedEditButton(View view) {
        int i = 0;
        int userIndex = -1;

        // This compares the tapped button's parent row with the ListView's currently attached
        // child views, which begin at the first visible row. userIndex stays -1 if none matches.
        for(i = 0; i < userListView.getChildCount(); i++) {
            if(userListView.getChildAt(i) == view.getParent()) {
                // For example, if the first visible position is 5 and the match is child 2, the
                // user index is 7.
                userIndex = userListView.getFirstVisiblePosition() + i;
                break;
            }
        }

        Intent editIntent = new Intent("com.garbetra.unselite.intent.adduser");
        // -1 is sent when no visible row matched the button's parent.
        editIntent.putExtra("userIndex", userIndex);

        startActivityForResult(editIntent, 1);
    }

    // 사용자 수정 화면 갔다 올 때 리스트 업데이트 해주기 위한 메소드
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs for any request and result code, including a cancelled screen, so the list always
        // reflects the stored users.
        listUpdate();
        // title bar update
        titleBarUtil.update();
    }

    public void clickedDeleteButton(View view) {
        int i = 0;
        int userIndex = -1;

        // Same visible-row lookup as clickedEditButton.
        for(i = 0; i < userListView.getChildCount(); i++) {
            if(userListView.getChildAt(i) == view.getParent()) {
                userIndex = userListView.getFirstVisiblePosition() + i;
                break;
            }
        }

        if(userIndex == -1) {
            return;
        }

        // getMeIndex returns the index last read by getMe or set by setMe, while getPartnerIndex
        // rereads the saved partner index first.
        if(userIndex == UserManager.getInstance(this).getMeIndex()) {
            new AlertDialog.Builder(this).setTitle("알림").setMessage("삭제 하시려는 사용자는 현재 사용자로 등록된 사용자 입니다. 해당 사용자를 삭제하기 위해서는, 다른 사용자를 현재 사용자로 선택하신 후 삭제가 가능합니다.").setPositiveButton("확인", null).show();
        } else if(userIndex == UserManager.getInstance(this).getPartnerIndex()) {
            new AlertDialog.Builder(this).setTitle("알림").setMessage("삭제 하시려는 사용자는 파트너로 등록된 사용자 입니다. 해당 사용자를 삭제하기 위해서는, 다른 사용자를 파트너로 선택하신 후 삭제가 가능합니다.").setPositiveButton("확인", null).show();
        } else {
            // deletUser shifts or clears the saved selections and reloads the list before the
            // adapter is rebuilt.
            UserManager.getInstance(this).deletUser(userIndex);
            listUpdate();
        }
    }

    /**
     * UserListAdapter only offers addItem, so a fresh adapter is filled and attached, which makes
     * the ListView redraw from the current list.
     */
    public void listUpdate() {
        userListAdapter = new UserListAdapter();
        userListView.setAdapter(userListAdapter);

        ArrayList<User> list = UserManager.getInstance(this).getUserList();

        for(User user : list) {
            userListAdapter.addItem(user);
        }
    }

}
