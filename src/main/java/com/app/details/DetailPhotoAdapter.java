/*
 * Binds a list of photo references to grid cells. Each cell is inflated once and then recycled,
 * the entry at its position is turned to text with String.valueOf and shown through
 * imagePresenter, and a tap hands that position to DetailsPresenter.toMorePhotos. setItemData
 * replaces the whole list and redraws.
 */
package com.app.details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.app.activity.persenter.ImagePresenter;
import com.example.detailswidget.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's album photos as a grid; a tapped photo opens the photo pages at its index.
 */
public class DetailPhotoAdapter extends BaseAdapter {

	private Context context;
	private DetailsPresenter presenter;
	/**
	 * Cells whose image is not loaded show avatar_default, the drawable given to this
	 * ImagePresenter.
	 */
	private ImagePresenter imagePresenter = new ImagePresenter(R.drawable.avatar_default);
	/**
	 * Starts empty so getCount returns 0 before setItemData; getView needs nothing from an element
	 * but its String.valueOf.
	 */
	private List<?> photos = new ArrayList<Object>();

	public DetailPhotoAdapter(Context context, DetailsPresenter presenter) {
		this.context = context;
		this.presenter = presenter;
	}

	public void setItemData(List<?> photos) {
		// Keeps the caller's list reference itself, not a copy.
		this.photos = photos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.details_photos_item, parent, false);
		}
		// The view inflated from details_photos_item is cast straight to ImageView, so that
		// layout's root must be an ImageView.
		imagePresenter.displayImageWithCacheable(String.valueOf(photos.get(position)), (ImageView) convertView);
		// Set again on every bind so a recycled cell reports the position it now shows, not the
		// one it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.toMorePhotos(position);
			}
		});
		return convertView;
	}
}
