package com.chiemy.cardview.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Stand-in for chiemy/CardView's CardAdapter: the items of a CardView, each shown by getCardView. */
public abstract class CardAdapter<T> extends BaseAdapter {
    private final List<T> data = new ArrayList<T>();

    public CardAdapter(Context context) {
    }

    public CardAdapter(Context context, Collection<? extends T> items) {
        if (items != null) {
            data.addAll(items);
        }
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCardView(position, convertView, parent);
    }

    protected abstract View getCardView(int position, View convertView, ViewGroup parent);
}
