/*
 * Gives Android code typed calls to a set of remote service endpoints that share one base address.
 * getInstance adds a trailing slash to the base address if it lacks one, then returns one shared
 * ServiceFactory per resulting address from a static map. Each excute method pairs a request bean
 * type with its response bean type. When its querior field is null, it builds a BWRDFRQuerior for
 * its endpoint by appending a fixed name ending in ".do" to the base address, then hands the
 * request and the response class to that querior's excute. If the URL can't be formed, the
 * MalformedURLException is logged and the method returns null instead of throwing, so callers must
 * check for null.
 */
package com.bw30.client;

import android.util.Log;

import com.bw.rd.framework.client.android.AndroidLogger;
import com.bw.rd.framework.client.core.BWRDFRQuerior;
import com.bw.rd.framework.client.core.ILogger;
import com.bw.rd.framework.core.bean.BaseResponseBean;
import com.bw30.service.bean.FollowSportReq;
import com.bw30.service.bean.FollowSportRsp;
import com.bw30.service.bean.FollowTeamReq;
import com.bw30.service.bean.FollowTeamRsp;
import com.bw30.service.bean.GetBannerListReq;
import com.bw30.service.bean.GetBannerListRsp;
import com.bw30.service.bean.GetFollowSportReq;
import com.bw30.service.bean.GetFollowSportRsp;
import com.bw30.service.bean.GetHighlightsListReq;
import com.bw30.service.bean.GetHighlightsListRsp;
import com.bw30.service.bean.GetSportDetailReq;
import com.bw30.service.bean.GetSportDetailRsp;
import com.bw30.service.bean.GetSportlistReq;
import com.bw30.service.bean.GetSportlistRsp;
import com.bw30.service.bean.GetSportsByLabelReq;
import com.bw30.service.bean.GetSportsByLabelRsp;
import com.bw30.service.bean.GetTeamListReq;
import com.bw30.service.bean.GetTeamListRsp;
import com.bw30.service.bean.GetVerifyCodeReq;
import com.bw30.service.bean.GetVerifyCodeRsp;
import com.bw30.service.bean.GetWatchHistoryReq;
import com.bw30.service.bean.GetWatchHistoryRsp;
import com.bw30.service.bean.LoginReq;
import com.bw30.service.bean.LoginRsp;
import com.bw30.service.bean.LogoutReq;
import com.bw30.service.bean.LogoutRsp;
import com.bw30.service.bean.ModifyPwdReq;
import com.bw30.service.bean.ModifyPwdRsp;
import com.bw30.service.bean.RegisterReq;
import com.bw30.service.bean.RegisterRsp;
import com.bw30.service.bean.ResetPwdReq;
import com.bw30.service.bean.ResetPwdRsp;
import com.bw30.service.bean.ShareWxJssdkReq;
import com.bw30.service.bean.ShareWxJssdkRsp;
import com.bw30.service.bean.SportAlertReq;
import com.bw30.service.bean.SportAlertRsp;
import com.bw30.service.bean.UpdateUserinfoReq;
import com.bw30.service.bean.UpdateUserinfoRsp;
import com.bw30.service.bean.WatchLiveReq;
import com.bw30.service.bean.WatchLiveRsp;
import com.bw30.service.bean.WatchOnDemandReq;
import com.bw30.service.bean.WatchOnDemandRsp;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

/**
 * One instance stands for one base address. The private constructor leaves getInstance as the only
 * way to get one, which keeps at most one instance per normalized address.
 */
public class ServiceFactory {
	/**
	 * Every querior that any instance builds uses this one logger, so request logging from all
	 * endpoints goes through a single AndroidLogger created for the BWRDFRQuerior class rather
	 * than for this class.
	 */
	private static final ILogger queriorLogger = new AndroidLogger(BWRDFRQuerior.class);
	/**
	 * Keys are base addresses after the trailing slash is added, so "svc" and "svc/" lead to the
	 * same entry. It is a plain HashMap, so every access goes through the synchronized block in
	 * getInstance.
	 */
	private static Map<String, ServiceFactory> factories = new HashMap<String, ServiceFactory>();
	/**
	 * Always ends with "/" when set through getInstance, so each excute method can append its
	 * endpoint name directly: "svc/" + "LoginService.do" gives "svc/LoginService.do".
	 */
	private String serviceUri = null;
	/**
	 * Querior fields start out null. Each excute method reads its own field into a local and
	 * builds a new querior for its endpoint whenever the value it read is null.
	 */
	private BWRDFRQuerior<FollowSportReq, FollowSportRsp> queriorFollowSportService = null;
	private BWRDFRQuerior<FollowTeamReq, FollowTeamRsp> queriorFollowTeamService = null;
	private BWRDFRQuerior<GetBannerListReq, GetBannerListRsp> queriorGetBannerListService = null;
	private BWRDFRQuerior<GetFollowSportReq, GetFollowSportRsp> queriorGetFollowSportService = null;
	private BWRDFRQuerior<GetHighlightsListReq, GetHighlightsListRsp> queriorGetHighlightsListService = null;
	private BWRDFRQuerior<GetSportDetailReq, GetSportDetailRsp> queriorGetSportDetailService = null;
	private BWRDFRQuerior<GetSportlistReq, GetSportlistRsp> queriorGetSportlistService = null;
	private BWRDFRQuerior<GetSportsByLabelReq, GetSportsByLabelRsp> queriorGetSportsByLabelService = null;
	private BWRDFRQuerior<GetTeamListReq, GetTeamListRsp> queriorGetTeamListService = null;
	private BWRDFRQuerior<GetVerifyCodeReq, GetVerifyCodeRsp> queriorGetVerifyCodeService = null;
	private BWRDFRQuerior<GetWatchHistoryReq, GetWatchHistoryRsp> queriorGetWatchHistoryService = null;
	private BWRDFRQuerior<LoginReq, LoginRsp> queriorLoginService = null;
	private BWRDFRQuerior<LogoutReq, LogoutRsp> queriorLogoutService = null;
	private BWRDFRQuerior<ModifyPwdReq, ModifyPwdRsp> queriorModifyPwdService = null;
	private BWRDFRQuerior<RegisterReq, RegisterRsp> queriorRegisterService = null;
	private BWRDFRQuerior<ResetPwdReq, ResetPwdRsp> queriorResetPwdService = null;
	private BWRDFRQuerior<ShareWxJssdkReq, ShareWxJssdkRsp> queriorShareWxJssdkService = null;
	private BWRDFRQuerior<SportAlertReq, SportAlertRsp> queriorSportAlertService = null;
	private BWRDFRQuerior<UpdateUserinfoReq, UpdateUserinfoRsp> queriorUpdateUserinfoService = null;
	private BWRDFRQuerior<WatchLiveReq, WatchLiveRsp> queriorWatchLiveService = null;
	private BWRDFRQuerior<WatchOnDemandReq, WatchOnDemandRsp> queriorWatchOnDemandService = null;

	/**
	 * Only stores the already normalized address. No URL checking happens here, so a bad address
	 * shows up later as a MalformedURLException inside an excute method.
	 */
	private ServiceFactory(String reqService) {
		serviceUri = reqService;
	}
	
	/**
	 * Returns null for a null address instead of throwing. Normalizing before the lookup matters:
	 * without it, "svc" and "svc/" would get separate instances, and endpoint URLs built from
	 * "svc" would have no separator, giving "svcLoginService.do".
	 */
	public static ServiceFactory getInstance(String reqService) {
		if (reqService == null)
			return null;
		
		if (!reqService.endsWith("/"))
			reqService += "/";
		
		// The lookup and the insert run under the map's lock, so two threads asking for the same
		// new address can't each create and store their own instance; the later caller finds the
		// entry the first one stored.
		synchronized (factories) {
			ServiceFactory factory = factories.get(reqService);
			if (factory == null) {
				// Created only on a miss, so later calls with the same normalized address get this
				// same object back.
				factory = new ServiceFactory(reqService);
				factories.put(reqService, factory);
			}
			return factory;
		}
	}

	/**
	 * Sends a follow-sport request to FollowSportService.do and returns the reply wrapped in
	 * BaseResponseBean, or returns null when the endpoint URL can't be formed.
	 */
	public BaseResponseBean<FollowSportRsp> excuteFollowSportService(FollowSportReq req) {
		// Copied into a local so that the null check, the fallback build and the final call all
		// use one reference.
		BWRDFRQuerior<FollowSportReq, FollowSportRsp> querior = queriorFollowSportService;
		if (querior == null) {
			try {
				// The URL comes from concatenating serviceUri with the endpoint name; the
				// constructor throws MalformedURLException when it can't accept the combined
				// string.
				querior = new BWRDFRQuerior<FollowSportReq, FollowSportRsp>(serviceUri + "FollowSportService.do", queriorLogger);
			} catch (MalformedURLException e) {
				// The failure is only logged under this class's name. The querior local stays
				// null, so the method falls through to return null.
				Log.e("com.bw30.client.ServiceFactory", "An exception was catched when create service querior!", e);
			}
		}
		// Passing FollowSportRsp.class gives the querior the concrete type to build the reply
		// into, because the generic parameter alone isn't available at run time.
		return querior == null ? null : querior.excute(req, FollowSportRsp.class);
	}

	/**
	 * Same pattern, aimed at FollowTeamService.do, with FollowTeamReq in and FollowTeamRsp out. A
	 * null result means the querior couldn't be built.
	 */
	public BaseResponseBean<FollowTeamRsp> excuteFollowTeamService(FollowTeamReq req) {
		BWRDFRQuerior<FollowTeamReq, FollowTeamRsp> querior = queriorFollowTeamService;
		if (querior == null) {
			try {
				querior = new BWRDFRQuerior<FollowTeamReq, FollowTeamRsp>(serviceUri + "FollowTeamService.do", queriorLogger);
			} catch (MalformedURLException e) {
				Log.e("com.bw30.client.ServiceFactory", "An exception was catched when create service querior!", e);
			}
		}
		return querior == null ? null : querior.excute(req, FollowTeamRsp.class);
	}

	/**
	 * Targets GetBannerListService.do. This method never touches the request bean; whatever the
	 * bean carries goes straight to the querior.
	 */
	public BaseResponseBean<GetBannerListRsp> excuteGetBannerListService(GetBannerListReq req) {
		BWRDFRQuerior<GetBannerListReq, GetBannerListRsp> querior = queriorGetBannerListService;
		if (querior == null) {
			try {
				querior = new BWRDFRQuerior<GetBannerListReq, GetBannerListRsp>(serviceUri + "GetBannerListService.do", queriorLogger);
			} catch (MalformedURLException e) {
				Log.e("com.bw30.client.ServiceFactory", "An exception was catched when create service querior!", e);
			}
		}
		return querior == null ? null : querior.excute(req, GetBannerListRsp.class);
	}

	/**
	 * Targets GetFollowSportService.do. It shares the base address and the logger with every other
	 * endpoint of this instance.
	 */
	public BaseResponseBean<GetFollowSportRsp> excuteGetFollowSportService(GetFollowSportReq req) {
		BWRDFRQuerior<GetFollowSportReq, GetFollowSportRsp> querior = queriorGetFollowSportService;
		if (querior == null) {
			try {
				querior = new BWRDFRQuerior<GetFollowSportReq, GetFollowSportRsp>(serviceUri + "GetFollowSportService.do", queriorLogger);
			} catch (MalformedURLException e) {
				Log.e("com.bw30.client.ServiceFactory", "An exception was catched when create service querior!", e);
			}
		}
		return querior == null ? null : querior.excute(req, GetFollowSportRsp.class);
	}

	/**
	 * Targets GetHighlightsListService.do. Only the URL failure is caught and turned into null.
	 * Anything thrown by excute itself sits outside the try and reaches the caller.
	 */
	public BaseResponseBean<GetHighlightsListRsp> excuteGetHighlightsListService(GetHighlightsListReq req) {
		BWRDFRQuerior<GetHighlightsListReq, GetHighlightsListRsp> querior = queriorGetHighlightsListService;
		if (querior == null) {
			try {
				querior = new BWRDFRQuerior<GetHighlightsListReq, GetHighlightsListRsp>(serviceUri + "GetHighlightsListService.do", queriorLogger);
			} catch (MalformedURLException e) {
				Log.e("com.bw30.client.ServiceFactory", "An exception was catched when create service querior!", e);
			}
		}
		return querior == null ? null : querior.excute(req, GetHighlightsListRsp.class);
	}

	/**
	 * Targets GetSportDetailService.do. The endpoint name is fixed, so the only thing that differs
	 * between instances is the base address chosen in getInstance.
	 */
	public BaseResponseBean<GetSportDetailRsp> excuteGetSportDetailService(GetSportDetailReq req) {
		BWRDFRQuerior<GetSportDetailReq, GetSportDetailRsp> querior = queriorGetSportDetailService;
		if (querior == null) {
			try {
				querior = new BWRDFRQuerior<GetSportDetailReq, GetSportDetailRsp>(serviceUri + "GetSportDetailService.do", queriorLogger);
			} catch (MalformedURLException e) {
				Log.e("com.bw30.client.ServiceFactory", "An exception was catched when create service querior!", e);
			}
		}
		return querior == null ? null : querior.excute(req, GetSportDetailRsp.class);
	}

	/**
	 * The endpoint is spelled GetSportlistService.do, with a lower-case l. The string is appended
	 * to serviceUri exactly as written, so its spelling and case must be kept.
	 */
	public BaseResponseBean<GetSportlistRsp> excuteGetSportlistService(GetSportlistReq req) {
		BWRDFRQuerior<GetSportlistReq, GetSportlistRsp> querior = queriorGetSportlistService;
		if (querior == null) {
			try {
				querior = new BWRDFRQuerior<GetSportlistReq, GetSportlistRsp>(serviceUri + "GetSportlistService.do", queriorLogger);
			} catch (MalformedURLException e) {
				Log.e("com.bw30.client.ServiceFactory", "An exception was catched when create service querior!", e);
			}
		}
		return querior == null ? null : querior.excute(req, GetSportlistRsp.class);
	}

	/**
	 * Targets GetSportsByLabelService.do. As in every excute method, a null request isn't checked
	 * here and is handed to the querior as is.
	 */
	public BaseResponseBean<GetSportsByLabelRsp> excuteGetSportsByLabelService(GetSportsByLabelReq req) {
		BWRDFRQuerior<GetSportsByLabelReq, GetSportsByLabelRsp> querior = queriorGetSportsByLabelService;
		if (querior == null) {
			try {
				querior = new BWRDFRQuerior<GetSportsByLabelReq, GetSportsByLabelRsp>(serviceUri + "GetSportsByLabelService.do", queriorLogger);
			} catch (MalformedURLException e) {
				Log.e("com.bw30.client.ServiceFactory", "An exception was catched when create service querior!", e);
			}
		}
		return querior == null ? null : querior.excute(req, GetSportsByLabelRsp.class);
	}

	/**
	 * Targets GetTeamListService.do and asks the querior to build the reply as GetTeamListRsp.
	 */
	public BaseResponseBean<GetTeamListRsp> excuteGetTeamListService(GetTeamListReq req) {
		BWRDFRQuerior<GetTeamListReq, GetTeamListRsp> querior = queriorGetTeamListService;
		if (querior == null) {
			try {
				querior = new BWRDFRQuerior<GetTeamListReq, GetTeamListRsp>(serviceUri + "GetTeamListService.do", queriorLogger);
			} catch (MalformedURLException e) {
				Log.e("com.bw30.client.ServiceFactory", "An exception was catched when create service querior!", e);
			}
		}
		return querior == null ? null : querior.excute(req, GetTeamListRsp.class);
	}

	/**
	 * Targets GetVerifyCodeService.do. A null return from the URL failure path means no request
	 * was sent at all, so callers should treat null as a failed request.
	 */
	public BaseResponseBean<GetVerifyCodeRsp> excuteGetVerifyCodeService(GetVerifyCodeReq req) {
		BWRDFRQuerior<GetVerifyCodeReq, GetVerifyCodeRsp> querior = queriorGetVerifyCodeService;
		if (querior == null) {
			try {
				querior = new BWRDFRQuerior<GetVerifyCodeReq, GetVerifyCodeRsp>(serviceUri + "GetVerifyCodeService.do", queriorLogger);
			} catch (MalformedURLException e) {
				Log.e("com.bw30.client.ServiceFactory", "An exception was catched when create service querior!", e);
			}
		}
		return querior == null ? null : querior.excute(req, GetVerifyCodeRsp.class);
	}

	/**
	 * Targets GetWatchHistoryService.do, with GetWatchHistoryReq in and GetWatchHistoryRsp out.
	 */
	public BaseResponseBean<GetWatchHistoryRsp> excuteGetWatchHistoryService(GetWatchHistoryReq req) {
		BWRDFRQuerior<GetWatchHistoryReq, GetWatchHistoryRsp> querior = queriorGetWatchHistoryService;
		if (querior == null) {
			try {
				querior = new BWRDFRQuerior<GetWatchHistoryReq, GetWatchHistoryRsp>(serviceUri + "GetWatchHistoryService.do", queriorLogger);
			} catch (MalformedURLException e) {
				Log.e("com.bw30.client.ServiceFactory", "An exception was catched when create service querior!", e);
			}
		}
		return querior == null ? null : querior.excute(req, GetWatchHistoryRsp.class);
	}

	/**
	 * Targets LoginService.do. This class keeps nothing from the LoginRsp it returns; anything
	 * later calls need from that reply is the caller's to keep.
	 */
	public BaseResponseBean<LoginRsp> excuteLoginService(LoginReq req) {
		BWRDFRQuerior<LoginReq, LoginRsp> querior = queriorLoginService;
		if (querior == null) {
			try {
				querior = new BWRDFRQuerior<LoginReq, LoginRsp>(serviceUri + "LoginService.do", queriorLogger);
			} catch (MalformedURLException e) {
				Log.e("com.bw30.client.ServiceFactory", "An exception was catched when create service querior!", e);
			}
		}
		return querior == null ? null : querior.excute(req, LoginRsp.class);
	}

	/**
	 * Targets LogoutService.do, following the same build-then-excute steps and null-on-bad-URL
	 * rule.
	 */
	public BaseResponseBean<LogoutRsp> excuteLogoutService(LogoutReq req) {
		BWRDFRQuerior<LogoutReq, LogoutRsp> querior = queriorLogoutService;
		if (querior == null) {
			try {
				querior = new BWRDFRQuerior<LogoutReq, LogoutRsp>(serviceUri + "LogoutService.do", queriorLogger);
			} catch (MalformedURLException e) {
				Log.e("com.bw30.client.ServiceFactory", "An exception was catched when create service querior!", e);
			}
		}
		return querior == null ? null : querior.excute(req, LogoutRsp.class);
	}

	/**
	 * Targets ModifyPwdService.do, with ModifyPwdReq in and ModifyPwdRsp out.
	 */
	public BaseResponseBean<ModifyPwdRsp> excuteModifyPwdService(ModifyPwdReq req) {
		BWRDFRQuerior<ModifyPwdReq, ModifyPwdRsp> querior = queriorModifyPwdService;
		if (querior == null) {
			try {
				querior = new BWRDFRQuerior<ModifyPwdReq, ModifyPwdRsp>(serviceUri + "ModifyPwdService.do", queriorLogger);
			} catch (MalformedURLException e) {
				Log.e("com.bw30.client.ServiceFactory", "An exception was catched when create service querior!", e);
			}
		}
		return querior == null ? null : querior.excute(req, ModifyPwdRsp.class);
	}

	/**
	 * Targets RegisterService.do, with RegisterReq in and RegisterRsp out.
	 */
	public BaseResponseBean<RegisterRsp> excuteRegisterService(RegisterReq req) {
		BWRDFRQuerior<RegisterReq, RegisterRsp> querior = queriorRegisterService;
		if (querior == null) {
			try {
				querior = new BWRDFRQuerior<RegisterReq, RegisterRsp>(serviceUri + "RegisterService.do", queriorLogger);
			} catch (MalformedURLException e) {
				Log.e("com.bw30.client.ServiceFactory", "An exception was catched when create service querior!", e);
			}
		}
		return querior == null ? null : querior.excute(req, RegisterRsp.class);
	}

	/**
	 * Targets ResetPwdService.do, with ResetPwdReq in and ResetPwdRsp out.
	 */
	public BaseResponseBean<ResetPwdRsp> excuteResetPwdService(ResetPwdReq req) {
		BWRDFRQuerior<ResetPwdReq, ResetPwdRsp> querior = queriorResetPwdService;
		if (querior == null) {
			try {
				querior = new BWRDFRQuerior<ResetPwdReq, ResetPwdRsp>(serviceUri + "ResetPwdService.do", queriorLogger);
			} catch (MalformedURLException e) {
				Log.e("com.bw30.client.ServiceFactory", "An exception was catched when create service querior!", e);
			}
		}
		return querior == null ? null : querior.excute(req, ResetPwdRsp.class);
	}

	/**
	 * Targets ShareWxJssdkService.do. The endpoint string is appended exactly as written, so its
	 * casing must be kept.
	 */
	public BaseResponseBean<ShareWxJssdkRsp> excuteShareWxJssdkService(ShareWxJssdkReq req) {
		BWRDFRQuerior<ShareWxJssdkReq, ShareWxJssdkRsp> querior = queriorShareWxJssdkService;
		if (querior == null) {
			try {
				querior = new BWRDFRQuerior<ShareWxJssdkReq, ShareWxJssdkRsp>(serviceUri + "ShareWxJssdkService.do", queriorLogger);
			} catch (MalformedURLException e) {
				Log.e("com.bw30.client.ServiceFactory", "An exception was catched when create service querior!", e);
			}
		}
		return querior == null ? null : querior.excute(req, ShareWxJssdkRsp.class);
	}

	/**
	 * Targets SportAlertService.do, with SportAlertReq in and SportAlertRsp out.
	 */
	public BaseResponseBean<SportAlertRsp> excuteSportAlertService(SportAlertReq req) {
		BWRDFRQuerior<SportAlertReq, SportAlertRsp> querior = queriorSportAlertService;
		if (querior == null) {
			try {
				querior = new BWRDFRQuerior<SportAlertReq, SportAlertRsp>(serviceUri + "SportAlertService.do", queriorLogger);
			} catch (MalformedURLException e) {
				Log.e("com.bw30.client.ServiceFactory", "An exception was catched when create service querior!", e);
			}
		}
		return querior == null ? null : querior.excute(req, SportAlertRsp.class);
	}

	/**
	 * Targets UpdateUserinfoService.do. The lower-case "info" in the endpoint string matters,
	 * since the name is appended exactly as written.
	 */
	public BaseResponseBean<UpdateUserinfoRsp> excuteUpdateUserinfoService(UpdateUserinfoReq req) {
		BWRDFRQuerior<UpdateUserinfoReq, UpdateUserinfoRsp> querior = queriorUpdateUserinfoService;
		if (querior == null) {
			try {
				querior = new BWRDFRQuerior<UpdateUserinfoReq, UpdateUserinfoRsp>(serviceUri + "UpdateUserinfoService.do", queriorLogger);
			} catch (MalformedURLException e) {
				Log.e("com.bw30.client.ServiceFactory", "An exception was catched when create service querior!", e);
			}
		}
		return querior == null ? null : querior.excute(req, UpdateUserinfoRsp.class);
	}

	/**
	 * Targets WatchLiveService.do, with WatchLiveReq in and WatchLiveRsp out.
	 */
	public BaseResponseBean<WatchLiveRsp> excuteWatchLiveService(WatchLiveReq req) {
		BWRDFRQuerior<WatchLiveReq, WatchLiveRsp> querior = queriorWatchLiveService;
		if (querior == null) {
			try {
				querior = new BWRDFRQuerior<WatchLiveReq, WatchLiveRsp>(serviceUri + "WatchLiveService.do", queriorLogger);
			} catch (MalformedURLException e) {
				Log.e("com.bw30.client.ServiceFactory", "An exception was catched when create service querior!", e);
			}
		}
		return querior == null ? null : querior.excute(req, WatchLiveRsp.class);
	}

	/**
	 * Targets WatchOnDemandService.do. Adding another endpoint means a querior field plus a method
	 * of this shape with its own endpoint string and response class.
	 */
	public BaseResponseBean<WatchOnDemandRsp> excuteWatchOnDemandService(WatchOnDemandReq req) {
		BWRDFRQuerior<WatchOnDemandReq, WatchOnDemandRsp> querior = queriorWatchOnDemandService;
		if (querior == null) {
			try {
				querior = new BWRDFRQuerior<WatchOnDemandReq, WatchOnDemandRsp>(serviceUri + "WatchOnDemandService.do", queriorLogger);
			} catch (MalformedURLException e) {
				Log.e("com.bw30.client.ServiceFactory", "An exception was catched when create service querior!", e);
			}
		}
		return querior == null ? null : querior.excute(req, WatchOnDemandRsp.class);
	}


}
