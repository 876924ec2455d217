/*
 * Lists collected wrong-answer sets as rows showing a title and a count, and opens the exercise
 * details screen for the row's exam when tapped. Binding is null-tolerant. Each tap plays the
 * click sound before launching ExercisesDetailsActivity.
 */
package com.owen.ui.my.myCollection.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.owen.R;
import com.owen.ui.exercisesDetails.ExercisesDetailsActivity;
import com.owen.ui.my.myCollection.entity.CollEBookEntity;
import com.owen.utils.audio.SoundPlayer;

public class MyErrorSetCollectHolder extends IViewHolder {
	private Context context;
	public boolean isCancelAll = false;

	public MyErrorSetCollectHolder(Context context) {
		this.context = context;
	}

	@Override
	protected XViewHolder create(View itemView, XRecyclerViewAdapter adapter) {
		return new ViewHolder(itemView, adapter);
	}

	@Override
	public int getLayout() {
		return R.layout.item_speech_evaluation_list;
	}

	public class ViewHolder extends XViewHolder<CollEBookEntity> {

		private TextView tvTitle;
		protected TextView tvState;

		public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
			super(itemView, adapter);
		}

		@Override
		protected void initView(View convertView) {
			tvState = convertView.findViewById(R.id.tv_state);
			tvTitle = convertView.findViewById(R.id.tv_title);
		}

		@Override
		protected void onBindData(CollEBookEntity itemData) {
			// When the entity is null, nothing is set, so a recycled row keeps the texts of the
			// item it showed before.
			if (itemData != null) {
				tvTitle.setText(itemData.getTitle());
				tvState.setText(itemData.getCount());
			}
		}

		@Override
		public void onClick(View v) {
			SoundPlayer.playSound(R.raw.sound_click);
			// The id extra comes from exam_id rather than src_id, as the other collection holders
			// use. The from extra is always "2" for rows from this list.
			mContext.startActivity(new Intent(mContext, ExercisesDetailsActivity.class)
					.putExtra("id", itemData.getExam_id()).putExtra("from", "2"));
		}
	}
}
