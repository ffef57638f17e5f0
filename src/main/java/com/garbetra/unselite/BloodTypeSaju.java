/*
 * Shows a closable dialog whose spinner picks a blood-type case and whose text comes from
 * UnseDB.getFunnySaju for it. The content starts empty and is filled only when a selection fires
 * the listener.
 */
package com.garbetra.unselite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garbetra.unselib.data.UnseDB;

/**
 * 혈액형 사주 메뉴 : 내용을 보여준다.
 */
public class BloodTypeSaju {
	Activity mContext 		= null;
	View mView 				= null;
	public BloodTypeSaju(Activity context) {
		mContext = context;
	}

	public void show() {
		setContent(this.mContext);
	}

	private void setContent(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView  = inflater.inflate(R.layout.blood_type_saju, null);

		Spinner spinner = (Spinner) mView.findViewById(R.id.blood_type_spinner);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				int step		= 4;
				// Positions 0 to 3 give x 1 and higher positions x 2, and y is 1 to 4 from the
				// remainder: position 5 gives x 2 and y 2.
				int x			= (position < step ? 1 : 2);
				int y			= position % step + 1;
				// A database is opened for each selection and closed right after the read.
				UnseDB unseDb 	= new UnseDB(mContext);
				String result	= unseDb.getFunnySaju(x, y, 2);
				unseDb.close();
				((TextView) mView.findViewById(R.id.content1)).setText(result.replace(" ", "\u00A0"));
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		((TextView) mView.findViewById(R.id.content1)).setText("");

		builder.setView(mView);
		builder.setPositiveButton("닫기", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		builder.setCancelable(true);
		builder.show();
	}
}
