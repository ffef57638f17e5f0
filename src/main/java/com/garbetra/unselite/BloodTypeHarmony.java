/*
 * Shows a closable dialog whose spinner picks a blood-type pairing and whose text comes from
 * UnseDB.getFunnyHarmony for that pairing. The layout is inflated into mView so the spinner
 * listener can find the content view later.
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
 * 혈액형 궁합을 보여준다.
 */
public class BloodTypeHarmony {
	Activity mContext 		= null;
	View mView 				= null;
	/**
	 * The activity serves both as the dialog's context and as the database's context.
	 */
	public BloodTypeHarmony(Activity context) {
		mContext = context;
	}

	public void show() {
		setContent(this.mContext);
	}

	private void setContent(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView  = inflater.inflate(R.layout.blood_type_harmony, null);

		Spinner spinner = (Spinner) mView.findViewById(R.id.blood_type_spinner);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position splits over a 4-wide grid: position 6 gives x 1 and y 2.
				int step		= 4;
				int x			= position / step;
				int y			= position % step;
				// A database is opened for each selection and closed right after the read.
				UnseDB unseDb 	= new UnseDB(mContext);
				String result	= unseDb.getFunnyHarmony(x, y, 2);
				unseDb.close();
				((TextView) mView.findViewById(R.id.content1)).setText(result.replace(" ", "\u00A0"));
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// Text for pair (0, 0) is shown before any selection.
		UnseDB unseDb 	= new UnseDB(mContext);
		String result	= unseDb.getFunnyHarmony(0, 0, 2);
		unseDb.close();
		((TextView) mView.findViewById(R.id.content1)).setText(result);

		builder.setView(mView);
		// The close button does nothing extra; AlertDialog dismisses itself on click.
		builder.setPositiveButton("닫기", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		builder.setCancelable(true);
		builder.show();
	}
}
