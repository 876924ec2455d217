/*
 * Renders a single return-visit card from fixed literal text instead of fetched records.
 * onCreateView inflates the card layout and passes it to initView. initView finds the header text
 * views, the message icon and a nested XRecyclerView, gives the list a one-column vertical grid
 * holding two locally built entities, and then writes the formatted header strings. The fragment
 * keeps only view references, so each onCreateView builds everything again.
 */
package com.owen.ui.parentalRemittance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.owen.R;
import com.owen.utils.audio.SoundPlayer;

import java.util.ArrayList;
import java.util.List;

public class ParentalRemittanceFragment extends Fragment {

    private TextView mclass, count, person, student, time, content;
    private XRecyclerView recyclerView;
    private ImageView msg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. Attaching it here as well would add it twice.
        View view = inflater.inflate(R.layout.fragment_parental_remittance, container, false);
        initView(view);
        return view;
    }


    private void initView(View view) {
        mclass = view.findViewById(R.id.fragment_parental_class);
        count = view.findViewById(R.id.fragment_parental_count);
        person = view.findViewById(R.id.fragment_parental_person);
        student = view.findViewById(R.id.fragment_parental_student);
        time = view.findViewById(R.id.fragment_parental_time);
        content = view.findViewById(R.id.fragment_parental_content);
        msg = view.findViewById(R.id.fragment_parental_msg);
        recyclerView = view.findViewById(R.id.fragment_parental_recycler);

        // The message icon only plays the click sound and shows a toast reading "msg". Unlike the
        // icon handled in ParentalRemittanceHolder, it opens no dialog.
        msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playSound(R.raw.sound_click);
                XToastUtil.showToast("msg");
            }
        });

        // A GridLayoutManager with a span count of 1 lays the items out as a single vertical
        // column.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 1);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.getRecyclerView().setLayoutManager(manager);
        recyclerView.getAdapter().bindHolder(new ParentalRemittanceHolder());
        // Each of the two entities is drawn by ParentalRemittanceHolder. Only the visitor name,
        // the text content and the voice path are set, so the other text views receive null and
        // show empty, and the visit count shows "0".
        recyclerView.getAdapter().setData(0,testRData());
        // Turning off nested scrolling keeps this inner list from taking scroll gestures, so an
        // enclosing scrolling parent scrolls the page instead.
        recyclerView.setNestedScrollingEnabled(false);
        testData();
    }

    private void testData() {
        mclass.setText("某某班级");
        // Each line uses a string resource as a format pattern with one argument. For example,
        // number_of_visits receives "3", so the count shown comes from this literal and not from
        // an entity.
        count.setText(String.format(getResources().getString(R.string.number_of_visits), "3"));
        person.setText(String.format(getResources().getString(R.string.visitor), "John"));
        student.setText(String.format(getResources().getString(R.string.return_visit_to_cadets), "Martin"));
        time.setText(String.format(getResources().getString(R.string.revisit_days), "2019-3-15 17:00:00"));
        content.setText(String.format(getResources().getString(R.string.return_visit_content), "When you understand life and self are not used to overcome but to get along! You will understand some things although not reasonable, but you must believe, they are strong, you must rely on! "));
    }


    private List<ParentalRemittanceEntity> testRData() {
        List<ParentalRemittanceEntity> list = new ArrayList<>();

        // Builds exactly two entities that share the same voice path and text. The i == 0 test
        // gives the first one visitor name and the second another.
        for (int i = 0; i < 2; i++) {
            ParentalRemittanceEntity entity = new ParentalRemittanceEntity();
            entity.setVoice_content("http://audio-files.example/Image/2019-04-15/1422ff55-390e-43d3-b1cd-edfe69d17b929.acc");
            entity.setVisit_user_name(i == 0 ? "小小" : "林琳");
            entity.setText_content("When you understand life and self are not used to overcome but to get along! ");
            list.add(entity);
        }

        return list;
    }
}
