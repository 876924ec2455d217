/*
 * Lists space-coin records in a refreshable recycler and shows a total from the same response in
 * tab_tkb. BPageController requests each page through onRequest. The API call is wrapped in an
 * Observer that forwards every callback to the controller's observer and also writes the total.
 * Loading restarts every time the screen resumes.
 */
package com.owen.ui.spaceCoin;

import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.model.PageEntityThree;
import com.elvatra.mvpframework.utils.BPageController;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.NoDataDefaultHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.owen.Api;
import com.owen.R;
import com.owen.base.BaseActivity;
import com.owen.holder.TaiKongBiHolder;
import com.owen.model.SpaceCoinRecordEntity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

@YContentView(R.layout.activity_space_coin)
public class SpaceCoinActivity extends BaseActivity<SpaceCoinPresenter> implements SpaceCoinView {

    XRecyclerView xRecyclerView;
    private TextView tab_tkb;

    @Override
    protected SpaceCoinPresenter createPresenter() {
        return new SpaceCoinPresenter();
    }

    @Override
    protected void initView() {
        tab_tkb = (TextView) findViewById(R.id.tab_tkb);

        xRecyclerView = (XRecyclerView) findViewById(R.id.recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.getRecyclerView().setLayoutManager(layoutManager);
        // TaiKongBiHolder binds each record row. NoDataDefaultHolder is set as the adapter's
        // default holder.
        xRecyclerView.getAdapter().bindHolder(new TaiKongBiHolder());
        xRecyclerView.getAdapter().setDefaultHolder(new NoDataDefaultHolder());
        xRecyclerView.getRecyclerView().addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

    }

    @Override
    protected void initListener() {
        new BPageController(xRecyclerView).setRequest(new BPageController.OnRequest() {
            @Override
            public void onRequest(int page, Observer observer) {
                BaseApi.request(BaseApi.createApi(Api.class).coinLogs(),
                        new Observer<CommonEntity<PageEntityThree<SpaceCoinRecordEntity>>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                observer.onSubscribe(d);
                            }

                            @Override
                            public void onNext(CommonEntity<PageEntityThree<SpaceCoinRecordEntity>> entity) {
                                // The controller receives the entity first, then the total text is
                                // set from getData().getSun().
                                observer.onNext(entity);
                                tab_tkb.setText(entity.getData().getSun());
                            }

                            @Override
                            public void onError(Throwable e) {
                                observer.onError(e);
                            }

                            @Override
                            public void onComplete() {
                                observer.onComplete();
                            }
                        });
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here, rather than in initData, reloads the list and the total every time the
        // screen returns to the foreground, including the first time it appears.
        xRecyclerView.beginRefreshing();
    }
}
