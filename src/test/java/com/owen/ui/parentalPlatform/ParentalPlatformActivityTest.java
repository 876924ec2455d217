/*
 * Signs in an account with two children whose first child already has a planet, builds the main
 * screen, taps its parents' button and opens the hub from the started intent. It then clicks each
 * hub tile in turn and checks that the next started intent names the matching screen class. The
 * target screens are only started and never built, so the hub stays the screen being clicked.
 */
package com.owen.ui.parentalPlatform;

import static com.owen.ui.loginRegister.registe.Steps.click;
import static com.owen.ui.loginRegister.registe.Steps.nextScreen;
import static com.owen.ui.loginRegister.registe.Steps.open;
import static org.junit.Assert.assertEquals;

import com.elvatra.mvpframework.X;
import com.owen.R;
import com.owen.host.AppHost;
import com.owen.ui.advise.AdviseActivity;
import com.owen.ui.fQA.FQAActivity;
import com.owen.ui.growthArchives.GrowthArchivesActivity;
import com.owen.ui.loginRegister.registe.Steps;
import com.owen.ui.main.MainActivity;
import com.owen.ui.offlineCurriculum.OfflineCurriculumActivity;
import com.owen.ui.parentSetting.ParentSettingActivity;
import com.owen.ui.parentalNotice.ParentalNoticeActivity;
import com.owen.ui.studyReport.StudyReportActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The parents' platform: the main hub's parents' button opens the hub, whose tiles and notice icon
 * open their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ParentalPlatformActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        AppHost.backend().reset();
        X.user().setUserInfo(null);
    }


    @Test
    public void theParentsButtonOpensTheHubAndEachTileItsScreen() throws Exception {
        // the first child of this account has its planet already
        Parents.signIn(Steps.TWO_CHILDREN);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advances the host by 500 so the main screen's startup work has run before the click.
        AppHost.run(500);
        click(main, R.id.btn_parents);
        ParentalPlatformActivity hub = open(ParentalPlatformActivity.class, nextScreen());

        // tiles and screens are parallel arrays: the tile at each index must start the class at
        // the same index, seven pairs in all.
        int[] tiles = {R.id.img_xxkcb, R.id.img_xxbg, R.id.img_premit, R.id.img_Ccda, R.id.img_tjjy, R.id.img_sz,
                R.id.activity_parental_notice_img};
        Class<?>[] screens = {OfflineCurriculumActivity.class, StudyReportActivity.class, FQAActivity.class,
                GrowthArchivesActivity.class, AdviseActivity.class, ParentSettingActivity.class, ParentalNoticeActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            click(hub, tiles[i]);
            // Each tile's started intent is read right after its click, before the next tile is
            // clicked.
            assertEquals(screens[i].getName(), nextScreen().getComponent().getClassName());
        }
    }
}
