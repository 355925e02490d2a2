/*
 * Maps a menu code to a drawable resource id. It uses the same codes that ModuleAdapter maps to
 * asset icons, but returns bundled drawables instead.
 */
package com.lordetor.construction.adapter.module;

import com.lordetor.construction.R;

public class ModuleIconHelper {

    public static int resId(String menuCode) {
        // menuCode must be non-null, because a switch on a null String throws
        // NullPointerException. Matching uses String equals, so it is exact and case-sensitive,
        // and any code without a case returns index_menu_default.
        switch (menuCode) {
            case "Tenant_Cal_ServiceCharge":
                return R.drawable.index_menu_servicefee_measurement;
            case "Tenant_Cal_ServiceChargeReport":
                return R.drawable.index_menu_servicefee_measurement_report;
            case "Tenant_Cal_EngineeingService":
                return R.drawable.index_menu_engineering_measurement;
            case "Tenant_Cal_EngineeingServiceReport":
                return R.drawable.index_menu_engineering_measurement_report;
            case "Tenant_Fund_PlanApplication":
                return R.drawable.index_menu_fund_use;
            case "Tenant_Fund_Appropriation":
                return R.drawable.index_menu_fund_review;
            case "Tenant_RegulationContract_RegulationContract":
                return R.drawable.index_menu_supervision_contract;
            case "TenantMobile_Epidemic_StatisticsReturningWorker":
                return R.drawable.ic_selft_rengong;
            case "TenantMobile_Epidemic_HealthJournalLedger":
                return R.drawable.ic_self_jiance;
            case "TenantMobile_Epidemic_EntryExit":
                return R.drawable.icon_churudengji;
            case "Tenant_MonitorCenter_Config":
                return R.drawable.yunjiankong;

            default:
                return R.drawable.index_menu_default;
        }
    }
}
