/*
 * Adapts a list of dream entries to a list view and narrows it with a word search. DreamFilter
 * splits the query on spaces, drops empty pieces, and keeps an entry only if its getDream text
 * contains every remaining word; a null or empty query restores the full list. publishResults
 * swaps filteredList, which getCount, getItem and getView all read, and then refreshes the view.
 * getFilter creates the filter once and reuses it.
 */
package com.garbetra.unselite;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.garbetra.unselib.data.DreamData;

import java.util.ArrayList;

public class SearchListAdapter extends BaseAdapter implements Filterable{
	private DreamActivity activity;
    private ArrayList<DreamData> dreamList;
    private ArrayList<DreamData> filteredList;
    private DreamFilter dreamFilter;
    
    public SearchListAdapter(DreamActivity activity,
            ArrayList<DreamData> dreamList) {
		super();
		this.activity = activity;
		this.dreamList = dreamList;
		// Both fields start as the same list, so the unfiltered view shows dreamList directly. The
		// getFilter call below creates the filter up front.
		this.filteredList = this.dreamList;

		this.getFilter();
	}

	@Override
    public int getCount() {
        return filteredList.size();
    }
    @Override
    public Object getItem(int position) {
        return filteredList
                .get(position);
    }
    @Override
    public long getItemId(int position) {
        // Ids are positions in the current filtered list, so they change after each filtering.
        return position;
    }
    
    /**
     * 필터링
     */
    private class DreamFilter extends Filter {
    	@Override
    	protected FilterResults performFiltering(CharSequence constraint) {
    		FilterResults results = new FilterResults();

    		if (constraint != null && constraint.length() > 0){
    			
                // For example, "뱀  물" with two spaces splits into "뱀", "" and "물". The empty piece
                // is dropped, leaving two words that must both appear.
                String[] wordCheckArray = constraint.toString().split(" ");
                ArrayList<String> wordList = new ArrayList<>();
                for (int i=0; i<wordCheckArray.length; ++i)
                    if (wordCheckArray[i].trim().length()>0) {
                    	wordList.add(wordCheckArray[i].trim());
                    }

    		    int count = dreamList.size();
    		    ArrayList<DreamData> nlist = new ArrayList<>();

    		    for (int i=0; i<count; i++) {
    		        DreamData dreamData = dreamList.get(i);

                    boolean checked = true;
                    // Case-sensitive substring match. The first missing word rejects the entry.
                    for (String word : wordList) {
    		            // 해몽내용을 검색함
                        if (dreamData.getDream().contains(word) == false) {
                            checked = false;
                            break;
                        }
                    }

                    if (checked) {
                        nlist.add(dreamData);
                    }
    		    }

    		    results.count = nlist.size();
    		    results.values = nlist;
    		} else {
    			// 아무값도 입력받지 않았을때
    			results.count = dreamList.size();
    			results.values = dreamList;
    		}
    		return results;
    	}

    	@SuppressWarnings("unchecked")
		@Override
    	protected void publishResults(CharSequence constraint,
    		FilterResults results) {
    		// Runs after performFiltering and replaces the list that the adapter's getters read.
    		filteredList = (ArrayList<DreamData>) results.values;
    		notifyDataSetChanged();
    	}

    }

    static class ViewHolder {

        TextView title;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DreamData data = (DreamData) getItem(position);

        ViewHolder holder;
        View view = convertView;
        // Inflates only when no recycled row is given. A reused row gets its TextView back from
        // the tag instead of another lookup.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(android.R.layout.simple_list_item_1,parent, false);
            holder = new ViewHolder();

            holder.title = (TextView) view.findViewById(android.R.id.text1);

            holder.title.setTextColor(Color.DKGRAY);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.title.setText(data.getDream());

        return view;
    }

    @Override
    public Filter getFilter() {
        if (dreamFilter == null) {
            dreamFilter = new DreamFilter();
        }

        return dreamFilter;
    }
}
