/*
 * Shows a collected e-book cover with a selection badge for edit mode, and opens the book's
 * unpacked HTML page when tapped. The badge is visible only while the entity's isopen flag is set,
 * and its image mirrors the entity's selector flag. Toggling a badge recounts selection over
 * section 0 of the shared adapter. It then posts the strings "true" or "false" on the default
 * EventBus, so a listener can keep a select-all control in step.
 */
package com.owen.ui.my.myCollection.holder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.msdy.base.utils.EmptyUtils;
import com.owen.R;
import com.owen.ui.ebookDetails.EbookDetailsActivity;
import com.owen.ui.my.myCollection.entity.CollEBookEntity;
import com.owen.utils.audio.SoundPlayer;

import org.greenrobot.eventbus.EventBus;

public class EBookHolder extends IViewHolder {
	/**
	 * Shared by every ViewHolder this holder creates. It records whether the last recount found
	 * every item selected, so that "false" is posted only when leaving the all-selected state.
	 */
	public boolean isCancelAll = false;

	@Override
	protected XViewHolder create(View itemView, XRecyclerViewAdapter adapter) {
		return new ViewHolder(itemView, adapter);
	}

	@Override
	public int getLayout() {
		return R.layout.item_ebook_recycler;
	}

	public class ViewHolder extends XViewHolder<CollEBookEntity> {
		private ImageView img;
		private ImageView isselect;

		public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
			super(itemView, adapter);
		}

		@Override
		protected void initView(View convertView) {
			img = (ImageView) convertView.findViewById(R.id.item_ebook_and_foreign_img);
			isselect = (ImageView) convertView.findViewById(R.id.item_ebook_and_foreign_isselect);
			isselect.setOnClickListener(this);
		}

		@Override
		protected void onBindData(CollEBookEntity itemData) {
			if (itemData != null) {
				X.image().loadCenterImage(mContext, itemData.getMaterial_img(), img, R.mipmap.img_exercises_default);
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
			if (v.getId() == R.id.item_ebook_and_foreign_isselect) {
				// The selector flag is flipped before the recount, so isSelAll already sees the
				// new state, and initState then redraws the badge from it.
				itemData.setSelector(!itemData.isSelector());
				isSelAll();
				initState();
				return;
			}
			downloadFile();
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
			int sizeSel = 0;
			// Worked example with 3 items: selecting the third gives sizeSel 3, which posts "true"
			// and sets isCancelAll. Deselecting one then gives 2 == 3 - 1 with isCancelAll set,
			// which posts "false". Deselecting a second posts nothing, because isCancelAll is now
			// false.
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

		private void downloadFile() {
			String url = itemData.getResource_enclosure();
			if (TextUtils.isEmpty(url)) {
				XToastUtil.showToast("资源不存在");
				return;
			}
			// Rewrites the archive URL to its unpacked page, e.g. .../zip/b1.zip becomes
			// .../unpack/b1/index.html. Only the first "/zip/" segment is swapped, while every
			// ".zip" occurrence is replaced.
			url = url.replaceFirst("/zip/", "/unpack/");
			url = url.replace(".zip", "/index.html");
			// The collect extra is "2" when the entity's val equals "1", and "1" otherwise.
			mContext.startActivity(new Intent(mContext, EbookDetailsActivity.class)
					.putExtra("collect", !TextUtils.isEmpty(itemData.getVal()) && TextUtils.equals(itemData.getVal(), "1") ? "2" : "1")
					.putExtra("path", url).putExtra("id", itemData.getSrc_id()));
		}
	}
}
