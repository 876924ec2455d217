/*
 * Supplies the list row for one student. The holder's create and getLayout give the adapter a
 * ViewHolder built from item_study_kids. initView caches the views and wires the two report
 * buttons. onBindData fills in the name, a cap image and a circular head picture from a
 * StudentInfoEntity. onClick opens one of two report activities and passes that student's data as
 * extras, which it reads from itemData, the entity most recently bound to the row.
 */
package com.owen.holder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.owen.R;
import com.owen.model.StudentInfoEntity;
import com.owen.ui.homeLearnReport.HomeLearnReportActivity;
import com.owen.ui.schoolLearnReport.NewSchoolLearnReportActivity;

public class StudyChooseKidsHolder extends IViewHolder{

	@Override
	protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
		return new ViewHolder(view, adapter);
	}

	@Override
	public int getLayout() {
		return R.layout.item_study_kids;
	}
	public class ViewHolder extends XViewHolder<StudentInfoEntity> {
		protected ImageView boyhead;
		protected ImageView boy_maoziGirl;
		protected ImageView boy_maoziBoy;
		protected TextView tvName;
		public ViewHolder(View view, XRecyclerViewAdapter adapter) {
			super(view, adapter);

		}
		@Override
		protected void initView(View view) {
			boyhead= (ImageView) view.findViewById(R.id.boy_head);
			boy_maoziGirl= (ImageView) view.findViewById(R.id.boy_maozi_girl);
			boy_maoziBoy= (ImageView) view.findViewById(R.id.boy_maozi_boy);
			tvName = view.findViewById(R.id.tv_name);
			// The holder itself listens to both buttons, so onClick has to tell them apart by view
			// id.
			view.findViewById(R.id.bt_school).setOnClickListener(this);
			view.findViewById(R.id.bt_home).setOnClickListener(this);


		}

		@Override
		protected void onBindData(StudentInfoEntity entity) {
			tvName.setText(entity.getName_zh());
			// Both branches set both cap views, so exactly one is visible after every bind and a
			// recycled row never keeps the previous student's cap. For example, sex_desc "男" shows
			// boy_maoziGirl, while any other value, including null, shows boy_maoziBoy.
			if(!TextUtils.equals(entity.getSex_desc(),"男")){
                boy_maoziGirl.setVisibility(View.GONE);
                boy_maoziBoy.setVisibility(View.VISIBLE);
            }else {
                boy_maoziGirl.setVisibility(View.VISIBLE);
                boy_maoziBoy.setVisibility(View.GONE);

            }
			String head = entity.getHead_img();
			// The image call is given the default mipmap as its fallback argument, along with the
			// context and the target view.
			X.image().loadCircleImage(mContext, head, boyhead,R.mipmap.pic_my_img_default);
		}

		@Override
		public void onClick(View view) {
			// isBoy is true only when itemData is non-null and its sex_desc differs from "男". This
			// is the same test onBindData uses to show boy_maoziBoy, so the flag that is sent
			// always matches the visible cap.
			boolean isBoy=itemData!=null&&!TextUtils.equals(itemData.getSex_desc(),"男")?true:false;
			Intent intent=null;
			// Any view id other than bt_school or bt_home leaves intent null, and nothing is
			// started.
			if (view.getId() == R.id.bt_school) {
				intent = new Intent(mContext, NewSchoolLearnReportActivity.class);
			} else if (view.getId() == R.id.bt_home) {
				intent = new Intent(mContext, HomeLearnReportActivity.class);
			}
			if (null != intent){
				// The keys are literal strings, so whatever reads these extras must use the exact
				// spellings "id", "name", "head" and "isboy".
				intent.putExtra("id",itemData.getId());
				intent.putExtra("name",itemData.getName_zh());
				intent.putExtra("head",itemData.getHead_img());
				intent.putExtra("isboy",isBoy);
				mContext.startActivity(intent);
			}

		}
	}
}
