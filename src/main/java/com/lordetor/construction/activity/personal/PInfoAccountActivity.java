/*
 * Lets the user set an account name. The save button in the action bar validates the input and
 * posts it to the set-account-name endpoint. On success it writes the new account into the cached
 * login token and closes. PInfoActivity reads the token from SpUtil again in onResume, which is
 * where the new name then appears.
 */
package com.lordetor.construction.activity.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.ToastUtil;
import com.lordetor.construction.R;
import com.lordetor.construction.model.EmptyModel;
import com.lordetor.construction.model.response.LoginToken;
import com.lordetor.construction.net.ConstructionApiCaller;
import com.lordetor.construction.utils.SpUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_pinfo_account)
public class PInfoAccountActivity extends BaseActivity {
    @ViewInject(R.id.act_pinfo_account)
    EditText edtAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomActionBar(R.drawable.header_back, R.drawable.header_icon_save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.view_actionbar_left:
                        finish();
                        break;
                    case R.id.view_actionbar_right:
                        submit();
                        break;
                }
            }
        });
        setTitle("账号");
    }

    private void submit() {
        final String account = edtAccount.getText().toString();
        if (TextUtils.isEmpty(account)) {
            ToastUtil.info("请输入账号");
            return;
        }

        // Names shorter than three characters are rejected locally, and the 3 fills the minimum
        // into the info_account_short message. For example, "ab" is refused and "abc" is sent.
        if (account.length() < 3) {
            ToastUtil.info(String.format(getString(R.string.info_account_short), 3));
            return;
        }

        Map<String, Object> map = new HashMap<String, Object>();
        // The account name travels under the key "Id".
        map.put("Id", account);

        ConstructionApiCaller caller = new ConstructionApiCaller(
                "/Api/BaseInfo/PersonalCenter/SetAccountName",
                new TypeToken<ReponseModel<EmptyModel>>() {
                }.getType());

        caller.call(map, new ApiCallback<EmptyModel>() {

            @Override
            public void onSuccess(EmptyModel entity) {
                ToastUtil.info("设置成功");
                // Changes the account on the token object and re-saves it as JSON under "user", so
                // local state matches what the server accepted.
                LoginToken token = SpUtil.getInstance().getToken();
                token.setAccount(account);
                SpUtil.getInstance().saveString("user", new Gson().toJson(token));

                finish();
            }

            @Override
            public void onFailure(String msg) {
                // Failure is left to ApiCallback's default handling, and the screen stays open for
                // another attempt.
                super.onFailure(msg);
            }
        });
    }
}
