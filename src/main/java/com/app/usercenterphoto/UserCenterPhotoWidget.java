/*
 * Shows my album in a grid backed by the photos list plus one extra last cell, and talks to the
 * user controller directly with no presenter. load replaces the list from the server.
 * setCameraPhotoPath puts the new picture in the extra cell via uploading and uploadPercent until
 * the upload ends, then reloads. Taps open a photo through temp data, or ask the host for a camera
 * picture. A long press deletes after a one-item dialog.
 */
package com.app.usercenterphoto;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.app.activity.persenter.ImagePresenter;
import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.form.PhotoForm;
import com.app.model.net.HttpProgress;
import com.app.model.protocol.AblumUploadResultP;
import com.app.model.protocol.AlbumsP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.UserDetailP;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.obradex.yuans.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * My album: my photos, then one more cell that adds a photo (or shows the one uploading, with its
 * progress); tapping a photo opens it, holding it offers to delete it.
 */
public class UserCenterPhotoWidget extends BaseWidget implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	private IUserCenterphotoWidgetView iview;
	private final IUserController userController = ControllerFactory.getUserController();
	private final ImagePresenter imagePresenter = new ImagePresenter(R.drawable.img_loading_error);
	private final List<String> photos = new ArrayList<String>();
	/**
	 * Path of the picture being uploaded, or null when none is; while set, the extra cell shows it
	 * instead of the add button.
	 */
	private String uploading;
	/**
	 * Percent from 0 to 100 drawn on the extra cell's progress bar; reset to 0 at each new upload.
	 */
	private int uploadPercent;
	private GridView gridView;
	private PhotoAdapter adapter;

	public UserCenterPhotoWidget(Context context) {
		super(context);
	}

	public UserCenterPhotoWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserCenterPhotoWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.usercenter_photowidget);
		gridView = (GridView) findViewById(R.id.gridview);
		adapter = new PhotoAdapter();
		gridView.setAdapter(adapter);
	}

	@Override
	protected void addViewAction() {
		gridView.setOnItemClickListener(this);
		gridView.setOnItemLongClickListener(this);
	}

	@Override
	protected void onAfterCreate() {
		load();
	}

	/**
	 * Null-safe success test: a missing result counts as a failure.
	 */
	private static boolean ok(BaseProtocol result) {
		return result != null && result.getError() == BaseProtocol.Error.ErrorNone.getValue();
	}

	private void load() {
		iview.startRequestData();
		userController.getAblums(new RequestDataCallback<AlbumsP>() {
			@Override
			public void dataCallback(AlbumsP result) {
				iview.requestDataFinish();
				// A null result means no response, so a network prompt is shown instead of the
				// server's reason.
				if (result == null) {
					iview.netUnablePrompt();
				} else if (ok(result)) {
					// Clears before adding so a reload replaces the list; a success with no albums
					// leaves the grid with just the add cell.
					photos.clear();
					if (result.getAlbums() != null) {
						photos.addAll(result.getAlbums());
					}
					adapter.notifyDataSetChanged();
				} else {
					iview.requestDataFail(result.getError_reason());
				}
			}
		});
	}

	/** Uploads the picture taken, shown in the last cell meanwhile. */
	public void setCameraPhotoPath(String path) {
		uploading = path;
		uploadPercent = 0;
		adapter.notifyDataSetChanged();
		userController.uploadAblum(path, new RequestDataCallback<AblumUploadResultP>() {
			@Override
			public void dataCallback(AblumUploadResultP result) {
				// Cleared on every outcome so the extra cell goes back to the add button, and a
				// tap on it can start another upload.
				uploading = null;
				adapter.notifyDataSetChanged();
				if (ok(result)) {
					iview.setComeraPhotoSuccess(result.getError_reason());
					// The new photo appears only through this reload.
					load();
				} else {
					iview.setComeraPhotoFail(result == null ? null : result.getError_reason());
				}
			}
		}, new HttpProgress() {
			@Override
			public void progress(long done, long total) {
				// Each progress step redraws the grid, e.g. 300 of 1200 bytes sets 30000 / 1200 =
				// 25.
				uploadPercent = (int) (done * 100 / total);
				adapter.notifyDataSetChanged();
			}
		});
	}

	private void delete(String photo) {
		userController.deleteAblum(photo, new RequestDataCallback<GeneralResultP>() {
			@Override
			public void dataCallback(GeneralResultP result) {
				if (ok(result)) {
					iview.delectPhotoSuccess(result.getError_reason());
					load();
				} else {
					iview.delectPhotoFail(result == null ? null : result.getError_reason());
				}
			}
		});
	}

	/** PhotoActivity pages through the photos kept as temp data under my uid. */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With 3 photos, positions 0 to 2 open a photo and position 3 is the extra cell.
		if (position < photos.size()) {
			UserDetailP me = userController.getCurrentLocalUser();
			// Stores a copy, so a later reload that clears photos does not change the list the
			// viewer pages through.
			ControllerFactory.getAppController().setTempData(me.getUid(), new ArrayList<String>(photos));
			PhotoForm form = new PhotoForm();
			form.setUid(me.getUid());
			form.setNickName(me.getNickname());
			form.setCurrIndex(position);
			iview.checkPhoto(form);
		} else if (uploading == null) {
			iview.getCameraPhoto();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		// The extra cell gets no delete menu; returning false leaves the long press unhandled.
		if (position >= photos.size()) {
			return false;
		}
		new AlertDialog.Builder(getContext()).setItems(new String[] { getString(R.string.delete) },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The dialog has only the delete item, so any choice deletes; the photo is
						// looked up by position when the item is chosen.
						delete(photos.get(position));
					}
				}).show();
		return true;
	}

	@Override
	public Presenter getPresenter() {
		// No presenter: loading, upload and delete go straight through userController.
		return null;
	}

	@Override
	public void setWidgetView(IView iview) {
		this.iview = (IUserCenterphotoWidgetView) iview;
	}

	private class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The plus one is the extra cell after the photos, so even an empty album shows one
			// cell.
			return photos.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return position < photos.size() ? photos.get(position) : uploading;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View item = convertView != null ? convertView
					: LayoutInflater.from(getContext()).inflate(R.layout.usercenter_gridview_item, parent, false);
			ImageView img = (ImageView) item.findViewById(R.id.img_usercenter_photo);
			ProgressBar progress = (ProgressBar) item.findViewById(R.id.progress);
			// Set on every call because grid cells are recycled, and a reused view may still have
			// a visible bar from the upload cell.
			progress.setVisibility(position == photos.size() && uploading != null ? View.VISIBLE : View.GONE);
			if (position < photos.size()) {
				imagePresenter.displayImageWithCacheable(photos.get(position), img);
			} else if (uploading != null) {
				// The upload cell shows the local file, decoded from its path, since it is not on
				// the server yet.
				img.setImageBitmap(BitmapFactory.decodeFile(uploading));
				progress.setProgress(uploadPercent);
			} else {
				img.setImageResource(R.drawable.img_add_photo);
			}
			return item;
		}
	}
}
