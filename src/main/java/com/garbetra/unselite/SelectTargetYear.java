/*
 * Shows a single-choice dialog of 21 years, from ten before to ten after the current calendar
 * year, and saves the picked year as the target year in Settings. The preselected item, index 10,
 * is always the current year rather than the stored target year. After saving, it calls the given
 * UpdateUI, if there is one, and closes the dialog.
 */
package com.garbetra.unselite;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import com.garbetra.unselib.Settings;
import com.garbetra.unselib.UpdateUI;

import java.util.Calendar;

public class SelectTargetYear {
	Context mContext = null;
	UpdateUI mUpdate = null;
	
	public SelectTargetYear(Context context, UpdateUI updater)
	{
		mContext = context;
		mUpdate = updater;
	}
	
	public void show()
	{
		final int THIS_YEAR = Calendar.getInstance().get(Calendar.YEAR);
		final ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, android.R.layout.select_dialog_singlechoice);
		for (int i=THIS_YEAR-10; i<=THIS_YEAR+10; ++i)
		{
			adapter.add(i + "년");
		}
		AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
		dialog.setTitle("원하는 연도를 선택하세요");
		
		dialog.setSingleChoiceItems(adapter, 10, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String temp = adapter.getItem(which);
				System.out.println(temp);
				// Dropping the last character leaves only the digits the adapter wrote, so
				// parseInt gets a plain number.
				Settings.getInstance().setTargetYear(Integer.parseInt(temp.substring(0,temp.length()-1))); 	// "2020년" 이런 형식이니 마지막 글자인 '년'만 빼고 저장함
				
				if (mUpdate!=null)
				{
					mUpdate.update();
				}
				dialog.cancel();
			}
			});
		// This button has no action of its own; pressing it just closes the dialog.
		dialog.setPositiveButton("닫기", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
			});
		
		dialog.show();
	}
}
