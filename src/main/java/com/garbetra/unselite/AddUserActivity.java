/*
 * Lets the user enter or edit a person's name, sex, calendar type, birth date and birth-time slot,
 * then stores them through UserManager. onCreate runs initialize, which reads the "userIndex"
 * extra into static fields and wires listeners and default radio choices, and then
 * setDefaultValues, which in edit mode loads that user and overwrites the defaults. The date and
 * time dialogs write straight into the shared user field as they close or as an item is tapped.
 * clickedSaveButton copies the name, calendar type and sex into the same object and hands it to
 * setUser before finishing.
 */
package com.garbetra.unselite;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.garbetra.unselib.Define;
import com.garbetra.unselib.data.MCalendar;
import com.garbetra.unselib.data.User;

/**
 * User 를 추가 하거나 수정할때 사용된다.
 */
public class AddUserActivity extends AppCompatActivity {
	TitleBarUtil 	titleBarUtil 	= new TitleBarUtil();
	/**
	 * Index read from the intent; -1, the value when the extra is absent, means a new user is
	 * being added.
	 */
	static int 	userIndex;
	/**
	 * True when userIndex is 0 or more; setDefaultValues loads an existing user only when it is
	 * set.
	 */
	static boolean isEditMode;
	/**
	 * DATE_DIALOG_ID and TIME_DIALOG_ID are the two ids showDialogView switches on.
	 */
	final int DATE_DIALOG_ID 	= 0;	
	final int TIME_DIALOG_ID 	= 1;
	/**
	 * Record being built: empty for a new user, replaced by the stored user in edit mode, and
	 * written by every dialog and by the save button.
	 */
	User user 	= new User();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_user);
		titleBarUtil.setTitle(this, R.layout.custom_title, getResources().getString(R.string.title_user_info), DefineUnseLite.MenuID.USER_INFO);
		// initialize must run first, or its default radio checks would overwrite the choices
		// setDefaultValues loads.
		initialize();
		setDefaultValues();
	}
	private void initialize() {
		final EditText nameEdit = (EditText) findViewById(R.id.name);
		userIndex = getIntent().getIntExtra("userIndex", -1);
		System.out.println("userIndex : " + userIndex);
		if (userIndex >= 0) 	isEditMode = true;
		else 				isEditMode = false;

		// 이름 입력 관련 설정
		final String meInitName	= getString(R.string.initial_name);
		// Tapping clears the field only while it still holds the initial_name placeholder, so a
		// typed name is kept.
		nameEdit.setOnClickListener(new View.OnClickListener(){   
			public void onClick(View v){
				if(nameEdit.getText().toString().equals(meInitName)) {
					nameEdit.getText().clear();
				}
			}
		});

		// The Done action hides the keyboard and reports the event as handled; other actions fall
		// through to default handling.
		nameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction( TextView v, int actionId, KeyEvent event ) {
				boolean handled  = false;
				if(actionId == EditorInfo.IME_ACTION_DONE) {
					((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
					handled = true;
				}
				return handled;
			}
		});
		nameEdit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey( View v, int keyCode, KeyEvent event ) {
				// Enter on key-down also hides the keyboard; returning false lets the field still
				// process the key.
				if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
				}
				return false;
			}
		});

		// 날짜 입력 관련 설정
		TextView text_birthday = (TextView) findViewById(R.id.birthday);
		text_birthday.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				showDialogView(DATE_DIALOG_ID);
			}
		});
		TextView text_birthTime = (TextView) findViewById(R.id.birthTime);
		text_birthTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialogView(TIME_DIALOG_ID);
			}
		});

		// default 값 설정
		((RadioGroup) findViewById(R.id.birthType)).check(R.id.birthSolar);
		((RadioGroup) findViewById(R.id.sex)).check(R.id.sexMan);
	}

	private void setDefaultValues() {
		// A new user keeps the defaults set in initialize.
		if(!isEditMode) return;
		user = UserManager.getInstance(this).getUser(userIndex);
		((EditText)findViewById(R.id.name)).setText(user._name);

		RadioGroup sexRadioGroup = (RadioGroup)findViewById(R.id.sex);
		// Sex is stored as a Define.Sex ordinal; any value other than MAN's shows as woman.
		if(user._sex == Define.Sex.MAN.ordinal()) 	sexRadioGroup.check(R.id.sexMan);
		else 									sexRadioGroup.check(R.id.sexWoman);

		RadioGroup typeRadioGroup = (RadioGroup)findViewById(R.id.birthType);
		if(user._dateType == Define.DateType.Solar) typeRadioGroup.check(R.id.birthSolar);
		else if(user._dateType == Define.DateType.Lunar) typeRadioGroup.check(R.id.birthLunar);
		else typeRadioGroup.check(R.id.birthLunarLeap);

		// Lunar and Lunar_leap both show the lunar date; only Solar shows the solar one.
		MCalendar cal = (user._dateType == Define.DateType.Solar) ? user.getSolarDate() : user.getLunarDate();
		TextView textBirthday = ((TextView) findViewById(R.id.birthday));
		textBirthday.setText(cal.get(MCalendar.YEAR) + "년 " + cal.get(MCalendar.MONTH) + "월 " + cal.get(MCalendar.DAY_OF_MONTH) + "일");

		TextView textBirthTime = ((TextView) findViewById(R.id.birthTime));
		// birthTime indexes the same birthtime array the time dialog lists, so stored slot 3 shows
		// times[3].
		String[] times = getResources().getStringArray(R.array.birthtime);
		textBirthTime.setText(times[user.birthTime]);
		textBirthday.setText(String.format("%d년 %d월 %d일", cal.get(MCalendar.YEAR), cal.get(MCalendar.MONTH), cal.get(MCalendar.DAY_OF_MONTH)));
	}

	// 저장버튼을 눌렀을때
	public void clickedSaveButton(View v) {
		String name = ((EditText) findViewById(R.id.name)).getText().toString();
		// An empty name or the unchanged placeholder shows an alert and returns without touching
		// user.
		if(name == null || name.length() < 1 || name.equals(getString(R.string.initial_name))) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("명품운세 알림");
			builder.setMessage("이름을 입력하세요." );
			builder.setNegativeButton("확인", new DialogInterface.OnClickListener() {				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.show();
			return;
		}
		user._name 					= name;
		RadioGroup dateRadioGroup 	= (RadioGroup) findViewById(R.id.birthType);

		// Any checked id other than solar or lunar, including none checked, saves as Lunar_leap.
		Define.DateType dateType	= Define.DateType.Solar;
		if(dateRadioGroup.getCheckedRadioButtonId() == R.id.birthSolar) {
			dateType = Define.DateType.Solar;
		}else if(dateRadioGroup.getCheckedRadioButtonId() == R.id.birthLunar) {
			dateType = Define.DateType.Lunar;
		}else{
			dateType = Define.DateType.Lunar_leap;
		}
		user._dateType 			= dateType;
		RadioGroup sexRadioGroup = (RadioGroup) findViewById(R.id.sex);
		int sex		= (sexRadioGroup.getCheckedRadioButtonId() == R.id.sexMan) ? Define.Sex.MAN.ordinal() : Define.Sex.WOMAN.ordinal();
		user._sex 				= sex;

		UserManager userManager 	= UserManager.getInstance(this);
		// Birth date and time were already written by the dialogs, so only name, type and sex are
		// set here.
		userManager.setUser(user);
		finish();
	}

	// 생년월일 또는 출생시간 선택 다이얼로그를 보여준다.
	private void showDialogView(int id){
		switch (id) {
			case DATE_DIALOG_ID: {
				MCalendar calendar;
				// 기존 데이터가 없으면 현재 날짜를 보여주고, 기존 데이터가 있으면 기존 데이터를 보여준다.
				if(user.isNewUser()) {
					calendar 	= MCalendar.getInstance();
				}else{
					calendar = (user._dateType == Define.DateType.Solar) ? user.getSolarDate() : user.getLunarDate();
				}
				// MCalendar months are 1-based and the picker's are 0-based, so May (5) goes in as
				// 4 and getMonth() + 1 turns it back to 5.
				final DatePickerSpinnerDialog dialogDatePicker = new DatePickerSpinnerDialog(this, calendar.get(MCalendar.YEAR), calendar.get(MCalendar.MONTH)-1, calendar.get(MCalendar.DAY_OF_MONTH));
				// The date is read on dismiss, so however the picker closes, its current date is
				// stored and shown.
				dialogDatePicker.setOnDismissListener(new DialogInterface.OnDismissListener(){
					public void onDismiss(DialogInterface dialog) {
						int year  = dialogDatePicker.getYear();
						int month = dialogDatePicker.getMonth() + 1;
						int day   = dialogDatePicker.getDay();
						user.setBirthDay(year, month, day);
						TextView text_birthday = (TextView) findViewById(R.id.birthday);
						text_birthday.setText(year + "년 " + month + "월 " + day + "일");
					}
				});
				dialogDatePicker.show();
				break;
			}case TIME_DIALOG_ID:{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("출생시간을 선택하세요");
				// A new user preselects the first slot.
				int checkedItem = (user.isNewUser() ? 0 : user.birthTime);

				// Kept so cancelling can undo the slots written by taps.
				final int oldTimeIndex = user.birthTime;
				// Each tap writes the slot into user at once; OK only refreshes the label.
				builder.setSingleChoiceItems(R.array.birthtime, checkedItem, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						user.setBirthtime(which);
					}
				});
				builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						TextView textBirthTime = ((TextView) findViewById(R.id.birthTime));
						String[] times = getResources().getStringArray(R.array.birthtime);
						textBirthTime.setText(times[user.birthTime]);
					}
				});
				builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						user.setBirthtime(oldTimeIndex);
					}
				});
				// Back and a touch outside restore it too.
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						user.setBirthtime(oldTimeIndex);
					}
				});
				builder.show();
				break;
			}
		}
	}

}
