/*
 * Builds and refreshes a custom action bar showing the screen name, the current user and, on
 * harmony screens, a partner. setTitle must run first: it stores the activity and menu, installs
 * the layout, and wires clicks that open the user list, open a year picker or finish the screen.
 * It then prunes the partner views by title type and calls update. update re-reads the user
 * manager and settings on each call, so owners call it again after anything that may change the
 * user, partner or target year.
 */
package com.garbetra.unselite;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.garbetra.unselib.Define;
import com.garbetra.unselib.Settings;
import com.garbetra.unselib.UpdateUI;
import com.garbetra.unselib.data.User;

public class TitleBarUtil implements UpdateUI {

	AppCompatActivity mActivity;
	public DefineUnseLite.MenuID menuID;
	String titleString = null;
	String addedTitleString = null;

	TitleType titleType;
	/**
	 * Stays custom_title unless setTitle receives custom_title_added; changedTitle is only looked
	 * up and written while this records the added layout.
	 */
	int resourceId = R.layout.custom_title;

	public void setTitle(AppCompatActivity activity, int layoutResouceId, String name, DefineUnseLite.MenuID menuId)
	{
		mActivity = activity;
		titleString = name;
		menuID = menuId;

		// Hides the built-in title, home and up views so only the custom view shows.
		ActionBar actionBar = activity.getSupportActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);

		View customView = LayoutInflater.from(activity).inflate(layoutResouceId, null);
		actionBar.setCustomView(customView);
		// Read after setCustomView, because a view inflated with no parent has no layout params
		// and no parent until the action bar adds it. That parent is cast to Toolbar so its
		// content insets can be zeroed, letting the full-width view reach both edges.
		ViewGroup.LayoutParams lp = customView.getLayoutParams();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		customView.setLayoutParams(lp);
		Toolbar toolbar =(Toolbar)customView.getParent();
		toolbar.setContentInsetsAbsolute(0,0);
		
		
		LinearLayout meLayout = (LinearLayout)activity.findViewById(R.id.meLayout);
		meLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The user list and user info screens skip this, so they never open the list on
				// top of themselves. Request code NON_MENU_CODE comes back through the activity's
				// onActivityResult.
				if (menuID != DefineUnseLite.MenuID.USER_LIST && menuID != DefineUnseLite.MenuID.USER_INFO) {
					Intent intent = new Intent("com.garbetra.unselite.intent.userlist");
					activity.startActivityForResult(intent, DefineUnseLite.NON_MENU_CODE);
				}
			}
		});
		
		if(layoutResouceId == R.layout.custom_title_added)
		{
			resourceId = R.layout.custom_title_added;
			
			TextView changedTitle = (TextView)mActivity.findViewById(R.id.changedTitle);
			changedTitle.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					if (menuID != DefineUnseLite.MenuID.USER_LIST && menuID != DefineUnseLite.MenuID.USER_INFO) {
						// Opens the month-year picker at the current target year.
						// executePendingTransactions runs the show transaction now, so getDialog
						// returns the created dialog instead of null.
						final MonthYearPickerDialog yearSelector = new MonthYearPickerDialog(Settings.getInstance().getTargetYear(), 1);
						yearSelector.show(mActivity.getSupportFragmentManager(), "DatePicker");
						yearSelector.getFragmentManager().executePendingTransactions();

						yearSelector.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {

								// The year is saved only when it changed, but the activity is
								// refreshed on every dismiss.
								if (Settings.getInstance().getTargetYear() != yearSelector.getYear()) {
									Settings.getInstance().setTargetYear(yearSelector.getYear());
								}

								//Update the activity and addedTitleString
								((UnseLiteBaseActivity) mActivity).update();
							}
						});
					}
				}
			});
		}
		
		titleType = getTitleType(menuID);

		switch (titleType) {

		case None:
			break;
			
		// Removes partner name, divider, icon and layout from partnerName's parent, so the bar
		// shows only the user.
		case UserOnly:
			TextView partnerName = (TextView)activity.findViewById(R.id.partnerName);
			ViewGroup parent =(ViewGroup)partnerName.getParent();			
			parent.removeView(partnerName);

			View divider = activity.findViewById(R.id.titleDivider);
			parent.removeView(divider);

			ImageView partnerIcon = (ImageView)activity.findViewById(R.id.partnerIcon);
			parent.removeView(partnerIcon);

			LinearLayout partnerLayout = (LinearLayout)activity.findViewById(R.id.partnerLayout);
			parent.removeView(partnerLayout);

			break;
			
		// Uses the same screen guard as the user click; the extras mark the list as opened for the
		// partner.
		case UserAndPartner:
			LinearLayout partnerLayout2 = (LinearLayout)activity.findViewById(R.id.partnerLayout);
			partnerLayout2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (menuID != DefineUnseLite.MenuID.USER_LIST && menuID != DefineUnseLite.MenuID.USER_INFO) {
						Intent intent = new Intent("com.garbetra.unselite.intent.userlist");
						intent.putExtra("partnerMode", true);
						intent.putExtra("menuCode", DefineUnseLite.NON_MENU_CODE);
						activity.startActivityForResult(intent, DefineUnseLite.NON_MENU_CODE);
					}
				}
			});
			
			break;
		}
		
		TextView menuName = (TextView)activity.findViewById(R.id.titleTextView);
		menuName.setText(titleString);
		
		LinearLayout backBtn = (LinearLayout)activity.findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				activity.finish();
			}
		});
	
		// Fills the icons, names and year text right away rather than waiting for the owner's
		// first update.
		update();
	}
	
	enum TitleType {
		None,
		UserOnly,
		UserAndPartner,		
	}
	
	/**
	 * Only HARMONY and FUNNY_HARMONY show a partner. Every other menu, including USER_LIST and
	 * USER_INFO, gets UserOnly, and None is never returned.
	 */
	private TitleType getTitleType(DefineUnseLite.MenuID menuID)
	{
		TitleType type = TitleType.None;
		
		switch(menuID)
		{
		case HARMONY:
		case FUNNY_HARMONY:
				type = TitleType.UserAndPartner;
			break;
			
		default:
				type = TitleType.UserOnly;
			break;			
		}
		
		return type;
	}
	
	/**
	 * Only stores the text; the title view changes on the next update call.
	 */
	public void setTitleString(String newTitle)
	{
		titleString = newTitle;
	}
	
	/**
	 * Writes the text at once for the added layout. A non-null value also turns on the year branch
	 * in update, which overwrites it with the target year followed by 년, so the given text lasts
	 * only until the next update.
	 */
	public void setAddedTitleString(String newTitle)
	{
		addedTitleString = newTitle;
		
		if(addedTitleString != null && resourceId == R.layout.custom_title_added)
		{
			TextView changedTitle = (TextView)mActivity.findViewById(R.id.changedTitle);
			changedTitle.setText(addedTitleString);
		}
	}
	
	@Override
	public void update()
	{
		TextView menuName = (TextView)mActivity.findViewById(R.id.titleTextView);
		menuName.setText(titleString);
		
		if(addedTitleString != null && resourceId == R.layout.custom_title_added)
		{
            addedTitleString = Settings.getInstance().getTargetYear()+ "년";
			TextView changedTitle = (TextView)mActivity.findViewById(R.id.changedTitle);
			changedTitle.setText(addedTitleString);
		}
		
		ImageView meIcon = (ImageView)mActivity.findViewById(R.id.meIcon);
		TextView meName = (TextView)mActivity.findViewById(R.id.meName);
		
		User me = UserManager.getInstance(mActivity).getMe();
		
		// With no current user, the icon and name keep what the layout or an earlier update set.
		// Any sex value other than MAN gets the woman icon.
		if(me != null)
		{
			if(me._sex == Define.Sex.MAN.ordinal())
	    	{
				meIcon.setImageResource(R.drawable.main_man);
	    	}
	    	else
	    	{
	    		meIcon.setImageResource(R.drawable.main_woman);
	    	}
			
			meName.setText(me._name);
		}
		
		// Switching on titleType throws if setTitle has not set it yet.
		switch(titleType)
		{
		case None:
			break;
		case UserAndPartner:
			{
				User partner = UserManager.getInstance(mActivity).getPartner();

				ImageView partnerIcon = (ImageView)mActivity.findViewById(R.id.partnerIcon);
				TextView partnerName = (TextView)mActivity.findViewById(R.id.partnerName);
				
				// A null partner leaves the earlier partner icon and name on screen.
				if(partner != null)
				{
					if(partner._sex == Define.Sex.MAN.ordinal())
			    	{
						partnerIcon.setImageResource(R.drawable.main_man);
			    	}
			    	else
			    	{
			    		partnerIcon.setImageResource(R.drawable.main_woman);
			    	}
					
					partnerName.setText(partner._name);
				}

			}		
			break;
		case UserOnly:
			break;		
		}
	}
}
