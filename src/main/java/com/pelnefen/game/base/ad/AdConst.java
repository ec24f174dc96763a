/*
 * Shared constants for ad handling. They cover error codes, ad sources, default ids, show and
 * click operations, ad formats, action types, platform ids with matching name strings,
 * integral-wall modes, statuses and scenes, and video formats. Two lists sort platform names into
 * API-served and SDK-served groups. The groups reuse small integers, so a value means something
 * only within its own group.
 */
package com.pelnefen.game.base.ad;

import java.util.Arrays;
import java.util.List;

public class AdConst {
	// error code
	public static final int AD_ERROR_NO_SUITABLE_AD = 1004;
	public static final int AD_ERROR_INVALID_RESPONSE = 1005;
	/**
	 * Unlike the 1004 and 1005 codes, the unknown error is negative, so a range check on positive
	 * codes misses it.
	 */
	public static final int AD_ERROR_UNKNOWN = -1;

	// from
	public static final int AD_FROM_API = 1;
	/**
	 * Ad source values 1 to 5. They overlap numerically with operation, action and AD_USE values,
	 * so compare them only with other AD_FROM constants.
	 */
	public static final int AD_FROM_SDK = 2;
	public static final int AD_FROM_DEFAULT = 3;
	public static final int AD_FROM_TM = 4;
	public static final int AD_FROM_TM_INTEGRALWALL = 5;

	// default param
	public static final String AD_DEFAULT_APPID = "1";
	/**
	 * The default app id and default position id are the same string, so the value alone does not
	 * tell which default was used.
	 */
	public static final String AD_DEFAULT_POSID = "1";
	public static final int AD_DEFAULT_ORIGIN = 0;

	// operation type
	public static final int AD_OP_SHOW = 1;
	public static final int AD_OP_CLICK = 2;

	// APIAd Type
	public static final int AD_TYPE_BANNER = 0;
	/**
	 * Ad type values skip numbers (0, 1, 4, 5, 11, 12), so they cannot serve as a contiguous array
	 * index.
	 */
	public static final int AD_TYPE_INTERSTITIAL = 1;
	public static final int AD_TYPE_SPLASH = 4;
	public static final int AD_TYPE_VIDEO = 5;
	public static final int AD_TYPE_VIDEO_HORIZONTAL = 11;
	public static final int AD_TYPE_FEED = 12;

	// API Action Type
	public static final int AD_ACTION_BROWSER = 1;
	/**
	 * Action types run from 1 to 7 with no gaps.
	 */
	public static final int AD_ACTION_DOWNLOAD = 2;
	public static final int AD_ACTION_MAP_LOCATION = 3;
	public static final int AD_ACTION_SMS = 4;
	public static final int AD_ACTION_EMAIL = 5;
	public static final int AD_ACTION_PHONE = 6;
	public static final int AD_ACTION_VIDEO = 7;

	// AD_API Action Type
	public static final int AD_USE_SDK = 1;
	/**
	 * AD_USE values run from 1 to 7. The MIX variants follow their base mode directly, for example
	 * 4 then 5 and 6 then 7.
	 */
	public static final int AD_USE_API = 2;
	public static final int AD_USE_TM = 3;
	public static final int AD_USE_TM_INTEGRALWALL = 4;
	public static final int AD_USE_TM_INTEGRALWALL_MIX = 5;
	public static final int AD_USE_MGC_INTEGRALWALL = 6;
	public static final int AD_USE_MGC_INTEGRALWALL_MIX = 7;


	// Platform Type
	public static final int AD_PLATFORM_ADVIEW = 1;
	/**
	 * Platform ids run from 1 to 13 and then jump to 19. Values 14 to 18 are not defined here.
	 */
	public static final int AD_PLATFORM_GDT = 2;
	public static final int AD_PLATFORM_TOUTIAO = 3;
	public static final int AD_PLATFORM_BAIDU = 4;
	public static final int AD_PLATFORM_INMOBI = 5;
	public static final int AD_PLATFORM_APPLOVIN = 6;
	public static final int AD_PLATFORM_XIAOMI = 7;
	public static final int AD_PLATFORM_HUAWEI = 8;
	public static final int AD_PLATFORM_OPPO = 9;
	public static final int AD_PLATFORM_VIVO = 10;
	public static final int AD_PLATFORM_YIKE = 11;
	public static final int AD_PLATFORM_REAPER = 12;
	public static final int AD_PLATFORM_TM = 13;
	/**
	 * The integral-wall and mix ids sit in pairs, 19 and 20, then 21 and 22.
	 */
	public static final int AD_PLATFORM_TM_INTEGRALWALL = 19;
	public static final int AD_PLATFORM_TM_INTEGRALWALL_MIX = 20;
	public static final int AD_PLATFORM_MGC_INTEGRALWALL = 21;
	public static final int AD_PLATFORM_MGC_INTEGRALWALL_MIX = 22;
	public static final int AD_PLATFORM_FENGFEI = 23;
	public static final int AD_PLATFORM_JULIANG = 24;

	// Platform Type String
	public static final String AD_PLATFORM_STR_ADVIEW = "adview";
	/**
	 * Name strings only partly mirror the int ids. For example, muzhiwan, lenovo, admob,
	 * ironsource, unity and mopub have a string but no int id here.
	 */
	public static final String AD_PLATFORM_STR_GDT = "gdt";
	public static final String AD_PLATFORM_STR_TOUTIAO = "toutiao";
	public static final String AD_PLATFORM_STR_BAIDU = "baidu";
	public static final String AD_PLATFORM_STR_INMOBI = "inmobi";
	public static final String AD_PLATFORM_STR_APPLOVIN = "applovin";
	public static final String AD_PLATFORM_STR_XIAOMI = "xiaomi";
	public static final String AD_PLATFORM_STR_HUAWEI = "huawei";
	public static final String AD_PLATFORM_STR_OPPO = "oppo";
	public static final String AD_PLATFORM_STR_VIVO = "vivo";
	public static final String AD_PLATFORM_STR_YIKE = "yike";
	public static final String AD_PLATFORM_STR_MUZHIWAN = "muzhiwan";
	public static final String AD_PLATFORM_STR_LENOVO = "lenovo";
	public static final String AD_PLATFORM_STR_ADMOB = "admob";
	public static final String AD_PLATFORM_STR_IRONSOURCE = "ironsource";
	public static final String AD_PLATFORM_STR_UNITY = "unity";
	public static final String AD_PLATFORM_STR_MOPUB = "mopub";
	public static final String AD_PLATFORM_STR_REAPER = "reaper";
	public static final String AD_PLATFORM_STR_TM = "tm";
	/**
	 * The integral-wall names drop the TM prefix that the int constants carry.
	 */
	public static final String AD_PLATFORM_STR_TM_INTEGRALWALL = "integralwall";
	public static final String AD_PLATFORM_STR_TM_INTEGRALWALL_MIX = "integralwallmix";
	public static final String AD_PLATFORM_STR_MGC_INTEGRALWALL = "mgcintegralwall";
	public static final String AD_PLATFORM_STR_MGC_INTEGRALWALL_MIX = "mgcintegralwallmix";
	public static final String AD_PLATFORM_STR_FENGFEI = "fengfei";
	public static final String AD_PLATFORM_STR_JULIANG = "juliang";

	// Yike SDK
	public static final String YIKE_AD_ADAPTER_TYPE_SDK = "sdk";
	/**
	 * The two Yike SDK adapter strings have the same text as the gdt and toutiao platform strings,
	 * so a plain equals check matches either constant.
	 */
	public static final String YIKE_AD_ADAPTER_TYPE_API = "api";
	public static final String YIKE_AD_ADAPTER_SDK_GDT = "gdt";
	public static final String YIKE_AD_ADAPTER_SDK_TOUTIAO = "toutiao";

	/**
	 * Arrays.asList gives a fixed-size list. The final field cannot stop set() from replacing an
	 * element, and add or remove throws UnsupportedOperationException.
	 */
	public static final List<String> AD_PLATFORMS_API = Arrays.asList(
			AD_PLATFORM_STR_ADVIEW, AD_PLATFORM_STR_YIKE
	);

	/**
	 * Holds 20 names. The names juliang, adview, yike, mgcintegralwall and mgcintegralwallmix are
	 * not included.
	 */
	public static final List<String> AD_PLATFORMS_SDK = Arrays.asList(
			AD_PLATFORM_STR_GDT,
			AD_PLATFORM_STR_TOUTIAO,
			AD_PLATFORM_STR_BAIDU,
			AD_PLATFORM_STR_INMOBI,
			AD_PLATFORM_STR_APPLOVIN,
			AD_PLATFORM_STR_XIAOMI,
			AD_PLATFORM_STR_HUAWEI,
			AD_PLATFORM_STR_OPPO,
			AD_PLATFORM_STR_VIVO,
			AD_PLATFORM_STR_MUZHIWAN,
			AD_PLATFORM_STR_LENOVO,
			AD_PLATFORM_STR_ADMOB,
			AD_PLATFORM_STR_IRONSOURCE,
			AD_PLATFORM_STR_UNITY,
			AD_PLATFORM_STR_MOPUB,
			AD_PLATFORM_STR_REAPER,
			AD_PLATFORM_STR_FENGFEI,
			AD_PLATFORM_STR_TM,
			AD_PLATFORM_STR_TM_INTEGRALWALL,
			AD_PLATFORM_STR_TM_INTEGRALWALL_MIX
	);

	/**
	 * Selects how API and SDK sources are combined. The second value names the order API, SDK,
	 * then default.
	 */
	public static final int AD_STRATEGY_SDK_OR_API = 1;
	public static final int AD_STRATEGY_API_SDK_DEFAULT = 2;

	// integral
	public static final int INTEGRAL = 1;
	/**
	 * Integral modes numbered 1 to 3.
	 */
	public static final int INTEGRAL_AWARD = 2;
	public static final int INTEGRAL_MIX = 3;

	/**
	 * 0 marks an unknown mix type. The combined type 3 equals VIDEO (1) plus DOWNLOAD (2).
	 */
	public static final int INTEGRALWALL_MIX_TYPE_UNKNOW = 0;
	// 视频转化
	public static final int INTEGRALWALL_MIX_TYPE_VIDEO = 1;
	// 下载转化
	public static final int INTEGRALWALL_MIX_TYPE_DOWNLOAD = 2;
	// 视频+下载转化
	public static final int INTEGRALWALL_MIX_TYPE_VIDEO_DOWNLOAD = 3;

	/**
	 * Status values numbered 1 to 4 in the listed order; 0 is not defined.
	 */
	public static final int INTEGRALWALL_STATUS_DOWNLOAD = 1;
	public static final int INTEGRALWALL_STATUS_INSTALL = 2;
	public static final int INTEGRALWALL_STATUS_OPEN = 3;
	public static final int INTEGRALWALL_STATUS_GET_AWARD = 4;

	// 签到积分
	public static final int INTEGRALWALL_SCENE_SIGN_IN = 1;
	// 游戏退出积分
	public static final int INTEGRALWALL_SCENE_GAME_EXiT = 2;
	// 赏金任务
	public static final int INTEGRALWALL_SCENE_HIGH_COIN_TASK = 3;
	// 游戏内积分
	public static final int INTEGRALWALL_SCENE_GAME_INNER = 4;

	// 视频创意展现格式
	public static final int VIDEO_FORMAT_VAST = 1;
	/**
	 * Two video creative formats, 1 and 2; 0 is not defined.
	 */
	public static final int VIDEO_FORMAT_NORMAL = 2;
}
