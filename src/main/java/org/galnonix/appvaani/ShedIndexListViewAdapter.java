/*
 * Supplies a ListView with one text row per string in the index list. Rows are recycled: a
 * ViewHolder that caches the row's TextView is stored in the row's tag. The row whose position
 * equals ScheduleCall.counter is painted blue and all others white. updateIndex only swaps the
 * backing list, so the list redraws only when the caller triggers it.
 */
package org.galnonix.appvaani;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ShedIndexListViewAdapter extends BaseAdapter {
	ArrayList<String> index;
	Activity context;
	public ShedIndexListViewAdapter(Activity context,ArrayList<String> index) {
		this.context = context;
		this.index = index;
	}
	public int getCount() {
		return index.size();
	}
	public Object getItem(int position) {
		return index.get(position);
	}
	public long getItemId(int position) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}	
	public void updateIndex(ArrayList<String> indexUpdated){
		index = indexUpdated;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		LayoutInflater li = context.getLayoutInflater();
		// A null convertView means no row is free for reuse, so a new row is inflated and its
		// holder attached; otherwise the cached holder is read back from the tag.
		if (convertView == null) {
			convertView = li.inflate(R.layout.index_list_row, null);
			holder = new ViewHolder();
			holder.txtViewindex = (TextView) convertView	.findViewById(R.id.TextView_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txtViewindex.setText(index.get(position));
		// Highlight the row that matches the current schedule position
		if(position == ScheduleCall.counter){
			convertView.setBackgroundColor(Color.rgb(99, 184, 255));
		}
		else{
			// The white branch is needed because a recycled row may still carry the blue
			// background of the row it showed before.
			convertView.setBackgroundColor(Color.WHITE);
		}
		return convertView;
	}
	private class ViewHolder {
		TextView txtViewindex;
	}
}
