/*
 * Builds the work home screen: a cached and then refreshed image banner, a scrolling text ticker,
 * the current project's name as a marquee title, and a list of menu groups. The first group is
 * always a locally built common-use group, and the rest come from the server. Tapping a menu entry
 * opens a screen chosen by its code, then reports the new common-use order to the server and
 * reloads the menus. EventBus events from module management and project switching update the same
 * list and views.
 */
package com.lordetor.construction.fragment.top;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordetor.common.base.BaseFragment;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.ToastUtil;
import com.lordetor.construction.R;
import com.lordetor.construction.activity.clouddisk.CloudDiskActivity;
import com.lordetor.construction.activity.common.CommonX5WebViewActivity;
import com.lordetor.construction.activity.jiliang.ListActivity;
import com.lordetor.construction.activity.jiliang.ReportActivity;
import com.lordetor.construction.activity.module.ModuleManageActivity;
import com.lordetor.construction.activity.monitor.MonitorsActivity;
import com.lordetor.construction.activity.project.SwitchProjectActivity;
import com.lordetor.construction.activity.qrcode.ScanActivity;
import com.lordetor.construction.adapter.module.ModuleCollapseAdapter;
import com.lordetor.construction.adapter.module.OnOpListener;
import com.lordetor.construction.event.ChangeProjectEvent;
import com.lordetor.construction.event.FinishManageModuleEvent;
import com.lordetor.construction.model.EmptyModel;
import com.lordetor.construction.model.menu.MenuModel;
import com.lordetor.construction.model.menu.MenuWrapModel;
import com.lordetor.construction.model.response.LoginToken;
import com.lordetor.construction.net.ConstructionApiCaller;
import com.lordetor.construction.utils.SpUtil;
import com.lordetor.construction.view.ScrollBanner;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.frag_work)
public class WorkFrag extends BaseFragment {
    @ViewInject(R.id.banner)
    Banner banner;
    @ViewInject(R.id.container)
    RecyclerView container;
    @ViewInject(R.id.sbanner)
    ScrollBanner sb;

    /**
     * This backs mAdapter directly. After a load, index 0 is the common-use group and the server's
     * column groups follow it.
     */
    private List<MenuModel> mMenus;
    private ModuleCollapseAdapter mAdapter;

    @ViewInject(R.id.frag_home_title)
    TextView txtTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy makes the subscription last for the
        // fragment's whole life, not just its view's.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Event(R.id.frag_home_scan)
    private void startScan(View v) {
        startActivity(new Intent(getContext(), ScanActivity.class));
    }

    @Event(R.id.frag_home_switch)
    private void switchProject(View view) {
        SpUtil.getInstance().getToken();
        startActivity(new Intent(getContext(), SwitchProjectActivity.class));
        getActivity().overridePendingTransition(R.anim.activity_bottom_top, R.anim.activity_stay);
    }

    private void showTitle() {
        LoginToken token = SpUtil.getInstance().getToken();
        // The marquee only scrolls when the text is single-line, focusable and selected, so all of
        // these settings are set together.
        txtTitle.setText(token.getProjectName());
        txtTitle.setFocusableInTouchMode(true);
        txtTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        txtTitle.setSingleLine(true);
        txtTitle.setSelected(true);
        txtTitle.setFocusable(true);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_proswitch);
        // The switch icon is placed on the right side of the title.
        txtTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishManageModule(FinishManageModuleEvent event) {
        // An empty list means no menus have loaded yet, so the common-use group is built here.
        // Otherwise index 0 is already that group and only its children are replaced.
        if (mMenus.size() == 0) {
            MenuModel model = new MenuModel();
            model.setName("我常用的");
            model.setCommon(true);
            model.setChildren(event.getMenus());
            mMenus.add(model);
        } else {
            mMenus.get(0).setChildren(event.getMenus());
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * These lines feed the ScrollBanner ticker in this order, starting with the empty string.
     */
    String[] titles = {
            "", "1111111111111111"
            , "2222222222222222",
            "3333333333333333",
            "4444444444444444"
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sb.setList(Arrays.asList(titles));
        sb.startScroll();

        // initBanner configures and starts the banner before getBanner can call banner.update in
        // its success callback.
        initBanner();
        getBanner();
        getMenus();
        showTitle();
        initAdapter();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeProject(ChangeProjectEvent event) {
        // The banner, menus and title all depend on the current project, so each is refetched or
        // redrawn after a switch.
        getBanner();
        getMenus();
        showTitle();
    }

    @ViewInject(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private void initAdapter() {
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mSwipeRefreshLayout.setRefreshing(false);
        // A pull-to-refresh reloads only the banner and menus. Both getMenus callbacks turn the
        // spinner off again.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getBanner();
                getMenus();
            }
        });

        mMenus = new ArrayList<>();

        // The adapter wraps mMenus itself, so changes to that list show up after a notify call.
        // Only onClickMenu is acted on.
        mAdapter = new ModuleCollapseAdapter(mMenus, true, 0, new OnOpListener() {
            @Override
            public void onClickMenu(MenuModel menu) {
                moveToModule(menu);
            }

            @Override
            public void onOp(MenuModel menu) {

            }
        }, null);
        container.setAdapter(mAdapter);
        container.setLayoutManager(new LinearLayoutManager(getContext()));

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes mMenus directly, because the adapter was built on that same
                // list.
                MenuModel model = mMenus.get(position);
                // The common-use group's child click opens module management, which later comes
                // back through onFinishManageModule. Other groups toggle their open state and
                // redraw just that row.
                if (model.isCommon()) {
                    startActivity(new Intent(getContext(), ModuleManageActivity.class));
                } else {
                    model.setOpen(!model.isOpen());
                    mAdapter.notifyItemChanged(position);
                }
            }
        });
    }

    private void moveToModule(MenuModel menu) {
        // Codes are compared without regard to case, and the chain runs in order, so the first
        // match decides the screen. A code that matches nothing shows a toast.
        if ("Tenant_Cal_ServiceCharge".equalsIgnoreCase(menu.getCode())) {
            Intent intent = new Intent(getContext(), ListActivity.class);
            intent.putExtra("wfClass", menu.getWorkflowClass());
            startActivity(intent);
        } else if ("Tenant_Cal_ServiceChargeReport".equalsIgnoreCase(menu.getCode())) {
            Intent intent = new Intent(getContext(), ReportActivity.class);

            String pId = "";
            // This finds the id of the matching list module to pass as the report's permission id.
            // break leaves only the inner loop, so if several groups hold that code, the last
            // group scanned wins. For example, if both group 0 and group 2 contain it, group 2's
            // id is used. This comparison, unlike the outer one, is case-sensitive.
            for (MenuModel model : mMenus) {
                if (model.getChildren() != null) {
                    for (MenuModel menuModel : model.getChildren()) {
                        if (TextUtils.equals("Tenant_Cal_ServiceCharge", menuModel.getCode())) {
                            pId = menuModel.getId();
                            break;
                        }
                    }
                }
            }

            // If no list module is found, the report falls back to the clicked menu's own id.
            if (TextUtils.isEmpty(pId)) {
                pId = menu.getId();
            }
            intent.putExtra("Code", menu.getCode());
            intent.putExtra("PermissionId", pId);
            startActivity(intent);
        } else if ("Tenant_Cal_EngineeingService".equalsIgnoreCase(menu.getCode())) {
            Intent intent = new Intent(getContext(), ListActivity.class);
            intent.putExtra("wfClass", menu.getWorkflowClass());
            startActivity(intent);
        } else if ("Tenant_Cal_EngineeingServiceReport".equalsIgnoreCase(menu.getCode())) {
            Intent intent = new Intent(getContext(), ReportActivity.class);

            String pId = "";
            // This does the same lookup as the service-charge report, for the engineering-service
            // list module.
            for (MenuModel model : mMenus) {
                if (model.getChildren() != null) {
                    for (MenuModel menuModel : model.getChildren()) {
                        if (TextUtils.equals("Tenant_Cal_EngineeingService", menuModel.getCode())) {
                            pId = menuModel.getId();
                            break;
                        }
                    }
                }
            }

            if (TextUtils.isEmpty(pId)) {
                pId = menu.getId();
            }
            intent.putExtra("Code", menu.getCode());
            intent.putExtra("PermissionId", pId);
            startActivity(intent);
        } else if ("Tenant_Fund_PlanApplication".equalsIgnoreCase(menu.getCode())) {
            Intent intent = new Intent(getContext(), com.lordetor.construction.activity.fund.ListActivity.class);
            // The whole menu is sent to the next screen as Gson JSON rather than as separate
            // fields.
            intent.putExtra("menu", new Gson().toJson(menu));
            startActivity(intent);
        } else if ("Tenant_Fund_Appropriation".equalsIgnoreCase(menu.getCode())) {
            Intent intent = new Intent(getContext(), com.lordetor.construction.activity.fund.ListActivity.class);
            intent.putExtra("menu", new Gson().toJson(menu));
            startActivity(intent);
        } else if ("Tenant_RegulationContract_RegulationContract".equalsIgnoreCase(menu.getCode())) {
            Intent intent = new Intent(getContext(), com.lordetor.construction.activity.regulationContract.ListActivity.class);
            intent.putExtra("menu", new Gson().toJson(menu));
            startActivity(intent);
        } else if ("TenantMobile_Epidemic_StatisticsReturningWorker".equalsIgnoreCase(menu.getCode())) {
            CommonX5WebViewActivity.open(getActivity(), "http://portal.example/link/return-worker-app/index.html", true, false);
        } else if ("TenantMobile_Epidemic_HealthJournalLedger".equalsIgnoreCase(menu.getCode())) {
            CommonX5WebViewActivity.open(getActivity(), "http://portal.example/link/personnel-health-app/index.html", true, false);
        } else if ("TenantMobile_Epidemic_EntryExit".equalsIgnoreCase(menu.getCode())) {
            CommonX5WebViewActivity.open(getActivity(), "http://portal.example/link/in-out-statistics/index.html", false, false);
        } else if ("Tenant_MonitorCenter_Config".equalsIgnoreCase(menu.getCode())) {
            MonitorsActivity.open(getActivity());
        } else if ("Tenant_CloudDisk_CloudDisk".equalsIgnoreCase(menu.getCode())) {
            startActivity(new Intent(getContext(), CloudDiskActivity.class));
        } else {
            ToastUtil.info("模块尚未开放");
        }

        // The clicked menu's id is put first, followed by the other common-use ids with it
        // filtered out, so it moves to the front. For example, common [A,B,C] with C clicked gives
        // [C,A,B]. A clicked menu that was not yet common, D, gives [D,A,B,C]. This step runs
        // after every code branch, including the toast branch.
        List<String> ids = new ArrayList<>();
        ids.add(menu.getId());
        // get(0) needs the list to be non-empty, and it takes the common-use group that getMenus
        // always adds first.
        if (mAdapter.getData().get(0).getChildren() != null && mAdapter.getData().get(0).getChildren().size() > 0) {
            for (MenuModel model : mAdapter.getData().get(0).getChildren()) {
                if (!model.getId().equals(menu.getId())) {
                    ids.add(model.getId());
                }
            }
        }
        Map<String, Object> vpValues = new HashMap();
        vpValues.put("Id", ids);
        new ConstructionApiCaller("/Api/BaseInfo/MenuInfo/AddOrDelCommUserdMenu"
                , new TypeToken<ReponseModel<EmptyModel>>() {
        }.getType()).call(vpValues, new ApiCallback<EmptyModel>() {
            @Override
            public void onSuccess(EmptyModel response) {
                // The menus are reloaded so the common-use group reflects the order the server
                // saved.
                getMenus();
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
            }
        });
    }

    private void initBanner() {
        this.banner.setBannerStyle(1);
        //设置指示器居中
        this.banner.setIndicatorGravity(6);
        //设置自动轮播
        this.banner.isAutoPlay(true);
        //设置轮播时间
        this.banner.setDelayTime(5000);

        // The last banner URLs saved by getBanner are shown right away, before the network reply
        // arrives. With nothing cached, Gson returns null, so an empty list is used instead.
        List<String> localImgUrl = new Gson().fromJson(SpUtil.getInstance().getString("KEY_BANNER"), new TypeToken<List<String>>() {
        }.getType());

        if (localImgUrl == null) {
            localImgUrl = new ArrayList<>();
        }

        this.banner.setImages(localImgUrl);
        // Every image goes through GlideImageLoader, which adds the login token to the request.
        this.banner.setImageLoader(new GlideImageLoader());
        this.banner.setOnBannerListener(new OnBannerListener() {
            public void OnBannerClick(int i) {
            }
        });
        this.banner.start();
    }

    private void getMenus() {
        //获取项目下的菜单
        Map<String, Object> vpValues = new HashMap();
        new ConstructionApiCaller("/Api/BaseInfo/MenuInfo/GetAppMenuTree"
                , new TypeToken<ReponseModel<MenuWrapModel>>() {
        }.getType()).call(vpValues, new ApiCallback<MenuWrapModel>() {
            @Override
            public void onSuccess(MenuWrapModel response) {
                mSwipeRefreshLayout.setRefreshing(false);
                // The list is cleared before rebuilding. A null response therefore leaves it
                // empty, and the next onFinishManageModule then creates the common-use group
                // itself.
                mMenus.clear();
                if (response != null) {
                    MenuModel model = new MenuModel();
                    model.setName("我常用的");
                    model.setCommon(true);
                    // A missing common-use list becomes an empty one, so later code can walk the
                    // children without a null check.
                    if (response.getCommUsedPermission() != null) {
                        model.setChildren(response.getCommUsedPermission());
                    } else {
                        model.setChildren(new ArrayList<MenuModel>());
                    }
                    mMenus.add(model);
                    if (response.getColumnDataList() != null) {
                        mMenus.addAll(response.getColumnDataList());
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void getBanner() {
        //获取项目的轮播图片
        Map<String, Object> vpValues = new HashMap();
        new ConstructionApiCaller("/Api/BaseInfo/Setting/GetProjectPic"
                , new TypeToken<ReponseModel<List<String>>>() {
        }.getType()).call(vpValues, new ApiCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> response) {
                // The banner is updated first and the same list is then cached as JSON, so the
                // next initBanner starts from these images.
                banner.update(response);
                SpUtil.getInstance().saveString("KEY_BANNER", new Gson().toJson(response));
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
            }
        });
    }

    /**
     * Each banner path is resolved against a fixed base URL. The token goes both into the query
     * string and into an "auth" header.
     */
    class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // The token is read each time an image is shown, so it follows the currently saved
            // login.
            LoginToken baseToken = SpUtil.getInstance().getToken();
            // The token is joined with "&", so the path is treated as if it already has a query
            // part.
            GlideUrl glideUrl = new GlideUrl("http://portal.example/" + path + "&token=" + baseToken.getToken(), new Headers() {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> heardMaps = new HashMap<>();
                    heardMaps.put("auth", baseToken.getToken());
                    return heardMaps;
                }
            });

            // Transforms run in order: the image is center-cropped first, then its corners are
            // rounded with a radius of 6.
            RequestOptions options = new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(6));
            Glide.with(getContext()).load(glideUrl).apply(options).into(imageView);
        }
    }
}
