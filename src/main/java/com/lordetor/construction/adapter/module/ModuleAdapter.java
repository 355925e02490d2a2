/*
 * Draggable grid adapter for menu modules. Each MenuModel cell shows its name, an icon picked by
 * its code, and an optional add or remove button whose mode comes from type. commonData holds the
 * modules already chosen as common, and the button image depends on whether the cell's item is in
 * it. Taps on the button are reported as child clicks for the host to handle.
 * ModuleCollapseAdapter builds one of these for each group row.
 */
package com.lordetor.construction.adapter.module;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.construction.R;
import com.lordetor.construction.model.menu.MenuModel;

import java.util.List;

public class ModuleAdapter extends BaseItemDraggableAdapter<MenuModel, BaseViewHolder> {

    /**
     * 0 hides the op button, 1 shows it for adding, and any other value shows it for removing.
     */
    private int type;
    /**
     * Tested with contains, so membership depends on MenuModel equality. It may be null, which
     * type 1 treats as empty.
     */
    private List<MenuModel> commonData;

    public ModuleAdapter(List<MenuModel> data, int type, List<MenuModel> commonData) {
        super(R.layout.item_module_item, data);
        this.type = type;
        this.commonData = commonData;
    }

    /**
     * Replaces only the reference; cells that are already bound keep their image until they are
     * bound again.
     */
    public void setCommonData(List<MenuModel> commonData) {
        this.commonData = commonData;
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuModel item) {
        helper.setText(R.id.item_module_name, item.getName());
        ImageView iv = helper.getView(R.id.item_module_icon);
        // The code must be non-null, because a switch on a null String throws. Codes without a
        // case load the bundled default drawable.
        switch (item.getCode()) {
            case "Tenant_Cal_ServiceCharge":
                // Icons are loaded by Glide from files in the app's assets folder, named by file.
                Glide.with(mContext).load("file:///android_asset/icons/服务费计量审批.png").into(iv);
                break;
            case "Tenant_Cal_ServiceChargeReport":
                Glide.with(mContext).load("file:///android_asset/icons/服务费计量报表.png").into(iv);
                break;
            case "Tenant_Cal_EngineeingService":
                Glide.with(mContext).load("file:///android_asset/icons/施工计量审批.png").into(iv);
                break;
            case "Tenant_Cal_EngineeingServiceReport":
                Glide.with(mContext).load("file:///android_asset/icons/施工计量报表.png").into(iv);
                break;
            case "Tenant_Fund_PlanApplication":
                Glide.with(mContext).load("file:///android_asset/icons/资金计划.png").into(iv);
                break;
            case "Tenant_Fund_Appropriation":
                Glide.with(mContext).load("file:///android_asset/icons/资金拨付.png").into(iv);
                break;
            case "Tenant_RegulationContract_RegulationContract":
                Glide.with(mContext).load("file:///android_asset/icons/监管合同48X48.png").into(iv);
                break;
            case "TenantMobile_Epidemic_StatisticsReturningWorker":
                Glide.with(mContext).load("file:///android_asset/icons/复工统计.png").into(iv);
                break;
            case "TenantMobile_Epidemic_HealthJournalLedger":
                Glide.with(mContext).load("file:///android_asset/icons/健康台账.png").into(iv);
                break;
            case "TenantMobile_Epidemic_EntryExit":
                Glide.with(mContext).load("file:///android_asset/icons/出入记录.png").into(iv);
                break;
            case "Tenant_MonitorCenter_Config":
                Glide.with(mContext).load("file:///android_asset/icons/监控视频48X48.png").into(iv);
                break;
            default:
                Glide.with(mContext).load(R.drawable.index_menu_default).into(iv);
                break;
        }

        if (type == 0) {
            helper.setGone(R.id.item_module_op, false);
        } else {
            helper.setGone(R.id.item_module_op, true);
            // With type 1, a module not in commonData gets the add image; a module already in it
            // gets no image set here.
            if (type == 1) {
                // 加号
                if (commonData == null || !commonData.contains(item)) {
                    helper.setImageResource(R.id.item_module_op, R.mipmap.application_btn_add);
                }
            } else {
                // 减号
                if (commonData != null && commonData.contains(item)) {
                    helper.setImageResource(R.id.item_module_op, R.mipmap.appliaction_btn_del);
                }
            }
        }

        // Registered for every type, but with type 0 the button is gone, so no taps can arrive.
        helper.addOnClickListener(R.id.item_module_op);
    }
}
