/*
 * Shows a filter screen with two collapsible groups of selectable tags. The first group holds
 * contracts from the contract quantity bill API, and the second holds dictionary items fetched for
 * the BuilderContractType code. onCreate starts both requests, and each success callback appends
 * to its list and rebuilds that group's FlexboxLayout of tags. Tapping a tag makes it the single
 * choice of its group and repaints the group. The clear action resets both choices and reopens
 * both groups, and confirm returns the chosen contract id and dictionary code to the caller with
 * RESULT_OK.
 */
package com.lordetor.construction.activity.regulationContract;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.reflect.TypeToken;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.construction.R;
import com.lordetor.construction.model.DicItemModel;
import com.lordetor.construction.model.regulationContract.RegulationContractContractModel;
import com.lordetor.construction.net.ConstructionApiCaller;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_regulation_contract_tags)
public class TagActivity extends BaseActivity {

    @ViewInject(R.id.act_jiliang_tag_1_collapse)
    ImageView img1;

    @ViewInject(R.id.act_jiliang_tag_2_collapse)
    ImageView img2;

    @ViewInject(R.id.act_jiliang_tag_1_choosed)
    TextView txt1;

    @ViewInject(R.id.act_jiliang_tag_2_choosed)
    TextView txt2;

    @ViewInject(R.id.act_jiliang_tag_1)
    View view1;

    @ViewInject(R.id.act_jiliang_tag_2)
    View view2;

    @ViewInject(R.id.act_jiliang_tag_flow1)
    FlexboxLayout flow1;

    @ViewInject(R.id.act_jiliang_tag_flow2)
    FlexboxLayout flow2;

    private List<RegulationContractContractModel> cInfos;

    private List<DicItemModel> dInfos;

    /**
     * Both groups start expanded, which matches the open icons that clear() also restores.
     */
    private boolean isOpen1 = true;
    private boolean isOpen2 = true;

    /**
     * Holds the tag TextViews currently in flow1 and flow2. The choose methods walk these lists to
     * repaint every tag, so a list must be cleared whenever its flow view is emptied.
     */
    private List<TextView> cb1s;
    private List<TextView> cb2s;

    /**
     * The current single selection of each group, or null when nothing is picked; confirm() sends
     * an empty string in place of null.
     */
    private RegulationContractContractModel choosedContract;
    private DicItemModel choosedDic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the left action bar view closes the screen; a click on any other id falls through
        // the switch and does nothing.
        setCustomActionBar(R.drawable.header_back, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.view_actionbar_left:
                        finish();
                        break;
                }
            }
        });
        setTitle("筛选");
        // The lists are created before the requests start because the success callbacks append to
        // cInfos and dInfos and fill cb1s and cb2s.
        cInfos = new ArrayList<>();
        dInfos = new ArrayList<>();

        cb1s = new ArrayList<>();
        cb2s = new ArrayList<>();

        loadContract();
        loadTypes();
    }

    /**
     * Bound by xUtils to the action bar's right text. It resets both groups to unselected and
     * expanded but keeps the loaded data, so the tags are not rebuilt.
     */
    @Event(R.id.view_actionbar_right_text)
    private void clear(View v) {
        for (TextView textView : cb1s) {
            textView.setBackgroundResource(R.drawable.bg_tag_unchecked);
        }
        for (TextView textView : cb2s) {
            textView.setBackgroundResource(R.drawable.bg_tag_unchecked);
        }
        choosedContract = null;
        choosedDic = null;
        txt1.setText("");
        txt2.setText("");
        isOpen1 = true;
        isOpen2 = true;
        flow1.setVisibility(View.VISIBLE);
        flow2.setVisibility(View.VISIBLE);
        img1.setImageResource(R.mipmap.home_icons_news_open);
        img2.setImageResource(R.mipmap.home_icons_news_open);
    }


    @Event(R.id.act_tag_confirm)
    private void confirm(View v) {
        Intent intent = new Intent();
        // Both extras are always present, since a missing choice sends "" instead of leaving the
        // key out, so the caller can read them without checking.
        intent.putExtra("ContractId", choosedContract == null ? "" : choosedContract.getId());
        intent.putExtra("Type", choosedDic != null ? choosedDic.getCode() : "");
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Event(R.id.act_jiliang_tag_1)
    private void op1(View v) {
        // Flips the flag, hides flow1 with GONE when collapsed so it takes no space, and swaps the
        // arrow icon to match; op2 does the same for the second group.
        isOpen1 = isOpen1 ? false : true;
        flow1.setVisibility(isOpen1 ? View.VISIBLE : View.GONE);
        img1.setImageResource(isOpen1 ? R.mipmap.home_icons_news_open : R.mipmap.home_icons_news_close);
    }

    @Event(R.id.act_jiliang_tag_2)
    private void op2(View v) {
        isOpen2 = isOpen2 ? false : true;
        flow2.setVisibility(isOpen2 ? View.VISIBLE : View.GONE);
        img2.setImageResource(isOpen2 ? R.mipmap.home_icons_news_open : R.mipmap.home_icons_news_close);
    }

    /**
     * Requests all contracts with no parameters. The TypeToken carries the full generic response
     * type so the caller can parse the list. A null list leaves the group empty, and failures only
     * reach the base callback.
     */
    private void loadContract() {
        Map<String, Object> params = new HashMap<>();
        Type reponseType = new TypeToken<ReponseModel<List<RegulationContractContractModel>>>() {
        }.getType();
        ConstructionApiCaller caller = new ConstructionApiCaller("/Api/Basic/ContractQuantityBill/GetContracts", reponseType);
        caller.call(params, new ApiCallback<List<RegulationContractContractModel>>() {
            @Override
            public void onSuccess(List<RegulationContractContractModel> info) {
                // addAll appends instead of replacing, so cInfos holds a single server result only
                // because this method runs once, from onCreate.
                if (info != null) {
                    cInfos.addAll(info);
                    showContracts();
                }
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
            }
        });
    }

    private void loadTypes() {
        Map<String, Object> params = new HashMap<>();
        // The dictionary code sent as Id selects which dictionary's items come back.
        params.put("Id", "BuilderContractType");
        Type reponseType = new TypeToken<ReponseModel<List<DicItemModel>>>() {
        }.getType();
        ConstructionApiCaller caller = new ConstructionApiCaller("/Api/BaseInfo/Dic/GetDicItemByDicCode", reponseType);
        caller.call(params, new ApiCallback<List<DicItemModel>>() {
            @Override
            public void onSuccess(List<DicItemModel> info) {
                if (info != null) {
                    dInfos.addAll(info);
                    showTypes();
                }
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
            }
        });
    }

    private void showContracts() {
        // Old tags and their references are removed together, so cb1s stays in step with flow1
        // before every contract is added again.
        if(flow1 != null){
            flow1.removeAllViews();
            cb1s.clear();
        }
        for (RegulationContractContractModel info : cInfos) {
            // Each tag comes from its own item_tag inflation. The model is stored as the
            // TextView's tag so chooseContract can read it back from the clicked view.
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_tag, null);
            TextView cb = view.findViewById(R.id.item_tag_check);
            cb.setText(info.getCode());
            cb.setTag(info);

            cb1s.add(cb);

            cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseContract(v);
                }
            });
            FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
            // Margins on FlexboxLayout.LayoutParams are in pixels, so each tag gets 20 px of space
            // to its left and above it.
            lp.leftMargin = 20;
            lp.topMargin = 20;
            view.setLayoutParams(lp);
            flow1.addView(view);
        }
    }

    private void chooseContract(View v) {
        // Stores the clicked tag's model and shows its code in the group header. It then repaints
        // every tag: tags whose id equals the chosen id become checked and the rest unchecked.
        // TextUtils.equals also treats two null ids as equal.
        choosedContract = (RegulationContractContractModel) v.getTag();
        txt1.setText(choosedContract.getCode());
        for (TextView textView : cb1s) {
            RegulationContractContractModel info = (RegulationContractContractModel) textView.getTag();
            if (TextUtils.equals(choosedContract.getId(), info.getId())) {
                textView.setBackgroundResource(R.drawable.bg_tag_checked);
            } else {
                textView.setBackgroundResource(R.drawable.bg_tag_unchecked);
            }
        }
    }

    private void showTypes() {
        if(flow2 != null){
            flow2.removeAllViews();
            cb2s.clear();
        }
        // Unlike the contract group, the whole type section view2 is hidden when no dictionary
        // items exist, and shown again once some arrive.
        if(dInfos == null || dInfos.size() == 0){
            view2.setVisibility(View.GONE);
            return;
        }
        view2.setVisibility(View.VISIBLE);
        for (DicItemModel info : dInfos) {
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_tag, null);
            TextView cb = view.findViewById(R.id.item_tag_check);
            cb.setText(info.getName());
            cb.setTag(info);

            cb2s.add(cb);

            cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseType(v);
                }
            });
            FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = 20;
            lp.topMargin = 20;
            view.setLayoutParams(lp);
            flow2.addView(view);
        }
    }

    private void chooseType(View v) {
        // Uses the same single-choice repaint as chooseContract, but it shows the item's name and
        // matches tags by dictionary code instead of id.
        choosedDic = (DicItemModel) v.getTag();
        txt2.setText(choosedDic.getName());
        for (TextView textView : cb2s) {
            DicItemModel info = (DicItemModel) textView.getTag();
            if (TextUtils.equals(choosedDic.getCode(), info.getCode())) {
                textView.setBackgroundResource(R.drawable.bg_tag_checked);
            } else {
                textView.setBackgroundResource(R.drawable.bg_tag_unchecked);
            }
        }
    }
}
