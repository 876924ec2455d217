/*
 * Shows the user's saved items in six non-swipeable pages, one fragment per content type, switched
 * by a horizontal menu whose index equals the page index (0 e-book through 5 bedtime story). Each
 * page keeps its own sort key and category id in a field pair. Picking from the time or category
 * dropdown updates that pair and passes both to the page's fragment through setSelecet. The
 * category dropdown is filled on demand: a click records the page in requestItem, the presenter
 * fetches that type's categories, and setMaterialData caches them per page and opens the list. A
 * bottom popup drives the current fragment's selection and delete calls.
 */
package com.owen.ui.my.myCollection;

import android.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elvatra.mvpframework.utils.YContentView;
import com.msdy.base.utils.EmptyUtils;
import com.msdy.base.view.MyViewPager;
import com.owen.R;
import com.owen.adapter.CollectionMenuAdapter;
import com.owen.adapter.DefaultFragmentAdapterTwo;
import com.owen.adapter.OnItemClickListener;
import com.owen.base.BaseActivity;
import com.owen.model.CollectionMenuModel;
import com.owen.model.MaterialListEntity;
import com.owen.ui.my.myCollection.adapter.ListSortAdapter;
import com.owen.ui.my.myCollection.fragment.CollEBookFragment;
import com.owen.ui.my.myCollection.fragment.CollForeignCourseFragment;
import com.owen.ui.my.myCollection.fragment.CollInteractiveExercisesFragment;
import com.owen.ui.my.myCollection.fragment.CollOralPracticeFragment;
import com.owen.ui.my.myCollection.fragment.CollSuperDubbingFragment;
import com.owen.ui.my.myCollection.fragment.SleepRewardFragment;
import com.owen.utils.audio.SoundPlayer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@YContentView(R.layout.activity_my_collection)
public class MyCollectionActivity extends BaseActivity<MyCollectionPresenter> implements MyCollectionView, OnItemClickListener {
    protected View mPopView;
    protected  TextView courseic;
    protected  TextView timeic;
    protected  TextView edit;
    protected  MyViewPager viewPager;
    protected   ListView ltime;
    protected   ListView lcourse;
    protected   RelativeLayout rltime;
    protected   RelativeLayout rlcourse;
    /**
     * Open state of the time and category dropdowns; the header click handlers read these to
     * decide between opening and closing, so they must change together with the lists' visibility.
     */
    protected  boolean opentime=false;
    protected  boolean opencourse=false;
    /**
     * Reassigned in setpopView, so after initData it is the category list's adapter;
     * setMaterialData relies on this when it pushes fetched categories.
     */
    protected    ListSortAdapter sortAdapter;
    Button delete;//删除按钮
    CheckBox checkBox;
    protected PopupWindow mPopupWindow;
    protected    CollEBookFragment collEBookFragment;
    protected    CollForeignCourseFragment courseFragment;
    protected    CollSuperDubbingFragment collSuperDubbingFragment;
    protected    CollOralPracticeFragment collOralPracticeFragment;
    protected    CollInteractiveExercisesFragment collInteractiveExercisesFragment;
    protected   SleepRewardFragment sleepRewardFragment;
    protected  DefaultFragmentAdapterTwo adapter;
    /**
     * Per-page sort key and category id, one pair per page, starting as "utime" and "all".
     * setSelcetTime and setSelcetMaterial always pass both values of a pair together, and
     * showSecelt reads them back when a page is shown again.
     */
    protected   String collEBookTime="utime";
    protected   String collEBookId="all";
    protected   String courseTime="utime";
    protected   String courseId="all";
    protected   String collSuperDubbingTime="utime";
    protected   String collSuperDubbingId="all";
    protected   String collOralPracticeTime="utime";
    protected   String collOralPracticeId="all";
    protected   String collInteractiveExercisesTime="utime";
    protected   String collInteractiveExercisesId="all";
    protected   String sleepTime="utime";
    protected   String sleepId="all";
    protected   List<Fragment> list;
    protected List<CollectionMenuModel> menus = new ArrayList<>();
    protected CollectionMenuAdapter menuAdapter;
    protected RecyclerView recyclerView;

    /**
     * Page whose categories were last requested, or -1 before the first category click.
     * setMaterialData reads it when the response arrives to decide which cache to fill, so it must
     * be set before getMaterialData runs.
     */
    private int requestItem=-1;

    // 下面的列表数据需要请求接口
    protected   List<MaterialListEntity> collEBookList;
    protected   List<MaterialListEntity> courseList;
    protected   List<MaterialListEntity> collSuperDubbingList;
    protected   List<MaterialListEntity> collOralPracticeList;
    protected   List<MaterialListEntity> collInteractiveExercisesList;
    protected   List<MaterialListEntity> sleepList;

    @Override
    protected MyCollectionPresenter createPresenter() {
        return new MyCollectionPresenter();
    }

    @Override
    protected void initView() {
        // Looks up the views, builds the six pages and the menu, and registers for EventBus. The
        // order of fragments added to the list is the page index that every switch in this class
        // relies on.
        viewPager = (MyViewPager) findViewById(R.id.my_collection_viewpager);
        ltime = (ListView) findViewById(R.id.collection_time_sort_list);
        lcourse = (ListView) findViewById(R.id.collection_course_sort_list);
        rltime = (RelativeLayout)findViewById(R.id.my_collection_time_sort_rl);
        rlcourse = (RelativeLayout) findViewById(R.id.my_collection_course_sort_rl);
        timeic = (TextView) findViewById(R.id.my_collection_time_ic);
        courseic = (TextView) findViewById(R.id.my_collection_course_ic);
        edit = (TextView) findViewById(R.id.my_collection_edit_text);

        //设置viewpager不能滑动
        viewPager.setScanScroll(false);
        viewPager.setCurrentItem(0);
        timeic.setText("收藏时间");
        courseic.setText("全部");
        List<Fragment> list = new ArrayList<>();
        //添加Fragment
        collEBookFragment=new CollEBookFragment();  // 有声电子书
        list.add(collEBookFragment);
        courseFragment=new CollForeignCourseFragment();   // 外教互动课
        list.add(courseFragment);
        collSuperDubbingFragment=new CollSuperDubbingFragment();  // 超级配音秀
        list.add(collSuperDubbingFragment);
        collOralPracticeFragment=new CollOralPracticeFragment();  // 口语练习场
        list.add(collOralPracticeFragment);
        collInteractiveExercisesFragment=new CollInteractiveExercisesFragment(); // 互动练习本
        list.add(collInteractiveExercisesFragment);
        sleepRewardFragment=new SleepRewardFragment(); // 睡前故事
        list.add(sleepRewardFragment);
        adapter = new DefaultFragmentAdapterTwo(getFragmentManager(),list);
        viewPager.setAdapter(adapter);
        // The limit equals the page count (6), so every page stays alive off screen and keeps its
        // filtered content when the user switches back.
        viewPager.setOffscreenPageLimit(list.size());

        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);

        // Menus must be built before the adapter is created because the adapter is handed this
        // list.
        addMenus();
        menuAdapter = new CollectionMenuAdapter(this,menus,this);
        recyclerView.setAdapter(menuAdapter);

        // Guarded because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    /**
     * Builds the six menu entries in page order with only the first selected, matching
     * setCurrentItem(0) in initView.
     */
    private void addMenus() {
        if(menus != null){
            menus.clear();
        }
        CollectionMenuModel model = new CollectionMenuModel();
        model.setSelected(true);
        model.setTitle("有声电子书");
        menus.add(model);

        CollectionMenuModel model1 = new CollectionMenuModel();
        model1.setSelected(false);
        model1.setTitle("外教互动课");
        menus.add(model1);

        CollectionMenuModel model2 = new CollectionMenuModel();
        model2.setSelected(false);
        model2.setTitle("超级配音秀");
        menus.add(model2);

        CollectionMenuModel model3 = new CollectionMenuModel();
        model3.setSelected(false);
        model3.setTitle("口语练习场");
        menus.add(model3);

        CollectionMenuModel model4 = new CollectionMenuModel();
        model4.setSelected(false);
        model4.setTitle("互动练习本");
        menus.add(model4);

        CollectionMenuModel model5 = new CollectionMenuModel();
        model5.setSelected(false);
        model5.setTitle("睡前故事");
        menus.add(model5);
    }

    @Override
    protected void initListener() {
        rltime.setOnClickListener(this);
        rlcourse.setOnClickListener(this);
        edit.setOnClickListener(this);
        // Swiping is disabled, so pages change only through onItemClick, but this listener still
        // runs for every change made by setCurrentItem.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // 第4项《口语练习场》不开启播放
                SoundPlayer.setMusicSt(position == 3 ? false : true);
                showSecelt();
                closeListView();
                menuAdapter.resetViewState(position);
                menuAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void initData() {
        setpopView();
    }
    /**
     * Wires both dropdowns. The time list has two fixed entries whose ids go to setSelcetTime. The
     * category list starts empty and is filled by setMaterialData after a fetch.
     */
    private void setpopView(){
        //添加收藏时间的数据
        List<MaterialListEntity> list=new ArrayList<>();
        list.add(new MaterialListEntity("收藏时间","utime"));
        list.add(new MaterialListEntity("修改时间","resource_utime"));
        sortAdapter=new ListSortAdapter(list,this);
        ltime.setAdapter(sortAdapter);
        ltime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                closeListView();
                // The header shows the chosen entry's name right away, even when setSelcetTime
                // finds the key unchanged and skips the fragment.
                timeic.setText(list.get(i).getName());
                setSelcetTime(list.get(i).getId());
            }
        });
        //添加分类的数据
        List<MaterialListEntity> list1=new ArrayList<>();
        sortAdapter=new ListSortAdapter(list1,this);
        lcourse.setAdapter(sortAdapter);
        lcourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                closeListView();
                setSelcetMaterial(i);
            }
        });

    }
    /**
     * Handles the two dropdown headers and the edit button. A click sound plays first, so it still
     * plays when page 5 ignores the category header.
     */
    @Override
    public void onClick(View v) {
        SoundPlayer.playSound(R.raw.sound_click);
        // Any click other than the two headers hides both lists first, so a dropdown never stays
        // open over the edit popup.
        if(v.getId() != R.id.my_collection_time_sort_rl && v.getId() != R.id.my_collection_course_sort_rl){
            ltime.setVisibility(View.GONE);
            lcourse.setVisibility(View.GONE);
        }
        switch (v.getId()){
            case R.id.my_collection_time_sort_rl:
                if(opentime){
                    closeListView();
                }else{
                    // Opening the time list closes the category list, so at most one dropdown is
                    // visible.
                    opentime=true;
                    ltime.setVisibility(View.VISIBLE);
                    opencourse=false;
                    lcourse.setVisibility(View.GONE);
                }
                break;
            case R.id.my_collection_course_sort_rl:
                // 《睡前故事》不显示分类
                if(viewPager.getCurrentItem() == 5){
                    return;
                }
                if(opencourse){
                    closeListView();
                }else{
                    // The category list is not shown here. It opens only when setMaterialData
                    // receives a non-empty response, so a failed or empty fetch leaves it closed.
                    requestItem = viewPager.getCurrentItem();
                    getMaterialData();

                }
                break;
            case R.id.my_collection_edit_text:
                closeListView();
                // Page 3 has no popup; the edit click resets that fragment directly. This is also
                // why deleteFragData has no case for page 3.
                if(viewPager.getCurrentItem() != 3){
                    showPopWindow();
                }else{
                    collOralPracticeFragment.resetData();
                }
                break;

        }
    }

    /**
     * Maps requestItem to the request type string, for example 2 becomes "dubbing", then asks for
     * up to 100 categories on page 1. Any index outside 0–5, such as the initial -1, leaves type
     * empty and sends no request.
     */
    private void getMaterialData(){
        String type = "";
        switch (requestItem){
            case 0:  // 有声电子书
                type = "ebook";  //电子书：ebook、外教互动课：video、超级配音秀：dubbing、口语练习场：evaluation、互动练习本：exercises、睡前故事：story
                break;
            case 1:  // 外教互动课
                type = "video";  //电子书：ebook、外教互动课：video、超级配音秀：dubbing、口语练习场：evaluation、互动练习本：exercises、睡前故事：story
                break;
            case 2:  // 超级配音秀
                type = "dubbing";  //电子书：ebook、外教互动课：video、超级配音秀：dubbing、口语练习场：evaluation、互动练习本：exercises、睡前故事：story
                break;
            case 3:  // 口语练习场
                type = "evaluation";  //电子书：ebook、外教互动课：video、超级配音秀：dubbing、口语练习场：evaluation、互动练习本：exercises、睡前故事：story
                break;
            case 4:  // 互动练习本
                type = "exercises";  //电子书：ebook、外教互动课：video、超级配音秀：dubbing、口语练习场：evaluation、互动练习本：exercises、睡前故事：story
                break;
            case 5:  // 睡前故事
                type = "story";  //电子书：ebook、外教互动课：video、超级配音秀：dubbing、口语练习场：evaluation、互动练习本：exercises、睡前故事：story
                break;
        }
        if(!TextUtils.isEmpty(type)){
            mPresenter.getCollectionList(type, 100, 1);
        }
    }
    @Override
    public void setMaterialData(List<MaterialListEntity> list){
        if(!EmptyUtils.isEmpty(list)){
            MaterialListEntity entity = new MaterialListEntity();
            entity.setName("全部");
            entity.setId("all");
            list.add(0,entity);
            switch (requestItem){
                case 0:  // 有声电子书
                    collEBookList = list;
                    sortAdapter.notifyData(list);
                    break;
                case 1:  // 外教互动课
                    courseList = list;
                    sortAdapter.notifyData(list);
                    break;
                case 2:  // 超级配音秀
                    collSuperDubbingList = list;
                    sortAdapter.notifyData(list);
                    break;
                case 3:  // 口语练习场
                    collOralPracticeList = list;
                    sortAdapter.notifyData(list);
                    break;
                case 4:  // 互动练习本
                    collInteractiveExercisesList = list;
                    sortAdapter.notifyData(list);
                    break;
                case 5:  // 睡前故事
                    sleepList = list;
                    sortAdapter.notifyData(list);
                    break;
            }
            if(requestItem != viewPager.getCurrentItem()){
                return;
            }
            // Opens the category list and closes the time list in one step, keeping the flags in
            // step with visibility.
            opentime=false;
            ltime.setVisibility(View.GONE);

            opencourse=true;
            lcourse.setVisibility(View.VISIBLE);

        }
    }
    /**
     * Updates only the current page's sort key and notifies its fragment only when the key
     * actually changes. Example: on page 1, choosing "修改时间" sets courseTime to "resource_utime"
     * and calls courseFragment.setSelecet("resource_utime", courseId), while choosing it again
     * does nothing.
     */
    private void setSelcetTime(String time){
        switch (viewPager.getCurrentItem()){
            case 0:
                if(!collEBookTime.equals(time)){
                    collEBookTime=time;
                    collEBookFragment.setSelecet(collEBookTime,collEBookId);
                }
                break;
            case 1:
                if(!courseTime.equals(time)){
                    courseTime=time;
                    courseFragment.setSelecet(courseTime,courseId);
                }
                break;
            case 2:
                if(!collSuperDubbingTime.equals(time)){
                    collSuperDubbingTime=time;
                    collSuperDubbingFragment.setSelecet(collSuperDubbingTime,collSuperDubbingId);
                }
                break;
            case 3:
                if(!collOralPracticeTime.equals(time)){
                    collOralPracticeTime=time;
                    collOralPracticeFragment.setSelecet(collOralPracticeTime,collOralPracticeId);
                }
                break;
            case 4:
                if(!collInteractiveExercisesTime.equals(time)){
                    collInteractiveExercisesTime=time;
                    collInteractiveExercisesFragment.setSelecet(collInteractiveExercisesTime,collInteractiveExercisesId);
                }
                break;
            case 5:
                if(!sleepTime.equals(time)){
                    sleepTime=time;
                    sleepRewardFragment.setSelecet(sleepTime,sleepId);
                }
                break;
        }
    }
    /**
     * Applies the tapped category row to the current page through isMatch: the cached list must
     * exist, the row must be in range, and the id must differ from the stored one. Only then is
     * the id stored, the fragment told, and the header renamed.
     */
    private void setSelcetMaterial(int i){
        switch (viewPager.getCurrentItem()){
            case 0:  // 有声电子书
                if(!EmptyUtils.isEmpty(collEBookList) && i < collEBookList.size() && !collEBookList.get(i).getId().equals(collEBookId)){
                    collEBookId=collEBookList.get(i).getId();
                    collEBookFragment.setSelecet(collEBookTime,collEBookId);
                    courseic.setText(collEBookList.get(i).getName());
                }
                break;
            case 1:  // 外教互动课
                if(isMatch(courseList, i, courseId)){
                    courseId=courseList.get(i).getId();
                    courseFragment.setSelecet(courseTime,courseId);
                    courseic.setText(courseList.get(i).getName());

                }

                break;
            case 2:  // 超级配音秀
                if(isMatch(collSuperDubbingList, i, collSuperDubbingId)){
                    collSuperDubbingId=collSuperDubbingList.get(i).getId();
                    collSuperDubbingFragment.setSelecet(collSuperDubbingTime,collSuperDubbingId);
                    courseic.setText(collSuperDubbingList.get(i).getName());

                }
                break;
            case 3:  // 口语练习场
                if(isMatch(collOralPracticeList, i, collOralPracticeId)){
                    collOralPracticeId=collOralPracticeList.get(i).getId();
                    collOralPracticeFragment.setSelecet(collOralPracticeTime,collOralPracticeId);
                    courseic.setText(collOralPracticeList.get(i).getName());

                }
                break;
            case 4:  // 互动练习本
                if(isMatch(collInteractiveExercisesList, i, collInteractiveExercisesId)){
                    collInteractiveExercisesId=collInteractiveExercisesList.get(i).getId();
                    collInteractiveExercisesFragment.setSelecet(collInteractiveExercisesTime,collInteractiveExercisesId);
                    courseic.setText(collInteractiveExercisesList.get(i).getName());

                }
                break;
            case 5:  // 睡前故事
                if(isMatch(sleepList, i, sleepId)){
                    sleepId=sleepList.get(i).getId();
                    sleepRewardFragment.setSelecet(sleepTime,sleepId);
                    courseic.setText(sleepList.get(i).getName());

                }
                break;
        }
    }

    // 获取页面初始显示名字
    protected void showSecelt(){
        timeic.setText("收藏时间");
        String t2 = "收藏时间";
        String t3 = "全部";
        switch (viewPager.getCurrentItem()){
            case 0:
                if(!collEBookTime.equals("utime")){
                    t2 = "修改时间";
                }else{
                    t2 = "收藏时间";
                }
                t3 = setTextName(collEBookList,collEBookId);
                break;
            case 1:
                if(!courseTime.equals("utime")){
                    t2 = "修改时间";
                }else{
                    t2 = "收藏时间";
                }
                t3 = setTextName(courseList,courseId);
                break;
            case 2:
                if(!collSuperDubbingTime.equals("utime")){
                    t2 = "修改时间";
                }else{
                    t2 = "收藏时间";
                }
                t3 = setTextName(collSuperDubbingList,collSuperDubbingId);
                break;
            case 3:
                if(!collOralPracticeTime.equals("utime")){
                    t2 = "修改时间";
                }else{
                    t2 = "收藏时间";
                }
                t3 = setTextName(collOralPracticeList,collOralPracticeId);
                break;
            case 4:
                if(!collInteractiveExercisesTime.equals("utime")){
                    t2 = "修改时间";
                }else{
                    t2 = "收藏时间";
                }
                t3 = setTextName(collInteractiveExercisesList,collInteractiveExercisesId);
                break;
            case 5:
                if(!sleepTime.equals("utime")){
                    t2 = "修改时间";
                }else{
                    t2 = "收藏时间";
                }
                t3 = setTextName(sleepList,sleepId);
                break;
        }
        timeic.setText(t2);
        courseic.setText(TextUtils.isEmpty(t3) ? "全部" : t3);
    }

    /**
     * Scans the whole list and returns the name of the last entry whose id equals id, or "" when
     * the list is empty or nothing matches.
     */
    public String setTextName(List<MaterialListEntity> list, String id){
        String name = "";
        if(!EmptyUtils.isEmpty(list)){
            for (MaterialListEntity entity : list) {
                if(entity.getId().equals(id)){
                    name = entity.getName();
                }
            }
        }
        return name;
    }


    /**
     * True only when a change should be applied: the list is non-empty, i is within it, and the
     * row's id differs from the current one, so reselecting the current category is a no-op.
     */
    public boolean isMatch(List<MaterialListEntity> list, int i,String id){
       return  !EmptyUtils.isEmpty(list) && i < list.size() && !list.get(i).getId().equals(id);
    }
    /**
     * Resets both flags along with visibility so the next header click opens its list instead of
     * closing it.
     */
    private void closeListView() {
        opentime=false;
        opencourse=false;
        ltime.setVisibility(View.GONE);
        lcourse.setVisibility(View.GONE);
    }
    /**
     * 显示popWindow
     *
     */
    private void showPopWindow() {
        // The popup and its listeners are built once on first use; later calls only toggle it.
        if (mPopupWindow == null) {
            mPopView = getLayoutInflater().inflate(R.layout.pop_my_collection_edit, null);
            checkBox = (CheckBox) mPopView.findViewById(R.id.my_collection_check_box);
            delete = (Button) mPopView.findViewById(R.id.my_collection_delete);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoundPlayer.playSound(R.raw.sound_click);
                    deleteFragData();
                    mPopupWindow.dismiss();
                }
            });
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoundPlayer.playSound(R.raw.sound_click);
                    // Passes the checkbox's new state to the current fragment with isReset true.
                    resetFragData(true, checkBox.isChecked());
                }
            });
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                }
            });
            mPopupWindow = new PopupWindow(mPopView, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setOutsideTouchable(false);
        }

        // Closing passes false/false and unticks the box so the next opening starts unchecked.
        // Opening passes isReset true with isCheck false.
        if (mPopupWindow.isShowing()) {
            resetFragData(false, false);
            checkBox.setChecked(false);
            mPopupWindow.dismiss();
        } else {
            resetFragData(true, false);
            mPopupWindow.showAtLocation(mPopView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Forwards the edit state to the page currently shown. The edit button is made visible first
     * and then hidden again on pages 3 and 4. INVISIBLE keeps its space in the layout. Page 3's
     * fragment takes only the isReset flag.
     */
    private void resetFragData(boolean isReset, boolean isCheck) {
        edit.setVisibility(View.VISIBLE);
        switch (viewPager.getCurrentItem()) {
            case 0:
                collEBookFragment.resetData(isReset, isCheck);
                break;
            case 1:
                courseFragment.resetData(isReset, isCheck);
                break;
            case 2:
                collSuperDubbingFragment.resetData(isReset, isCheck);
                break;
            case 3:
                collOralPracticeFragment.resetData(isReset);
                edit.setVisibility(View.INVISIBLE);
                break;
            case 4:
                edit.setVisibility(View.INVISIBLE);
                collInteractiveExercisesFragment.resetData(isReset, isCheck);
                break;
            case 5:
                sleepRewardFragment.resetData(isReset, isCheck);
                break;
        }
    }

    /**
     * Calls delete on the current page's fragment. Page 3 has no case.
     */
    private void deleteFragData() {
        switch (viewPager.getCurrentItem()) {
            case 0:
                collEBookFragment.delete();
                break;
            case 1:
                courseFragment.delete();
                break;
            case 2:
                collSuperDubbingFragment.delete();
                break;
            case 4:
                collInteractiveExercisesFragment.delete();
                break;
            case 5:
                sleepRewardFragment.delete();
                break;
        }
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        resetFragData(false, false);
        viewPager.setCurrentItem(position);
        closeListView();
        resetFragData(false, false);
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            checkBox.setChecked(false);
            mPopupWindow.dismiss();
        }
    }

    @Subscribe
    public void event(String str) {
        if (TextUtils.equals(str, "true")) {
            checkBox.setChecked(true);
        } else if (TextUtils.equals("false", str)) {
            checkBox.setChecked(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the superclass teardown so no further events reach this destroyed
        // activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
