/*
 * Shows a list of strings as rows in a ListView, reusing row views through a ViewHolder. getView
 * paints the row whose position equals RecordedListActivity.counter light blue and every other row
 * white. updateIndex only swaps the list reference and does not call notifyDataSetChanged, so the
 * caller must do that for the list to redraw.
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

public class IndexSchedViewAdapter extends BaseAdapter
{

	/**
	 * Held by reference, not copied, so changes the caller makes to this list show on the next
	 * redraw.
	 */
	ArrayList <String> index;

	Activity context;

	public IndexSchedViewAdapter(Activity context, ArrayList <String> index)
	{
		super();
		this.context = context;
		this.index = index;

	}

	public int getCount()
	{
		return index.size();
	}

	public Object getItem(int position)
	{
		return index.get(position);
	}

	public long getItemId(int position)
	{
		return 0;
	}

	public void updateIndex(ArrayList <String> index)
	{
		this.index = index;
	}
	
	
	
	/**
	 * Caches the row's TextView in the view's tag, so findViewById runs once per inflated row
	 * rather than on every getView.
	 */
	private class ViewHolder
	{

		TextView txtViewindex;

	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater inflater = context.getLayoutInflater();

		ViewHolder holder = null;

		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.index_list_row, null);
			holder = new ViewHolder();
			
			 holder.txtViewindex = (TextView) convertView.findViewById(R.id.TextView_name);
			 
			 convertView.setTag(holder);

		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		holder.txtViewindex.setText(index.get(position));
		
		// highlight the row currently being played
		if(position==RecordedListActivity.counter)
		{
			convertView.setBackgroundColor(Color.rgb(99,184,255));
			
		}
		
		else{
			convertView.setBackgroundColor(Color.WHITE);
		}
		
		
		
		
		

		return convertView;
	}

}
