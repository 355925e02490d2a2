/*
 * Runs a live member search. Each edit of the search field stores the trimmed text in key and
 * calls getData. getData either clears the list, when the key is blank, or posts the key to the
 * search endpoint. Results fill a MemberSearchAdapter in a vertical RecyclerView with dividers. An
 * empty result shows an inflated hint naming the key, and tapping a row starts
 * MemberDetailActivity with that member's id. Each reply is checked against the current key, so a
 * slow reply for older text cannot replace what is shown for newer text.
 */
package com.lordetor.construction.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.construction.R;
import com.lordetor.construction.adapter.MemberSearchAdapter;
import com.lordetor.construction.model.response.MemberSearchResult;
import com.lordetor.construction.net.ConstructionApiCaller;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_member_search)
public class MemberSearchActivity extends BaseActivity {

    @ViewInject(R.id.act_member_search_search)
    private EditText edtKey;
    @ViewInject(R.id.act_member_search_results)
    private RecyclerView recyclerView;

    private MemberSearchAdapter adapter;

    private String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this call comes ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The action bar is hidden; the layout supplies its own search field and cancel button.
        getSupportActionBar().hide();
        DividerItemDecoration decoration = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.bg_sep));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        adapter = new MemberSearchAdapter(R.layout.item_member_result);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping row n opens MemberDetailActivity for the n-th item in the adapter's
                // current list.
                MemberSearchResult result = (MemberSearchResult) adapter.getItem(position);
                moveToDetail(result.getId());
            }
        });
        recyclerView.setAdapter(adapter);

        edtKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, with no delay: typing "ab" sends one request for "a" and
                // then one for "ab". Trimming makes "ab " equal to "ab" and makes a field of only
                // spaces count as empty.
                key = s.toString().trim();
                getData();
            }
        });
    }

    private void getData() {
        // A blank key sends no request. It clears the list and turns off the empty view, so the
        // no-results hint does not appear for a blank field.
        if (TextUtils.isEmpty(key)) {
            adapter.isUseEmpty(false);
            adapter.setNewData(null);
            return;
        }

        // Records the key this request was made for, because later edits overwrite the key field
        // before the reply arrives.
        final String sent = key;
        Map<String, Object> params = new HashMap<>();
        // The search text goes in the parameter named Id.
        params.put("Id", key);

        Type type = new TypeToken<ReponseModel<List<MemberSearchResult>>>() {
        }.getType();
        ConstructionApiCaller caller = new ConstructionApiCaller("/Api/BaseInfo/ProjectTeamsInfo/Mobile/BookSerchMember", type);
        caller.call(params, new ApiCallback() {
            @Override
            public void onSuccess(Object o) {
                if (!sent.equals(key)) {
                    return; // the field's text has changed since: a newer search (or none) is shown
                }
                List<MemberSearchResult> data = (List<MemberSearchResult>) o;
                // An empty result clears the list and shows a hint built from the current key.
                if (data.size() == 0) {
                    adapter.setNewData(null);
                    adapter.setEmptyView(getEmptyView(key));
                } else {
                    adapter.setNewData(data);
                    adapter.setKey(key);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private View getEmptyView(String key) {
        // Inflated against the RecyclerView's parent to get layout parameters but not attached,
        // because setEmptyView hands the view to the adapter, which adds it.
        View v = getLayoutInflater().inflate(R.layout.view_member_search_empty, (ViewGroup) recyclerView.getParent(), false);
        TextView txtHint = v.findViewById(R.id.view_member_search_empty_hint);
        txtHint.setText(getString(R.string.search_none, key));
        return v;
    }

    @Event(R.id.act_member_search_cancel)
    private void clickCancel(View v) {
        finish();
    }

    private void moveToDetail(String memberId) {
        Intent intent = new Intent(getApplicationContext(), MemberDetailActivity.class);
        Bundle bundle = new Bundle();
        // The "id" key must match the extra that MemberDetailActivity.onCreate reads.
        bundle.putString("id", memberId);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
