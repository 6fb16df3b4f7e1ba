/*
 * Shows a Vector of strings as list rows, one TextView per row. Rows are inflated once and then
 * reused through a RowHolder stored as the view's tag.
 */
package com.norlalix.android.abiblia.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlalix.android.abiblia.LayoutIds;
import com.norlalix.android.abiblia.ViewIds;

import java.util.Vector;

public class SimpleStringAdapter extends BaseAdapter {
  public static class RowHolder {
    public TextView text;
  }

  private LayoutInflater inflater;
  private Vector<String> items;

  public SimpleStringAdapter(Context c, Vector<String> items) {
    // Keeps the caller's Vector itself, so its current contents are what getCount and getView
    // read.
    this.items = items;

    inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    RowHolder holder;

    // A null convertView means there is no row to reuse, so one is inflated and its TextView
    // cached; otherwise the cached holder comes from the tag.
    if (convertView == null) {
      convertView = inflater.inflate(LayoutIds.simple_string_item, null);
      holder = new RowHolder();
      holder.text = (TextView) convertView.findViewById(ViewIds.simple_string_text);
      convertView.setTag(holder);
    } else {
      holder = (RowHolder) convertView.getTag();
    }

    holder.text.setText(items.get(position));

    return convertView;
  }
}
