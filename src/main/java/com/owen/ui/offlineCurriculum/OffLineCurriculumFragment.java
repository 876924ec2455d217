/*
 * Shows one month of the course calendar in a GridView and reacts to taps by the day's course
 * code. The month and year come in through the constructor. initView records today's date,
 * attaches the adapter field to the grid, then installs a click handler that reads the tapped
 * entity from that adapter.
 */
package com.owen.ui.offlineCurriculum;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.owen.R;
import com.owen.model.OffLineGridEntity;
import com.owen.ui.curriculumDetail.CurriculumDetailActivity;

import java.util.Calendar;

public class OffLineCurriculumFragment extends Fragment {
    private OffLineCurriculumAdapter adapter;
    private GridView gridView;
    private int cmonth;
    private int cyear;
    private int day;
    private int month;

    public OffLineCurriculumFragment() {
    }

    /**
     * Takes the month and year of the page this fragment shows, e.g. (3, 2019) for March 2019 as
     * OfflineCurriculumActivity passes them.
     */
    public OffLineCurriculumFragment(int cmonth,int cyear) {
        this.cmonth = cmonth;
        this.cyear = cyear;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offline_gridview,container,false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        currDate();
        gridView = (GridView)view.findViewById(R.id.fragment_offline_gridview);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OffLineGridEntity entity = (OffLineGridEntity) adapter.getItem(position);
                // Code "1" opens CurriculumDetailActivity with no extras and "2" shows the
                // no_class toast; every other code does nothing.
                switch (entity.getCurse()){
                    case "0":
                        break;
                    case "1":
                        getActivity().startActivity(new Intent(getActivity(),CurriculumDetailActivity.class));
                        break;
                    case "2":
                        Toast.makeText(getActivity(),R.string.no_class,Toast.LENGTH_SHORT).show();
                        break;
                    case "3":
                        break;
                    case "4":
                        break;
                        default:
                            break;
                }
            }
        });
    }

    private void currDate(){
        Calendar c = Calendar.getInstance();
        day = c.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, so one is added: March gives 2 and is stored as 3.
        month = c.get(Calendar.MONTH) + 1;
    }
}
