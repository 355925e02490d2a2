/*
 * Account hub that shows the account name, password state and phone number from the stored login
 * token, with rows leading to the account, password and phone editors. Data is loaded in onResume
 * rather than onCreate. When an editor saves and finishes, returning here re-reads the token and
 * shows the change.
 */
package com.lordetor.construction.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lordetor.common.base.BaseActivity;
import com.lordetor.construction.R;
import com.lordetor.construction.model.response.LoginToken;
import com.lordetor.construction.utils.SpUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_pinfo)
public class PInfoActivity extends BaseActivity {
    @ViewInject(R.id.act_pinfo_account)
    TextView txtAccount;
    @ViewInject(R.id.act_pinfo_pwd)
    TextView txtPwd;
    @ViewInject(R.id.act_pinfo_phone)
    TextView txtPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        setTitle("账户信息");
    }

    @Override
    protected void onResume() {
        super.onResume();
        showData();
    }

    private void showData() {
        LoginToken token = SpUtil.getInstance().getToken();
        // With no account yet, the account field stays enabled; once an account is set, the field
        // is disabled and shows the name.
        if (TextUtils.isEmpty(token.getAccount())) {
            txtAccount.setEnabled(true);
        } else {
            txtAccount.setEnabled(false);
            txtAccount.setText(token.getAccount());
        }

        // The password row label depends on whether a password exists, reading either change
        // password or set password.
        if (token.isSetPassword()) {
            txtPwd.setText("修改密码");
        } else {
            txtPwd.setText("请设置密码");
        }

        txtPhone.setText(token.getPhone());
    }

    @Event(R.id.act_pinfo_account_container)
    private void moveToPAccount(View v) {
        startActivity(new Intent(getApplicationContext(), PInfoAccountActivity.class));
    }

    @Event(R.id.act_pinfo_pwd_container)
    private void moveToPPwd(View v) {
        LoginToken token = SpUtil.getInstance().getToken();
        Intent intent = new Intent(getApplicationContext(), PInfoPwdActivity.class);
        // type tells PInfoPwdActivity which mode to open in: 2 when a password already exists, 1
        // when none is set. This matches the label chosen in showData.
        if (token.isSetPassword()) {
            intent.putExtra("type", 2);
        } else {
            intent.putExtra("type", 1);
        }
        startActivity(intent);
    }

    @Event(R.id.act_pinfo_phone_container)
    private void moveToPPhone(View v) {
        startActivity(new Intent(getApplicationContext(), PInfoPhoneActivity.class));
    }
}
