/*
 * Shows a collected foreign-language resource as an image tile with an edit-mode selection badge.
 * Tapping the tile downloads the resource archive, unpacks it and opens the video player with its
 * data. The download runs through the shared DownLoadFileManagerImpl behind a non-cancelable
 * progress dialog. On success the archive is unzipped on a plain background thread, and the
 * activity is started back on the UI thread. Badge toggles recount section 0 of the adapter and
 * post "true" or "false" on the default EventBus for a select-all control.
 */
package com.owen.ui.my.myCollection.holder;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XFileUtil;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.msdy.base.utils.AppThreadUtils;
import com.msdy.base.utils.DialogUtils;
import com.msdy.base.utils.EmptyUtils;
import com.msdy.base.utils.MyString;
import com.msdy.base.utils.downloadFile.DownLoadFileManagerImpl;
import com.msdy.base.utils.downloadFile.DownLoadFileTask;
import com.msdy.base.utils.downloadFile.DownLoadListener;
import com.owen.Api;
import com.owen.R;
import com.owen.dialog.DownLoadDialog;
import com.owen.ui.my.myCollection.entity.CollEBookEntity;
import com.owen.ui.videoDetails.video.PlayActionVideoActivity;
import com.owen.utils.audio.SoundPlayer;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class ForeignHolder extends IViewHolder {
	/**
	 * Shared by all ViewHolders from this holder. It remembers whether every item was selected at
	 * the last recount, so "false" is posted only on the first deselect after that.
	 */
	public boolean isCancelAll = false;

	@Override
	protected XViewHolder create(View itemView, XRecyclerViewAdapter adapter) {
		return new ViewHolder(itemView, adapter);
	}

	@Override
	public int getLayout() {
		return R.layout.item_foreign_recycler;
	}

	public class ViewHolder extends XViewHolder<CollEBookEntity> {
		private ImageView img;
		private ImageView isselect;

		public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
			super(itemView, adapter);
		}

		@Override
		protected void initView(View convertView) {
			img = (ImageView) convertView.findViewById(R.id.item_foreign_img);
			isselect = (ImageView) convertView.findViewById(R.id.item_foreign_isselect);
			isselect.setOnClickListener(this);
		}

		@Override
		protected void onBindData(CollEBookEntity itemData) {
			if (itemData != null) {
				// Unlike the e-book tile, the image comes from resource_img, with a default
				// placeholder shown while it loads or if it fails.
				X.image().loadCenterImage(mContext, itemData.getResource_img(), img, R.mipmap.img_exercises_default);
				if (itemData.isIsopen()) {
					isselect.setVisibility(View.VISIBLE);
				} else {
					isselect.setVisibility(View.INVISIBLE);
				}
				initState();
			}
		}

		@Override
		public void onClick(View v) {
			SoundPlayer.playSound(R.raw.sound_click);
			if (v.getId() == R.id.item_foreign_isselect) {
				itemData.setSelector(!itemData.isSelector());
				isSelAll();
				initState();
				return;
			}
			downLoadFile();
		}

		private void initState() {
			if (itemData.isSelector()) {
				isselect.setImageResource(R.mipmap.ic_qx);
			} else {
				isselect.setImageResource(R.mipmap.ic_qx_unselected);
			}
		}

		/**
		 * 判断全选
		 */
		private void isSelAll() {
			// Worked example with 4 items: when all are selected, "true" is posted. Only the next
			// deselect (3 == 4 - 1 while isCancelAll is set) posts "false".
			int sizeSel = 0;
			if (!EmptyUtils.isEmpty(adapter.getData(0))) {
				for (int i = 0; i < adapter.getData(0).size(); i++) {
					if (((CollEBookEntity) adapter.getData(0).get(i)).isSelector()) {
						sizeSel++;
					}
				}
			}
			if (sizeSel == adapter.getData(0).size()) {
				EventBus.getDefault().post("true");
				isCancelAll = true;
			} else {
				if (sizeSel == adapter.getData(0).size() - 1 && isCancelAll) {
					EventBus.getDefault().post("false");
				}
				isCancelAll = false;
			}
		}

		/**
		 * 下载文件
		 */
		private void downLoadFile() {
			// The user cannot dismiss this dialog, so it stays open until downSuccess or downError
			// closes it. Meanwhile onProgress feeds it percentages.
			final DownLoadDialog dialog = new DownLoadDialog(mContext);
			dialog.setCancelable(false);
			dialog.show();
			DownLoadFileTask task = new DownLoadFileTask();
			task.addListener(new DownLoadListener() {
				@Override
				public void downSuccess(DownLoadFileTask downTask) {
					// downSuccess does nothing once the dialog is no longer showing. It goes on to
					// unpack only when downTask.isDown() reports a completed file.
					if (!dialog.isShowing()) {
						return;
					}
					dialog.dismiss();
					if (downTask.isDown()) { // 下载成功
						String savePath = downTask.getSavePath();
						final File file = new File(savePath);
						final Dialog wait = DialogUtils.getWait(mContext);
						wait.setCancelable(true);
						wait.show();
						new Thread() {
							@Override
							public void run() {
								String json = null;
								try {
									// The archive is unpacked next to itself, into a directory
									// named by appending "zip" to the saved path (e.g. /d/a.dat
									// goes into /d/a.datzip). data.json is then read from that
									// directory. On an IOException json stays null, and the player
									// is still launched with null data.
									XFileUtil.unZip(file.getAbsoluteFile(), file.getAbsolutePath() + "zip");
									json = MyString.readFile(file.getAbsoluteFile() + "zip/data.json");
								} catch (IOException e) {
									e.printStackTrace();
								}
								final String finalJson = json;
								// Starting an activity belongs on the UI thread, so the result is
								// handed back through AppThreadUtils, which closes the wait dialog
								// first.
								AppThreadUtils.getInstance().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										wait.dismiss();
										try {
											// Passes src_id, the collect flag ("2" when val equals
											// "1", else "1"), the unpacked directory and the JSON
											// text. Any exception from the launch is only printed.
											mContext.startActivity(new Intent(mContext, PlayActionVideoActivity.class)
													.putExtra("id", itemData.getSrc_id())
													.putExtra("collect", !TextUtils.isEmpty(itemData.getVal()) && TextUtils.equals(itemData.getVal(), "1") ? "2" : "1")
													.putExtra("path", file.getAbsolutePath() + "zip").putExtra("data", finalJson));
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
							}
						}.start();
					}
				}

				@Override
				public void downError(DownLoadFileTask downTask) {
					dialog.dismiss();
					XToastUtil.showToast("下载失败");
				}

				@Override
				public void onProgress(int currLen, int fileLen) {
					// Progress is the received fraction scaled to a whole percentage, e.g. 512 of
					// 2048 bytes gives 0.25, shown as 25.
					double i = (double) currLen / (double) fileLen;
					int val = (int) (i * 100);
					dialog.setVaul(val);
				}
			});
			// The download URL comes from the entity's resource_josn_data field, and the task
			// starts only once it is added to the manager.
			task.setUrl(itemData.getResource_josn_data());
			DownLoadFileManagerImpl.getInstance().addTask(task);
		}

		/**
		 * 收藏
		 */
		public void collectionSave(String id, String type,String state){
			// Sends the collection change behind a wait dialog and toasts either the server
			// message or the error text. Unlike the speech holder, it leaves the row in place on
			// success.
			if (mContext != null) {
				BaseApi.request(BaseApi.createApi(Api.class)
						.collectionSave(id, type,state), new ObserverPack<CommonEntity>() {
					@Override
					public void onNext(CommonEntity model) {
						if (mContext != null) {
							XToastUtil.showToast(model.getMessage());
						}
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						if (mContext != null) {
							XToastUtil.showToast(e.getMessage());
						}
					}
				}, DialogUtils.getWait(mContext));
			}
		}
	}
}
