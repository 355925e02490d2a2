/*
 * Shows one notice: the id comes from a deep-link URI or an intent extra, getDetail fetches the
 * message, caches it in the local database, renders its HTML body and header, and then chains two
 * follow-up requests. load marks the message read on the server and locally when it was unread,
 * and loadFiles fetches attachments into mFiles, the list that the adapter shares. The message
 * type picks the attachment endpoint, the biz code and the download path. Attachment taps go
 * through openAttach, which hands AttachUtil a one-item attachment list.
 */
package com.lordetor.construction.activity.msg;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.DateUtil;
import com.lordetor.common.utils.ToastUtil;
import com.lordetor.construction.JstApplication;
import com.lordetor.construction.R;
import com.lordetor.construction.activity.MainActivity;
import com.lordetor.construction.activity.msg.adapter.NoticeAttachAdapter;
import com.lordetor.construction.db.MsgV2ItemModel;
import com.lordetor.construction.event.MsgReadEvent;
import com.lordetor.construction.model.EmptyModel;
import com.lordetor.construction.model.FileMonDBID;
import com.lordetor.construction.model.QsAttachModel;
import com.lordetor.construction.net.ConstructionApiCaller;
import com.lordetor.construction.utils.AttachUtil;
import com.lordetor.construction.utils.DbUtil;
import com.lordetor.construction.utils.FileUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_notice_detail)
public class NoticeDetailActivity extends BaseActivity {

	/**
	 * Id of the message to show; it is null when neither the URI query parameter nor the extra is
	 * present, and it is sent as-is in the detail request.
	 */
	private String msgId;
	/**
	 * Message returned by the detail request and null until its success callback sets it;
	 * showHead, load, loadFiles and openAttach all read it without a null check.
	 */
	private MsgV2ItemModel msgItem;

	@ViewInject(R.id.act_notice_detail)
	WebView webView;

	@ViewInject(R.id.act_notice_detail_type)
	TextView txtType;

	@ViewInject(R.id.act_notice_detail_title)
	TextView txtTitle;
	@ViewInject(R.id.act_notice_detail_creator)
	TextView txtCreator;
	@ViewInject(R.id.act_notice_detail_time)
	TextView txtTime;

	@ViewInject(R.id.act_notice_files)
	RecyclerView lstFiles;

	@ViewInject(R.id.act_notice_files_title)
	TextView txtFilesTitle;

	private NoticeAttachAdapter mAdapter;
	/**
	 * Same list instance that is handed to mAdapter, so it is cleared and refilled in place and
	 * then followed by notifyDataSetChanged rather than replaced.
	 */
	private List<FileMonDBID> mFiles;

	/**
	 * Set only when the activity was opened through a URI, where there may be no app screen
	 * beneath it.
	 */
	private boolean isFromIntent;

	@Override
	public void onBackPressed() {
		// When opened from a URI, back starts MainActivity with CLEAR_TOP and finishes this screen
		// instead of simply popping it, so the user lands inside the app.
		if(isFromIntent) {
			Intent intent = new Intent(getApplicationContext(), MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A URI takes priority: its msgId query parameter is used and any msgId extra is ignored.
		Uri uri = getIntent().getData();
		if (uri != null) {
			this.isFromIntent = true;
			msgId = uri.getQueryParameter("msgId");
		} else {
			msgId = getIntent().getStringExtra("msgId");
		}

		getDetail();


		this.setCustomActionBar(R.drawable.header_icon_back_white, -1, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int vid = view.getId();
				if (vid == R.id.view_actionbar_left) {
					onBackPressed();
				}
			}
		});

		this.setTitle("通知公告");

		// initAdapter must run before any loadFiles result arrives, since that callback clears
		// mFiles and notifies mAdapter.
		initAdapter();

		// Renders here only if msgItem is already set at this point; otherwise the same rendering
		// happens in getDetail's success callback.
		if(msgItem != null){
			webView.loadDataWithBaseURL("", msgItem.getContent(), "text/html", "utf-8", "");
			showHead();

			//加载附件
			loadFiles();
		}
	}

	private void load() {
		Map<String, Object> params = new HashMap<>();
		// Receiver id and type identify which delivery of the message the server should mark as
		// looked.
		params.put("MessageReceiverId", msgItem.getMessageReceiverId());
		params.put("Type", msgItem.getType());

		Type tp = new TypeToken<ReponseModel<EmptyModel>>() {
		}.getType();

		ConstructionApiCaller<EmptyModel> apiCaller = new ConstructionApiCaller<EmptyModel>("/Api/BaseInfo/MessageMobile/SetMessageLooked", tp);
		apiCaller.call(params, new ApiCallback<EmptyModel>() {
			@Override
			public void onSuccess(EmptyModel data) {
				// After the server confirms, the in-memory flag and the cached row matched by
				// MessageId are updated; a database error is swallowed, so MsgReadEvent is still
				// posted.
				msgItem.setLook(true);
				try { JstApplication.getApplication().getDB().update(MsgV2ItemModel.class, WhereBuilder.b("MessageId", "=", msgItem.getId()), new KeyValue("IsLook", true)); } catch (Exception e) { }

				EventBus.getDefault().post(new MsgReadEvent());
			}

			@Override
			public void onFailure(String msg) {
				super.onFailure(msg);
			}
		});
	}

	private void getDetail() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Id", msgId);
		Type tp = new TypeToken<ReponseModel<MsgV2ItemModel>>() {
		}.getType();

		ConstructionApiCaller<MsgV2ItemModel> apiCaller = new ConstructionApiCaller<MsgV2ItemModel>("/Api/BaseInfo/MessageMobile/GetMyMessageDeatiled", tp);
		apiCaller.call(params, new ApiCallback<MsgV2ItemModel>() {
			@Override
			public void onSuccess(MsgV2ItemModel data) {
				msgItem = data;

				if (msgItem != null) {
					DbManager db = JstApplication.getApplication().getDB();
					if (db != null) {
						try {
							// Any cached row with the same MessageId is deleted before the fresh
							// copy is saved, so the cache keeps one row per message; database
							// errors are ignored and do not stop rendering.
							MsgV2ItemModel ep = db.selector(MsgV2ItemModel.class).where("MessageId", "=", data.getId()).findFirst();
							if (ep != null) {
								db.delete(ep);
							}

							db.save(data);
						} catch (Exception e) {
						}
					}

					webView.loadDataWithBaseURL("", msgItem.getContent(), "text/html", "utf-8", "");
					showHead();


					// Only an unread message triggers the mark-as-read request, so reopening a
					// read notice sends nothing.
					if(!msgItem.isLook()){
						load();
					}

					//加载附件
					loadFiles();
				} else {
					// A successful response that carries no data shows a toast and leaves the page
					// unfilled.
					ToastUtil.info("通知不存在");
				}
			}

			@Override
			public void onFailure(String msg) {
				super.onFailure(msg);
			}
		});
	}

	private void showHead() {
		// An empty business type name hides the label entirely instead of leaving a blank gap.
		if (TextUtils.isEmpty(msgItem.getMessageBusinessTypeName())) {
			txtType.setVisibility(View.GONE);
			txtType.setText("");
		} else {
			txtType.setVisibility(View.VISIBLE);
			txtType.setText(msgItem.getMessageBusinessTypeName());
		}

		txtTime.setText(DateUtil.retriveTimelineFormat(msgItem.getReleaseTime()));
		txtTitle.setText(msgItem.getTitle());
		txtCreator.setText(msgItem.getCreateby());
	}

	private void initAdapter() {
		mFiles = new ArrayList<>();
		lstFiles.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
		mAdapter = new NoticeAttachAdapter(R.layout.item_msg_attach, mFiles);
		mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				openAttach(position);
			}
		});
		lstFiles.setAdapter(mAdapter);
	}

	private void openAttach(int position) {
		QsAttachModel qsAttachModel = new QsAttachModel();
		String url = "/Api/Doc/HostFile/DownLoadFile?Id=";

		// Types 4, 5 and 9, and any unlisted type, download through the host-file path; only type
		// 6 uses the preview download path. The tapped row's file id is appended after the path.
		if (msgItem.getType() == 4) {
			url = "/Api/Doc/HostFile/DownLoadFile?Id=";
		} else if (msgItem.getType() == 5) {
			url = "/Api/Doc/HostFile/DownLoadFile?Id=";
		} else if (msgItem.getType() == 9) {
			url = "/Api/Doc/HostFile/DownLoadFile?Id=";
		} else if (msgItem.getType() == 6) {
			url = "/Api/Doc/File/PreviewFileDownload?Id=";
		}

		url = url + mFiles.get(position).getId();

		qsAttachModel.setFileUrl(url);
		String suffix = FileUtil.getSuffix("." + mFiles.get(position).getSuffixName()).toLowerCase();
		// The suffix must match one alternative as a whole: jpg, jpeg or png gives type 1, mp4,
		// flv or wmv gives type 2, and anything else gives 0. For example, if FileUtil.getSuffix
		// yields MP4, lowercasing turns it into mp4 and the type is 2.
		qsAttachModel.setType(suffix.matches("jpg|jpeg|png") ? 1 : suffix.matches("mp4|flv|wmv") ? 2 : 0);
		AttachUtil.dealAttach(NoticeDetailActivity.this, qsAttachModel, null, Collections.singletonList(qsAttachModel));
	}

	private void loadFiles() {
		String bizId = msgItem.getId();
		String bizCode = "";
		String url = "";

		// Type picks the endpoint and biz code: 4 uses the host-file list with VersionCode, 5 and
		// 9 use it with NoticeCode, and 6 uses the list-by-code endpoint with an empty biz code.
		if (msgItem.getType() == 4) {
			url = "/Api/Doc/HostFile/GetList";

			bizCode = "VersionCode";
		} else if (msgItem.getType() == 5) {
			url = "/Api/Doc/HostFile/GetList";

			bizCode = "NoticeCode";
		} else if (msgItem.getType() == 9) {
			url = "/Api/Doc/HostFile/GetList";

			bizCode = "NoticeCode";
		} else if (msgItem.getType() == 6) {
			url = "/Api/Doc/File/GetListByCode";


		}

		// Any other type leaves url empty, so no request is sent and the attachment title keeps
		// whatever visibility the layout gave it.
		if (TextUtils.isEmpty(url)) return;
		Map<String, Object> params = new HashMap<>();
		params.put("BizId", bizId);
		params.put("BizCode", bizCode);

		Type tp = new TypeToken<ReponseModel<List<FileMonDBID>>>() {
		}.getType();
		ConstructionApiCaller<List<FileMonDBID>> apiCaller = new ConstructionApiCaller<List<FileMonDBID>>(url, tp);
		apiCaller.call(params, new ApiCallback<List<FileMonDBID>>() {
			@Override
			public void onSuccess(List<FileMonDBID> data) {
				// Clearing before adding means a repeated call does not duplicate rows; a null
				// list leaves the section empty and hides its title.
				mFiles.clear();
				if (data != null) {
					mFiles.addAll(data);
				}

				if (mFiles.size() > 0) {
					txtFilesTitle.setVisibility(View.VISIBLE);
				} else {
					txtFilesTitle.setVisibility(View.GONE);
				}

				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String msg) {
				super.onFailure(msg);
				// On failure the current list is left untouched, but its title is hidden.
				txtFilesTitle.setVisibility(View.GONE);
			}
		});
	}
}
