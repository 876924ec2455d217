/*
 * Shows one message's title, time and content. initData first fills the views from the launching
 * intent's "title", "content" and "time" extras. If an "id" extra is present, it then asks the
 * presenter to fetch the full detail. The reply arrives in getDetail and overwrites the same
 * views. An empty value from either source never clears text that is already shown.
 */
package com.owen.ui.messageDetails;

import android.text.TextUtils;
import android.widget.TextView;

import com.elvatra.mvpframework.utils.YContentView;
import com.owen.R;
import com.owen.base.BaseActivity;
import com.owen.model.MessageDetailModel;

@YContentView(R.layout.activity_message_details)
public class MessageDetailsActivity extends BaseActivity<MessageDetailsPresenter> implements MessageDetailsView {

    /**
     * Header title; it receives the same text as tvTitle, so both always show the same title.
     */
    protected TextView mTvTitle;
    protected TextView tvTime;
    protected TextView tvTitle;
    protected TextView tvContent;
    @Override
    protected MessageDetailsPresenter createPresenter() {
        return new MessageDetailsPresenter();
    }

    @Override
    protected void initView() {
        mTvTitle=findViewById(R.id.tv_title);
        tvTime=findViewById(R.id.tv_time);
        tvTitle=findViewById(R.id.tv_title1);
        tvContent=findViewById(R.id.tv_content);
    }

    @Override
    protected void initListener() {

    }


    @Override
    protected void initData() {
        // Relies on initView having already assigned all four views; otherwise these setText calls
        // would throw.
        if (getIntent()!=null){
            String title=   getIntent().getStringExtra("title");
            if (!TextUtils.isEmpty(title)){
                mTvTitle.setText(title);
                tvTitle.setText(title);
            }

            String content=getIntent().getStringExtra("content");
            if (!TextUtils.isEmpty(content)){
                tvContent.setText(content);
            }

            String time=   getIntent().getStringExtra("time");
            if (!TextUtils.isEmpty(time)){
                tvTime.setText(time);
            }
            // Without a non-empty id no request is made, and the screen shows only the intent
            // extras.
            String id=   getIntent().getStringExtra("id");
            if (!TextUtils.isEmpty(id)){
                mPresenter.getDetail(id);
            }
        }
    }

    /**
     * Each field is copied only when non-empty, so for example a blank content in the reply keeps
     * the content passed in the intent; readTime is what fills the time view.
     */
    @Override
    public void getDetail(MessageDetailModel model) {
        if (model!=null){
            if (!TextUtils.isEmpty(model.getTitle())){
                mTvTitle.setText(model.getTitle());
                tvTitle.setText(model.getTitle());
            }
            if (!TextUtils.isEmpty(model.getContent())){
                tvContent.setText(model.getContent());
            }
            if (!TextUtils.isEmpty(model.getReadTime())){
                tvTime.setText(model.getReadTime());
            }
        }
    }
}
