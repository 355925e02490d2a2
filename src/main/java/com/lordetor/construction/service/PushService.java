/*
 * JPush JCommonService subclass that adds no behavior of its own.
 */
package com.lordetor.construction.service;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
