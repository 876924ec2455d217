/*
 * Renders one lesson's details as a page of labelled text fields. The model comes in through the
 * constructor and is kept in mData. onCreateView inflates the layout, and initView finds the nine
 * TextViews and then calls setData to fill them. Each value is placed into its own string-resource
 * pattern, except the course content, which is shown as is.
 */
package com.owen.ui.curriculumDetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.owen.R;
import com.owen.model.CurriculumDetailModel;

public class CurriculumDetailFragment extends Fragment {

    private TextView classname;//班级
    private TextView headmaster;//班主任
    private TextView teacher;//老师
    private TextView assistant;//助教
    private TextView classroom;//教室
    private TextView teachproject;//教学项目
    private TextView classtime;//上课时间
    private TextView remainingtime;//剩余时间
    private TextView contentOfcourses;//课程内容

    /**
     * The lesson shown on this page. When it is null, setData leaves every field as the layout
     * defines it.
     */
    private CurriculumDetailModel mData;

    public CurriculumDetailFragment() {
    }

    public CurriculumDetailFragment(CurriculumDetailModel mData) {
        this.mData = mData;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_item_curriculum_detail, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        classname = view.findViewById(R.id.curriculum_class_name);
        headmaster = view.findViewById(R.id.curriculum_detail_headmaster);
        teacher = view.findViewById(R.id.curriculum_detail_teacher_in_class);
        assistant = view.findViewById(R.id.curriculum_detail_assistant);
        classroom = view.findViewById(R.id.curriculum_detail_classroom);
        teachproject = view.findViewById(R.id.curriculum_detail_teach_project);
        classtime = view.findViewById(R.id.curriculum_detail_class_time);
        remainingtime = view.findViewById(R.id.curriculum_detail_remaining_time);
        contentOfcourses = view.findViewById(R.id.curriculum_detail_content_of_courses);

        // setData needs every TextView found first, so it runs after all the lookups.
        setData();
    }

    private void setData() {
        // The patterns come from getActivity, which needs the fragment to be attached, as it is
        // while onCreateView runs. All other values are placed into their patterns unchanged.
        if (mData != null) {
            classname.setText(String.format(getActivity().getString(R.string.class_name_add), mData.getClassName()));
            headmaster.setText(String.format(getActivity().getString(R.string.headmaster_add), mData.getHeadmasterUserName()));
            teacher.setText(String.format(getActivity().getString(R.string.teachers_in_class_add), mData.getTeachersName()));
            // A null or empty assistant name becomes an empty string. The field then shows the
            // pattern with nothing filled in, rather than the text null that String.format writes
            // for a null argument.
            assistant.setText(String.format(getActivity().getString(R.string.assistant_add), TextUtils.isEmpty(mData.getAssistantName()) ? "" : mData.getAssistantName()));
            classroom.setText(String.format(getActivity().getString(R.string.classroom_add), mData.getRoomName()));
            teachproject.setText(String.format(getActivity().getString(R.string.teach_project_add), mData.getProjectName()));
            // The begin time is cut at its first dot, so 10:30:00.0 becomes 10:30:00. A value with
            // no dot is used whole, and a null or empty value becomes an empty string.
            classtime.setText(String.format(getActivity().getString(R.string.class_time_add), !TextUtils.isEmpty(mData.getBeginTime()) ? (mData.getBeginTime().contains(".")) ? mData.getBeginTime().substring(0,mData.getBeginTime().indexOf(".")) : mData.getBeginTime() : ""));
            remainingtime.setText(String.format(getActivity().getString(R.string.remaining_time_add), mData.getReportTime()));
            // The course content is set directly, with no label pattern.
            contentOfcourses.setText(mData.getCrContent());
        }
    }

    /**
     * Fills every field with fixed sample values in place of mData.
     */
    private void testDate2() {
        classname.setText(String.format(getActivity().getString(R.string.class_name_add), "幼B班"));
        headmaster.setText(String.format(getActivity().getString(R.string.headmaster_add), "赵老师"));
        teacher.setText(String.format(getActivity().getString(R.string.teachers_in_class_add), "孙老师"));
        assistant.setText(String.format(getActivity().getString(R.string.assistant_add), "助教2"));
        classroom.setText(String.format(getActivity().getString(R.string.classroom_add), "教室2"));
        teachproject.setText(String.format(getActivity().getString(R.string.teach_project_add), "英语"));
        classtime.setText(String.format(getActivity().getString(R.string.class_time_add), "2019-3-9 9:30-10:00"));
        remainingtime.setText(String.format(getActivity().getString(R.string.remaining_time_add), "24h"));
        contentOfcourses.setText("字符串");
    }

    /**
     * Like testDate2, but with a different set of sample values.
     */
    private void testDate3() {
        classname.setText(String.format(getActivity().getString(R.string.class_name_add), "幼B班"));
        headmaster.setText(String.format(getActivity().getString(R.string.headmaster_add), "周老师"));
        teacher.setText(String.format(getActivity().getString(R.string.teachers_in_class_add), "孙老师"));
        assistant.setText(String.format(getActivity().getString(R.string.assistant_add), "助教2"));
        classroom.setText(String.format(getActivity().getString(R.string.classroom_add), "教室2"));
        teachproject.setText(String.format(getActivity().getString(R.string.teach_project_add), "英语"));
        classtime.setText(String.format(getActivity().getString(R.string.class_time_add), "2019-3-18 12:30-13:00"));
        remainingtime.setText(String.format(getActivity().getString(R.string.remaining_time_add), "12h"));
        contentOfcourses.setText(String.format(getActivity().getString(R.string.remaining_time_add), "公告事宜"));
    }
}
