/*
 * Builds a 6×7 month calendar grid for the offline-curriculum screen and then marks which days of
 * the shown month have lessons. getDate or getDateDetail fixes the shown year and month. getDays
 * fills the grid with trailing days of the previous month, this month's days and leading days of
 * the next month, and addDate pushes it to the view as 42 entities. saveDubbing later fetches
 * per-day lesson data, and resetData updates only the current-month cells. It finds them through
 * the index and monthDays fields that getDays left behind, so getDays must run before any response
 * is applied.
 */
package com.owen.ui.offlineCurriculum;

import android.text.TextUtils;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.owen.Api;
import com.owen.base.BasePresenter;
import com.owen.model.OffLineGridEntity;
import com.owen.model.SaveDubbingModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OfflineCurriculumPresenter extends BasePresenter<OfflineCurriculumView> {
    /**
     * Shown year and 1-based month, shared by both navigation methods; -1 means not yet
     * initialised from the system clock.
     */
    private int year = -1;
    private int month = -1;
    /**
     * monthDays, day and index are overwritten by every getDays call and read by resetData: the
     * month length, today's day of month, and the number of grid cells before the 1st.
     */
    private int monthDays = 28;
    private int day = 1;
    private int index = 0;//记录起始标记
    private SimpleDateFormat formatter;
    /**
     * Reused across months: addDate clears it and refills it, so the view always receives this
     * same list instance.
     */
    private List<OffLineGridEntity> list = new ArrayList<>();

    public void getDate() {
        if (getView() != null) {
            if (-1 == year) {
                Calendar calendar = Calendar.getInstance();
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH) + 1;
            }
            getDays(year, month);
            getView().setDate(year + "年" + month + "月");
            setDate(year, month);
        }
    }

    public void getDateDetail(boolean isClickLeft) {
        if (getView() != null) {
            if (-1 == year) {
                Calendar calendar = Calendar.getInstance();
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH) + 1;
            }
            if (isClickLeft) {
                // Navigation wraps the year, e.g. stepping left from 2024/1 gives 2023/12, and
                // stepping right from 12 gives month 1 of the next year.
                if (month == 1) {
                    month = 12;
                    year--;
                } else {
                    month--;
                }
            } else {
                if (month == 12) {
                    month = 1;
                    year++;
                } else {
                    month++;
                }
            }
            getDays(year, month);
            getView().addDateMonth(year + "年" + month + "月");
            setDate(year, month);
        }
    }

    private void setDate(int year, int month) {
        // Zero-pads the month into "yyyy-MM", e.g. (2024, 3) gives "2024-03" and (2024, 11) gives
        // "2024-11".
        if (month < 10) {
            getView().setDataDate(year + "-0" + month);
        } else {
            getView().setDataDate(year + "-" + month);
        }
    }

    // 生成当月 6x7 的日历表格
    private void getDays(int year, int month) {
        Calendar aCalendar = Calendar.getInstance();
        aCalendar.setFirstDayOfWeek(Calendar.SUNDAY);
        aCalendar.setMinimalDaysInFirstWeek(1);
        aCalendar.setTimeInMillis(System.currentTimeMillis());
        // Taken from the current clock, and -1 when the shown month is not the current one;
        // resetData compares cell numbers against this value.
        day = (aCalendar.get(Calendar.YEAR) == year && aCalendar.get(Calendar.MONTH) == month - 1)
                ? aCalendar.get(Calendar.DAY_OF_MONTH) : -1;
        aCalendar.set(year, month - 1, 1);//设置为1号,当前日期既为本月第一天
        int firstDay = aCalendar.get(Calendar.DAY_OF_WEEK);
        monthDays = aCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        //判断1号位于第几周
        int lastWeek = aCalendar.get(Calendar.WEEK_OF_MONTH);
        int[][] bb = new int[6][7];
        for (int j = 1; j <= monthDays; j++) {
            aCalendar.set(Calendar.DATE, j);
            int x = aCalendar.get(Calendar.WEEK_OF_MONTH);
            int y = aCalendar.get(Calendar.DAY_OF_WEEK);
            // Row is WEEK_OF_MONTH and column is DAY_OF_WEEK, where Calendar.SUNDAY is 1, so
            // Sunday lands in column 0; unfilled cells stay 0.
            bb[x - 1][y - 1] = j;
        }
        //可变日历首部填充
        aCalendar.set(year, aCalendar.get(Calendar.MONTH) - 1, 1);
        // Length of the previous month. The line above subtracts 1 from MONTH, and for January
        // that gives -1, which the default lenient Calendar rolls to December of the prior year.
        int lastMonthDays = aCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Count of cells before the 1st. For example, if the 1st falls on a Wednesday (firstDay 4)
        // in week 1, index is 3; with a 30-day previous month, foot starts at 27, and the loop
        // writes 28, 29 and 30 into columns 0–2.
        index = (lastWeek - 1) * 7 + (firstDay - 1);
        int foot = lastMonthDays - index;
        for (int i = 1; i <= lastWeek; i++) {
            for (int j = 1; j < firstDay; j++) {
                foot++;
                bb[i - 1][j - 1] = foot;
            }
        }

        //可变日历尾部填充
        int l = 1;
        // Every cell still 0 after the current and previous month are placed gets the next month's
        // days, counting 1, 2, 3… in row-major order.
        for (int k = 0; k <= bb.length - 1; k++) {
            for (int j = 0; j <= bb[k].length - 1; j++) {
                if (bb[k][j] == 0) {
                    bb[k][j] = l;
                    l++;
                }
            }

        }
        addDate(bb);
    }

    private void addDate(int[][] bb) {
        if (null != list) {
            list.clear();
        } else {
            list = new ArrayList<>();
        }
        // Flattens the grid row by row, so cell (row, col) becomes list position row*7+col; every
        // entity starts as lesson "0", not today and not in the current month.
        for (int i = 0; i < bb.length; i++) {
            for (int j = 0; j < bb[i].length; j++) {
                OffLineGridEntity entity = new OffLineGridEntity();
                entity.setNum(bb[i][j] + "");
                entity.setCurse("0");
                entity.setCday(false);
                entity.setCmonth(false);
                list.add(entity);
            }
        }
        getView().getDateDays(list);
    }

    public void saveDubbing(String dates) {
        if (getView() != null) {
            // Asynchronous request; the view may be detached by the time the callback runs, so
            // each callback checks getView again.
            BaseApi.request(BaseApi.createApiJava(Api.class).saveDubbingJava(dates), new ObserverPack<CommonEntity<List<SaveDubbingModel>>>() {
                @Override
                public void onNext(CommonEntity<List<SaveDubbingModel>> commonEntity) {
                    super.onNext(commonEntity);
                    if (getView() != null) {
                        if (commonEntity.isSuccess()) {
                            resetData(commonEntity.getData());
                        } else {
                            XToastUtil.showToast(commonEntity.getMessage());
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    if (getView() != null) {
                        XToastUtil.showToast(e.getMessage());
                    }
                }
            });
        }
    }

    private void resetData(List<SaveDubbingModel> data) {
        if (data != null && list != null) {
            // Visits only this month's cells, positions index to index+monthDays-1, e.g. 3 to 32
            // for a 30-day month starting on a Wednesday.
            for (int i = index; i < monthDays + index; i++) {
                String s = list.get(i).getNum();
                if (TextUtils.equals(s, day + "")) {
                    list.get(i).setCday(true);
                }
                list.get(i).setCmonth(true);
                list.get(i).setCurse("0");
                // Matches a response item to a cell by comparing its val, as a string, with the
                // cell's day number; the first match supplies the date and haveLesson, and cells
                // with no match keep lesson "0".
                for (int j = 0; j < data.size(); j++) {
                    String val = data.get(j).getVal() + "";
                    String haveLesson = data.get(j).getHaveLesson();
                    if (TextUtils.equals(val, s)) {
                        list.get(i).setDays(data.get(j).getDate());
                        list.get(i).setCurse(haveLesson);
                        break;
                    }
                }
            }
        }
        // Pushed even when data is null, in which case the grid goes back unchanged.
        getView().getDateDays(list);
    }
}
