/*
 * Binds a list of strings to index_list_row rows, reusing row views through a ViewHolder stored as
 * the view's tag. The row whose position equals RecordedListActivity.counter is painted light blue
 * and every other row white. updateIndex only replaces the backing list and does not call
 * notifyDataSetChanged.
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

public class IndexListViewAdapter extends BaseAdapter {

	Activity context;
	ArrayList<String> index;
	
	public IndexListViewAdapter(Activity context,ArrayList<String> index) {
	
		super();
		this.context=context;
		this.index=index;
	}
	
	private class ViewHolder {
		TextView txtViewindex;
	}

	@Override
	public int getCount() {
		return index.size();
	}

	@Override
	public Object getItem(int position) {
		return index.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows are told apart by position alone.
		return 0;
	}

	public void updateIndex(ArrayList<String> index) {
		this.index=index;
	}

	  public View getView(int position, View convertview, ViewGroup parent) {
		    String name ;
		    ViewHolder holder;
		    LayoutInflater inflater=context.getLayoutInflater();
		    if(convertview == null) {
		      convertview=inflater.inflate(R.layout.index_list_row, null);
		      holder = new ViewHolder();
		      holder.txtViewindex=(TextView)convertview.findViewById(R.id.TextView_name);
		      convertview.setTag(holder);
		    }
		    else {
		      holder = (ViewHolder)convertview.getTag();
		      
		    }
		    name = index.get(position);
		    holder.txtViewindex.setText(name);
		    // The background is set in both branches because a recycled row may still carry the
		    // highlight from its earlier position.
		    if(position==RecordedListActivity.counter){
		    	
		    	
		    convertview.setBackgroundColor(Color.rgb(99, 184, 255));
		   
		    
		    }
		    else
		    	convertview.setBackgroundColor(Color.WHITE);

		    return convertview;
		  }
	
}
