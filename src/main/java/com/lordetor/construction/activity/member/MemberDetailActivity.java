/*
 * Shows one address-book member. onCreate reads the "id" extra, sets up a back-button action bar
 * and a title, then getData sends that id to the member-detail endpoint. On success the callback
 * stores the parsed AddrbookDetail in detail, and showData copies its fields into the injected
 * text views. The detail field is the state that showData and dial share with the callback. Both
 * do nothing while it is null, so the views stay at their layout defaults and the call button does
 * nothing until a response arrives.
 */
package com.lordetor.construction.activity.member;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.construction.R;
import com.lordetor.construction.model.response.AddrbookDetail;
import com.lordetor.construction.net.ConstructionApiCaller;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_member_detail)
public class MemberDetailActivity extends BaseActivity {

    @ViewInject(R.id.act_member_detail_name)
    private TextView txtName;
    @ViewInject(R.id.act_member_detail_company)
    private TextView txtCompany;
    @ViewInject(R.id.act_member_detail_duty)
    private TextView txtDuty;
    @ViewInject(R.id.act_member_detail_desc)
    private TextView txtDesc;
    @ViewInject(R.id.act_member_detail_company2)
    private TextView txtCompany2;
    @ViewInject(R.id.act_member_detail_org)
    private TextView txtOrg;
    @ViewInject(R.id.act_member_detail_duty2)
    private TextView txtDuty2;
    @ViewInject(R.id.act_member_detail_mobile)
    private TextView txtMobile;
    @ViewInject(R.id.act_member_detail_email)
    private TextView txtEmail;

    /**
     * Member id from the launching intent's "id" extra, as MemberSearchActivity.moveToDetail puts
     * it there; it is sent unchanged as the request's Id parameter.
     */
    private String id;
    private AddrbookDetail detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        id = intent.getStringExtra("id");

        setCustomActionBar(R.drawable.header_back, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a click on the left action-bar button closes the screen; clicks from any
                // other view id are ignored.
                if(v.getId() == R.id.view_actionbar_left) {
                    finish();
                }
            }
        });
        setTitle(R.string.member_detail);

        getData();
    }

    private void getData() {
        Map<String, Object> params = new HashMap<>();
        params.put("Id", id);

        // The TypeToken keeps the full generic type so the response can be parsed as
        // ReponseModel<AddrbookDetail>; onSuccess then receives the payload and casts it to
        // AddrbookDetail.
        Type type = new TypeToken<ReponseModel<AddrbookDetail>>(){}.getType();
        ConstructionApiCaller caller = new ConstructionApiCaller("/Api/BaseInfo/ProjectTeamsInfo/Mobile/BookGetMemberDetailById", type);
        // Only onSuccess is handled here, so on failure detail stays null and the views keep their
        // layout defaults.
        caller.call(params, new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                detail = (AddrbookDetail) data;
                showData();
            }
        });
    }

    private void showData() {
        if(detail != null) {
            txtName.setText(detail.getRealName());
            txtCompany.setText(detail.getCompanyName());
            txtDuty.setText(detail.getDutyName());

            // A null or empty remark shows a fixed placeholder line instead of a blank
            // description.
            if(TextUtils.isEmpty(detail.getRemark())) {
                txtDesc.setText("他还没有个人简介");
            } else {
                txtDesc.setText(detail.getRemark());
            }

            // Company and duty appear twice: in the header views and again in the info section.
            txtCompany2.setText(detail.getCompanyName());
            txtOrg.setText(detail.getOrgDetail().getName());
            txtDuty2.setText(detail.getDutyName());
            txtMobile.setText(detail.getMobile());
            txtEmail.setText(detail.getEmail());
        }
    }

    @Event(R.id.act_member_detail_call)
    private void dial(View v) {
        if(detail != null && !TextUtils.isEmpty(detail.getMobile())) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // ACTION_DIAL with a tel: URI opens the dialer with the number filled in and leaves
            // placing the call to the user, so no call permission is needed.
            Uri data = Uri.parse("tel:" + detail.getMobile());
            intent.setData(data);
            startActivity(intent);
        }
    }
}
