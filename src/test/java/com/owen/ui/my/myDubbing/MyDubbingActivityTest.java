package com.owen.ui.my.myDubbing;

import static com.owen.ui.loginRegister.registe.Steps.await;
import static com.owen.ui.loginRegister.registe.Steps.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.owen.R;
import com.owen.host.AppHost;
import com.owen.model.MyDubbingEntity;
import com.owen.ui.my.Hub;
import com.owen.ui.my.MyActivity;
import com.owen.ui.my.myDubbingPreview.MyDubbingPreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

/**
 * My dubbing, in my area: the dubbings the child saved in the dubbing module (which keeps them in
 * the stand-in's "dubbings": the clip's id and the uploaded video's URL), named after their clips
 * (stubs/server/data/res_dubbing.json), the latest first; one plays in the preview.
 */
@RunWith(RobolectricTestRunner.class)
public class MyDubbingActivityTest {

    @Before
    public void setUp() {
        AppHost.prepare();
        AppHost.backend().reset();
    }

    /** A dubbing as the dubbing module's save leaves it at the stand-in. */
    private static String saved(String clip, String upload) {
        String url = AppHost.backend().cloudUrl() + "/" + upload;
        ObjectNode dubbing = AppHost.backend().store().list("dubbings").addObject();
        dubbing.put("id", clip);
        dubbing.put("url", url);
        dubbing.put("childId", Hub.CHILD);
        dubbing.put("time", System.currentTimeMillis());
        return url;
    }

    @Test
    public void theSavedDubbingsListAndOnePlaysInThePreview() throws Exception {
        saved("201", "dubbing/hello.mp4");
        String latest = saved("203", "dubbing/ball.mp4");
        MyDubbingActivity dubbings = Hub.tap(Hub.tap(Hub.signIn(), R.id.btn_my, MyActivity.class), R.id.activity_my_ly, MyDubbingActivity.class);
        XRecyclerView list = dubbings.findViewById(R.id.xRecyclerView);
        List<String> names = new ArrayList<>();
        for (Object dubbing : Hub.items(list, 2)) {
            names.add(((MyDubbingEntity) dubbing).getName());
        }
        assertEquals(List.of("The Ball", "Hello"), names);

        list.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        // opened from a device held upright, the preview turns itself to landscape: it is recreated
        ActivityController<MyDubbingPreviewActivity> opened = Robolectric.buildActivity(MyDubbingPreviewActivity.class, nextScreen()).setup();
        MyDubbingPreviewActivity preview = opened.recreate().get();
        assertEquals("The Ball", ((TextView) preview.findViewById(R.id.tv_title)).getText().toString());
        JzvdStd player = preview.findViewById(R.id.video_view);
        assertEquals(latest, player.jzDataSource.getCurrentUrl());
        // on Wi-Fi, so the player asks nothing before it plays
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        player.startButton.performClick();
        // the window's surface, which a device gives the player's view once it is drawn
        player.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 960, 540);
        await(() -> player.state == Jzvd.STATE_PREPARED && player.mediaInterface.isPlaying());
    }
}
