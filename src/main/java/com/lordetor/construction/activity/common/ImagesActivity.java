/*
 * Full-screen image viewer for a list of attachments passed as JSON, swiped left and right in a
 * ViewPager with an index title. Each page is a new ImageView loaded by Glide from either a local
 * path or a server address built in getUrl.
 */
package com.lordetor.construction.activity.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.construction.R;
import com.lordetor.construction.model.QsAttachModel;
import com.lordetor.construction.utils.SpUtil;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 查看图片附件(左右滑动)
 */
@ContentView(R.layout.act_common_images)
public class ImagesActivity extends BaseActivity {
    @ViewInject(R.id.act_images_pager)
    ViewPager pager;

    private List<QsAttachModel> images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAsBack();
        // The "images" extra must hold a JSON array; a missing extra would leave images null.
        images = new Gson().fromJson(getIntent().getStringExtra("images"), new TypeToken<List<QsAttachModel>>() {
        }.getType());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself as its key, so identity comparison
                // is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImagesActivity.this);
                Glide.with(ImagesActivity.this).load(getUrl(images.get(position))).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Pages the pager releases are removed from the container; instantiateItem creates
                // them anew.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setTitle((position + 1) + "/" + images.size());
            }
        });
        int position = getIntent().getIntExtra("position", 0);
        pager.setCurrentItem(position);
        // setCurrentItem does not change the page when position is 0 and then fires no
        // onPageSelected, so the title is set here too, e.g. "1/5".
        setTitle((position + 1) + "/" + images.size());
    }

    /**
     * 本地图片用路径, 服务端图片用带 token 的地址
     */
    public static String getUrl(QsAttachModel model) {
        // An attachment without a server URL is treated as local and its file path is used
        // directly.
        if (TextUtils.isEmpty(model.getFileUrl())) return model.getFilepath();
        // Server images get the current login token appended as a query parameter, so a token must
        // be stored before this runs.
        return "http://jst.example/" + model.getFileUrl() + "&token=" + SpUtil.getInstance().getToken().getToken();
    }
}
