/*
 * Thin static wrappers around the Flurry analytics agent, plus the event names and parameter keys
 * used with it. Callers pass an EVENT_ constant as the event name and a map keyed by PARAM_
 * constants; a timed event started with logEvent(..., true) is closed by endTimedEvent with the
 * same name. No state is held here, so every call goes straight to FlurryAgent.
 */
package com.NorvoZa.flurry;

import com.flurry.android.FlurryAgent;

import java.util.Map;

public class AnalyticsHelper {

    public static final String PARAM_MOMENT_SCREEN = "moment_screen";
    public static final String PARAM_MEMBERSHIP_SCREEN = "membership_screen";
    public static final String PARAM_SELFIE_SCREEN = "selfie_screen";

    /**
     * Event names passed as eventName to logEvent and endTimedEvent.
     */
    public static final String EVENT_VIP_MEMBERSHIP_PURCHASING_STARTED = "VIPmembership_purchasing_started";
    public static final String EVENT_GOLD_MEMBERSHIP_PURCHASING_STARTED = "GOLDmembership_purchasing_started";
    public static final String EVENT_POINT_PURCHASING_STARTED = "point_purchasing_started";
    public static final String EVENT_VIP_MEMBERSHIP_PURCHASED = "VIPmembership_purchased";
    public static final String EVENT_GOLD_MEMBERSHIP_PURCHASED = "GOLDmembership_purchased";
    public static final String EVENT_POINT_PURCHASED = "point_purchased";
    public static final String EVENT_MOMENT_CLICK = "public_moment_click";
    public static final String EVENT_SELFIE_NAVIGATION_CLICK = "selfie_contest_navigation_click";
    public static final String EVENT_SELFIE_FROM_HOME_CLICK = "selfie_contest_from_home_click";
    public static final String EVENT_MEMBERSHIP_TAB_CLICK = "membership_tab_click";

    public static final String PARAM_WECHAT_VIP_MEMBERSHIP_CLICKED = "wechat_vip_membership_purchasing_clicked";
    public static final String PARAM_ALIPAY_VIP_MEMBERSHIP_CLICKED = "alipay_vip_membership_purchasing_clicked";
    public static final String PARAM_WECHAT_GOLD_MEMBERSHIP_CLICKED = "wechat_gold_membership_purchasing_clicked";
    public static final String PARAM_ALIPAY_GOLD_MEMBERSHIP_CLICKED = "alipay_gold_membership_purchasing_clicked";
    public static final String PARAM_WECHAT_POINT_PURCHASING = "wechat_point_purchasing_clicked";
    public static final String PARAM_ALIPAY_POINT_PURCHASING = "alipay_point_purchasing_clicked";

    public static final String PARAM_WECHAT_VIP_MEMBERSHIP_PURCHASED = "wechat_vip_membership_purchased_clicked";
    public static final String PARAM_ALIPAY_VIP_MEMBERSHIP_PURCHASED = "alipay_vip_membership_purchased_clicked";
    public static final String PARAM_WECHAT_GOLD_MEMBERSHIP_PURCHASED = "wechat_gold_membership_purchased_clicked";
    public static final String PARAM_ALIPAY_GOLD_MEMBERSHIP_PURCHASED = "alipay_gold_membership_purchased_clicked";
    public static final String PARAM_WECHAT_POINT_PURCHASED = "wechat_point_purchased_clicked";
    public static final String PARAM_ALIPAY_POINT_PURCHASED = "alipay_point_purchased_clicked";

    /**
     * With timed true, Flurry measures the event's duration until endTimedEvent is called with the
     * same name; with false the event is logged once.
     */
    public static void logEvent(String eventName, Map<String,String> params, boolean timed){
        FlurryAgent.logEvent(eventName,params,timed);
    }

    /**
     * Ends a timed event begun by logEvent; the params map can add or update parameters as the
     * event closes.
     */
    public static void endTimedEvent(String eventName,Map<String,String> params){
        FlurryAgent.endTimedEvent(eventName, params);
    }
    /**
     * Reports an error to Flurry under errorId with its description and the throwable.
     */
    public static void logError(String errorId,String errorDescription,Throwable throwable){
        FlurryAgent.onError(errorId,errorDescription,throwable);
    }
}
