/*
 * Shows each location's city name in a grid cell.
 */
package com.cydanix.watch.publish.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.model.LocationBean;

import java.util.List;

public class LocationGridAdapter extends BaseAdapter{

	private List<LocationBean> locations;
	private Context context;
	
	public LocationGridAdapter(Context context, List<LocationBean> locations) {
		super();
		this.context = context;
		this.locations = locations;
	}
	
	@Override
	public int getCount() {
		return locations.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null, so callers must read the location from their own list by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LocationViewHolder holder;
		// A new cell is inflated and its holder stored in the tag only when none is recycled;
		// otherwise the holder is read back. Either way the text is reset on each call.
		if (view == null) {
			view = View.inflate(context, R.layout.item_gird_main_publish_location, null);
			holder = new LocationViewHolder();
			holder.cityText = (TextView) view.findViewById(R.id.text);
			view.setTag(holder);
		} else {
			holder = (LocationViewHolder) view.getTag();
		}

		holder.cityText.setText(locations.get(position).getCityName());
		return view;
	}
	
	
	class LocationViewHolder{
		TextView cityText;
	}

}
