/*
 * Shows a Vector of strings as list rows and lets the caller pick the row layout. Both
 * constructors go through init, and getView caches each row's text view in an ItemHolder tag so
 * the row can be reused.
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

public class StringListAdapter extends BaseAdapter {
  public static class ItemHolder {
    public TextView text;
  }

  private LayoutInflater inflater;
  private Vector<String> items;
  private int layoutId;

  public StringListAdapter(Context c, Vector<String> items) {
    init(c, items, LayoutIds.string_list_item);
  }

  /**
   * The given layout must contain a TextView with id string_item_text, since getView looks that
   * view up and sets its text.
   */
  public StringListAdapter(Context c, Vector<String> items, int layoutId) {
    init(c, items, layoutId);
  }

  private void init(Context c, Vector<String> items, int layoutId) {
    this.items = items;
    this.layoutId = layoutId;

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
    ItemHolder holder;

    // Only new rows are inflated and searched; reused rows get their TextView from the tag set
    // here.
    if (convertView == null) {
      convertView = inflater.inflate(layoutId, null);
      holder = new ItemHolder();
      holder.text = (TextView) convertView.findViewById(ViewIds.string_item_text);
      convertView.setTag(holder);
    } else {
      holder = (ItemHolder) convertView.getTag();
    }

    holder.text.setText(items.get(position));

    return convertView;
  }
}
