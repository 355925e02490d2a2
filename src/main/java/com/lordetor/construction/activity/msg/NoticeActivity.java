/*
 * Shows one category of stored messages from the local database, either notices (Type 6) or system
 * messages (Types 5 and 9), chosen by the "flag" intent extra, with a search header that filters
 * them by title or content. Every reload goes through refresh and loadData, which refill the
 * shared msgs list and notify the adapter. Marking messages read or removing them first calls a
 * server endpoint, then updates the local rows, then reloads or edits the list and posts EventBus
 * events to other screens. A choose mode swaps the action bar and shows a bottom bar for acting on
 * ticked rows. A long press opens a float menu at the last touch point, which dispatchTouchEvent
 * records.
 */
package com.lordetor.construction.activity.msg;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.PopupMenuHelper;
import com.lordetor.common.utils.ToastUtil;
import com.lordetor.construction.JstApplication;
import com.lordetor.construction.R;
import com.lordetor.construction.activity.msg.adapter.NoticeItemAdapter;
import com.lordetor.construction.db.MsgV2ItemModel;
import com.lordetor.construction.event.MsgDataEvent;
import com.lordetor.construction.event.MsgReadEvent;
import com.lordetor.construction.event.PointEvent;
import com.lordetor.construction.model.EmptyModel;
import com.lordetor.construction.net.ConstructionApiCaller;
import com.lordetor.construction.utils.DbUtil;
import com.lordetor.construction.utils.ServerDataUtil;
import com.lordetor.construction.utils.SpUtil;
import com.lordetor.construction.view.floatmenu.FloatMenu;
import com.umeng.socialize.utils.ContextUtil;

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
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 通知公告
 */
@ContentView(R.layout.act_notice)
public class NoticeActivity extends BaseActivity {

    /**
     * Holds the same msgs list that initAdapter passes in, so loadData can fill it and only needs
     * to call notifyDataSetChanged.
     */
    private NoticeItemAdapter adapter;//适配器
    /**
     * Filled in place by loadData and cleared by refresh; deal looks up clicked rows in it by
     * position, and doDelete searches it by message Id.
     */
    private List<MsgV2ItemModel> msgs;//数据源
    @ViewInject(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Trimmed search text; starts as null, which TextUtils.isEmpty treats like an empty key, so
     * the first load is not filtered.
     */
    private String key;// 标题、内容
    private EditText edtKey;// search框
    private ImageView imgClear;// 清除搜索key
    private TextWatcher textWatcher;
    private TextView txtPer;
    private PopupMenu mPopupMenu;
    /**
     * Read from the intent in onCreate before the first setChooseMode and loadData, because both
     * the title and the type filter depend on it.
     */
    private int flag;//0-通知公告,1-系统消息

    /**
     * While true, long presses are ignored, the bottom bar is visible and back leaves choose mode
     * instead of closing the screen.
     */
    private boolean isChooseMode = false;
    /**
     * Flipped by the select-all action bar button; it is not reset when choose mode ends, so the
     * next toggle starts from the last value.
     */
    private boolean isChooseAll;
    private TextView txtOpLeft;
    private TextView txtOpRight;

    @ViewInject(R.id.act_notices)
    RecyclerView recyclerView;

    @ViewInject(R.id.act_notice_op)
    View viewOp;


    /**
     * Row index of the last long press, saved so the confirm dialog in doDelete can find the
     * message after the float menu closes.
     */
    private int choosedPosition;
    /**
     * Reused by doDelete, which clears it before each delete request.
     */
    private Map<String, Object> paramMap = new HashMap<>();
    /**
     * Raw screen coordinates of the last ACTION_DOWN, kept up to date by dispatchTouchEvent and
     * used to place the long-press menu.
     */
    private Point mPoint = new Point();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup order matters: initAdapter creates the adapter and the header views, including
        // imgClear, which setChooseMode and loadData both use.
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Asks the server sync to run, then hides the spinner at once and reloads from the
                // local database without waiting; a later MsgDataEvent reloads the list again.
                ServerDataUtil.loadMsgData(getApplicationContext());
                mSwipeRefreshLayout.setRefreshing(false);
                refresh();
            }
        });
        initAdapter();
        flag = getIntent().getIntExtra("flag", 0);
        setChooseMode(isChooseMode);
        loadData();

        // Registered only after the first load so onMsgDataEvent cannot fire before the adapter
        // and flag are ready; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    private void showPopMenu() {
        // Builds a new menu on each tap, anchored to the inherited right action bar icon, and
        // keeps it in mPopupMenu.
        PopupMenu menu = new PopupMenu(this, imgRight);
        PopupMenuHelper.showIcons(mPopupMenu = menu);
        mPopupMenu.inflate(R.menu.menu_notice_operate);
        mPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Both bulk actions pass null, which readAllNotice and delAllNotice treat as
                // "apply to every message of this category".
                if (item.getItemId() == R.id.menu_notice_op_mult) {
                    // 多选
                    setChooseMode(true);
                } else if (item.getItemId() == R.id.menu_notice_op_read) {
                    // 全部已读
                    readAllNotice(null);
                } else if (item.getItemId() == R.id.menu_notice_op_del) {
                    // 全部删除
                    delAllNotice(null);
                }
                // Returning false leaves the click unmarked as handled; the action has already
                // started in the branches above.
                return false;
            }
        });
        menu.show();
    }

    /**
     * Request body for the mark-read call; Gson uses the field names as JSON keys, so renaming
     * these fields changes what the server receives.
     */
    class MessageLookParam {
        /**
         * True only when no specific messages are given, in which case Messages is sent as an
         * empty list.
         */
        boolean AllReaded;
        List<MessageParam> Messages;
    }

    /**
     * Identifies one message to the server by its receiver Id and type; shared by the read and
     * delete requests.
     */
    class MessageParam {
        String MessageReceiverId;
        int Type;
    }

    /**
     * A null or empty list means "mark all read"; otherwise only the given messages are sent,
     * identified by receiver Id and type.
     */
    private void readAllNotice(final List<MsgV2ItemModel> models) {
        MessageLookParam param = new MessageLookParam();
        if (models != null && models.size() != 0) {
            List<MessageParam> list = new ArrayList<>();
            for (MsgV2ItemModel msgV2ItemModel : models) {
                MessageParam messageParam = new MessageParam();
                messageParam.MessageReceiverId = msgV2ItemModel.getMessageReceiverId();
                messageParam.Type = msgV2ItemModel.getType();
                list.add(messageParam);
            }
            param.Messages = list;
        } else {
            param.AllReaded = true;
            param.Messages = new ArrayList<>();
        }
        ConstructionApiCaller caller = new ConstructionApiCaller(
                "/Api/BaseInfo/MessageMobile/SetMessagesLooked",
                new TypeToken<ReponseModel<EmptyModel>>() {
                }.getType());
        // The body is sent as a JSON string here, while updateStatus and doDelete pass a Map to
        // the same caller type.
        caller.call(new Gson().toJson(param), new ApiCallback<EmptyModel>() {
            @Override
            public void onFailure(String s) {
                super.onFailure(s);
            }

            @Override
            public void onSuccess(EmptyModel emptyModel) {
                ToastUtil.info("已读成功");
                // Local state changes only on success, so a failed request leaves both the list
                // and the database unchanged.
                if (models == null || models.size() == 0) {
                    for (MsgV2ItemModel msgV2ItemModel : adapter.getData()) {
                        msgV2ItemModel.setLook(true);
                        if (flag == 0) {
                            try {
                                // This SQL update sits inside the loop over adapter rows, so it
                                // runs only when the list has at least one row; it marks every
                                // Type 6 row read, the same types loadData shows for flag 0.
                                JstApplication.getApplication().getDB().execNonQuery("update TBL_MODULE_MSG_V2 set IsLook = 1 where Type == 6");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                // Covers Types 5 and 9, matching loadData's filter for the system
                                // message category; SQLite accepts both = and == as equality.
                                JstApplication.getApplication().getDB().execNonQuery("update TBL_MODULE_MSG_V2 set IsLook = 1 where Type = 5 or Type == 9");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    // Matches list rows to the chosen messages by Id, saves each match, and clears
                    // every row's tick whether it matched or not.
                    for (MsgV2ItemModel msgV2ItemModel : adapter.getData()) {
                        for (MsgV2ItemModel model : models) {
                            if (TextUtils.equals(msgV2ItemModel.getId(), model.getId())) {
                                msgV2ItemModel.setLook(true);
                                DbUtil.update(msgV2ItemModel);
                            }

                        }
                        msgV2ItemModel.setChoosed(false);
                    }
                }
                // Leaving choose mode also notifies the adapter, which is what redraws the rows
                // now marked read.
                setChooseMode(false);
                // Lets other screens update their unread state after the change.
                EventBus.getDefault().post(new MsgReadEvent());
            }
        });
    }

    /**
     * Asks for confirmation first; a null or empty list means every message in this category,
     * otherwise only the given ones.
     */
    private void delAllNotice(final List<MsgV2ItemModel> models) {
        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        ab.setTitle("删除");
        ab.setMessage("是否要删除消息？");
        ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                MessageDelParam param = new MessageDelParam();
                // The delete request carries the logged-in user's Id taken from the stored token.
                param.UserId = SpUtil.getInstance().getToken().getUId();

                if (models != null && models.size() != 0) {
                    List<MessageParam> list = new ArrayList<>();
                    for (MsgV2ItemModel msgV2ItemModel : models) {
                        MessageParam messageParam = new MessageParam();
                        messageParam.MessageReceiverId = msgV2ItemModel.getMessageReceiverId();
                        messageParam.Type = msgV2ItemModel.getType();
                        list.add(messageParam);
                    }
                    param.Messages = list;
                } else {
                    param.Messages = new ArrayList<>();
                    // Set only for the bulk case, alongside an empty Messages list.
                    param.AllUnRemined = true;
                }


                ConstructionApiCaller caller = new ConstructionApiCaller(
                        "/Api/BaseInfo/MessageMobile/SetMessageUnRemind",
                        new TypeToken<ReponseModel<EmptyModel>>() {
                        }.getType());
                caller.call(new Gson().toJson(param), new ApiCallback<EmptyModel>() {
                    @Override
                    public void onFailure(String s) {
                        super.onFailure(s);
                    }

                    @Override
                    public void onSuccess(EmptyModel emptyModel) {
                        ToastUtil.info("删除成功");
                        // Deletion here only clears IsRemind; since loadData selects rows with
                        // IsRemind true, the cleared rows drop out of the list on the next
                        // refresh.
                        if (models == null || models.size() == 0) {
                            for (MsgV2ItemModel msgV2ItemModel : adapter.getData()) {
                                msgV2ItemModel.setRemind(false);
                                if (flag == 0) {
                                    try {
                                        // Like the read case, this runs once per adapter row and
                                        // not at all when the list is empty.
                                        JstApplication.getApplication().getDB().execNonQuery("update TBL_MODULE_MSG_V2 set IsRemind = 0 where Type == 6");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    try {
                                        JstApplication.getApplication().getDB().execNonQuery("update TBL_MODULE_MSG_V2 set IsRemind = 0 where Type = 5 or Type == 9");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else {
                            // Collects the adapter indexes of removed rows while it clears
                            // IsRemind and the ticks on matching rows.
                            List<Integer> positions = new ArrayList<>();
                            int position = 0;
                            for (MsgV2ItemModel msgV2ItemModel : adapter.getData()) {
                                for (MsgV2ItemModel model : models) {
                                    if (TextUtils.equals(msgV2ItemModel.getId(), model.getId())) {
                                        msgV2ItemModel.setRemind(false);
                                        DbUtil.update(msgV2ItemModel);
                                        positions.add(position);
                                    }

                                }
                                msgV2ItemModel.setChoosed(false);
                                position++;
                            }
                        }
                        // The reload waits 200 ms and then refreshes the list, leaves choose mode,
                        // and posts MsgDataEvent; this screen also receives that event, so it
                        // refreshes a second time.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refresh();
                                setChooseMode(false);
                                EventBus.getDefault().post(new MsgDataEvent());
                            }
                        }, 200);
                    }
                });
            }
        });
        ab.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        ab.show();
    }

    /**
     * Request body for the remove call; as with MessageLookParam, Gson turns the field names into
     * the JSON keys.
     */
    class MessageDelParam {
        String UserId;
        boolean AllUnRemined;
        List<MessageParam> Messages;
    }

    /**
     * Bound by xUtils to the bottom bar's read button; it passes only ticked rows, so the list it
     * hands on is never empty and never takes the "read all" path.
     */
    @Event(R.id.act_notice_op_read)
    private void readAll(View v) {
        List<MsgV2ItemModel> chooseData = new ArrayList<>();
        for (MsgV2ItemModel msgV2ItemModel : adapter.getData()) {
            if (msgV2ItemModel.isChoosed()) {
                chooseData.add(msgV2ItemModel);
            }
        }
        if (chooseData.size() == 0) {
            ToastUtil.info("尚未选择消息");
        } else {
            readAllNotice(chooseData);
        }
    }

    /**
     * Bottom bar delete button; like readAll it passes a non-empty list, so the delete covers only
     * ticked rows.
     */
    @Event(R.id.act_notice_op_del)
    private void delAll(View v) {
        List<MsgV2ItemModel> chooseData = new ArrayList<>();
        for (MsgV2ItemModel msgV2ItemModel : adapter.getData()) {
            if (msgV2ItemModel.isChoosed()) {
                chooseData.add(msgV2ItemModel);
            }
        }
        if (chooseData.size() == 0) {
            ToastUtil.info("尚未选择消息");
        } else {
            delAllNotice(chooseData);
        }
    }

    /**
     * Switches the whole screen between normal and choose mode, rebuilding the action bar each
     * time and redrawing the list in both cases.
     */
    private void setChooseMode(boolean isChooseModeT) {
        isChooseMode = isChooseModeT;
        if (isChooseMode) {
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            View topView = LayoutInflater.from(this).inflate(R.layout.view_actionbar_notice_op, null);
            txtOpLeft = (TextView) topView.findViewById(R.id.view_actionbar_left);
            // Points the inherited title field at the new custom bar, so the setTitle call below
            // can target the choose-mode title view.
            txtTitle = (TextView) topView.findViewById(R.id.view_actionbar_title);
            txtOpLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setChooseMode(false);
                }
            });
            txtOpRight = (TextView) topView.findViewById(R.id.view_actionbar_right);
            txtOpRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap flips the state, sets the same tick on every row and swaps the
                    // label between select all and cancel.
                    isChooseAll = !isChooseAll;
                    txtOpRight.setText(isChooseAll ? "取消全选" : "全选");
                    for (MsgV2ItemModel msgV2ItemModel : adapter.getData()) {
                        msgV2ItemModel.setChoosed(isChooseAll);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
            ActionBar ab = getSupportActionBar();
            ab.setCustomView(topView, layoutParams);
            ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            ab.setDisplayShowCustomEnabled(true);
            ab.setDisplayShowHomeEnabled(false);
            ab.setDisplayShowTitleEnabled(false);
            // Uses the toolbar that now holds the custom view: it copies that view's background
            // onto it and removes the insets so the bar fills the full width.
            Toolbar parent = (Toolbar) topView.getParent();
            parent.setBackground(topView.getBackground());
            parent.setContentInsetsAbsolute(0, 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getSupportActionBar().setElevation(0);
            }
            setTitle("选择");
            viewOp.setVisibility(View.VISIBLE);
        } else {
            // Restores the normal bar, where back closes the screen and the more icon opens the
            // popup menu.
            setCustomActionBar(R.drawable.header_icon_back_white, R.drawable.header_icon_more_white, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.view_actionbar_left:
                            finish();
                            break;
                        case R.id.view_actionbar_right:
                            showPopMenu();
                            break;
                    }
                }
            });
            // Clears all ticks so a later choose mode starts with nothing selected.
            for (MsgV2ItemModel msgV2ItemModel : adapter.getData()) {
                msgV2ItemModel.setChoosed(false);
            }
            setTitle(flag == 0 ? "通知公告" : "系统消息");
            viewOp.setVisibility(View.GONE);
        }
        adapter.setChooseMode(isChooseMode);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves choose mode; only a second press closes the screen.
        if (isChooseMode) {
            setChooseMode(false);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread because it touches the list and adapter; posted from other screens
     * and from this screen's own bulk delete.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgDataEvent(MsgDataEvent msgDataEvent) {
        refresh();
    }

    /**
     * 适配器初始化
     */
    private void initAdapter() {
        // The header is added before the adapter is attached, and setHeaderAndEmpty(true) keeps
        // the search header visible while the empty view shows.
        msgs = new ArrayList<>();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this.getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NoticeItemAdapter(R.layout.item_msg_notice, msgs);
        adapter.addHeaderView(getHeader());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the message and marks it read; the position is used to index msgs
                // directly.
                deal(position);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the tick box changes the selection; it flips the row's flag without
                // notifying the adapter.
                if (view.getId() == R.id.item_msg_choose) {
                    MsgV2ItemModel msgV2ItemModel = (MsgV2ItemModel) adapter.getData().get(position);
                    msgV2ItemModel.setChoosed(!msgV2ItemModel.isChoosed());
                }
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Long press works only outside choose mode, and it is marked handled in every
                // case by returning true.
                if (!isChooseMode) {
                    choosedPosition = position;
                    FloatMenu menu = new FloatMenu(NoticeActivity.this);
                    List<com.lordetor.construction.view.floatmenu.MenuItem> items = new ArrayList<>();
                    // The menu has a single entry with Id 1, which the click listener below maps
                    // to doDelete.
                    items.add(new com.lordetor.construction.view.floatmenu.MenuItem().setId(1L).setItem("删除该公告"));
                    menu.items(items);
                    if (items.size() > 0) {
                        // Shown at the raw coordinates of the touch that began this long press,
                        // which dispatchTouchEvent saved.
                        menu.show(mPoint);
                    }
                    menu.setOnItemClickListener(new FloatMenu.OnItemClickListener() {
                        @Override
                        public void onClick(com.lordetor.construction.view.floatmenu.MenuItem item) {
                            if (item.getId() == 1L) {
                                doDelete();
                            }
                        }
                    });
                }
                return true;
            }
        });
        adapter.setHeaderAndEmpty(true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 获取头部View
     */
    private View getHeader() {
        // Inflated against the RecyclerView's parent without attaching, so the header gets the
        // parent's layout params but is placed only through addHeaderView.
        View headerView = getLayoutInflater().inflate(R.layout.frag_msg_head, (ViewGroup) recyclerView.getParent(), false);
        imgClear = (ImageView) headerView.findViewById(R.id.frag_msgs_search_clear);
        edtKey = (EditText) headerView.findViewById(R.id.frag_msgs_search);
        txtPer = (TextView) headerView.findViewById(R.id.frag_msgs_per);
        imgClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The watcher is removed while the text is cleared so clearing does not start its
                // own refresh; then one refresh runs with an empty key.
                edtKey.removeTextChangedListener(textWatcher);
                edtKey.setText("");
                key = "";
                edtKey.addTextChangedListener(textWatcher);
                refresh();
            }
        });
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit trims the text and runs a new database query, so typing "abc" queries
                // three times.
                key = s.toString().trim();
                refresh();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        edtKey.addTextChangedListener(textWatcher);
        txtPer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a MsgV2ItemModel has been set as this view's tag; when one is
                // set, it opens that message's detail page.
                if (v.getTag() == null) return;
                MsgV2ItemModel msg = (MsgV2ItemModel) v.getTag();
                Intent it = new Intent(ContextUtil.getContext(), NoticeDetailActivity.class);
                it.putExtra("msgId", msg.getId());
                startActivity(it);
            }
        });
        return headerView;
    }


    /**
     * 刷新数据 重新读取数据库中的数据并且适配到UI上
     *
     */
    private void refresh() {
        // Clearing first means loadData appends into an empty list, so rows are not duplicated.
        msgs.clear();
        loadData();
    }

    /**
     * 加载本地的数据库数据
     */
    private void loadData() {
        // The clear button is shown only while a search key is set.
        if (TextUtils.isEmpty(key)) {
            imgClear.setVisibility(View.GONE);
        } else {
            imgClear.setVisibility(View.VISIBLE);
        }
        DbManager db = JstApplication.getApplication().getDB();
        // With no database the query is skipped, but the empty view and redraw below still run, so
        // the screen shows as empty.
        if (db != null) {
            try {
                List<MsgV2ItemModel> msgSrc = new ArrayList<>();
                if (!TextUtils.isEmpty(key)) {
                    // The key goes inside both LIKE patterns, so a key of "abc" matches "%abc%" in
                    // Title or Content; % or _ typed by the user act as wildcards.
                    WhereBuilder where = WhereBuilder.b("Title", "LIKE", "%" + key + "%").or("Content", "LIKE", "%" + key + "%");

                    List<Integer> types = new ArrayList<Integer>();
                    // The category picks the types: flag 0 gives [6], and any other value gives
                    // [5, 9].
                    if (flag == 0) {
                        types.add(6);
                    } else {
                        types.add(5);
                        types.add(9);
                    }
                    // In xUtils the true argument to orderBy asks for descending order, so the
                    // newest CreateTime comes first.
                    msgSrc =
                            db.selector(MsgV2ItemModel.class).where("Type", "IN", types).and("IsRemind", "=", true).and(where)
                                    .orderBy("CreateTime", true).findAll();

                } else {
                    List<Integer> types = new ArrayList<Integer>();
                    if (flag == 0) {
                        types.add(6);
                    } else {
                        types.add(5);
                        types.add(9);
                    }
                    List<MsgV2ItemModel> temp =
                            db.selector(MsgV2ItemModel.class).where("Type", "IN", types).and("IsRemind", "=", true)
                                    .orderBy("CreateTime", true).findAll();
                    // A null result means no rows, so nothing is added.
                    if (null != temp) {
                        msgSrc.addAll(temp);
                    }
                }
                msgs.addAll(msgSrc);
            } catch (Exception e) {
                // On a query error the list keeps whatever it already holds; only the adapter's
                // load-more state is reset.
                adapter.loadMoreComplete();
            }
        }
        // A new empty view is inflated on every load; it appears only when msgs ends up empty.
        adapter.setEmptyView(getEmptyView());
        adapter.notifyDataSetChanged();
    }

    /**
     * 处理列表项点击：标记已读并进入详情界面
     */
    private void deal(int position) {
        // The same row object is shared with the adapter, so marking it read here is seen by the
        // next redraw.
        MsgV2ItemModel model = msgs.get(position);
        model.getSourceId();
        updateStatus(model);
        adapter.notifyDataSetChanged();
        // 进入详情界面
        Intent it = new Intent(this.getApplicationContext(), NoticeDetailActivity.class);
        it.putExtra("msgId", model.getId());
        startActivity(it);
    }

    /**
     * 更新选中项的查看状态
     */
    private void updateStatus(MsgV2ItemModel msg) {
        // The local row is saved and MsgReadEvent is posted before the server call, so the message
        // shows as read even if the request then fails.
        msg.setLook(true);
        DbUtil.update(msg);
        EventBus.getDefault().post(new MsgReadEvent());

        // Uses a local map that hides the paramMap field, so this call does not disturb a pending
        // doDelete.
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("MessageReceiverId", msg.getMessageReceiverId());
        paramMap.put("Type", msg.getType());
        ConstructionApiCaller caller = new ConstructionApiCaller(
                "/Api/BaseInfo/MessageMobile/SetMessageLooked",
                new TypeToken<ReponseModel<EmptyModel>>() {
                }.getType());
        caller.call(paramMap, new ApiCallback<EmptyModel>() {
            @Override
            public void onFailure(String s) {
                super.onFailure(s);
            }

            @Override
            public void onSuccess(EmptyModel model) {
            }
        });
    }


    private void doDelete() {
        // Takes the row before the dialog opens, so a reload while the dialog is up does not
        // change which message is deleted.
        final MsgV2ItemModel msg = adapter.getItem(choosedPosition);
        paramMap.clear();

        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        ab.setTitle("删除");
        ab.setMessage("是否要删除该消息？");
        ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The field map is filled only on confirm; it was cleared above so no keys are
                // left from an earlier delete.
                paramMap.put("MessageReceiverId", msg.getMessageReceiverId());
                paramMap.put("Type", msg.getType());
                ConstructionApiCaller caller = new ConstructionApiCaller(
                        "/Api/BaseInfo/MessageMobile/SetMessageDel",
                        new TypeToken<ReponseModel<EmptyModel>>() {
                        }.getType());
                caller.call(paramMap, new ApiCallback<EmptyModel>() {
                    @Override
                    public void onFailure(String s) {
                        super.onFailure(s);
                    }

                    @Override
                    public void onSuccess(EmptyModel model) {
                        ToastUtil.info("删除成功");
                        // The local row is removed only after the server confirms the delete.
                        DbUtil.delete(msg);
                        // 列表可能已重新加载: 按消息Id找到它现在的行
                        for (int i = 0; i < msgs.size(); i++)
                            if (TextUtils.equals(msgs.get(i).getId(), msg.getId())) adapter.remove(i);
                    }
                });

            }
        });
        // Cancel just closes the dialog; nothing was sent and paramMap stays empty.
        ab.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        ab.show();

    }

    private View getEmptyView() {
        // Tapping the empty view runs refresh, which reloads the list from the database.
        View emptyView = getLayoutInflater().inflate(R.layout.empty_view2, (ViewGroup) recyclerView.getParent(), false);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        return emptyView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a press updates the saved point, so moves and lifts do not shift where the
        // long-press menu appears.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mPoint.x = (int) ev.getRawX();
            mPoint.y = (int) ev.getRawY();
        }
        // A PointEvent carrying the same Point object is posted for every touch event, not only
        // presses; normal touch handling then continues through super.
        EventBus.getDefault().post(new PointEvent(mPoint));
        return super.dispatchTouchEvent(ev);
    }
}
