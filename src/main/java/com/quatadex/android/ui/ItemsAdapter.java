package com.quatadex.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quatadex.android.testcycle.TestCycle;

import java.util.List;

/**
 * One line of text per item: a test cycle's name, else the item's text. Rows take the list's theme
 * (the dialog's), so they read on its panel.
 */
public class ItemsAdapter extends ArrayAdapter<Object> {

    @SuppressWarnings("unchecked")
    public ItemsAdapter(Context context, List items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView view = (TextView) super.getView(position, convertView, parent);
        Object item = getItem(position);
        if (item instanceof TestCycle) {
            view.setText(((TestCycle) item).getName());
        }
        return view;
    }
}
