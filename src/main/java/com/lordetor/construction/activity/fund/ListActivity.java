/*
 * Screen for fund plan or disbursement lists, with two tabbed pages, untreated and treated, and a
 * search box. Typing is debounced with a Handler and each search is broadcast as a
 * FundSearchEvent, which the page fragments are expected to receive; count events update the first
 * tab's title.
 */
package com.lordetor.construction.activity.fund;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.construction.R;
import com.lordetor.construction.event.fund.FundSearchEvent;
import com.lordetor.construction.event.fuwufei.FuwufeiCountEvent;
import com.lordetor.construction.model.menu.MenuModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 资金计划 / 资金拨付 列表
 */
@ContentView(R.layout.act_fuwufei_list)
public class ListActivity extends BaseActivity {

    /**
     * Tab titles in page order, passed to PageAdapter.
     */
    private String[] mTitles = {"未处理", "已处理"};
    /**
     * Message id used both to schedule and to cancel a pending search.
     */
    private final int MSG_SEARCH = 99;
    private String key;
    /**
     * Never assigned in this class, so searches always send an empty contract id.
     */
    private String mContractId = "";
    private TextWatcher textWatcher;

    @ViewInject(R.id.act_common_search_clear)
    ImageView imgClear;

    @ViewInject(R.id.act_common_search)
    EditText edtKey;

    @ViewInject(R.id.act_qtest_pager)
    ViewPager pager;

    @ViewInject(R.id.act_qtest_tab)
    TabLayout tabLayout;

    private PageAdapter mPageAdapter;

    /**
     * Created without a looper argument, so it runs on the thread that builds the activity, the
     * main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SEARCH) {
                search();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "menu" extra must be JSON of MenuModel; its name becomes the title.
        MenuModel menu = new Gson().fromJson(getIntent().getStringExtra("menu"), MenuModel.class);
        setCustomActionBar(R.drawable.header_back, -1, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.view_actionbar_left) {
                    finish();
                }
            }
        });
        setTitle(menu.getName());
        mPageAdapter = new PageAdapter(getSupportFragmentManager(), menu, mTitles);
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
                // Debounce: each keystroke cancels the pending search and schedules a new one 200
                // ms later, so fast typing searches once.
                mHandler.removeMessages(MSG_SEARCH);
                mHandler.sendEmptyMessageDelayed(MSG_SEARCH, 200);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        edtKey.addTextChangedListener(textWatcher);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Drops a pending search so it cannot run after the screen is gone.
        mHandler.removeMessages(MSG_SEARCH);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFuwufeiCount(FuwufeiCountEvent event) {
        // Only the first tab's title reflects the count.
        mPageAdapter.setPageTitle(0, event);
    }

    @Event(R.id.act_common_search_clear)
    private void clear(View view) {
        // The watcher is removed while the text is cleared so no delayed search is scheduled; the
        // search below runs at once.
        edtKey.removeTextChangedListener(textWatcher);
        edtKey.setText("");
        key = "";
        edtKey.addTextChangedListener(textWatcher);
        search();
    }

    private void search() {
        // key is null until the user types; TextUtils.isEmpty treats it as empty, so the clear
        // button starts hidden.
        imgClear.setVisibility(TextUtils.isEmpty(key) ? View.GONE : View.VISIBLE);
        EventBus.getDefault().post(new FundSearchEvent(key, mContractId));
    }
}
