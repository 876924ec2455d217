/*
 * Shows one leaderboard, chosen by the "type" argument, and reports the current user's standing to
 * the hosting activity. initData reads the argument and asks the presenter for either the sign or
 * the coin ranking. setRankingData fills the list and posts an EventBus event with the user's
 * value and placement. When the user is absent or the list is empty, it posts the zero and
 * unranked defaults instead.
 */
package com.owen.ui.rankingList;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.event.MyEventEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.NoDataDefaultHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.msdy.base.base.BaseFragment;
import com.msdy.base.utils.EmptyUtils;
import com.owen.R;
import com.owen.event.AppMyEventType;
import com.owen.holder.RankingHolder;
import com.owen.model.RankingEntity;
import com.owen.widget.SpaceItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

@YContentView(R.layout.fragment_ranking_list)
public class RankingListFragment extends BaseFragment<RankingListFragmentPresenter> implements RankingListView {

    XRecyclerView xRecyclerView;
    private String type = "";

    @Override
    protected RankingListFragmentPresenter createPresenter() {
        return new RankingListFragmentPresenter();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        xRecyclerView = (XRecyclerView) view.findViewById(R.id.recycler);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.getRecyclerView().setLayoutManager(manager);
        xRecyclerView.getAdapter().setDefaultHolder(new NoDataDefaultHolder());
        xRecyclerView.getRecyclerView().addItemDecoration(new SpaceItemDecoration(1));
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getString("type");
        }
        xRecyclerView.getAdapter().bindHolder(new RankingHolder(type));
        // A missing or empty type shows an error toast and requests nothing. A type other than
        // "sign" or "coin" also requests nothing. In both cases no event is posted, and the
        // activity keeps its defaults.
        if (TextUtils.isEmpty(type)) {
            XToastUtil.showToast("数据出错！");
            return;
        }
        if (type.equals("sign")) {
            mPresenter.signPaiHangBang();
        }else if(type.equals("coin")){
            mPresenter.coinPaiHangBang();
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void setRankingData(List<RankingEntity> data) {
        // Each row's student id is compared with myUid. When myUid is empty the loop is skipped,
        // and the defaults are posted.
        String myUid = X.user().getUserInfo().getUid();
        MyEventEntity entiy;
        // The defaults are built first and an event is posted on every call, so the header falls
        // back to unranked when the user is not found.
        if (type.equals("sign")) {
            entiy = new MyEventEntity(AppMyEventType.CALL_My_SignPH);
            entiy.setData("签到0天");
            entiy.setMsg("未上榜");
        } else {
            entiy = new MyEventEntity(AppMyEventType.CALL_My_CoiniPH);
            entiy.setData("0枚");
            entiy.setMsg("未上榜");
        }

        if (!EmptyUtils.isEmpty(data)) {
            // Rows are set only when the list is non-empty; an empty reply leaves the rows shown
            // before.
            xRecyclerView.getAdapter().setData(0, data);
            if (!TextUtils.isEmpty(myUid)) {
                for (int i = 0; i < data.size(); i++) {
                    // Placement is the list index plus one, so the server's order is taken as the
                    // ranking. For example, the user at index 2 becomes "第3名". The loop does not
                    // stop at a match, so a later row with the same id wins.
                    if (data.get(i).getStudent_id().equals(myUid)) {
                        if (type.equals("sign")) {
                            entiy.setData("签到" + data.get(i).getSign_times() + "天");
                            entiy.setMsg("第" + (i + 1) + "名");
                        } else if (type.equals("coin")) {
                            entiy.setData(data.get(i).getCoin_sum() + "枚");
                            entiy.setMsg("第" + (i + 1) + "名");
                        }
                    }
                }
            }
        }
        // Posted on the calling thread; the activity's subscriber runs its handler on the main
        // thread.
        EventBus.getDefault().post(entiy);
    }
}
