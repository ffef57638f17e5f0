/*
 * Shows a dialog headed by the current user's and the partner's names joined by a heart. Below
 * them it puts StrokeCount.getKeys's result for the two names, or a notice when either name is not
 * two or three characters long. The names are read from UserManager each time show is called.
 */
package com.garbetra.unselite;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

/**
 * 이름 궁합(획수 궁합)을 보여준다.
 */
public class NameHarmony {
	Activity mContext = null;

	public NameHarmony(Activity context) {
		mContext = context;
	}

	public void show() {
		UserManager um = UserManager.getInstance(mContext);
		String myName = um.getMe()._name;
		String partnerName = um.getPartner()._name;

		String result = myName + " ♥ " + partnerName + "\n\n";
		// getKeys only handles names of two or three syllables.
		if (myName.length() < 2 || myName.length() > 3 || partnerName.length() < 2 || partnerName.length() > 3)
			result += "이름 궁합은 두 글자나 세 글자 이름만 볼 수 있습니다.";
		else
			result += StrokeCount.getKeys(myName, partnerName);

		// The view is inflated with a null parent because the dialog places it.
		View view = mContext.getLayoutInflater().inflate(R.layout.name_harmony, null);
		((TextView) view.findViewById(R.id.content1)).setText(result);

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setView(view);
		builder.setPositiveButton("닫기", null);
		builder.setCancelable(true);
		builder.show();
	}
}
