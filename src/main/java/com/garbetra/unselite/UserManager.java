/*
 * Keeps one process-wide cache of the users loaded from UnseDB, plus two selected list positions,
 * "me" and "you" (partner), saved through SettingUtil under the preference_save_key string. getMe
 * and getPartner reread the saved index on each call and store it in the field, so getMeIndex and
 * getYouIndex reflect saved values only after those calls. Saving and deleting write to the
 * database and then reload the whole list. Selections are list positions, not database keys, so
 * deleting a user shifts them.
 */
package com.garbetra.unselite;

import android.content.Context;

import com.garbetra.unselib.data.UnseDB;
import com.garbetra.unselib.data.User;

import java.util.ArrayList;

/* ===========================================================================
// 사용자 관련 전반적인 관리를 위한 클래스
===========================================================================*/
public class UserManager {
    /**
     * Shared by every caller; created on the first getInstance call.
     */
    private static UserManager manager = null;

    private Context mContext = null;
    private ArrayList<User> userList = null;
    private int meIndex = -1;
    private int youIndex = -1;

    private String myIndexName = "meIndex";
    private String youIndexName = "youIndex";


    private UserManager(Context context) {
        mContext = context;
        reloadUser();
    }

    /**
     * The first call loads the users; later calls only replace the stored context used for
     * database and settings access.
     */
    public static UserManager getInstance(Context context) {
        if(manager == null) {
            manager = new UserManager(context);
        } else {
            manager.mContext = context;
        }

        return manager;
    }

    public void reloadUser() {
        // A database connection is opened for each load and closed right after.
        UnseDB db = new UnseDB(mContext);

        userList = db.getUsers();

        db.close();
    }


    public ArrayList<User> getUserList() {
        return userList;
    }


    public User getMe() {
        meIndex = SettingUtil.get(myIndexName, mContext.getString(R.string.preference_save_key), mContext);

        // Returns null for -1 (no selection) or for an index past the end of the list.
        if(meIndex >= 0 && userList.size() > meIndex) {
            return userList.get(meIndex);
        }

        return null;
    }
    public User getPartner() {
        youIndex =  SettingUtil.get(youIndexName, mContext.getString(R.string.preference_save_key), mContext);
        if(youIndex >= 0 && userList.size() > youIndex){
            return userList.get(youIndex);
        }
        return null;
    }
    /**
     * Reloads the saved index, as getPartner() does, so that it is current after a restart.
     */
    public int getPartnerIndex(){
        getPartner();
        return getYouIndex();
    }
    public int getMeIndex() {
        return meIndex;
    }
    public int getYouIndex(){
        return youIndex;
    }

    /**
     * The index is not range-checked; -1 clears the selection, as deletUser uses it.
     */
    public void setMe(int index) {
        meIndex = index;

        System.out.println("selected index = " + this.meIndex);

        SettingUtil.set(myIndexName, this.meIndex, mContext.getString(R.string.preference_save_key), mContext);
    }

    public void setYou(int index) {
        this.youIndex = index;

        SettingUtil.set(youIndexName, this.youIndex, mContext.getString(R.string.preference_save_key), mContext);
    }

    public User getUser(int i) {
        // Returns null for an out-of-range index.
        if(userList.size() > i && i >= 0) {
            return userList.get(i);
        }

        return null;
    }

    // 사용자 저장 (신규면 추가, 아니면 수정)
    public void setUser(User user) {
        UnseDB db = new UnseDB(mContext);

        // isNewUser chooses between inserting a row and updating the existing one.
        if(user.isNewUser()) {
            db.insertUser(user);
        } else {
            db.updateUser(user);
        }

        db.close();

        reloadUser();
    }

    // 사용자 삭제!
    public void deletUser(int index) {
        // The saved selections are read first, as they may not be cached yet after a restart.
        getMe();
        getPartner();
        // A deleted selected user's selection is cleared, so the shift checks below are skipped
        // for it.
        if(index == meIndex){
            setMe(-1);
        }
        if(index == youIndex){
            setYou(-1);
        }

        User user = getUser(index);

        UnseDB db = new UnseDB(mContext);
        // user.index is the database key, which differs from the list position.
        db.deleteUser(user.index);
        db.close();

        userList.remove(index);

        // For example, if me is at 4 and the user at 2 is deleted, me becomes 3 and is saved.
        if(meIndex > -1 && meIndex > index) {
            setMe(meIndex-1);
        }
        if(youIndex > -1 && youIndex > index){
            setYou(youIndex-1);
        }

        // Replaces the cached list with the database contents after the deletion.
        reloadUser();
    }
}
