/*
 * Shows a three-level filter screen: one request loads a list of contract sections, each holding
 * periods and each period holding batches, and the sections are laid out as tappable tags. Picking
 * a section builds the period tags, and picking a period builds the batch tags, but only when type
 * is 1. Each pick clears every selection below it. The chosen objects live in the choosed* fields
 * and the tag TextViews in cb1s/cb2s/cb3s, which the clear, confirm and highlight code all read.
 * Confirm returns the selection to the caller as ids (type 0) or as Gson JSON (type 1).
 */
package com.lordetor.construction.activity.jiliang.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.ToastUtil;
import com.lordetor.construction.R;
import com.lordetor.construction.model.fuwufei.BatchInfo;
import com.lordetor.construction.model.fuwufei.CollectInfo;
import com.lordetor.construction.model.fuwufei.PeriodInfo;
import com.lordetor.construction.net.ConstructionApiCaller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_jiliang_tags)
public class TagActivity extends BaseActivity {

    /**
     * Picks the mode from the "type" extra, defaulting to 0. 0 returns plain ids with no checks
     * and never builds batch tags. 1 demands all three picks and returns JSON objects.
     */
    private int type;
    /**
     * Sent as "Id" in the load request; when the "code" extra is absent it is 1.
     */
    private int code;

    @ViewInject(R.id.act_jiliang_tag_flow1)
    FlexboxLayout flow1;
    @ViewInject(R.id.act_jiliang_tag_flow2)
    FlexboxLayout flow2;
    @ViewInject(R.id.act_jiliang_tag_flow3)
    FlexboxLayout flow3;
    @ViewInject(R.id.act_jiliang_tag_1)
    View view1;
    @ViewInject(R.id.act_jiliang_tag_2)
    View view2;
    @ViewInject(R.id.act_jiliang_tag_3)
    View view3;
    @ViewInject(R.id.act_jiliang_tag_1_choosed)
    TextView txt1;
    @ViewInject(R.id.act_jiliang_tag_2_choosed)
    TextView txt2;
    @ViewInject(R.id.act_jiliang_tag_3_choosed)
    TextView txt3;
    @ViewInject(R.id.act_jiliang_tag_1_collapse)
    ImageView img1;
    @ViewInject(R.id.act_jiliang_tag_2_collapse)
    ImageView img2;
    @ViewInject(R.id.act_jiliang_tag_3_collapse)
    ImageView img3;

    /**
     * Tag TextViews for each level, each carrying its model object as its view tag so the
     * highlight loops can compare ids.
     */
    private List<TextView> cb1s, cb2s, cb3s;
    /**
     * Expanded state of each group, toggled by op1–op3 and reset to true by clear.
     */
    private boolean isOpen1 = true, isOpen2 = true, isOpen3 = true;
    /**
     * Filled once from the load response and searched again by contract id whenever periods or
     * batches are rebuilt.
     */
    private List<CollectInfo> cInfos;
    /**
     * The current picks; null means nothing is chosen at that level, and confirm turns null into
     * empty strings in mode 0.
     */
    private CollectInfo choosedCollect;
    private PeriodInfo choosedPeriod;
    private BatchInfo choosedBatch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        type = getIntent().getIntExtra("type", 0);
        code = getIntent().getIntExtra("code", 1);

        setCustomActionBar(R.drawable.header_back, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.view_actionbar_left)
                    finish();
            }
        });
        setTitle("筛选");

        cInfos = new ArrayList<>();
        cb1s = new ArrayList<>();
        cb2s = new ArrayList<>();
        cb3s = new ArrayList<>();

        // Fetches asynchronously, so the section tags appear only after onSuccess fires.
        loadData();
    }

    /**
     * Keeps the section tags but unchecks them, drops the period and batch tags and hides their
     * groups, and re-expands all three groups with the open icon.
     */
    @Event(R.id.act_jiliang_tag_clear)
    private void clear(View v) {
        cb2s.clear();
        cb3s.clear();
        flow2.removeAllViews();
        flow3.removeAllViews();
        view2.setVisibility(View.GONE);
        view3.setVisibility(View.GONE);
        for (TextView c : cb1s)
            c.setBackgroundResource(R.drawable.bg_tag_unchecked);
        choosedCollect = null;
        choosedPeriod = null;
        choosedBatch = null;
        txt1.setText("");
        txt2.setText("");
        txt3.setText("");
        isOpen1 = true;
        isOpen2 = true;
        isOpen3 = true;
        flow1.setVisibility(View.VISIBLE);
        flow2.setVisibility(View.VISIBLE);
        flow3.setVisibility(View.VISIBLE);
        img1.setImageResource(R.mipmap.home_icons_news_open);
        img2.setImageResource(R.mipmap.home_icons_news_open);
        img3.setImageResource(R.mipmap.home_icons_news_open);
    }

    @Event(R.id.act_jiliang_tag_confirm)
    private void confirm(View v) {
        // No validation here, so missing picks become empty strings. Because choosePeriod skips
        // showBatch in this mode, BatchId and WorkFlowInsId come back empty unless a batch was
        // somehow chosen.
        if (type == 0) {
            Intent i = new Intent();
            i.putExtra("ContractId", choosedCollect == null ? "" : choosedCollect.getContractId());
            i.putExtra("PeriodId", choosedPeriod == null ? "" : choosedPeriod.getPeriodId());
            i.putExtra("BatchId", choosedBatch == null ? "" : choosedBatch.getBatchId());
            i.putExtra("WorkFlowInsId", choosedBatch == null ? "" : choosedBatch.getWorkFlowInsId());
            this.setResult(RESULT_OK, i);
            this.finish();
        }
        // Each missing level stops with a toast before any result is set, so the screen stays open
        // until section, period and batch are all chosen.
        if (type == 1) {
            if (choosedCollect == null) {
                ToastUtil.info("请选择标段");
                return;
            }
            if (choosedPeriod == null) {
                ToastUtil.info("请选择计量期");
                return;
            }
            if (choosedBatch == null) {
                ToastUtil.info("请选择批次");
                return;
            }
            Intent i = new Intent();
            // Whole objects are serialized so the caller can rebuild them with Gson rather than
            // receive bare ids.
            i.putExtra("Contract", new Gson().toJson(choosedCollect));
            i.putExtra("Period", new Gson().toJson(choosedPeriod));
            i.putExtra("Batch", new Gson().toJson(choosedBatch));
            this.setResult(RESULT_OK, i);
            this.finish();
        }
    }

    /**
     * Only shows or hides the tags and swaps the icon; the selection is untouched. op2 and op3 do
     * the same for their groups.
     */
    @Event(R.id.act_jiliang_tag_1_pan)
    private void op1(View v) {
        isOpen1 = !isOpen1;
        flow1.setVisibility(isOpen1 ? View.VISIBLE : View.GONE);
        img1.setImageResource(isOpen1 ? R.mipmap.home_icons_news_open : R.mipmap.home_icons_news_close);
    }

    @Event(R.id.act_jiliang_tag_2_pan)
    private void op2(View v) {
        isOpen2 = !isOpen2;
        flow2.setVisibility(isOpen2 ? View.VISIBLE : View.GONE);
        img2.setImageResource(isOpen2 ? R.mipmap.home_icons_news_open : R.mipmap.home_icons_news_close);
    }

    @Event(R.id.act_jiliang_tag_3_pan)
    private void op3(View v) {
        isOpen3 = !isOpen3;
        flow3.setVisibility(isOpen3 ? View.VISIBLE : View.GONE);
        img3.setImageResource(isOpen3 ? R.mipmap.home_icons_news_open : R.mipmap.home_icons_news_close);
    }

    private void loadData() {
        Map<String, Object> map = new HashMap<>();
        // The map is the request body, holding only the code value.
        map.put("Id", code);
        new ConstructionApiCaller("/Api/Common/Report/GetBatchGroupInfo", new TypeToken<ReponseModel<List<CollectInfo>>>() {
        }.getType()).call(map, new ApiCallback<List<CollectInfo>>() {
            @Override
            public void onSuccess(List<CollectInfo> data) {
                // A null list leaves cInfos empty and no tags are drawn. onFailure only hands off
                // to the base callback, so a failed load also shows an empty screen.
                if (data != null) {
                    cInfos.addAll(data);
                    showCollect();
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
            }
        });
    }

    /**
     * Rebuilds every section tag from cInfos, clearing cb1s first so the highlight loop never sees
     * tags that are no longer on screen.
     */
    private void showCollect() {
        if (flow1 != null) {
            flow1.removeAllViews();
            cb1s.clear();
        }
        for (CollectInfo c : cInfos) {
            View itemView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_tag, null);
            TextView ckb = itemView.findViewById(R.id.item_tag_check);
            ckb.setText(c.getContractCode());
            // The tag holds the CollectInfo itself; chooseCollect and showPeriod read it back with
            // a cast.
            ckb.setTag(c);
            cb1s.add(ckb);
            ckb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseCollect(v);
                }
            });

            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT,
                    FlexboxLayout.LayoutParams.WRAP_CONTENT);
            // Layout margins are pixels, so each tag sits 20 px right of and below its neighbour
            // whatever the screen density.
            layoutParams.leftMargin = 10 * 2;
            layoutParams.topMargin = 10 * 2;
            itemView.setLayoutParams(layoutParams);
            flow1.addView(itemView);
        }
    }

    /**
     * Records the section, clears the period and batch picks, then redraws the period group, which
     * also clears the batch group.
     */
    private void chooseCollect(View v) {
        choosedCollect = (CollectInfo) v.getTag();
        txt1.setText(choosedCollect.getContractCode());
        choosedPeriod = null;
        txt2.setText("");
        choosedBatch = null;
        for (TextView c : cb1s) {
            CollectInfo cf = (CollectInfo) c.getTag();
            // Highlighting matches by contract id, not by object. TextUtils.equals treats two
            // nulls as equal, so tags with null ids would all light up together.
            if (TextUtils.equals(choosedCollect.getContractId(), cf.getContractId()))
                c.setBackgroundResource(R.drawable.bg_tag_checked);
            else
                c.setBackgroundResource(R.drawable.bg_tag_unchecked);
        }
        showPeriod();
    }

    /**
     * Empties both lower groups and hides the batch group, then finds the chosen section's periods
     * in cInfos by contract id.
     */
    private void showPeriod() {
        if (flow2 != null) {
            flow2.removeAllViews();
            cb2s.clear();
        }
        if (flow3 != null) {
            view3.setVisibility(View.GONE);
            flow3.removeAllViews();
            cb3s.clear();
            txt3.setText("");
        }

        // Starts as an empty list, so a section with no match, or one whose period list is null or
        // empty, hides the period group and returns early.
        List<PeriodInfo> periodInfos = new ArrayList<>();
        for (CollectInfo c : cInfos) {
            if (TextUtils.equals(choosedCollect.getContractId(), c.getContractId())) {
                periodInfos = c.getPeriodInfos();
                break;
            }
        }

        if (periodInfos == null || periodInfos.size() == 0) {
            view2.setVisibility(View.GONE);
            return;
        }
        view2.setVisibility(View.VISIBLE);

        for (PeriodInfo p : periodInfos) {
            View itemView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_tag, null);
            TextView ckb = itemView.findViewById(R.id.item_tag_check);
            ckb.setText(p.getPeriodName());
            ckb.setTag(p);
            cb2s.add(ckb);
            ckb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choosePeriod(v);
                }
            });

            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT,
                    FlexboxLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = 10 * 2;
            layoutParams.topMargin = 10 * 2;
            itemView.setLayoutParams(layoutParams);
            flow2.addView(itemView);
        }
    }

    /**
     * Sets the period and drops any batch pick. The batch group is built only in mode 1, so in
     * mode 0 the screen ends at the period level.
     */
    private void choosePeriod(View v) {
        choosedPeriod = (PeriodInfo) v.getTag();
        txt2.setText(choosedPeriod.getPeriodName());
        choosedBatch = null;
        for (TextView c : cb2s) {
            PeriodInfo p = (PeriodInfo) c.getTag();
            if (TextUtils.equals(choosedPeriod.getPeriodId(), p.getPeriodId()))
                c.setBackgroundResource(R.drawable.bg_tag_checked);
            else
                c.setBackgroundResource(R.drawable.bg_tag_unchecked);
        }
        if (type == 1) {
            showBatch();
        }
    }

    /**
     * Looks up the batches of the chosen section and period in cInfos, then builds one tag per
     * batch, the same way showPeriod does.
     */
    private void showBatch() {
        if (flow3 != null) {
            flow3.removeAllViews();
            cb3s.clear();
        }
        txt3.setText("");
        view3.setVisibility(View.VISIBLE);

        List<BatchInfo> batchInfos = new ArrayList<>();
        for (CollectInfo c : cInfos) {
            // Skips sections without periods, or whose id differs from the chosen one, before
            // scanning periods by period id.
            if (c.getPeriodInfos() == null || !TextUtils.equals(choosedCollect.getContractId(), c.getContractId()))
                continue;
            for (PeriodInfo p : c.getPeriodInfos()) {
                if (TextUtils.equals(choosedPeriod.getPeriodId(), p.getPeriodId())) {
                    batchInfos = p.getBatchInfos();
                    break;
                }
            }
        }

        // The group was made visible above, so an empty or null batch list hides it again and
        // leaves cb3s empty.
        if (batchInfos == null || batchInfos.size() == 0) {
            view3.setVisibility(View.GONE);
            return;
        }
        view3.setVisibility(View.VISIBLE);

        for (BatchInfo b : batchInfos) {
            View itemView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_tag, null);
            TextView ckb = itemView.findViewById(R.id.item_tag_check);
            ckb.setText(b.getBatchCode());
            ckb.setTag(b);
            cb3s.add(ckb);
            ckb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseBatch(v);
                }
            });

            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT,
                    FlexboxLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = 10 * 2;
            layoutParams.topMargin = 10 * 2;
            itemView.setLayoutParams(layoutParams);
            flow3.addView(itemView);
        }
    }

    /**
     * Only the batch pick changes here. The section and period picks stay as they are, and confirm
     * reads all three.
     */
    private void chooseBatch(View v) {
        choosedBatch = (BatchInfo) v.getTag();
        txt3.setText(choosedBatch.getBatchCode());
        for (TextView c : cb3s) {
            BatchInfo b = (BatchInfo) c.getTag();
            if (TextUtils.equals(choosedBatch.getBatchId(), b.getBatchId()))
                c.setBackgroundResource(R.drawable.bg_tag_checked);
            else
                c.setBackgroundResource(R.drawable.bg_tag_unchecked);
        }
    }
}
