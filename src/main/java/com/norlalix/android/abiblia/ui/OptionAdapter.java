/*
 * Shows a fixed two-entry option menu, each row an icon beside a localized label. The icon and
 * label lists are parallel, so position i reads element i of both. getView reuses inflated rows by
 * caching their child views in an OptionHolder.
 */
package com.norlalix.android.abiblia.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlalix.android.abiblia.AppIcons;
import com.norlalix.android.abiblia.LayoutIds;
import com.norlalix.android.abiblia.StringIds;
import com.norlalix.android.abiblia.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class OptionAdapter extends BaseAdapter {
  /**
   * Caches a row's icon and label views in the row's tag so that reused rows skip findViewById.
   */
  public static class OptionHolder {
    public ImageView icon;
    public TextView label;
  }

  private List<Integer> icons;
  private List<String> labels;
  private LayoutInflater inflater;
  private int layoutId = LayoutIds.option_item;

  public OptionAdapter(Context c) {

    this.inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    // Icons are added in the same order as the labels below; getCount uses the label count, so
    // each label needs an icon at the same index.
    icons = new ArrayList<>();
    icons.add(0, AppIcons.option_first_icon);
    icons.add(1, AppIcons.option_second_icon);

    labels = new ArrayList<>();
    labels.add(0, c.getString(StringIds.option_first_label));
    labels.add(1, c.getString(StringIds.option_second_label));
  }

  @Override
  public int getCount() {
    return labels.size();
  }

  @Override
  public Object getItem(int i) {
    // Returns the label string; the icon is not part of the item.
    return labels.get(i);
  }

  @Override
  public long getItemId(int i) {
    return i;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    OptionHolder holder;

    if (convertView == null) {
      convertView = inflater.inflate(layoutId, null);

      holder = new OptionHolder();

      holder.icon = (ImageView) convertView.findViewById(ViewIds.option_icon);
      holder.label = (TextView) convertView.findViewById(ViewIds.option_label);

      convertView.setTag(holder);
    } else {
      holder = (OptionHolder) convertView.getTag();
    }

    holder.icon.setImageResource(icons.get(position));
    holder.label.setText(labels.get(position));

    return convertView;
  }
}
