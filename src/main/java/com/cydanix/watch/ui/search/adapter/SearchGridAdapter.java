/*
 * Supplies a list of strings to an AdapterView, one text cell per string, inflated from
 * item_search_empty_grid. setItems must run before the adapter is used: it stores the list and
 * also creates the inflater that getView needs. getCount and getItem read the list with no null
 * check.
 */
package com.cydanix.watch.ui.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydanix.watch.R;

import java.util.List;

public class SearchGridAdapter extends BaseAdapter {

  private Context context;
  private LayoutInflater inflater;
  private List<String> items;

  public SearchGridAdapter(Context context) {
    this.context = context;
  }

  public void setItems(List<String> items) {
    this.items = items;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The row id is simply the position.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    TextHolder textHolder;
    // A recycled cell carries its TextHolder in its tag, so findViewById runs only when a new cell
    // is inflated.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.item_search_empty_grid, null);
      textHolder = new TextHolder();
      textHolder.textView = convertView.findViewById(R.id.txt_content);
      convertView.setTag(textHolder);
    } else {
      textHolder = (TextHolder) convertView.getTag();
    }

    if (items != null) {
      textHolder.textView.setText(items.get(position));
    }

    return convertView;
  }


  private class TextHolder {
    TextView textView;
  }
}
