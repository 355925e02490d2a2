/*
 * Shows a horizontally scrolling breadcrumb bar that follows a FragmentManager's back stack. A
 * root LinearLayout holds a fixed root crumb first and then mContainer, which holds one crumb per
 * back-stack entry, each tagged with its entry. Either setActivity overload or setFrag must run
 * once before setRootTitle or any back-stack change: it builds mRootContainer, binds
 * mFragmentManager and registers a listener that calls updateCrumbs on every back-stack change.
 * updateCrumbs keeps matching crumbs, rebuilds from the first mismatch, trims extras, styles the
 * last crumb and scrolls to the right end. Clicking a crumb pops the stack back to that entry.
 */
package com.lordetor.construction.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lordetor.construction.R;

public class CrumbView extends HorizontalScrollView
{
    /**
     * Text colour for crumbs behind the current one, and for the root while entries exist; read
     * from XML attributes, replaced by setFrag.
     */
    private int LIGHT_COLOR; // 浅色
    /**
     * Text colour for the last (current) crumb, and for the root when the back stack is empty.
     */
    private int DARK_COLOR;  // 暗色颜色
    /**
     * Crumb views in back-stack order: child i stands for entry i and carries that entry as its
     * tag.
     */
    private LinearLayout mContainer;
    /**
     * Child 0 is the root crumb and child 1 is mContainer; stays null until setActivity or setFrag
     * runs.
     */
    private LinearLayout mRootContainer;
    private Resources mRes;
    private int layoutRes;

    /**
     * FragmentManager
     */
    private FragmentManager mFragmentManager;

    public CrumbView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mRes = context.getResources();
        // The typed array is recycled in the finally block even if reading a colour throws.
        TypedArray a = mRes.obtainAttributes(attrs, R.styleable.CrumbViewAttrs);
        try
        {
            // Each colour falls back to an app colour resource when the layout XML leaves the
            // attribute unset.
            LIGHT_COLOR = a.getColor(R.styleable.CrumbViewAttrs_crumb_light_color, mRes.getColor(R.color.colorCrumbLight));
            DARK_COLOR = a.getColor(R.styleable.CrumbViewAttrs_crumb_dark_color, mRes.getColor(R.color.colorCrumbGray));
        }
        finally
        {
            a.recycle();
        }
        initView(context);
    }

    /**
     * 初始化视图
     */
    private void initView(Context context)
    {
        // Only created here; it joins the view tree when setActivity or setFrag adds it to
        // mRootContainer.
        mContainer = new LinearLayout(context);
        setLayoutParams(mContainer, false);
    }

    /**
     * 设置容器的方向、内边距和对齐方式
     */
    private void setLayoutParams(LinearLayout container, boolean hasPaddingLeft)
    {
        container.setOrientation(LinearLayout.HORIZONTAL);
        // The root container gets left padding, while mContainer starts flush after the root
        // crumb; both get right padding.
        container.setPadding(
                hasPaddingLeft ? mRes.getDimensionPixelOffset(R.dimen.crumb_view_padding) : 0,
                0,
                mRes.getDimensionPixelOffset(R.dimen.crumb_view_padding),
                0);
        container.setGravity(Gravity.CENTER_VERTICAL);
    }


    /**
     * 设置根目录的文件夹名称
     */
    public void setRootTitle(String title)
    {
        // Throws if called before setActivity or setFrag, because mRootContainer is still null
        // then.
        View v = mRootContainer.getChildAt(0);
        TextView tv = (TextView) v.findViewById(R.id.crumb_name);
        tv.setText(title);
    }

    /**
     * 绑定Activity的FragmentManager
     */
    public void setActivity(FragmentActivity activity, String rootTitle)
    {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_crumb, null);
        final TextView tv = (TextView) view.findViewById(R.id.crumb_name);
        tv.setText(rootTitle);
        tv.setTextColor(DARK_COLOR);
        // setCompoundDrawables draws nothing for a drawable with empty bounds, so bounds are set
        // to its minimum size first.
        Drawable drawable = getResources().getDrawable(R.drawable.crumb_icon);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(drawable, null, null, null);
        view.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                try
                {
                    // Pops everything above entry 0, then pops entry 0 too, leaving the stack
                    // empty. On an empty stack, looking up entry 0 fails and the catch leaves the
                    // stack as it was.
                    FragmentManager.BackStackEntry stackEntry = mFragmentManager.getBackStackEntryAt(0);
                    mFragmentManager.popBackStack(stackEntry.getId(), 0);
                    tv.setTextColor(DARK_COLOR);
                    mFragmentManager.popBackStack();
                } catch (Exception e)
                {

                }
            }
        });

        mRootContainer = new LinearLayout(getContext());

        setLayoutParams(mRootContainer, true);
        mRootContainer.addView(view);
        // HorizontalScrollView takes only one direct child and mContainer can have only one
        // parent, so a second setActivity or setFrag call on the same view throws here.
        mRootContainer.addView(mContainer);
        addView(mRootContainer);

        mFragmentManager = activity.getSupportFragmentManager();
        mFragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener()
        {

            @Override
            public void onBackStackChanged()
            {
                updateCrumbs();
            }
        });
        // Builds crumbs for entries already on the stack, since the listener only fires on later
        // changes.
        updateCrumbs();

    }

    /**
     * 更新路径导航栏
     */
    private void updateCrumbs()
    {
        // Walks the stack and the crumbs side by side; for example, stack [A,B,C] with crumbs
        // [A,B,D] keeps A and B, drops D at i=2 and appends a new crumb for C.
        int backStackCount = mFragmentManager.getBackStackEntryCount();
        int childCount = mContainer.getChildCount();
        for (int i = 0; i < backStackCount; i++)
        {

            FragmentManager.BackStackEntry entry = mFragmentManager.getBackStackEntryAt(i);

            if (i < childCount)
            {
                // Compares by identity, so a crumb is kept only while its tag is the very entry
                // object at that index.
                if (mContainer.getChildAt(i).getTag() != entry)
                {
                    // Removing at index i each time works because every removal shifts the next
                    // crumb down to i; this clears indices i through childCount-1.
                    for (int j = i; j < childCount; j++)
                    {
                        mContainer.removeViewAt(i);
                    }
                    childCount = i;
                }
            }
            // Also true right after a mismatch, because childCount was just set to i.
            if (i >= childCount)
            {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_crumb, null);
                TextView tv = (TextView) view.findViewById(R.id.crumb_name);
                // Shows the title the entry was given as its bread-crumb title.
                tv.setText(entry.getBreadCrumbTitle());
                view.setTag(entry);
                view.setOnClickListener(new OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        if (v.getTag() instanceof FragmentManager.BackStackEntry)
                        {
                            FragmentManager.BackStackEntry entry = (FragmentManager.BackStackEntry) v.getTag();
                            // With flags 0, pops every entry above the clicked one and leaves it
                            // on top; the back-stack listener then trims the crumbs.
                            mFragmentManager.popBackStack(entry.getId(), 0);
                        } else
                        {
                            if (mFragmentManager.getBackStackEntryCount() > 0)
                            {
                                FragmentManager.BackStackEntry firstEntry = mFragmentManager.getBackStackEntryAt(0);
                                mFragmentManager.popBackStack(firstEntry.getId(), 0);
                            }
                        }
                    }
                });
                mContainer.addView(view);
            }
        }

        // After the loop, the crumbs match the stack up to its length, so only extra crumbs can
        // remain; for a stack of 2 and 4 crumbs, indices 3 and then 2 are removed.
        childCount = mContainer.getChildCount();

        while (childCount > backStackCount)
        {
            mContainer.removeViewAt(childCount - 1);
            childCount = mContainer.getChildCount();
        }
        for (int i = 0; i < childCount; i++)
        {

            final View view = mContainer.getChildAt(i);

            // Only the last crumb, where i equals childCount-1, gets the dark style with its icon
            // hidden.
            highLightIndex(view, i >= childCount - 1);
        }

        View view = mRootContainer.getChildAt(0);
        TextView tv = (TextView) view.findViewById(R.id.crumb_name);
        // The root layout must also contain crumb_icon; with a custom layoutRes from setFrag, a
        // missing one makes the visibility calls below throw.
        ImageView iconRoot = (ImageView) view.findViewById(R.id.crumb_icon);

        if (mContainer.getChildCount() > 0)
        {
            tv.setTextColor(LIGHT_COLOR);

            iconRoot.setVisibility(View.VISIBLE);
        } else
        {
            tv.setTextColor(DARK_COLOR);
            iconRoot.setVisibility(View.GONE);

        }

        // Posted so the scroll runs after the new crumbs are laid out; scrolling now would use the
        // old content width.
        post(new Runnable()
        {

            @Override
            public void run()
            {
                fullScroll(View.FOCUS_RIGHT);
            }
        });

    }

    /**
     * 绑定Fragment的子FragmentManager，并设置根节点的样式
     */
    public void setActivity(FragmentActivity activity, String rootText, int iconResId, int layoutRes, int lightColor, int darkColor, OnClickListener rootListener)
    {
        // Set before setFrag so that, with a null fragment, setFrag keeps the activity's manager.
        mFragmentManager = activity.getSupportFragmentManager();
        setFrag(null, rootText, iconResId, layoutRes, lightColor, darkColor, rootListener);
    }

    /**
     * lightColor and darkColor are colour resource ids, resolved here. layoutRes must contain
     * crumb_name, crumb_root and crumb_icon. If iconResId is -1 or lower, crumb_root is hidden. A
     * null frag requires mFragmentManager to be set already, as the overload above does.
     */
    public void setFrag(Fragment frag, String rootText, int iconResId, int layoutRes, int lightColor, int darkColor, OnClickListener rootListener)
    {
        this.layoutRes = layoutRes;
        LIGHT_COLOR = getResources().getColor(lightColor);
        DARK_COLOR = getResources().getColor(darkColor);
        View view = LayoutInflater.from(getContext()).inflate(layoutRes, null);
        final TextView tv = (TextView) view.findViewById(R.id.crumb_name);
        tv.setText(rootText);
        tv.setTextColor(DARK_COLOR);

        ImageView iconRoot = (ImageView) view.findViewById(R.id.crumb_root);
        iconRoot.setVisibility(View.VISIBLE);
        if (iconResId > -1) {
            iconRoot.setVisibility(View.VISIBLE);
            iconRoot.setImageResource(iconResId);
        } else {
            iconRoot.setVisibility(View.GONE);

        }

        // The listener goes only on the root icon; the root crumb's own click pops the whole stack
        // as below.
        if (rootListener != null) {
            iconRoot.setOnClickListener(rootListener);
        }

        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try
                {
                    FragmentManager.BackStackEntry stackEntry = mFragmentManager.getBackStackEntryAt(0);
                    mFragmentManager.popBackStack(stackEntry.getId(), 0);
                    tv.setTextColor(DARK_COLOR);
                    mFragmentManager.popBackStack();
                } catch (Exception e)
                {

                }
            }
        });

        mRootContainer = new LinearLayout(getContext());

        setLayoutParams(mRootContainer, true);
        mRootContainer.addView(view);
        mRootContainer.addView(mContainer);
        addView(mRootContainer);

        // A fragment's child manager replaces the activity's one, so the crumbs follow that
        // fragment's nested back stack.
        mFragmentManager = frag != null ? frag.getChildFragmentManager() : mFragmentManager;
        mFragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener()
        {

            @Override
            public void onBackStackChanged()
            {
                updateCrumbs();
            }
        });
        updateCrumbs();

    }

    /**
     * 设置选择状态
     */
    public void highLightIndex(View view, boolean isLastOne)
    {
        // Works on any crumb inflated from item_crumb; crumb_icon must exist in that layout.
        TextView tv = (TextView) view.findViewById(R.id.crumb_name);
        ImageView iconLast = (ImageView) view.findViewById(R.id.crumb_icon);
        if (isLastOne) {
            tv.setTextColor(DARK_COLOR);
            iconLast.setVisibility(View.GONE);
        } else {
            tv.setTextColor(LIGHT_COLOR);
            iconLast.setVisibility(View.VISIBLE);
        }
    }
}
