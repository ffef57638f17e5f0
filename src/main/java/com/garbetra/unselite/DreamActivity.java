/*
 * Shows a searchable list of dream entries and one randomly chosen text personalized with the
 * user's name. onCreate reads every DreamData row from UnseDB once, gives the list to a
 * SearchListAdapter whose filter follows each change of the search text, and opens an
 * interpretation dialog when a row is tapped. update() refreshes the title bar and rebuilds the
 * content slot through getContent; it runs at the end of onCreate and again whenever another
 * activity returns a result.
 */
package com.garbetra.unselite;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.res.ResourcesCompat;

import com.garbetra.unselib.Define;
import com.garbetra.unselib.UpdateUI;
import com.garbetra.unselib.data.DreamData;
import com.garbetra.unselib.data.UnseDB;
import com.garbetra.unselib.data.User;

import java.util.ArrayList;
import java.util.Random;

public class DreamActivity extends UnseLiteBaseActivity implements SearchView.OnQueryTextListener {

	TitleBarUtil titleBarUtil = new TitleBarUtil();

	// Variables used in Dream search menu
	SearchListAdapter dreamAdapter = null;
	ListView dreamListView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_dream);
		titleBarUtil.setTitle(this, R.layout.custom_title,
				getResources().getString(R.string.title_activity_dream),
				DefineUnseLite.MenuID.DREAM);
		initForAllFreeMenu(DefineUnseLite.Menu.Dream);

		// Set-up search view
		final UnseDB db = new UnseDB(DreamActivity.this);
		// The whole list is loaded into memory and the database closed at once; the row-click
		// listener captures this same list.
		final ArrayList<DreamData> dreamList = db.getDreams();
		db.close();
		
        SearchManager searchManager =
               (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView =
                (SearchView) findViewById(R.id.searchView);

        // Assumes current activity is the searchable activity
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        // onQueryTextSubmit returns false, so a submit is left to SearchView's default action;
        // filtering itself happens in onQueryTextChange.
        searchView.setSubmitButtonEnabled(true);
        searchView.setOnQueryTextListener(this);
        
        dreamListView = (ListView) findViewById(R.id.dreamSearchResultList);
        dreamAdapter = new SearchListAdapter(this, dreamList);
        dreamListView.setAdapter(dreamAdapter);
        // ListView's own type-to-filter is off, so only the SearchView text reaches the adapter's
        // filter.
        dreamListView.setTextFilterEnabled(false);
        dreamListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position >= 0 && position <= dreamList.size()) {
					// The item comes from the adapter rather than dreamList, so after filtering
					// the tapped row maps to the entry actually shown at that position.
					DreamData data = (DreamData)dreamAdapter.getItem(position);
					handleListItemClick(data);
				}
			}
        });
		update();
	}

	@Override
	protected UpdateUI getTitleBar() {
		return titleBarUtil;
	}

	private void handleListItemClick(DreamData data) {
		AlertDialog.Builder builder = new AlertDialog.Builder(DreamActivity.this);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dream_interpretation, null);
		TextView dreamKeyword = (TextView)layout.findViewById(R.id.dream);
		dreamKeyword.setText(data.getDream());
		TextView dream = (TextView)layout.findViewById(R.id.dreamInterpretation);
		// Spaces become non-breaking spaces so the TextView does not wrap at word boundaries and
		// fills each line to the edge.
		dream.setText(data.getInterpret().replace(" ", "\u00A0"));
		builder.setView(layout);
		// The empty listener is enough, because AlertDialog dismisses itself when one of its
		// buttons is pressed.
		builder.setPositiveButton("닫기", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
        builder.setCancelable(true);
        builder.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		update();
	}

	@Override
	protected int getMenuCount() {
		return DefineUnseLite.Menu.Dream.length;
	}

	private ArrayList<String> getContent(User user) {
		// cList is inherited and reused; clearing it keeps repeated update() calls from appending
		// to earlier results.
		cList.clear();
		Random random = new Random();
		// Each digit is drawn separately: hundreds and tens from 1 to 8, units from 1 to 6, so the
		// index lies between 111 and 886 and never has a 0 or 9 digit. Example: draws of 2, 4 and
		// 5 give 300 + 50 + 6 = 356.
		int contentIndex = 100 * (random.nextInt(8) + 1) +
											 10 * (random.nextInt(8) + 1) +
											 (random.nextInt(6) + 1);
		UnseDB db = new UnseDB(this);
		// Only the dreamSearch case fetches text; any other constant leaves interpret null and
		// adds nothing, so with the current Dream array the list holds at most one entry.
		for (DefineUnseLite.PremiumUnseMenu menu : DefineUnseLite.Menu.Dream) {
			String interpret = null;
			switch (menu) {
			case dreamSearch:
				interpret = db.getTodayGetLuck(contentIndex);
				break;
			default:
                break;
			}
			if (interpret != null) {
				// "1111" must be replaced before "111". Otherwise "1111" would become the name
				// followed by a leftover "1".
				interpret = interpret.replace("1111", user._name);
				interpret = interpret.replace("111", user._name);
				// Only one of AAA and BBB is replaced, chosen by the user's sex: MAN or any
				// unrecognized value replaces AAA and leaves BBB, WOMAN replaces BBB and leaves
				// AAA. The comparison uses the library's Define.Sex ordinals, not
				// DefineUnseLite.Sex.
				if (user._sex == Define.Sex.MAN.ordinal())
					interpret = interpret.replace("AAA", user._name);
				else if (user._sex == Define.Sex.WOMAN.ordinal())
					interpret = interpret.replace("BBB", user._name);
				else
					interpret = interpret.replace("AAA", user._name);
				interpret = interpret.replace("@@@", user._name);
				cList.add(interpret);
			}
		}
		return cList;
	}

	@Override
	public void update() {
		titleBarUtil.update();

		UserManager userManager = UserManager.getInstance(this);
		ArrayList<String> content = getContent(userManager.getMe());
		for (int i = 0; i < content.size(); i++) {

			TextView contentView = null;
			TextView contentTitleView = null;
			Button contentLockedButton = null;
			{
				// Only slot 0 has views; for any higher i all three stay null and the guarded
				// blocks below skip it.
				switch(i) {
				case 0:
					contentTitleView = (TextView)findViewById(R.id.content1_title);
					contentView = (TextView)findViewById(R.id.content1);
					contentLockedButton = (Button)findViewById(R.id.button1);
					break;
				}
			}

			if (contentTitleView != null) {
				String[] dreamMenuName = {
						getMenuName(i)
				};
				contentTitleView.setText(dreamMenuName[i]);
			}

			// Once removed, the button is gone from the layout, so findViewById returns null on
			// later updates and the null check skips this step.
			if (contentLockedButton != null && isAvailableMenu(i)) {
				ViewGroup parent = (ViewGroup)contentLockedButton.getParent();
				if (parent != null) {
					parent.removeView(contentLockedButton);
				}
			}

			if (contentView != null && isAvailableMenu(i)) {
				String strTemp = content.get(i) + "\n";
				Spannable spannableText = new SpannableString(strTemp);

				String name  = userManager.getMe()._name;
				int start  = 0;
				int end    = 0;
				// Each search starts at the end of the previous match, so every occurrence of the
				// name is bolded and coloured; e.g. "Kim" in "Kim met Kim\n" gets spans [0,3) and
				// [8,11). When indexOf returns -1, the break ends the loop.
				do {			
					start = strTemp.indexOf(name, end);
					end    = start + name.length();
					if (start < 0 || end < 0) {
						break;
					}
					spannableText.setSpan(new StyleSpan(Typeface.BOLD), start, end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannableText.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.contentColor, null)), start, end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} while (start >= 0);

				contentView.setText(spannableText);
				contentView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected String getMenuName(int id) {
		// Every id ends up at index 0 of a one-element array holding an empty title, so the slot
		// title is blank.
		if (id < 0 || id >= DefineUnseLite.Menu.GetToday.length)
			id = 0;
		String[] dreamMenuName = {
				""
		};
		return dreamMenuName[id];
	}

	@Override
	protected DefineUnseLite.PremiumUnseMenu[] getMenus() {
		return DefineUnseLite.Menu.GetToday;
	}

	@Override
	protected DefineUnseLite.PremiumUnseMenu getSetBuyMenu() {
		return DefineUnseLite.PremiumUnseMenu.set_get_luck_today;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Filter.filter runs asynchronously and refreshes the list when done; returning true marks
		// the change as handled.
		dreamAdapter.getFilter().filter(newText);
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		return false;
	}

	@Override
	protected String getSectionName() { return "DreamData"; }
}
