/*
 * Backs a ListView with the given BaiDuMap list, one simple_list_item_1 text row per entry showing
 * its name; getItem returns the entry at a row, and getItemId is the row position.
 */
package com.lorrovio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrovio.entity.BaiDuMap;

import java.util.List;

/**
 * A row per map app, showing its name.
 */
public class MapListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Kept as given, so the caller's list is what gets counted and shown.
     */
    private final List<BaiDuMap> maps;

    public MapListAdapter(Context context, List<BaiDuMap> maps) {
        this.context = context;
        this.maps = maps;
    }

    @Override
    public int getCount() {
        return maps.size();
    }

    @Override
    public Object getItem(int position) {
        return maps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as a TextView, and a new one is inflated only when none is
        // passed; attachToRoot is false because the ListView adds the row to parent itself.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        view.setText(maps.get(position).getName());
        return view;
    }
}
