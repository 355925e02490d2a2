/*
 * Turns a list of integer action codes into menu rows in the item_jiliang_menu layout, each
 * showing a fixed Chinese label chosen by its code.
 */
package com.lordetor.construction.adapter.fuwufei;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.construction.R;

import java.util.List;

public class FuwufeiMenuAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public FuwufeiMenuAdapter(List data) {
        super(R.layout.item_jiliang_menu, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        // Used for any code without a case, such as 0 or 8; matched codes overwrite it, so 1 shows
        // 提交 and 99 shows 退回至. Items must be non-null, because the switch unboxes the Integer.
        String text = "未处理";
        switch (item) {
            case 1:
                text = "提交";
                break;
            case 5:
                text = "抄送";
                break;
            case 2:
                text = "退回";
                break;
            case 99:
                text = "退回至";
                break;
            case 6:
                text = "提交至退回人";
                break;
            case 3:
                text = "重新发起";
                break;
            case 4:
                text = "查看";
                break;
            case 7:
                text = "批复";
                break;
        }
        helper.setText(R.id.item_jiliang_menu, text);
    }
}
