package com.lordetor.construction.activity.fund;

import com.lordetor.common.base.BaseActivity;

/** Attachments of a fund record or contract: a placeholder until #12's screen joins (started with "model" and "menu"). */
public class AttachActivity extends BaseActivity {
}
