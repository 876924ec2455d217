/*
 * Shows a monthly sign-in calendar and lets the user sign in once per day. initData sets up a
 * seven-column grid and asks the presenter for the month's records. setSignList rebuilds the
 * cells, counts the signed days, and remembers today's unsigned entry in today and conGolds.
 * Clicking the button sends today's entry to the presenter, whose success callback runs
 * setUserSign to show the result popup and then reloads the list, so setSignList runs again.
 * mPopupWindow is shared between showPopWindow and onDestroy.
 */
package com.owen.ui.signIn;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.msdy.base.utils.EmptyUtils;
import com.owen.R;
import com.owen.base.BaseActivity;
import com.owen.model.SignListEntity;
import com.owen.utils.DateUtils;
import com.owen.utils.audio.SoundPlayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 用户签到
 */
@YContentView(R.layout.activity_signin)
public class SignInActivity extends BaseActivity<SignInPresenter> implements SignInView {

    /**
     * Replaced on every showPopWindow call; onDestroy dismisses the latest one if it is still
     * showing.
     */
    protected PopupWindow mPopupWindow;
    protected View mPopView;
    protected XRecyclerView recyclerView;
    protected TextView singdays;
    protected Button btn;
    /**
     * Coins for today's sign-in, kept as text. setSignList sets it from today's entry, using "0"
     * when that value is empty, and it is shown in the result popup.
     */
    protected String conGolds = "0";
    /**
     * Today's entry from the last list, set only while that entry is unsigned. While it is null, a
     * click on the button sends nothing.
     */
    protected SignListEntity today;
    /**
     * Cells handed to the adapter: seven weekday labels, then leading blanks, then the server's
     * day entries.
     */
    private List<SignListEntity> mData = new ArrayList<>();

    @Override
    protected SignInPresenter createPresenter() {
        return new SignInPresenter();
    }

    @Override
    protected void initView() {
        recyclerView = (XRecyclerView) findViewById(R.id.sign_in_recycler);
        singdays = (TextView) findViewById(R.id.sign_in_sign_day);
        btn = (Button) findViewById(R.id.sign_in_btn);
    }

    @Override
    protected void initListener() {
        btn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The grid is configured before the list request so the response has an adapter with a
        // holder to fill.
        testRecycler();
        // The count starts at "0" so setUserSign can always parse it, even before the list
        // arrives.
        setSignDay("0");//初始签到天数
        mPresenter.userSignList();
    }

    @Override
    public void onClick(View v) {
        SoundPlayer.playSound(R.raw.sound_click);
        switch (v.getId()) {
            case R.id.sign_in_btn:
                // today stays null until a list arrives with an unsigned entry for today, so
                // clicks before loading send nothing.
                if (today != null) {
                    addAnimotion(btn);
                    mPresenter.userSign(today.getGiftmark(), conGolds);
                }
                break;
        }
    }

    /**
     * 七列的日历网格
     */
    private void testRecycler() {
        // Seven spans make each row one week, Sunday first, matching the labels built in
        // setSignList.
        GridLayoutManager mLayoutManager = new GridLayoutManager(SignInActivity.this, 7);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.getRecyclerView().setLayoutManager(mLayoutManager);
        recyclerView.getAdapter().bindHolder(new SignInHolder());
    }


    private void setSignDay(String days) {
        singdays.setText(days);
    }

    /**
     * 构建当月的数据
     */
    private List<SignListEntity> getData() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        List<SignListEntity> datas = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            SignListEntity day = new SignListEntity();
            day.setRowno(0);
            datas.add(day);
        }
        for (int i = weekDay; i > 0; i--) {
            SignListEntity day = new SignListEntity();
            day.setRowno(0);
            datas.add(day);
        }
        int count = DateUtils.getCurrentMonthLastDay();
        // 本月的每一天
        for (int i = 0; i < count; i++) {
            SignListEntity day = new SignListEntity();
            day.setRowno(i + 1);
            datas.add(day);
        }
        return datas;
    }

    /**
     * 签到结果弹窗
     */
    private void showPopWindow(String num, String coin) {
        // Inflated fresh on each call; both buttons only dismiss it, and the window fills the
        // screen.
        mPopView = getLayoutInflater().inflate(R.layout.pop_sign_msg, null);
        TextView pop_sign_in_day_text = (TextView) mPopView.findViewById(R.id.pop_sign_in_day_text);
        TextView sign_in_coin = (TextView) mPopView.findViewById(R.id.sign_in_coin);
        Button pop_sign_in_cancel = (Button) mPopView.findViewById(R.id.pop_sign_in_cancel);
        Button pop_sign_cancel_btn = (Button) mPopView.findViewById(R.id.pop_sign_cancel_btn);
        // String.format puts num into the month text resource and coin into the coin text
        // resource.
        pop_sign_in_day_text.setText(String.format(getString(R.string.month_of_days_sign_in), num));
        sign_in_coin.setText(String.format(getString(R.string.num_space_coin), coin));
        pop_sign_in_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playSound(R.raw.sound_click);
                mPopupWindow.dismiss();
            }
        });
        pop_sign_cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playSound(R.raw.sound_click);
                mPopupWindow.dismiss();

            }
        });
        mPopupWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAtLocation(mPopView, Gravity.CENTER, 0, 0);
    }

    @Override
    public void setUserSign() {
        // Adds one to the shown count for the popup, so a label of "4" shows "5". The presenter's
        // reload right after this replaces the label with the server's count.
        String s = (Integer.valueOf(singdays.getText().toString()) + 1) + "";
        showPopWindow(s, conGolds);
        //更新显示
        btn.setText("今日已签到");
        // The button is disabled here at once, before the reloaded list arrives.
        btn.setBackgroundResource(R.drawable.button_bkx);
        btn.setClickable(false);
    }

    @Override
    public void setSignList(List<SignListEntity> list) {

        if (mData == null) {
            mData = new ArrayList<>();
        }
        // Cleared and rebuilt on every call, so a reload after signing in replaces the cells
        // rather than appending to them.
        mData.clear();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK of the 1st runs from 1 for Sunday to 7 for Saturday.
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        for (int i = 0; i < 7; i++) {
            SignListEntity day = new SignListEntity();
            if (i == 0) {
                day.setMonthDay("Sun");
            } else if (i == 1) {
                day.setMonthDay("Mon");
            } else if (i == 2) {
                day.setMonthDay("Tue");
            } else if (i == 3) {
                day.setMonthDay("Wed");
            } else if (i == 4) {
                day.setMonthDay("Thu");
            } else if (i == 5) {
                day.setMonthDay("Fri");
            } else if (i == 6) {
                day.setMonthDay("Sat");
            }
            mData.add(day);
        }
        // weekDay - 1 blanks push day one under its weekday label. If the 1st is a Wednesday,
        // weekDay is 4 and three blanks fill Sun, Mon and Tue.
        for (int i = (weekDay - 1); i > 0; i--) {
            SignListEntity day = new SignListEntity();
            day.setMonthDay("");
            mData.add(day);
        }

        // 本月的每一天
        if (!EmptyUtils.isEmpty(list)) {
            int signMonth = 0;
            // Today's day of the month. List position i is taken as day i + 1, so on the 15th the
            // entry at index 14 is today's.
            int max = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            for (int i = 0; i < list.size(); i++) {
                if ((i + 1) == max) {
                    // If today is already signed, the button is disabled and today keeps whatever
                    // value it had before.
                    if (TextUtils.equals(list.get(i).getIsSign(), "1")) {
                        btn.setText("今日已签到");
                        btn.setBackgroundResource(R.drawable.button_bkx);
                        btn.setClickable(false);
                    } else {
                        if (TextUtils.isEmpty(list.get(i).getConGolds())) {
                            conGolds = "0";
                        } else {
                            conGolds = list.get(i).getConGolds();
                        }
                        today = list.get(i);
                    }
                }
                // Counts every signed entry in the list; three entries with isSign "1" show "3".
                if (TextUtils.equals(list.get(i).getIsSign(), "1")) {
                    signMonth++;
                }
            }
            setSignDay(signMonth + "");
            mData.addAll(list);
            // Hands the whole rebuilt list to the adapter at position 0.
            recyclerView.getAdapter().setData(0, mData);
        }
    }

    @Override
    protected void onDestroy() {
        // The popup is dismissed before super.onDestroy so its window does not outlive the
        // activity.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        super.onDestroy();
    }
}
