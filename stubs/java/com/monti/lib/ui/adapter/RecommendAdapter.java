// Stand-in for the theme library's list adapters (not served by any registry): the shared base that
// shows each recommend's name in a row built in code.
package com.monti.lib.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.monti.lib.kika.model.Recommend;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onClick(View view, Recommend recommend, int position);
    }

    private final List<Recommend> mItems = new ArrayList<>();

    public void setItems(List<Recommend> items) {
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Recommend getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setText(getItem(position).name);
        return row;
    }
}
