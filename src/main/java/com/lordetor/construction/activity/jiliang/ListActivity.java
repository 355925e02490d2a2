/*
 * Hosts the two tabs of measurement audit items, unprocessed and processed, and turns user filters
 * into search events. The wfClass extra picks the title and the code passed to the tag filter
 * screen. Typed keys are debounced through a Handler. Results from the tag screen, and the clear
 * button, search at once. Each search posts one FuwufeiSearchEvent carrying key and filters, which
 * every ListFrag on the bus receives. Count events coming back from the fragments update the first
 * tab's title.
 */
package com.lordetor.construction.activity.jiliang;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.construction.R;
import com.lordetor.construction.activity.jiliang.common.TagActivity;
import com.lordetor.construction.event.fuwufei.FuwufeiCountEvent;
import com.lordetor.construction.event.fuwufei.FuwufeiSearchEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_fuwufei_list)
public class ListActivity extends BaseActivity {

    private String wfClass;
    private TextWatcher textWatcher;
    /**
     * 标签
     */
    private String[] mTitles = {"未处理", "已处理"};
    /**
     * Created with the activity on the main thread, so it runs search on the main looper.
     */
    private SearchHandler searchHandler = new SearchHandler();
    /**
     * Message code used only to tell a pending debounced search apart from other messages.
     */
    final int MSG_MYSEARCH = 99;
    private String key;

    private String mContractId = "";
    private String mPeriodId = "";
    private String mBatchId = "";


    @ViewInject(R.id.act_common_search_clear)
    ImageView imgClear;

    @ViewInject(R.id.act_common_search)
    EditText edtKey;

    @ViewInject(R.id.act_qtest_pager)
    ViewPager pager;

    @ViewInject(R.id.act_qtest_tab)
    TabLayout tabLayout;

    private PageAdapter mPageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wfClass = getIntent().getStringExtra("wfClass");
        setCustomActionBar(R.drawable.header_back, R.drawable.header_icon_choose, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.view_actionbar_left) {//back
                    finish();
                }
                if (view.getId() == R.id.view_actionbar_right) {
                    Intent intent = new Intent(getApplicationContext(), TagActivity.class);
                    intent.putExtra("type", 0);
                    // FuWuFeiCal sends code 2 and ShiGongCal sends code 1. Any other wfClass sends
                    // no code at all.
                    if ("FuWuFeiCal".equalsIgnoreCase(wfClass)) {
                        intent.putExtra("code", 2);
                    }
                    if ("ShiGongCal".equalsIgnoreCase(wfClass)) {
                        intent.putExtra("code", 1);
                    }
                    startActivityForResult(intent, 999);
                }
            }
        });
        if ("FuWuFeiCal".equalsIgnoreCase(wfClass)) {
            setTitle("服务费计量审核");
        }
        if ("ShiGongCal".equalsIgnoreCase(wfClass)) {
            setTitle("工程计量审核");
        }
        // The title array is handed over by reference, so title changes made by the adapter also
        // write into this array.
        mPageAdapter = new PageAdapter(getSupportFragmentManager(), wfClass, mTitles);
        pager.setAdapter(mPageAdapter);
        tabLayout.setTabIndicatorFullWidth(false);
        tabLayout.setupWithViewPager(pager);
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                key = s.toString().trim();
                // Each keystroke cancels the pending search and schedules a new one 200 ms later.
                // Typing three letters 100 ms apart therefore triggers a single search, 200 ms
                // after the last letter.
                if (searchHandler.hasMessages(MSG_MYSEARCH)) {
                    searchHandler.removeMessages(MSG_MYSEARCH);
                }
                Message message = new Message();
                message.what = MSG_MYSEARCH;
                searchHandler.sendMessageDelayed(message, 200);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        edtKey.addTextChangedListener(textWatcher);
        EventBus.getDefault().register(this);
    }

    class SearchHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (msg.what == MSG_MYSEARCH) {
                search();
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFuwufeiCount(FuwufeiCountEvent event) {
        // Only the first tab is targeted; the adapter itself checks that the count belongs to the
        // unprocessed list.
        mPageAdapter.setPageTitle(0, event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code used when opening the tag screen. Any extra that is missing
        // comes back null, and the fragments treat null the same as empty.
        if (Activity.RESULT_OK == resultCode && requestCode == 999) {
            mContractId = data.getStringExtra("ContractId");
            mPeriodId = data.getStringExtra("PeriodId");
            mBatchId = data.getStringExtra("BatchId");
            search();
        }
    }

    @Event(R.id.act_common_search_clear)
    private void clear(View view) {
        // The watcher is detached while the text is emptied so no debounced search gets queued;
        // one search then runs immediately instead.
        edtKey.removeTextChangedListener(textWatcher);
        edtKey.setText("");
        key = "";
        edtKey.addTextChangedListener(textWatcher);
        search();
    }

    /**
     * 查询
     */
    private void search() {
        if (TextUtils.isEmpty(key)) {
            imgClear.setVisibility(View.GONE);
        } else {
            imgClear.setVisibility(View.VISIBLE);
        }

        // Runs on the main thread, so subscribers whose handlers use the MAIN thread mode handle
        // the event straight away.
        EventBus.getDefault().post(new FuwufeiSearchEvent(key, mContractId, mPeriodId, mBatchId));
    }

    private Point mPoint = new Point();

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //获取触摸动作 如果ACTION_DOWN
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //获取触摸坐标
            mPoint.x = (int) ev.getRawX();
            // Raw coordinates are measured on the screen, not inside the view. The event is still
            // passed on unchanged.
            mPoint.y = (int) ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }
}
