/*
 * Shows the message list from the local database under a search header, and puts one permanent
 * notice fetched from the server in that header. refresh() resets to page 1, clears the shared
 * msgs list, requests the permanent notice and calls loadData(), which queries the database one
 * page at a time and appends to msgs; the load-more listener advances curPage and calls loadData()
 * again. EventBus events for new message data, project change and reads either reload the list or
 * recount the unread items handed to the adapter. Tapping a row opens a screen chosen by its Type,
 * and a long press offers deleting the message on the server and in the database.
 */
package com.lordetor.construction.fragment.top;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lordetor.common.base.BaseFragment;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.ToastUtil;
import com.lordetor.construction.JstApplication;
import com.lordetor.construction.R;
import com.lordetor.construction.activity.msg.ApplyInfoActivity;
import com.lordetor.construction.activity.msg.NoticeActivity;
import com.lordetor.construction.activity.msg.NoticeDetailActivity;
import com.lordetor.construction.activity.msg.adapter.MsgItemAdapter;
import com.lordetor.construction.constants.Constants;
import com.lordetor.construction.db.MsgV2ItemModel;
import com.lordetor.construction.event.ChangeProjectEvent;
import com.lordetor.construction.event.MsgDataEvent;
import com.lordetor.construction.event.MsgReadEvent;
import com.lordetor.construction.event.PointEvent;
import com.lordetor.construction.model.EmptyModel;
import com.lordetor.construction.net.ConstructionApiCaller;
import com.lordetor.construction.utils.DbUtil;
import com.lordetor.construction.utils.ServerDataUtil;
import com.lordetor.construction.view.floatmenu.FloatMenu;
import com.lordetor.construction.view.floatmenu.MenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.frag_msg)
public class MsgFrag extends BaseFragment {
    @ViewInject(R.id.frag_msgs)
    RecyclerView recyclerView;
    @ViewInject(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @ViewInject(R.id.header_sep)
    View viewSep;
    private ImageView imgClear;
    private EditText edtKey;
    private TextView txtPer;
    /**
     * 1-based page of local results; loadData() turns it into an offset of (curPage - 1) *
     * PAGE_SIZE.
     */
    private int curPage = 1;
    private MsgItemAdapter adapter;
    /**
     * The same list object is passed to the adapter in initAdapter(), so refresh() clears it and
     * loadData() appends to it rather than replacing it.
     */
    private List<MsgV2ItemModel> msgs;
    /**
     * Trimmed search text. Null or empty means browse mode, with the pinned type 6 and type 5/9
     * rows; otherwise loadData() runs a LIKE search over Title and Content.
     */
    private String key;
    private TextWatcher textWatcher;
    /**
     * Last touch point delivered by PointEvent; the long-press menu is shown at this point.
     */
    private Point mPoint = new Point();
    /**
     * Adapter position of the last long-pressed row, read later by doDelete() when the menu entry
     * is chosen.
     */
    private int choosedPosition;
    /**
     * Request body reused by every delete; both of its keys are overwritten on each call, so no
     * value from an earlier delete remains.
     */
    private Map<String, Object> paramMap = new HashMap<>();


    //右上角小红点
    private long noticeCount=0;
    /**
     * Unread counts for type 6 and for types 5 and 9. loadData() recomputes them only on page 1 in
     * browse mode, and onMsgRead() recomputes them on every read; during a search they keep their
     * last values.
     */
    private long systemCount=0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscriber methods below receive events from here until the matching unregister in
        // onDestroy().
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgDataEvent(MsgDataEvent msgDataEvent) {
        // New message data reloads the list from page 1.
        refresh();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initAdapter() must run first because it creates msgs and, through getHeader(), the
        // edtKey that the watcher is attached to below.
        initAdapter();
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));

        mSwipeRefreshLayout.setRefreshing(false);
        //下拉刷新：重新拉取服务端消息并刷新列表
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The spinner is hidden at once and the list is reloaded from what the
                        // database holds now, without waiting for the server load to finish.
                        ServerDataUtil.loadMsgData(getContext());
                        mSwipeRefreshLayout.setRefreshing(false);
                        refresh();
                    }
                });
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke restarts the search from page 1.
                key = s.toString().trim();
                refresh();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        edtKey.addTextChangedListener(textWatcher);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The separator under the header shows only while the list scrolls down (dy > 0);
                // an upward scroll or dy == 0 hides it.
                viewSep.setVisibility(dy > 0 ? View.VISIBLE : View.GONE);
            }
        });

        refresh();
    }

    private void refresh() {
        // Page 1 and an empty list must be set before loadData(), because it appends rows to msgs
        // at the offset derived from curPage.
        curPage = 1;
        msgs.clear();
        // The permanent notice arrives asynchronously and only updates the header line, so it
        // never adds rows to msgs.
        loadPermanent();
        loadData();
    }

    private View getEmptyView() {
        // A search with no hits and an empty inbox get different empty layouts; tapping either one
        // reloads.
        View view = getLayoutInflater().inflate(TextUtils.isEmpty(key) ? R.layout.empty_view2 : R.layout.view_search_empty,
                (ViewGroup) recyclerView.getParent(), false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        return view;
    }

    //记录触摸位置，用于弹出菜单
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPointEvent(PointEvent pointEvent) {
        mPoint = pointEvent.getmPoint();
    }


    private void initAdapter() {
        // msgs stays null until this runs from onViewCreated(), so refresh() must not be called
        // before that.
        msgs = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MsgItemAdapter(R.layout.item_msg, msgs);
        // The header holds the search box, the clear icon and the permanent-notice line;
        // setHeaderAndEmpty(true) below keeps it visible while the empty view shows.
        adapter.addHeaderView(getHeader());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                deal(position);
            }
        });

        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                choosedPosition = position;
                // Rows whose IsNotice() is true get no menu, but the press is still consumed by
                // returning true.
                if (msgs.get(position).IsNotice()) return true;
                FloatMenu floatMenu = new FloatMenu(getActivity());
                List<MenuItem> menuItems = new ArrayList<>();
                menuItems.add(new MenuItem().setId(1).setItem("删除该消息"));
                floatMenu.items(menuItems);
                if (menuItems.size() > 0)
                    floatMenu.show(mPoint);

                // Only the single entry, id 1, leads to doDelete().
                floatMenu.setOnItemClickListener(new FloatMenu.OnItemClickListener() {
                    @Override
                    public void onClick(MenuItem item) {
                        if (item.getId() == 1) {
                            doDelete();
                        }
                    }
                });
                return true;
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The next page's rows are appended to msgs by loadData().
                curPage++;
                loadData();
            }
        }, recyclerView);
        // Load-more stays off while the first page does not fill the screen.
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setHeaderAndEmpty(true);
        recyclerView.setAdapter(adapter);
    }


    private void doDelete() {
        // The item is captured here, so the later server callback deletes this message even if the
        // list has been reloaded by then.
        MsgV2ItemModel msgV2ItemModel = adapter.getItem(choosedPosition);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("删除");
        builder.setMessage("是否要删除该消息？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                paramMap.put("MessageReceiverId", msgV2ItemModel.getMessageReceiverId());
                paramMap.put("Type", msgV2ItemModel.getType());
                new ConstructionApiCaller("/Api/BaseInfo/MessageMobile/SetMessageDel",
                        new TypeToken<ReponseModel<EmptyModel>>() {
                        }.getType()).call(paramMap, new ApiCallback<EmptyModel>() {
                    @Override
                    public void onSuccess(EmptyModel emptyModel) {
                        ToastUtil.info("删除成功");
                        //从数据库中删除
                        DbUtil.delete(msgV2ItemModel);
                        //刷新UI: 列表可能已重新加载, 按消息Id找到它现在的行
                        for (int i = 0; i < msgs.size(); i++)
                            if (TextUtils.equals(msgs.get(i).getId(), msgV2ItemModel.getId())) adapter.remove(i);
                    }

                    @Override
                    public void onFailure(String s) {
                        super.onFailure(s);
                    }
                });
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

    private View getHeader() {
        View view = getLayoutInflater().inflate(R.layout.frag_msg_head, (ViewGroup) recyclerView.getParent(), false);
        imgClear = view.findViewById(R.id.frag_msgs_search_clear);
        edtKey = view.findViewById(R.id.frag_msgs_search);
        txtPer = view.findViewById(R.id.frag_msgs_per);

        imgClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The watcher is detached while the text is cleared, so setText("") does not
                // trigger its own refresh; key is reset by hand and one refresh() follows.
                edtKey.removeTextChangedListener(textWatcher);
                edtKey.setText("");
                key = "";
                edtKey.addTextChangedListener(textWatcher);
                refresh();
            }
        });
        txtPer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the permanent message stored by loadPermanent(); without a tag the
                // tap does nothing.
                if (v.getTag() != null) {
                    MsgV2ItemModel msgV2ItemModel = (MsgV2ItemModel) v.getTag();
                    Intent intent = new Intent(getContext(), NoticeDetailActivity.class);
                    intent.putExtra("msgId", msgV2ItemModel.getId());
                    startActivity(intent);
                }
            }
        });
        return view;
    }

    private void updateStatus(MsgV2ItemModel msg) {
        // The message is marked read locally first, then MsgReadEvent makes listeners such as
        // onMsgRead() recount, and only then is the server told; a server failure does not undo
        // the local flag.
        msg.setLook(true);
        DbUtil.update(msg);
        EventBus.getDefault().post(new MsgReadEvent());
        Map<String, Object> data = new HashMap<>();
        data.put("MessageReceiverId", msg.getMessageReceiverId());
        data.put("Type", msg.getType());
        new ConstructionApiCaller("/Api/BaseInfo/MessageMobile/SetMessageLooked",
                new TypeToken<ReponseModel<EmptyModel>>() {
                }.getType()).call(data, new ApiCallback<EmptyModel>() {
            @Override
            public void onFailure(String s) {
                super.onFailure(s);
            }

            @Override
            public void onSuccess(EmptyModel o) {
            }
        });
    }

    private void deal(int position) {
        MsgV2ItemModel msg = msgs.get(position);
        msg.getSourceId();
        adapter.notifyDataSetChanged();


        // While browsing, types 6 and 4 open the NoticeActivity list with flag 0. During a search,
        // the matched message opens in NoticeDetailActivity and is marked read.
        if (msg.getType() == 6 || msg.getType() == 4) {
            if (TextUtils.isEmpty(key)) {
                startActivity(new Intent(getContext(), NoticeActivity.class).putExtra("flag", 0));
            } else {
                updateStatus(msg);
                Intent intent = new Intent(getContext(), NoticeDetailActivity.class);
                intent.putExtra("msgId", msg.getId());
                startActivity(intent);
            }
        } else if (msg.getType() == 7) {
            // Type 7 opens ApplyInfoActivity without marking the message read here.
            Intent intent = new Intent(getContext(), ApplyInfoActivity.class);
            intent.putExtra("msgId", msg.getId());
            startActivity(intent);
        } else if (msg.getType() == 5 || msg.getType() == 9) {
            if (TextUtils.isEmpty(key)) {
                // Types 5 and 9 follow the same rule as 6 and 4, but the list opens with flag 1.
                startActivity(new Intent(getContext(), NoticeActivity.class).putExtra("flag", 1));
            } else {
                updateStatus(msg);
                Intent intent = new Intent(getContext(), NoticeDetailActivity.class);
                intent.putExtra("msgId", msg.getId());
                startActivity(intent);
            }
        } else if (msg.getType() == 8) {
            // Type 8 opens the detail and is marked read in both modes; a type matched by no
            // branch does nothing on tap.
            updateStatus(msg);
            Intent intent = new Intent(getContext(), NoticeDetailActivity.class);
            intent.putExtra("msgId", msg.getId());
            startActivity(intent);
        }
    }

    private void loadData() {
        Log.e("api-call-body", curPage + "");
        // The clear icon is shown only while there is search text.
        if (TextUtils.isEmpty(key))
            imgClear.setVisibility(View.GONE);
        else
            imgClear.setVisibility(View.VISIBLE);
        DbManager db = JstApplication.getApplication().getDB();
        // Without a database no rows are added, but the empty view and the redraw below still run.
        if (db != null) {
            try {
                int size = Constants.PAGE_SIZE;
                // For example, with a page size of 20, page 3 reads from offset 40.
                int offset = (curPage - 1) * size;
                List<MsgV2ItemModel> list = new ArrayList<>();
                if (!TextUtils.isEmpty(key)) {
                    // A search matches key anywhere in Title or Content among rows with IsRemind
                    // true, leaves out type 4, and sorts by CreateTime descending.
                    WhereBuilder builder = WhereBuilder.b("Title", "LIKE", "%" + key + "%");
                    builder.or("Content", "LIKE", "%" + key + "%");
                    list = db.selector(MsgV2ItemModel.class)
                            .where("IsRemind", "=", true).and(builder)
                            .and("Type", "<>", 4)
                            .orderBy("CreateTime", true)
                            .limit(size)
                            .offset(offset).findAll();
                } else {
                    // Only page 1 in browse mode puts the newest type 6 row and the newest type
                    // 5/9 row on top and recounts their unread totals.
                    if (curPage == 1) {
                        //找到所有推送的通知信息的类型为6，置顶一条
                        List<Integer> strings = new ArrayList<>();
                        strings.add(6);
                        List<MsgV2ItemModel> gg = db.selector(MsgV2ItemModel.class)
                                .where("Type", "IN", strings)
                                .and("IsRemind", "=", true)
                                .orderBy("CreateTime", true)
                                .limit(1).findAll();

                        //类型为6的通知的未读数量
                        noticeCount = db.selector(MsgV2ItemModel.class)
                                .where("Type", "IN", strings)
                                .and("IsLook", "=", false)
                                .and("IsRemind", "=", true).count();
                        if (gg != null)
                            list.addAll(gg);
                        //找到系统消息的类型为5,9推送的，置顶一条
                        List<Integer> strings2 = new ArrayList<>();
                        strings2.add(5);
                        strings2.add(9);
                        List<MsgV2ItemModel> systems = db.selector(MsgV2ItemModel.class)
                                .where("Type", "IN", strings2)
                                .and("IsRemind", "=", true)
                                .orderBy("CreateTime", true)
                                .limit(1).findAll();

                        //类型为5,9的未读数量
                        systemCount = db.selector(MsgV2ItemModel.class)
                                .where("Type", "IN", strings2)
                                .and("IsLook", "=", false)
                                .and("IsRemind", "=", true).count();
                        if (systems != null)
                            list.addAll(systems);
                    }
                    // The regular list leaves out types 4, 5, 6 and 9, so in browse mode types 5,
                    // 6 and 9 appear only as the single rows pinned on page 1.
                    List<MsgV2ItemModel> list1 = db.selector(MsgV2ItemModel.class)
                            .where("Type", "<>", 4)
                            .and("Type", "<>", 5)
                            .and("Type", "<>", 6)
                            .and("Type", "<>", 9)
                            .and("IsRemind", "=", true)
                            .orderBy("CreateTime", true)
                            .limit(size)
                            .offset(offset).findAll();
                    if (list1 != null)
                        list.addAll(list1);
                }
                if (list != null) {
                    msgs.addAll(list);
                }
                adapter.setNoticeCount(noticeCount);
                adapter.setSystemCount(systemCount);

                // On page 1, list also holds up to two pinned rows, and they count toward a full
                // page. With a size of 20, 18 regular rows plus 2 pinned rows make 20, so
                // load-more stays enabled.
                if (list.size() < size)
                    adapter.loadMoreEnd();
                else
                    adapter.loadMoreComplete();
            } catch (Exception e) {
                // A query failure ends this load-more round without adding any rows.
                adapter.loadMoreComplete();
            }
        }
        adapter.setSearch(!TextUtils.isEmpty(key)); //定义空布局显示的问题
        // A fresh empty view is inflated on every load so that its layout matches the current key.
        adapter.setEmptyView(getEmptyView());
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeProject(ChangeProjectEvent event) {
        // The reload is posted 250 ms later on a Handler created in this main-thread subscriber.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        }, 250);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgRead(MsgReadEvent event) {
        // Recounts the unread totals only; the rows already loaded are just redrawn.
        List<Integer> strings1 = new ArrayList<>();
        strings1.add(6);
        List<Integer> strings2 = new ArrayList<>();
        strings2.add(5);
        strings2.add(9);
        DbManager db = JstApplication.getApplication().getDB();
        if (db != null) {
            try {
                //类型为6的通知的未读数量
                 noticeCount = db.selector(MsgV2ItemModel.class).where("Type", "IN", strings1)
                        .and("IsLook", "=", false)
                        .and("IsRemind", "=", true).count();

                //类型为5,9的未读数量
               systemCount= db.selector(MsgV2ItemModel.class).where("Type", "IN", strings2)
                        .and("IsLook", "=", false)
                        .and("IsRemind", "=", true).count();
                 adapter.setNoticeCount(noticeCount);
                 adapter.setSystemCount(systemCount);
                 adapter.notifyDataSetChanged();
            } catch (Exception e) {

            }
        }
    }

    private void moveToSearch(View view) {
    }

    private void loadPermanent() {
        HashMap<String, Object> data = new HashMap<>();
        new ConstructionApiCaller("/Api/BaseInfo/MessageMobile/GetMobilePermanentMessages",
                new TypeToken<ReponseModel<List<MsgV2ItemModel>>>() {
                }.getType()).call(data, new ApiCallback<List<MsgV2ItemModel>>() {
            @Override
            public void onSuccess(List<MsgV2ItemModel> msgV2ItemModels) {
                // Only the first returned message is used; a status of 3, or an empty or null
                // result, hides the header line.
                if (msgV2ItemModels != null && msgV2ItemModels.size() > 0) {
                    MsgV2ItemModel msg = msgV2ItemModels.get(0);
                    if (msg.getStatus() != 3) {
                        txtPer.setVisibility(View.VISIBLE);
                        txtPer.setText(msg.getTitle());
                        txtPer.setTag(msg);

                        DbManager db = JstApplication.getApplication().getDB();
                        if (db != null) {
                            try {
                                // Any cached row whose MessageId equals this message's Id is
                                // deleted before the save, so repeated refreshes keep a single
                                // stored copy.
                                MsgV2ItemModel cached = db.selector(MsgV2ItemModel.class)
                                        .where("MessageId", "=", msg.getId()).findFirst();
                                if (cached != null) {
                                    db.delete(cached);
                                }
                                db.save(msg);
                            } catch (Exception e) {

                            }
                        }
                    } else {
                        txtPer.setVisibility(View.GONE);
                    }
                } else{
                    txtPer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                super.onFailure(errMsg);
                txtPer.setVisibility(View.GONE);
                ToastUtil.info(errMsg);
            }
        });
    }
}
