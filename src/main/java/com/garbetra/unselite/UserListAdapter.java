/*
 * Adapter for the user list screen. It holds one UserListItem per added User, in insertion order.
 * Each row shows a sex icon, the name, and a birth date labelled solar or lunar.
 */
package com.garbetra.unselite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbetra.unselib.Define;
import com.garbetra.unselib.data.MCalendar;
import com.garbetra.unselib.data.User;

import java.util.ArrayList;

public class UserListAdapter extends BaseAdapter {

    private ArrayList<UserListItem> userListItems = new ArrayList<UserListItem>();

    public UserListAdapter () {

    }

    @Override
    public int getCount() {
        return userListItems.size();
    }

    @Override
    public Object getItem(int i) {
        return userListItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row ID.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final Context context = viewGroup.getContext();

        // Recycled rows are reused. attachToRoot is false because the ListView attaches the row
        // itself.
        if(view == null) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.user_list_item, viewGroup, false);
        }

        ImageView userIcon = (ImageView)view.findViewById(R.id.userIcon);
        TextView name = (TextView)view.findViewById(R.id.name);
        TextView birth = (TextView)view.findViewById(R.id.birth);

        UserListItem item = userListItems.get(i);

        User user = item.getUser();

        // Any value other than MAN gets the woman icon.
        if(user._sex == Define.Sex.MAN.ordinal()) {
            userIcon.setImageResource(R.drawable.main_man);
        } else {
            userIcon.setImageResource(R.drawable.main_woman);
        }

        name.setText(user._name);

        // The same date-type test picks both the label and the date, so a solar user shows the
        // solar date and every other type shows the lunar date.
        String toPrint = user._dateType == Define.DateType.Solar ? "(양력)" : "(음력)";

        MCalendar solarToPrint = user._dateType == Define.DateType.Solar ? user.getSolarDate() : user.getLunarDate();

        // For a lunar date with fields 1990, 3 and 5, the text is "(음력)1990년3월5일", with the fields
        // printed as MCalendar returns them.
        toPrint += solarToPrint.get(MCalendar.YEAR) + "년" + solarToPrint.get(MCalendar.MONTH) + "월" + solarToPrint.get(MCalendar.DAY_OF_MONTH) + "일";

        birth.setText(toPrint);

        return view;
    }

    /**
     * Wraps the user in a UserListItem and appends it; the caller must call notifyDataSetChanged
     * for an attached list to show it.
     */
    public void addItem(User user) {
        UserListItem item = new UserListItem();

        item.setUser(user);

        userListItems.add(item);
    }

}
