/*
 * Shows a line chart laid out for the twelve months of one year, with a year label and
 * previous/next arrows. initChart styles the chart once in onViewCreated. loadChartData runs when
 * the fragment becomes visible, when a LoadChartEvent arrives, and after each previous-arrow tap.
 * controlPreNext compares the shared curYear with psCountModel's year bounds to show or hide the
 * arrows.
 */
package com.lordetor.construction.fragment.top;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.lordetor.common.base.BaseFragment;
import com.lordetor.construction.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.frag_chart)
public class ChartFrag extends BaseFragment {

    @ViewInject(R.id.main_chart)
    LineChart lineChart;

    private XAxis xAxis;
    private YAxis leftYAxis;
    private YAxis rightYaxis;
    private Legend legend;
    private LimitLine limitLine;

    @ViewInject(R.id.main_next)
    ImageView imgNext;
    @ViewInject(R.id.main_pre)
    ImageView imgPre;
    @ViewInject(R.id.main_year)
    TextView txtYear;

    /**
     * Year on display; 0 means not chosen yet, and loadChartData replaces 0 with the current
     * calendar year.
     */
    private int curYear;
    /**
     * Supplies MinYear and MaxYear to controlPreNext; while it is null, both arrows stay visible.
     */
    private IndexPSProblemCountModel psCountModel;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initChart();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; without this registration the @Subscribe method
        // below never receives LoadChartEvent.
        EventBus.getDefault().register(this);
    }

    /**
     * MAIN delivery keeps loadChartData, which updates txtYear, on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadChart(LoadChartEvent event) {
        loadChartData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    protected void onVisible() {
        super.onVisible();
        loadChartData();
    }

    @Event(R.id.main_pre)
    private void preYear(View view) {
         // Steps back a year; the arrows are then judged against the new value after the reload.
         curYear--;
         loadChartData();
         controlPreNext();
    }

    private void controlPreNext() {
        if (psCountModel != null) {
            LogUtil.d(curYear + ", " + psCountModel.getMinYear() + ", " + psCountModel.getMaxYear());
            // The previous arrow hides once curYear reaches MinYear, e.g. with MinYear one below
            // the shown year it hides after one tap.
            if (curYear <= psCountModel.getMinYear()) {
                imgPre.setVisibility(View.INVISIBLE);
            } else {
                imgPre.setVisibility(View.VISIBLE);
            }
        } else {
            imgPre.setVisibility(View.VISIBLE);
        }

        if (psCountModel != null) {
            // Next hides at whichever upper bound comes first, the current calendar year or
            // MaxYear, so a MaxYear later than today still stops at today.
            if (curYear >= Calendar.getInstance().get(Calendar.YEAR) || curYear >= psCountModel.getMaxYear()) {
                imgNext.setVisibility(View.INVISIBLE);
            } else {
                imgNext.setVisibility(View.VISIBLE);
            }
        } else {
            imgNext.setVisibility(View.VISIBLE);
        }
    }

    private void loadChartData() {
        Map<String, Object>  params = new HashMap<>();

        // Only on the first call is curYear still 0, so it takes the device's current year.
        if (curYear == 0) {
            curYear = Calendar.getInstance().get(Calendar.YEAR);
        }
        params.put("Year", curYear);
        txtYear.setText(curYear + "年");
    }

    private void initChart(){
        lineChart.setDrawGridBackground(false);
       //是否展示网格线
        lineChart.setDrawBorders(true);
       //是否显示边界
        lineChart.setDragEnabled(false);
        //是否可以拖动
        lineChart.setTouchEnabled(false);

        lineChart.animateY(2500);
        lineChart.animateX(1500);

        xAxis = lineChart.getXAxis();

        leftYAxis = lineChart.getAxisLeft();
        rightYaxis = lineChart.getAxisRight();

        // The X axis spans months 1 to 12 in steps of 1, set by this minimum, the granularity and
        // the maximum set further down.
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
       //x轴位置
        xAxis.setAxisMinimum(1f);
       //x轴最小值
        xAxis.setGranularity(1f);
       //x轴间隔1格
        leftYAxis.setAxisMinimum(0f);
       //左侧y轴最小值
        leftYAxis.setGranularity(1f);
        rightYaxis.setAxisMinimum(0f);
        //右侧y轴最小值

        legend = lineChart.getLegend();
        //图例说明
        legend.setForm(Legend.LegendForm.SQUARE);
       //设置图示样式 默认为方块
        legend.setTextSize(12f);
       //字体
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
       //位置
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        // These legend settings stay unseen, because the legend is disabled at the end of
        // initChart.
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        //是否在图表以内
        //图例说明  end

        xAxis.setAxisMaximum(12f);
        // Turns each X value into a month label by truncating to int, e.g. 3.0f becomes "3月" and
        // 3.7f also becomes "3月".
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return String.valueOf((int)value).concat("月");
            }
        });
        // 隐藏网格
        xAxis.setDrawGridLines(false);
        rightYaxis.setDrawGridLines(false);
        //去除网格线
        leftYAxis.setDrawGridLines(true);
        leftYAxis.enableGridDashedLine(10f, 10f, 0f);
        // Disabling the right axis hides it entirely, so its minimum and grid settings above have
        // no visible effect.
        rightYaxis.setEnabled(false);
        //隐藏右侧边线

        lineChart.setBackgroundColor(Color.WHITE);
        // Comes after the earlier setDrawBorders(true), so the chart ends up with no border.
        lineChart.setDrawBorders(false);
        Description description = new Description();
        description.setEnabled(false);
        lineChart.setDescription(description);
        //图表描述，显示在图表右下角，我设置了false，看不见
        legend.setEnabled(false);

    }

}
