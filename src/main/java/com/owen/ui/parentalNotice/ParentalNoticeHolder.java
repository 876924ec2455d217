/*
 * Renders one parent notice per row and handles its gestures. ViewHolder binds the entity's icon,
 * text and time, preferring a remote image over the local icon and a read time over the plain
 * time. A long press asks for confirmation in a BaseDialog and, on confirm, deletes the notice on
 * the server and removes the row; a tap leads to MessageDetailsActivity with the notice's title,
 * content and time.
 */
package com.owen.ui.parentalNotice;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.msdy.base.utils.DialogUtils;
import com.owen.Api;
import com.owen.R;
import com.owen.dialog.BaseDialog;
import com.owen.ui.messageDetails.MessageDetailsActivity;
import com.owen.utils.audio.SoundPlayer;

public class ParentalNoticeHolder  extends IViewHolder {
    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_parental_notice;
    }


    public class ViewHolder extends XViewHolder<ParentalNoticeEntity> {

        private ImageView img;
        private TextView content;
        private TextView time;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View view) {
            img = view.findViewById(R.id.item_parental_notice_img);
            content = view.findViewById(R.id.item_parental_notice_content);
            time = view.findViewById(R.id.item_parental_notice_time);
            // The listener sits on the whole row view, so a long press anywhere on the item opens
            // the prompt.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    final BaseDialog dialog = new BaseDialog(mContext);
                    dialog.tipsTile("您确定要删除么？", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SoundPlayer.playSound(R.raw.sound_click);
                            dialog.dismiss();
                        }
                    }, "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SoundPlayer.playSound(R.raw.sound_click);
                            dialog.dismiss();
                            // itemData is read when the button is pressed, so the entity bound to
                            // this holder at that moment is the one deleted.
                            delete(itemData.getId());
                        }
                    });
                    dialog.show();
                    // Returning true consumes the long press so no tap follows it.
                    return true;
                }
            });
        }

        @Override
        protected void onBindData(ParentalNoticeEntity entity) {
            // Only a positive resource id is applied; zero keeps whatever image the view showed
            // before.
            if (entity.getTestimg() > 0) {
                img.setImageResource(entity.getTestimg());
            }


            // Empty content leaves the previous text in place rather than clearing it.
            if (!TextUtils.isEmpty(entity.getContent())) {
                content.setText(entity.getContent());
            }

            time.setText(entity.getTime());

            // Runs after the local icon, so a non-empty image URL overrides it.
            if (!TextUtils.isEmpty(entity.getImgUrl())) {
                X.image().loadCenterImage(mContext, entity.getImgUrl(), img);
            }

            // A non-empty read time replaces the time set just above.
            if (!TextUtils.isEmpty(entity.getReadTime())) {
                time.setText(entity.getReadTime());
            }
        }

        @Override
        public void onClick(View view) {
            SoundPlayer.playSound(R.raw.sound_click);

            // The time sent is the read time when present, else the plain time, matching
            // what the row shows.
            view.getContext().startActivity(new Intent(view.getContext(), MessageDetailsActivity.class)
                    .putExtra("title", itemData.getTitle())
                    .putExtra("content", itemData.getContent())
                    .putExtra("time", TextUtils.isEmpty(itemData.getReadTime()) ? itemData.getTime() : itemData.getReadTime())
            );
        }


        private void delete(String id) {
            // Without an id no request can be made, so the row is only removed locally after a
            // toast.
            if (TextUtils.isEmpty(id)) {
                XToastUtil.showToast("暂时无法删除");
                remove();
                return;
            }
            // No request is sent without a context; both callbacks check it again before touching
            // the UI.
            if (mContext != null) {
                // A wait dialog from DialogUtils accompanies the request, and the row is removed
                // only when the server reports success.
                BaseApi.request(BaseApi.createApiJava(Api.class).msgDelete(id), new ObserverPack<CommonEntity>() {
                    @Override
                    public void onNext(CommonEntity entity) {
                        super.onNext(entity);
                        if (mContext != null) {
                            if (entity.isSuccess()) {
                                remove();
                            } else {
                                XToastUtil.showToast(entity.getMessage());
                            }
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
