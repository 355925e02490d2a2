/*
 * Shows the user's organisation, name and duty from the stored login token and offers profile,
 * phone, about, web page and logout actions. xUtils binds the click handlers through @Event view
 * ids. showData() runs when the view is created, and again on each ChangeProjectEvent received
 * while the fragment is registered between onCreate() and onDestroy().
 */
package com.lordetor.construction.fragment.top;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.lordetor.common.base.BaseFragment;
import com.lordetor.construction.JstApplication;
import com.lordetor.construction.R;
import com.lordetor.construction.WelcomeActivity;
import com.lordetor.construction.activity.common.CommonX5WebViewActivity;
import com.lordetor.construction.activity.personal.AboutActivity;
import com.lordetor.construction.activity.personal.PInfoActivity;
import com.lordetor.construction.event.ChangeProjectEvent;
import com.lordetor.construction.model.response.LoginToken;
import com.lordetor.construction.utils.SpUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.frag_my)
public class MyFrag extends BaseFragment {
    @ViewInject(R.id.frag_my_info_container)
    LinearLayout container;
    @ViewInject(R.id.frag_my_duty)
    TextView txtDuty;
    @ViewInject(R.id.frag_my_name)
    TextView txtName;
    @ViewInject(R.id.frag_my_company)
    TextView txtCompany;

    public static MyFrag newInstance() {
        return new MyFrag();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeProject(ChangeProjectEvent event) {
        showData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void showData() {
        // The token is used without a null check, so a token must already be stored when this view
        // is shown or a project change arrives.
        LoginToken token = SpUtil.getInstance().getToken();
        txtCompany.setText(token.getOrganize());
        txtName.setText(token.getRealName());
        txtDuty.setText(token.getDuty());
    }

    @Event(R.id.frag_my_info_container)
    private void moveToModify(View view) {
        startActivity(new Intent(getContext(), PInfoActivity.class));
    }

    @Event(R.id.frag_my_set_phone)
    private void contact(View view) {
        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call,
        // so no call permission is needed.
        dialIntent.setData(Uri.parse("tel:" + "4000000000"));
        startActivity(dialIntent);
    }

    @Event(R.id.frag_my_logout)
    private void logout(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("退出登录");
        builder.setMessage("是否要退出登录？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Clearing "user" is the logout step here. The application context needs
                // FLAG_ACTIVITY_NEW_TASK to start an activity, and CLEAR_TASK finishes the current
                // task's activities, so Back cannot return to this screen.
                SpUtil.getInstance().saveString("user", "");
                Context context = JstApplication.getApplication();
                Intent intent = new Intent(context, WelcomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Event(R.id.frag_my_set_about)
    private void about(View view) {
        // Opens the about screen.
        startActivity(new Intent(getContext(), AboutActivity.class));
    }

    @Event(R.id.frag_my_goweb)
    private void goweb(View view) {
        CommonX5WebViewActivity.open(getActivity(), "http://portal.example/Link/epidemic-app/index.html", true, true);
    }
}
