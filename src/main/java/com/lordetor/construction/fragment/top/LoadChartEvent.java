package com.lordetor.construction.fragment.top;

/**
 * 通知main加载图表数据
 */

public class LoadChartEvent {
}
