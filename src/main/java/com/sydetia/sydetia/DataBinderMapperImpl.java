/*
 * Maps layout resource ids to the data-binding classes that wrap inflated views. A static table
 * gives each of 35 layouts an index from 1 to 35. getDataBinder looks up that index, checks the
 * root view's tag against the expected "layout/<name>_0" string and builds the matching binding
 * class. getLayoutId goes the other way, from a tag to a layout id by reflection on R.layout, and
 * accepts only layouts the table holds. collectDependencies adds the androidx base adapters
 * mapper, and convertBrIdToString names only id 0.
 */
package com.sydetia.sydetia;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.ActivityAccountManagerBinding;
import app.binding.PremiumBinding;
import app.binding.OnboardingBinding;
import app.binding.AuditBindingImpl;
import app.binding.EmptyHistoryBindingImpl;
import app.binding.AuditCategoryBindingImpl;
import app.binding.AuditSummaryBindingImpl;
import app.binding.KeywordsBindingImpl;
import app.binding.SignUpBinding;
import app.binding.LoginBinding;
import app.binding.SplashBinding;
import app.binding.ActivityMainDataBinding;
import app.binding.ActivityNotificationBinding;
import app.binding.ActivityOverviewBinding;
import app.binding.ActivityPrivacyPolicyBinding;
import app.binding.VerificationBinding;
import app.binding.WebsiteBinding;
import app.binding.ActivityWelcomeBindingImpl;
import app.binding.DeleteDialogBindingImpl;
import app.binding.DialogDeleteConfirmationBindingImpl;
import app.binding.MarketingDialogBindingImpl;
import app.binding.DialogCloseBinding;
import app.binding.DialogRefreshConfirmationBinding;
import app.binding.KeywordsFragmentBinding;
import app.binding.SitesBinding;
import app.binding.AuditFragmentBinding;
import app.binding.AuditTestLayoutBindingImpl;
import app.binding.BlogBinding;
import app.binding.PropertiesBinding;
import app.binding.StatsDetailBindingImpl;
import app.binding.SiteOverviewBindingImpl;
import app.binding.SitemapBindingImpl;
import app.binding.TrendFragmentBindingImpl;
import app.binding.EditSiteBindingImpl;
import app.binding.WorkFragmentBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Each handled layout needs both an entry in layoutIds and a case with the same index in the
 * single-view getDataBinder; an entry without a case falls to the default branch and yields null.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keys are R.layout ids and values are case indexes; SparseIntArray.get returns 0 for a
     * missing key, so 0 means the layout is not handled here and no entry uses it.
     */
    private static final SparseIntArray layoutIds;

    static {
        // Initial capacity 35 equals the number of put calls below, so the array need not grow
        // while it is filled.
        SparseIntArray sparseIntArray = new SparseIntArray(35);
        layoutIds = sparseIntArray;
        sparseIntArray.put(R.layout.activity_account_manager, 1);
        // The stored index picks the switch case: activity_ad stores 2, and case 2 builds
        // PremiumBinding.
        sparseIntArray.put(R.layout.activity_ad, 2);
        sparseIntArray.put(R.layout.activity_anoprivacy_explainer, 3);
        sparseIntArray.put(R.layout.activity_audit, 4);
        sparseIntArray.put(R.layout.activity_audit_history, 5);
        sparseIntArray.put(R.layout.activity_audit_history_view, 6);
        sparseIntArray.put(R.layout.activity_audit_test, 7);
        sparseIntArray.put(R.layout.activity_keyz, 8);
        sparseIntArray.put(R.layout.activity_login, 9);
        sparseIntArray.put(R.layout.activity_login_selector, 10);
        sparseIntArray.put(R.layout.activity_main, 11);
        sparseIntArray.put(R.layout.activity_main_data, 12);
        sparseIntArray.put(R.layout.activity_notification, 13);
        sparseIntArray.put(R.layout.activity_overview, 14);
        sparseIntArray.put(R.layout.activity_privacy_policy, 15);
        sparseIntArray.put(R.layout.activity_site_verification, 16);
        sparseIntArray.put(R.layout.activity_stats_print, 17);
        sparseIntArray.put(R.layout.activity_welcome, 18);
        sparseIntArray.put(R.layout.dialog_delete_account_confirmation, 19);
        sparseIntArray.put(R.layout.dialog_delete_confirmation, 20);
        sparseIntArray.put(R.layout.dialog_marketing_promo, 21);
        sparseIntArray.put(R.layout.dialog_reauth_account, 22);
        sparseIntArray.put(R.layout.dialog_refresh_confirmation, 23);
        sparseIntArray.put(R.layout.frag__keywords, 24);
        sparseIntArray.put(R.layout.frag_site_list, 25);
        sparseIntArray.put(R.layout.fragment_audit, 26);
        sparseIntArray.put(R.layout.fragment_audit_test_details, 27);
        sparseIntArray.put(R.layout.fragment_frag__blog, 28);
        sparseIntArray.put(R.layout.fragment_frag__home, 29);
        sparseIntArray.put(R.layout.fragment_fragment_statistics, 30);
        sparseIntArray.put(R.layout.fragment_insights, 31);
        sparseIntArray.put(R.layout.fragment_site_map, 32);
        sparseIntArray.put(R.layout.fragment_trend, 33);
        sparseIntArray.put(R.layout.fragment_website_fragment, 34);
        sparseIntArray.put(R.layout.fragment_work, 35);
    }

    /**
     * Returns a one-element list holding the androidx base adapters mapper, which is registered
     * alongside this one as a dependency.
     */
    @Override // androidx.databinding.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        ArrayList arrayList = new ArrayList(1);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    /**
     * Worked example: R.layout.activity_keyz gives index 8, the tag must then equal
     * "layout/activity_keyz_0" and the result is a KeywordsBindingImpl; any other non-null tag
     * throws IllegalArgumentException.
     */
    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int bindingIndex = layoutIds.get(layoutId);
        // A layout missing from the table gives 0 and ends in null rather than an exception.
        if (bindingIndex <= 0) {
            return null;
        }
        // The tag is read only after the table lookup, so an untagged view throws only for layouts
        // this mapper handles.
        Object tag = view.getTag();
        // A missing tag throws RuntimeException, while a tag that is present but wrong throws
        // IllegalArgumentException with the received value in its message.
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Each case compares the whole tag with equals, so prefix, layout name and "_0" suffix
        // must all match; for index 4 a tag of "layout/activity_audit_1" throws.
        switch (bindingIndex) {
            case 1:
                if ("layout/activity_account_manager_0".equals(tag)) {
                    return new ActivityAccountManagerBinding(component, view);
                }
                // Each case ends the same way: a tag that is not the expected string throws,
                // naming the layout and echoing the tag received.
                throw new IllegalArgumentException("The tag for activity_account_manager is invalid. Received: " + tag);
            case 2:
                if ("layout/activity_ad_0".equals(tag)) {
                    return new PremiumBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_ad is invalid. Received: " + tag);
            case 3:
                if ("layout/activity_anoprivacy_explainer_0".equals(tag)) {
                    // activity_anoprivacy_explainer and activity_welcome use different classes,
                    // OnboardingBinding and ActivityWelcomeBindingImpl. They are not interchangeable.
                    return new OnboardingBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_anoprivacy_explainer is invalid. Received: " + tag);
            case 4:
                if ("layout/activity_audit_0".equals(tag)) {
                    return new AuditBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_audit is invalid. Received: " + tag);
            case 5:
                if ("layout/activity_audit_history_0".equals(tag)) {
                    return new EmptyHistoryBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_audit_history is invalid. Received: " + tag);
            case 6:
                if ("layout/activity_audit_history_view_0".equals(tag)) {
                    return new AuditCategoryBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_audit_history_view is invalid. Received: " + tag);
            case 7:
                if ("layout/activity_audit_test_0".equals(tag)) {
                    return new AuditSummaryBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_audit_test is invalid. Received: " + tag);
            case 8:
                if ("layout/activity_keyz_0".equals(tag)) {
                    return new KeywordsBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_keyz is invalid. Received: " + tag);
            // activity_login builds SignUpBinding, while activity_login_selector in case 10 builds
            // LoginBinding; the two must not be swapped.
            case 9:
                if ("layout/activity_login_0".equals(tag)) {
                    return new SignUpBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
            case 10:
                if ("layout/activity_login_selector_0".equals(tag)) {
                    return new LoginBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_login_selector is invalid. Received: " + tag);
            // activity_main builds SplashBinding, and activity_main_data in case 12 uses a
            // separate ActivityMainDataBinding.
            case 11:
                if ("layout/activity_main_0".equals(tag)) {
                    return new SplashBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
            case 12:
                if ("layout/activity_main_data_0".equals(tag)) {
                    return new ActivityMainDataBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_main_data is invalid. Received: " + tag);
            case 13:
                if ("layout/activity_notification_0".equals(tag)) {
                    return new ActivityNotificationBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_notification is invalid. Received: " + tag);
            case 14:
                if ("layout/activity_overview_0".equals(tag)) {
                    return new ActivityOverviewBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_overview is invalid. Received: " + tag);
            case 15:
                if ("layout/activity_privacy_policy_0".equals(tag)) {
                    return new ActivityPrivacyPolicyBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_privacy_policy is invalid. Received: " + tag);
            case 16:
                if ("layout/activity_site_verification_0".equals(tag)) {
                    return new VerificationBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_site_verification is invalid. Received: " + tag);
            // activity_stats_print builds WebsiteBinding, so the class name does not follow the
            // layout name here.
            case 17:
                if ("layout/activity_stats_print_0".equals(tag)) {
                    return new WebsiteBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_stats_print is invalid. Received: " + tag);
            case 18:
                if ("layout/activity_welcome_0".equals(tag)) {
                    return new ActivityWelcomeBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_welcome is invalid. Received: " + tag);
            case 19:
                if ("layout/dialog_delete_account_confirmation_0".equals(tag)) {
                    return new DeleteDialogBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_delete_account_confirmation is invalid. Received: " + tag);
            case 20:
                if ("layout/dialog_delete_confirmation_0".equals(tag)) {
                    return new DialogDeleteConfirmationBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_delete_confirmation is invalid. Received: " + tag);
            case 21:
                if ("layout/dialog_marketing_promo_0".equals(tag)) {
                    return new MarketingDialogBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_marketing_promo is invalid. Received: " + tag);
            // dialog_reauth_account builds DialogCloseBinding.
            case 22:
                if ("layout/dialog_reauth_account_0".equals(tag)) {
                    return new DialogCloseBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_reauth_account is invalid. Received: " + tag);
            case 23:
                if ("layout/dialog_refresh_confirmation_0".equals(tag)) {
                    return new DialogRefreshConfirmationBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_refresh_confirmation is invalid. Received: " + tag);
            // frag__keywords builds KeywordsFragmentBinding, a separate class from the
            // KeywordsBindingImpl used by activity_keyz in case 8.
            case 24:
                if ("layout/frag__keywords_0".equals(tag)) {
                    return new KeywordsFragmentBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for frag__keywords is invalid. Received: " + tag);
            case 25:
                if ("layout/frag_site_list_0".equals(tag)) {
                    return new SitesBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for frag_site_list is invalid. Received: " + tag);
            case 26:
                if ("layout/fragment_audit_0".equals(tag)) {
                    return new AuditFragmentBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_audit is invalid. Received: " + tag);
            case 27:
                if ("layout/fragment_audit_test_details_0".equals(tag)) {
                    return new AuditTestLayoutBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_audit_test_details is invalid. Received: " + tag);
            case 28:
                if ("layout/fragment_frag__blog_0".equals(tag)) {
                    return new BlogBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_frag__blog is invalid. Received: " + tag);
            case 29:
                if ("layout/fragment_frag__home_0".equals(tag)) {
                    // fragment_frag__home and fragment_work map to PropertiesBinding and
                    // WorkFragmentBinding respectively.
                    return new PropertiesBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_frag__home is invalid. Received: " + tag);
            case 30:
                if ("layout/fragment_fragment_statistics_0".equals(tag)) {
                    return new StatsDetailBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_fragment_statistics is invalid. Received: " + tag);
            case 31:
                if ("layout/fragment_insights_0".equals(tag)) {
                    return new SiteOverviewBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_insights is invalid. Received: " + tag);
            case 32:
                if ("layout/fragment_site_map_0".equals(tag)) {
                    return new SitemapBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_site_map is invalid. Received: " + tag);
            case 33:
                if ("layout/fragment_trend_0".equals(tag)) {
                    return new TrendFragmentBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_trend is invalid. Received: " + tag);
            // fragment_website_fragment builds EditSiteBindingImpl.
            case 34:
                if ("layout/fragment_website_fragment_0".equals(tag)) {
                    return new EditSiteBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_website_fragment is invalid. Received: " + tag);
            // Highest index in use; a new layout would take 36 both in the static table and as a
            // new case here.
            case 35:
                if ("layout/fragment_work_0".equals(tag)) {
                    return new WorkFragmentBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_work is invalid. Received: " + tag);
            // With indexes 1 to 35 all covered, this is reached only if the table gains a value
            // that no case handles.
            default:
                return null;
        }
    }

    /**
     * Multi-root variant: it never builds a binding and only returns null or throws.
     */
    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Returns null for a null or empty array, a layout not in the table, or a first view that
        // already has a tag.
        if (views == null || views.length == 0 || layoutIds.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        // Reached only for a handled layout whose first root view has no tag.
        throw new RuntimeException("view must have a tag");
    }

    /**
     * Tag "layout/<name>_0" gives R.layout.<name> when this table maps that layout, else 0.
     */
    @Override // androidx.databinding.DataBinderMapper
    public int getLayoutId(String tag) {
        // Rejects a null tag, a missing "layout/" prefix or a missing "_0" suffix with 0 before
        // any reflection.
        if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
            return 0;
        }
        try {
            // substring(7, length - 2) strips the seven-character "layout/" prefix and the
            // two-character "_0" suffix, so "layout/fragment_trend_0" gives "fragment_trend";
            // getInt(null) then reads that static field of R.layout.
            int layoutId = R.layout.class.getField(tag.substring(7, tag.length() - 2)).getInt(null);
            // A name that exists in R.layout but has no table entry still returns 0, so only
            // layouts this mapper can bind are reported.
            return layoutIds.get(layoutId) > 0 ? layoutId : 0;
        } catch (ReflectiveOperationException e) {
            // NoSuchFieldException and IllegalAccessException both extend
            // ReflectiveOperationException, so an unknown layout name gives 0 instead of throwing.
            return 0;
        }
    }

    @Override // androidx.databinding.DataBinderMapper
    public String convertBrIdToString(int localId) {
        // Only binding id 0 has a name here, "_all"; every other id returns null.
        return localId == 0 ? "_all" : null;
    }
}
