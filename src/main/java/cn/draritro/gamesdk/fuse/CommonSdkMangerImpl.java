/*
 * Connects a game to a pluggable channel SDK and to a shared HTTP backend, and routes init, login,
 * payment, role reporting, lifecycle events and update and notice dialogs between them. The
 * constructor prepares the HTTP layer and creates the channel object through ChannelInvoker.
 * initApplication and initChannelSdk check the environment and hand a ChannelCallback to the
 * channel. initSdk starts a background InitTask and posts message 200 to the handler, and the
 * remote init result is read from the static mInitBean. Fields such as initialized,
 * packageVerified, forcedUpdating, initInterceptFlag and loginInProgress are shared state that
 * gate login and charge. Role reports feed the backend and the channel and start a 300-second
 * periodic task, whose prompt responses can show real-name dialogs.
 */
package cn.draritro.gamesdk.fuse;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.draritro.apm.datasdk.DataInsideEvent;
import cn.draritro.apm.jarvis.log.JLog;
import cn.draritro.apm.vision.Avenger;
import cn.draritro.gamesdk.base.entity.AppUpdate;
import cn.draritro.gamesdk.base.entity.ChannelFunctionName;
import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.ResultInfo;
import cn.draritro.gamesdk.base.inter.ICallback;
import cn.draritro.gamesdk.base.inter.IRequestCallback;
import cn.draritro.gamesdk.base.inter.IWXApi;
import cn.draritro.gamesdk.base.inter.ImplCallback;
import cn.draritro.gamesdk.base.inter.KKKAdCallback;
import cn.draritro.gamesdk.base.inter.KKKGameCallBack;
import cn.draritro.gamesdk.base.track.FuseTrackManager;
import cn.draritro.gamesdk.base.util.Config;
import cn.draritro.gamesdk.base.util.Constants;
import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.base.util.PhoneInfoUtil;
import cn.draritro.gamesdk.base.util.ScheduledWorker;
import cn.draritro.gamesdk.base.util.ToastUtil;
import cn.draritro.gamesdk.base.util.Utils;
import cn.draritro.gamesdk.fuse.http.FuseHttpClient;
import cn.draritro.gamesdk.fuse.http.HostFuse;
import cn.draritro.gamesdk.fuse.http.HttpConfig;
import cn.draritro.gamesdk.fuse.media.CacheOrderInfo;
import cn.draritro.gamesdk.fuse.media.MediaOrderDbUtils;
import cn.draritro.gamesdk.fuse.media.MediaTrackHandler;
import cn.draritro.gamesdk.fuse.media.MediaTrackImpl;
import cn.draritro.gamesdk.fuse.media.PollingUtils;
import cn.draritro.gamesdk.fuse.model.charge.ChargeOrderParser;
import cn.draritro.gamesdk.fuse.model.init.InitBean;
import cn.draritro.gamesdk.fuse.model.init.PrivacyPolicyConfig;
import cn.draritro.gamesdk.fuse.util.BuglyHelper;
import cn.draritro.gamesdk.fuse.util.LoadingDialogFactory;
import cn.draritro.gamesdk.fuse.util.LocalStore;
import cn.draritro.gamesdk.fuse.util.NoticeDialog;
import cn.draritro.gamesdk.fuse.util.NoticeDialog2;
import cn.draritro.gamesdk.fuse.util.NoticeDialogFactory;
import cn.draritro.gamesdk.fuse.util.PrivacyDialog;
import cn.draritro.gamesdk.fuse.util.PromptDialog;
import cn.draritro.gamesdk.fuse.util.RealNameDialog;
import cn.draritro.gamesdk.fuse.util.TipsFuseConfirmDialog;
import cn.draritro.gamesdk.fuse.util.UpdateDialog;
import cn.draritro.gamesdk.fuse.util.share.ShareHelper;
import cn.draritro.tools.AppUtils;
import cn.draritro.tools.SDCardUtils;
import cn.draritro.tools.UUIDUtils;
import cn.draritro.tools.UtmaUtils;
import cn.draritro.tools.device.DeviceInfoUtils;
import cn.draritro.tools.download2.DownloadJob;
import cn.draritro.tools.msa.MsaHandler;
import cn.draritro.tools.thread.ThreadManager;
import cn.draritro.tools.view.dialog.CircleProgressLoadingDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonSdkMangerImpl {

	/**
	 * Set only by the three-argument openRealNamePage, so it holds the callback from the most
	 * recent real-name request.
	 */
	public ICallback mRealNameCallback;

	/**
	 * Handed to the channel through info.setConfig, to HttpConfig, and to ChannelCallback; the
	 * no-argument constructor leaves it null.
	 */
	private Config config;

	/**
	 * Result of ChannelInvoker.createChannel. Calls to the channel go through ChannelInvoker's
	 * static methods, so this reference is only tested for null as a sign that channel creation
	 * failed.
	 */
	private Object channelHandler;

	/**
	 * Filled by initApplication or, as a fallback, by initChannelSdk. Many methods call
	 * appContext.getApplicationContext(), so one of the two must run before them.
	 */
	Context appContext;
	
	/**
	 * Empty until the channel reports a name; initSdk, initChannelSdk and getCurrentChannelName
	 * query it lazily.
	 */
	String channelName = "";

	/**
	 * Only assigned while null, so the first Activity passed to initSdk or initChannelSdk is kept
	 * for dialogs, the network receiver and forwarded channel calls.
	 */
	Activity activity;
	/**
	 * -1 until initChannelSdk reads the manifest; charge uses this value to choose how the order
	 * id is obtained.
	 */
	int platformChannelId = -1;

	/**
	 * Assigned in initChannelSdk before initialized becomes true, so the login guards that need it
	 * only run after it is set.
	 */
	KKKGameCallBack gameCallBack;

	/**
	 * Static, so the bind-phone callback can be reached without a reference to this instance;
	 * openBindPhonePage replaces it on each call.
	 */
	public static ICallback webCallback;
	
	/**
	 * Registered in initChannelSdk and unregistered and nulled in onDestroy.
	 */
	private NetworkChangeReceiver networkReceiver;

	private String channelVersion = "";

	String tapTapAppId;

	/**
	 * Static parsed result of the remote init. login and reLogin call retryInit while it is null,
	 * and showNotice and invokeTrackSdkUpdate dereference it directly.
	 */
	public static InitBean mInitBean;

	/**
	 * Created once in initApplication. onPause, onResume, roleCreate and roleLevelUpdate call it
	 * without a null check, so initApplication must run first.
	 */
	MediaTrackHandler mediaTrackHandler;

	ResultInfo initResultInfo;

	/**
	 * Leaves config, constants and channelHandler null; initSdk then fails at its channelHandler
	 * check, and initChannelSdk tries to create the channel again.
	 */
	public CommonSdkMangerImpl() {
	}

	/**
	 * Order matters here: ipModel may be overwritten before HostFuse and FuseHttpClient read it,
	 * and the channel is created last so it sees the finished config and constants.
	 */
	public CommonSdkMangerImpl(Context context, Config config) {
		// When the manifest flag is set, ipModel is forced to 4 before anything else reads config.
		if (MetaDataUtil.getMaJiaFlag(context)) {
			config.ipModel = 4;
		}
		h5GameFlag = MetaDataUtil.getH5GameFlag(context);
		HostFuse.setIpModel(config.ipModel);
		FuseHttpClient.init(context, config);
		this.config = config;
		// Matches the value returned by getCurrentFuseVersionName.
		config.constants.sdkVersion = "6.1.0";
		config.constants.huawei_company_name = "Example Corp";
		// Alias of config.constants, so later writes such as channelName and fromId3k are visible
		// to every holder of config.
		constants = config.constants;
		channelHandler = initChannelHandler(context, config);
	}

	/**
	 * Reuses an existing handler and otherwise creates and stores one, so repeated calls create at
	 * most one channel object per instance.
	 */
	private Object initChannelHandler(Context context, Config config) {
		Object handler = null;
		if (channelHandler != null) {
			handler = channelHandler;
		} else {

			// 多渠道初始化
			Logger.d("call cn.draritro.fuse.channel.ChannelManager");
			handler = channelHandler = ChannelInvoker.createChannel(context, config);

		}
		return handler;
	}

	/**
	 * 转发给渠道的 attachBaseContext
	 */
	public void attachBaseContext(Application application, Context base) {
		// ChannelInvoker.invoke takes a function name, a parameter-type array and an argument
		// array; the Class array must match the channel method's declared parameters for the
		// reflective lookup.
		ChannelInvoker.invoke(ChannelFunctionName.attachBaseContext,
				new Class[] { Application.class, Context.class }, new Object[] {
						application, base });
	}

	/**
	 * The identifier SDK and media tracking are set up in every process. The checks below stop
	 * secondary processes before the crash-report setup and the channel's initApplication.
	 */
	public void initApplication(Application application) {
		appContext = application;
		Logger.d("application initGamesApi Running Process is "
				+ AppUtils.getProcessName(application));
		try {
			Logger.d("init msa do try ");
			// Exceptions are only printed, so an identifier SDK failure does not stop media
			// tracking or the channel init below.
			MsaHandler.getInstance().init(application, new MsaInitCallback(this));
		} catch(Exception e) {
			e.printStackTrace();
		}
		//初始化媒体打点
		if (mediaTrackHandler == null) {
			mediaTrackHandler = MediaTrackImpl.getMediaTrackHandler(application);
			mediaTrackHandler.onInit(application);
		}
		// 只在主进程继续初始化
		if (!application.getPackageName().equals(
				AppUtils.getProcessName(application))) {
			Logger.d("return initGamesApi");
			return;
		}
		if (Utils.isBuglyAccessable(application)) {
            Logger.d("初始化Bugly");
            BuglyHelper.init(application);
        } 
		// This flag is later read by initChannelSdk, onEvent and onDestroy to decide whether the
		// APM SDK is used at all.
		Utils.isLoaded3kDataSdk = Utils.is3kAPMSDKAccessable(application);

		ChannelInvoker.invoke(ChannelFunctionName.initApplication,
				new Class[] { Application.class }, new Object[] { application });
	}

	private ChannelCallback channelCallback;

	/**
	 * Second init step. It fails early without a channel, marks init as started so onEvent stops
	 * queuing, runs InitTask on a worker thread, and resolves the channel version and name. It
	 * posts message 200 once a name is known, then starts media activation and order polling with
	 * the current channelCallback, which is null until initChannelSdk has run.
	 */
	public void initSdk(Activity act, KKKGameInitInfo info,
			KKKGameCallBack callback) {
		Log.d("commonsdk", "initCommonSdk···");
		// A null handler means channel creation failed in the constructor; the game gets -1
		// together with a toast.
		if (channelHandler == null) {
		    callback.initOnFinish(-1,
			        "初始化失败，平台id参数错误，请检查配置清单");
		    ToastUtil.toastInfo(act, "平台id参数错误，请检查配置清单");
	        return;
		}
		
		if (activity == null) {
		    activity = act;
		}
		
		if (Utils.isBuglyAccessable(act)) {
		    Logger.d("设置Bugly应用信息");
		    try {
		        BuglyHelper.setAppInfo(act, channelName, channelVersion, MetaDataUtil.getGameId(act) + "", MetaDataUtil.getChanleId(act) + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
		}
		
		// Set before InitTask is queued; from here on onEvent dispatches events instead of storing
		// them in pendingEvents.
		initStarted = true;
		ThreadManager.getInstance().execute(new InitTask(this, act));
		tapTapAppId = MetaDataUtil.getTapTapAppId(act);
		if (TextUtils.isEmpty(this.channelVersion)) {
			this.channelVersion = (String) ChannelInvoker.invokeWithResult(ChannelFunctionName.getChannelVersion,null,null);
		}
		
		// The version is stored before the name check so it is persisted even when the name still
		// has to be fetched.
		LocalStore.put("platform_version", channelVersion);
		
		// Three outcomes: the name is already known, the name is fetched now, or the fetch moves
		// to ChannelNameFetchTask. Message 200 is only posted here for the first two.
		if (TextUtils.isEmpty(channelName)) {
		    Logger.e("初始化获取channel参数为空，重新获取");
		    channelName = (String) ChannelInvoker.invokeWithResult(ChannelFunctionName.getChannelName, null, null);
		    if (TextUtils.isEmpty(this.channelName)) {
                ThreadManager.getInstance().execute(new ChannelNameFetchTask(this));
            } else {
                LocalStore.put("channel", channelName);
                handler.sendEmptyMessage(200);
            }
		} else {
		    LocalStore.put("channel", channelName);
		    handler.sendEmptyMessage(200);
		}
		
		// Activation is reported, then cached orders are polled with channelCallback and
		// orderCallback as the result receivers.
		if (mediaTrackHandler != null) {
			Log.d("media_report", "授权后进行激活上报打点");
			/**
			 * 媒体打点，游戏启动
			 * */
			mediaTrackHandler.onActive(act);
			/**
			 * 添加定时查询订单
			 * */
			mediaTrackHandler.executeOrderPolling(act, channelCallback, orderCallback);
		}
	}

	/**
	 * 渠道初始化，接参数
	 */
	public void initChannelSdk(Activity act, KKKGameInitInfo info,
			KKKGameCallBack callback) {
		// First init step, called with the game's info. It validates manifest ids and init
		// parameters, registers the network receiver, marks the SDK initialized and hands info
		// plus a ChannelCallback to the channel. It then reads the channel name and version and
		// configures HttpConfig and the APM SDK. Each validation failure reports -1 and returns
		// before initialized is set, so login and charge keep refusing.
		Log.d("commonsdk", "initChannelSdk···");
		if (appContext == null) {
			appContext = act;
		}
		if (activity == null) {
			activity = act;
		}

		platformChannelId = MetaDataUtil.getPlatformChannelId(act);

		gameCallBack = callback;

		// Kept for the update dialog path, which passes it to showInitResult.
		initInfo = info;
		ShellInfo.shellVersion = info.shell_version;
		Logger.i("Interface shell version:" + ShellInfo.shellVersion);
		LocalStore.activity = activity;
		
		info.setConfig(config);
		constants.fromId3k = info.getFromId3k();
		
		// A device-level debug flag forces debug on whatever the game passed.
		boolean isDebug = PhoneInfoUtil.getOWNDebug(act);
		if (isDebug) {
			info.setDebug(true);
		}
		// Logger.DEBUG and ToastUtil.DEBUG are static, so the last init call decides logging and
		// debug toasts for the whole process.
		if (info.isDebug()) {
			Logger.DEBUG = true;
			ToastUtil.DEBUG = true;
		} else {
			Logger.DEBUG = false;
			ToastUtil.DEBUG = false;
		}
		
		// An id of "0" is rejected in the same way as an empty one.
		String gameId = MetaDataUtil.getGameId(act) + "";
		if (TextUtils.isEmpty(gameId) || gameId.equals("0")) {
			ToastUtil.toastInfo(activity, "manifest.xml没有配3KWAN_GAMEID等参数");
			Logger.e("初始化失败，manifest.xml没有配3KWAN_GAMEID等参数");
			callback.initOnFinish(-1, "初始化失败，manifest.xml没有配3KWAN_GAMEID等参数");
			return;
		}
		
		//packageId
		String packageId = MetaDataUtil.get3kPackageId(act);
		if (TextUtils.isEmpty(packageId) || packageId.equals("0")) {
			ToastUtil.toastInfo(activity, "manifest.xml没有配3KWAN_PackageID参数");
			Logger.e("初始化失败，manifest.xml没有配3KWAN_PackageID参数");
			callback.initOnFinish(-1, "初始化失败，manifest.xml没有配3KWAN_PackageID参数");
			return;
		}

		if (initInfo.getRate() < 0 || TextUtils.isEmpty(initInfo.getProductName())) {
			ToastUtil.toastInfo(act, "初始化参数错误！");
			callback.initOnFinish(-1, "初始化失败，初始化参数错误！");
			return;
		}

		if (info.getRate() < 0 || TextUtils.isEmpty(info.getProductName())) {
			ToastUtil.toastInfo(act, "初始化参数错误！Rate<0或ProductName为空");
			callback.initOnFinish(-1, "初始化失败，manifest.xml没有配3KWAN_PackageID参数");
			return;
		}

		// isStopped is never set in this class, but any true value stops init before the receiver
		// and channel are set up.
		if (isStopped) {
			callback.initOnFinish(-1, "已经停机，停止初始化init");
			return;
		}

		// Second chance for an instance built with the no-argument constructor.
		if (channelHandler == null) {
			channelHandler = initChannelHandler(act, config);
		}
		if (channelHandler == null) {
			callback.initOnFinish(-1, "初始化失败，平台id参数错误，请检查配置清单");
			ToastUtil.toastInfo(act, "平台id参数错误，请检查配置清单");
			return;
		}
		
		// The receiver is registered on the kept activity and pauses or resumes the update
		// download as connectivity changes.
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		networkReceiver = new NetworkChangeReceiver();
		activity.registerReceiver(networkReceiver, filter);
		
		// Set before the channel's init result arrives, so the login and charge guards pass once
		// local validation succeeds, even if the channel later reports failure.
		initialized = true;

		channelCallback = new ChannelCallback(activity, this, gameCallBack, config,
				platformChannelId, mediaTrackHandler);
		// The declared parameter type is ImplCallback, so ChannelCallback must implement
		// ImplCallback for the reflective call to resolve.
		ChannelInvoker.invoke(ChannelFunctionName.init, new Class[]{Activity.class,KKKGameInitInfo.class,ImplCallback.class}, new Object[]{act,info,channelCallback});

		// Read after the channel's init so the channel can supply its values. An empty name is
		// reported as failure, but initialized stays true.
		channelName = (String) ChannelInvoker.invokeWithResult(ChannelFunctionName.getChannelName, null, null);
		channelVersion = (String) ChannelInvoker.invokeWithResult(ChannelFunctionName.getChannelVersion, null, null);
		Logger.d(channelName + "|" + channelVersion);
		
		if (TextUtils.isEmpty(channelName)) {
			callback.initOnFinish(-1, "初始化失败，平台初始化失败，请尝试重启");
			ToastUtil.toastInfo(act, "融合平台初始化失败，请尝试重启 channelName is empty");
			return;
		}
		
		// Copied into the shared constants so code that holds config sees the channel identity.
		if(constants != null) {
			constants.channelName = channelName;
			constants.channelVersion = channelVersion;
		}
		
		// HttpConfig's static context and config must be set before HttpConfig.init() runs.
		HttpConfig.context = act;
		HttpConfig.config = config;
		HttpConfig.init();
		
		if (Utils.isLoaded3kDataSdk) {
			Logger.d("加载3k apm sdk");
			if (isDebug) {
				JLog.init(true);
			} else {
				JLog.init(false);
			}
			Avenger.getInstance().initSystem(act);
		} else {
			Logger.d("不加载3k apm sdk");
		}
		
	}
	
	/**
	 * Count of re-init attempts made from login or reLogin. notifyInitResult uses a value above 0
	 * to start login automatically after a successful retry.
	 */
	private int reinitCount = 0;
	
	/**
	 * Allows exactly one retry. With a null bean the first call moves the count from 0 to 1, shows
	 * loading and posts message 200; any later call only shows a toast.
	 */
	private void retryInit() {
		if (reinitCount >= 1) {
			Logger.e("发起登录失败：InitBean is null");
			ToastUtil.toastInfo(activity, "融合初始化失败，请重启游戏重试");
			return;
		}
		
		showLoading();
		++reinitCount;
		Logger.e("发起登录失败：InitBean is null，融合初始化失败。开始第（" + reinitCount + "）次重新执行初始化操作...");
		handler.sendEmptyMessage(200);
	}

	/**
	 * Marks a login that is waiting out a forced update, so repeated calls during that time are
	 * dropped.
	 */
	boolean loginQueued;

	/**
	 * Guards run in a fixed order: package check, initialized, init interception, a login already
	 * running, a login already queued. During a forced update the game gets -1 at once, and one
	 * LoginRetryTask thread is started while loginInProgress is false.
	 */
	public void login(Activity act) {
		Log.i("commonsdk", "login···");
		
		if (!packageVerified) {
			ToastUtil.toastInfo(act, "包体安全验证失败，停止登录");
			Log.e("commonsdk", "包体安全验证失败，停止登录");
			return;
		}
		
		if (!initialized) {
			ToastUtil.toastInfo(act, "初始化失败，停止登录");
			Log.e("commonsdk", "初始化失败，停止登录");
			return;
		}

		if (initInterceptFlag == 1) {
			Logger.logHandler("初始化返回拦截登陆");
			Log.e("commonsdk", "初始化返回拦截登陆");
			gameCallBack.loginOnFinish(-1, "初始化返回拦截登陆");
			return;
		}

		if (loginInProgress) {
			Log.e("commonsdk", "登录接口已经正在执行中，请等待...");
			return;
		}

		if (loginQueued) {
			Log.e("commonsdk", "登录接口已经存在队列中操作，请等待...");
			return;
		}

		// On the forcedUpdating path the method returns with this still true; the only reset in
		// this class is the line after that block.
		loginQueued = true;

		if (forcedUpdating) {
			Log.e("commonsdk",
					"登录调用过快或dialog还未关闭，延迟登录，强更：" + forcedUpdating);
			gameCallBack.loginOnFinish(-1, "初始化接口还在进行中或强更dialog还未关闭，延迟登录");

			if (!loginInProgress) {
				loginInProgress = true;
				new Thread(new LoginRetryTask(this)).start();

			}
			return;
		}

		loginQueued = false;

		// With no init result yet, login is replaced by a single re-init attempt.
		if (mInitBean == null) {
			retryInit();
			return;
		}

		// 登录打点
		FuseTrackManager.getInstance().invokeTrackEvent(appContext.getApplicationContext(), 2, 20001);
		// Stored in pendingEvents instead of being sent if initSdk has not started yet.
		onEvent(activity, ("" + DataInsideEvent.SDK_EVENT_SDK_INIT_OK).toLowerCase(), null);

		// sysInitSent makes reLogin skip sending the same init info to the channel a second time.
		if (mInitBean.sysInitInfo != null) {
			sysInitSent = true;
			Logger.d("同步3K初始化信息");
			ChannelInvoker.invokeWithResult(ChannelFunctionName.extendFunctionExecute,
							new Class[]{Activity.class,String.class,String.class},
							new Object[]{activity,"sysInitInfo",mInitBean.sysInitInfo.toString()});
		}

		if (channelHandler != null) {
			ChannelInvoker.invoke(ChannelFunctionName.login, new Class[]{Activity.class}, new Object[]{act});
		}
	}
	
	/**
	 * Cancels the periodic role task first; it is scheduled again by the next role login through
	 * sendRoleStats status 4. Unlike login, it does not check initialized or packageVerified.
	 */
	public void reLogin(Activity act) {
		if (scheduler != null) {
			scheduler.cancel();
		}
		Log.i("commonsdk", "reLogin");
		if (loginInProgress) {
			Log.e("commonsdk", "登录接口已经正在执行中，请等待...");
			return;
		}

		if (mInitBean == null) {
			retryInit();
			return;
		}

		if (forcedUpdating) {
			Log.e("commonsdk", "reLogin 强更在进行中...");
			return;
		}

		if (initInterceptFlag == 1) {
			Log.e("commonsdk", "初始化返回拦截登陆");
			gameCallBack.loginOnFinish(-1, "初始化返回拦截登陆");
			return;
		}

		// The shared login info is reset before it is tested. On channels with a non-zero platform
		// id, when isLogined is false, a full login runs instead of the channel's reLogin.
		CommonBackLoginInfo.getInstance().reset();
		if ((MetaDataUtil.getPlatformChannelId(act) != 0)
				&& CommonBackLoginInfo.getInstance().isLogined == false) {
			Log.i("commonsdk", "no login in,going to login");
			login(act);
			return;
		}

		// Sends the init info only if login has not already sent it.
		if (!sysInitSent && mInitBean.sysInitInfo != null) {
		    sysInitSent = true;
            Logger.d("同步3K初始化信息");
            ChannelInvoker.invokeWithResult(ChannelFunctionName.extendFunctionExecute,
                            new Class[]{Activity.class,String.class,String.class},
                            new Object[]{activity,"sysInitInfo",mInitBean.sysInitInfo.toString()});
		}
		ChannelInvoker.invoke(ChannelFunctionName.reLogin, new Class[]{Activity.class}, new Object[]{act});
	}

	/**
	 * Checks init, package verification, network and login. It fills in the uid, validates and
	 * adjusts the order info, shows a loading dialog and obtains an order id from the channel or
	 * from the backend. Both routes end in ChargeOrderCallback, which forwards the completed order
	 * to the channel.
	 */
	public void charge(Activity activity, KKKGameChargeInfo info) {
		Log.i("commonsdk", "showChargeView···");
		if (!initialized) {
			ToastUtil.toastInfo(activity, "初始化失败，停止充值");
			Log.e("commonsdk", "初始化失败，停止充值");
			return;
		}
		
		if (!packageVerified) {
			ToastUtil.toastInfo(activity, "包体安全验证失败，停止充值");
			Log.e("commonsdk", "包体安全验证失败，停止充值");
			return;
		}
		
		boolean isNetConnect = DeviceInfoUtils.isNetworkConnected(activity);
		if (!isNetConnect) {
			ToastUtil.toastInfo(activity, "请检查您的网络配置，稍后重试！");
			return;
		}
		
		// 判断登陆
		String userId = CommonBackLoginInfo.getInstance().userId;
		if (TextUtils.isEmpty(userId)) {
			info.setState(false);
			info.setMsg("用户信息过期，请重新登录");
			ToastUtil.toastInfo(activity, "用户信息过期，请重新登录");
			return;
		}
		info.setUid(userId);

		// Only a toast: a missing role report does not stop the payment.
		if (!roleStatsCalled) {
			ToastUtil.toastInfo(activity, "角色登录等统计接口没有调用");
		}
		
		if (info.getProductIdCp() != null && !info.getProductIdCp().equals("")) {
			ToastUtil.toastDebugInfo(activity, "getProductIdCp : " + info.getProductIdCp());
		}
		if (info.getProductId() != null && !info.getProductId().equals("")) {
			ToastUtil.toastDebugInfo(activity, "getProductId : " + info.getProductId());
		}
		
		checkChargeInfo(activity, info);
		// The game's callback info moves to the CP field and is cleared. ChargeOrderCallback later
		// refills it from the order id.
		info.setCallBackInfoCP(info.getCallBackInfo());
	    info.setCallBackInfo("");
		// 订单描述为空时自动生成
		if (info.getDes() == null || info.getDes().trim().isEmpty()) {
			info.setDes(Utils.getDes(info));
		}

		// Any earlier loading dialog is cancelled so only one is showing at a time.
		if (chargeLoadingDialog != null && chargeLoadingDialog.isShowing()) {
			chargeLoadingDialog.cancel();
			chargeLoadingDialog = null;
		}
		chargeLoadingDialog = LoadingDialogFactory.create(activity, "正在玩命加载充值信息，请稍等...");
		
		IRequestCallback chargeOrderCallback = new ChargeOrderCallback(info);
		
		// 这些渠道由渠道自己下单，其余渠道走融合下单接口
		if (platformChannelId == 0 || platformChannelId == 9 || platformChannelId == 22 || platformChannelId == 53
				|| platformChannelId == 33 || platformChannelId == 86 || platformChannelId == 20 || platformChannelId == 128
				|| platformChannelId == 32 || platformChannelId == 174 || platformChannelId == 182 || platformChannelId == 145
				|| platformChannelId == 171 || platformChannelId == 204 || platformChannelId == 186 || platformChannelId == 6
				|| platformChannelId == 116) {
		    ChannelInvoker.invoke(ChannelFunctionName.getOrderId, new Class[]{Activity.class,KKKGameChargeInfo.class,IRequestCallback.class}, new Object[]{activity, info,chargeOrderCallback});
		} else {
		    FuseHttpClient.requestOrder(activity.getApplicationContext(), info, null, chargeOrderCallback);
		}
	}
	
	/**
	 * 
	 * @param activity
	 * @return 渠道是否有退出界面
	 */
	public boolean hasExitView(Activity activity) {
		// Returns false before init without asking the channel. Afterwards the result is unboxed,
		// so the channel must return a non-null Boolean.
		if (!initialized) {
			Log.d("commonsdk", "初始化失败，hasExitView return false");
			return false;
		}
		return (Boolean)ChannelInvoker.invokeWithResult(ChannelFunctionName.hasExitView, null, null);
	}

	/**
	 * 
	 * @param activity
	 * @return 渠道是否有拦截退出界面
	 */
	public boolean showExitView(Activity activity) {
		// Returns false when there is no channel; otherwise the channel's Boolean is unboxed, and
		// a null result cannot be unboxed.
		boolean isDefaultExit = false;
		if (channelHandler != null) {
			isDefaultExit = (Boolean)ChannelInvoker.invokeWithResult(ChannelFunctionName.showExitView, new Class[]{Activity.class}, new Object[]{activity});
		}
		return isDefaultExit;
	}

	/**
	 * 角色登录
	 * 
	 * @param roleData
	 * 
	 */
	public void roleLogin(Activity activity, KKKGameRoleData roleData) {
		// Status 1 reports the login, and status 4 only starts the periodic task. Both calls
		// validate the same data again.
		Log.d("commonsdk", "****角色登录统计接口****");
		sendRoleStats(1, activity, roleData);
		sendRoleStats(4, activity, roleData);
		onEvent(activity, ("" + DataInsideEvent.SDK_ROLE_LOGIN).toLowerCase(), null);
	}

	/**
	 * Status 0 sends both a create report and a login report to the backend.
	 */
	public void roleCreate(Activity activity, KKKGameRoleData roleData) {
		Log.d("commonsdk", "****角色创建统计接口****");
		sendRoleStats(0, activity, roleData);
		onEvent(activity, ("" + DataInsideEvent.SDK_ROLE_ADD).toLowerCase(), null);
		//媒体打点，角色创建
		Map<String, String> mediaTrackMap = new HashMap<String, String>();
        mediaTrackMap.put("role_id", roleData.getRoleId());
        mediaTrackMap.put("level", roleData.getRoleLevel());
        mediaTrackHandler.onRoleCreate(activity, mediaTrackMap);
	}

	/**
	 * 角色升级
	 * 
	 * @param roleData
	 */
	public void roleLevelUpdate(Activity activity, KKKGameRoleData roleData) {
		// Reports a level change to the backend and the channel, then passes role id and level to
		// media tracking.
		Log.d("commonsdk", "****角色升级统计接口****");
		sendRoleStats(2, activity, roleData);
		onEvent(activity, ("" + DataInsideEvent.SDK_ROLE_LEVEL).toLowerCase(), null);
		//媒体打点，角色升级
		Map<String, String> mediaTrackMap = new HashMap<String, String>();
        mediaTrackMap.put("role_id", roleData.getRoleId());
        mediaTrackMap.put("level", roleData.getRoleLevel());
        mediaTrackHandler.onRoleUpgrade(activity, mediaTrackMap);
	}

	// 发送角色信息 0:roleCreate 1:roleLogin 2:roleLevelUp 4:启动定时任务
	private void sendRoleStats(int status, final Activity activity,
			KKKGameRoleData roleData) {
		// Validation failures only show a toast and return before roleStatsCalled and roleData are
		// updated. RoleCTime must be exactly 10 characters long, so a seconds timestamp passes and
		// a 13-digit millisecond one is rejected.
		String userId = CommonBackLoginInfo.getInstance().userId;
		if (TextUtils.isEmpty(userId)) {
			ToastUtil.toastInfo(activity, "sendRole：请先登录");
			return;
		}

		if (TextUtils.isEmpty(roleData.getUserMoney()) || TextUtils.isEmpty(roleData.getVipLevel())) {
			ToastUtil.toastInfo(activity, "缺少UserMoney,VipLevel参数，请参考运营统计接口文档");
			return;
		}

		if (TextUtils.isEmpty(roleData.getRoleCTime())
				|| roleData.getRoleCTime().length() != 10) {
			ToastUtil.toastInfo(activity,
					"角色登录：RoleCTime必须传服务器时间，并且是10位时间戳不能变动的");
			return;
		}
		// roleData is later required by charge's role warning, openGmPage, openBindPhonePage and
		// the share handling.
		roleStatsCalled = true;
		this.roleData = roleData;
		
		Logger.d("角色上报数据 : " + roleData.toString());

		// Report failures are only printed, so the UI task and channel forwarding below still run.
		try {
			switch (status) {
			case 1:
				Logger.d("--------- roleLogin ---------");
				FuseHttpClient.reportRole(appContext.getApplicationContext(), 1, roleData);
				break;
			case 2:
				Logger.d("--------- roleLevelUp ---------");
				FuseHttpClient.reportRole(appContext.getApplicationContext(), 2, roleData);
				break;
			case 0:
				Logger.d("--------- roleCreate ---------");
				FuseHttpClient.reportRole(appContext.getApplicationContext(), 0, roleData);
				Logger.d("--------- roleLogin ---------");
				FuseHttpClient.reportRole(appContext.getApplicationContext(), 1, roleData);				
				break;
			case 4:
				startPeriodicTask();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs on the UI thread for every status that passed validation, including 4.
		activity.runOnUiThread(new RoleUiTask(this, activity, roleData));

		// The channel only receives statuses 0, 1 and 2; status 4 forwards nothing.
		switch (status) {
		case 0:
			ChannelInvoker.invoke(ChannelFunctionName.roleCreate, new Class[]{Activity.class,KKKGameRoleData.class}, new Object[]{activity, roleData});
			break;
		case 1:
			ChannelInvoker.invoke(ChannelFunctionName.roleLogin, new Class[]{Activity.class,KKKGameRoleData.class}, new Object[]{activity, roleData});
			break;
		case 2:
			ChannelInvoker.invoke(ChannelFunctionName.roleLevelUpdate, new Class[]{Activity.class,KKKGameRoleData.class}, new Object[]{activity, roleData});
			break;
		default:
			break;
		}
	}
	
	/**
	 * The single-thread worker is created once and then reused. Each call schedules PeriodicTask
	 * with a 300-second initial delay and a 300-second period, so it first fires after five
	 * minutes.
	 */
	final void startPeriodicTask() {
		if (scheduler == null) {
			scheduler = new ScheduledWorker(1);
		}
		
		scheduler.invokeAtFixedRate(new PeriodicTask(this), 300, 300, TimeUnit.SECONDS);
	}

	public void showPersonView(Activity act) {
		ChannelInvoker.invoke(ChannelFunctionName.showPersonView, new Class[]{Activity.class}, new Object[]{activity});
	}

	public void onWindowFocusChanged() {
		
	}
	
	public void onActivityResult(Integer requestCode, Integer resultCode,
			Intent intent) {
		Logger.i("commonsdk", "onActivityResult");
		// Boxed Integer types in the Class array match the boxed arguments passed here.
		ChannelInvoker.invoke(ChannelFunctionName.onActivityResult, new Class[]{Activity.class,Integer.class,Integer.class,Intent.class}, new Object[]{activity, requestCode, resultCode,intent});
	}

	public void onPause(Activity activity) {
		Logger.i("commonsdk", "onPause");
		ChannelInvoker.invoke(ChannelFunctionName.onPause, new Class[]{Activity.class}, new Object[]{activity});
		//媒体打点，游戏方法执行
		Map<String, String> mediaTrackMap = new HashMap<String, String>();
        mediaTrackMap.put("lifeRecycle", "onPause");
        mediaTrackHandler.onLifeRecycle(activity, mediaTrackMap);
	}

	public void onResume(Activity activity) {
		Logger.i("commonsdk", "onResume");
		ChannelInvoker.invoke(ChannelFunctionName.onResume, new Class[]{Activity.class}, new Object[]{activity});
		//媒体打点，游戏方法执行
		Map<String, String> mediaTrackMap = new HashMap<String, String>();
        mediaTrackMap.put("lifeRecycle", "onResume");
        mediaTrackHandler.onLifeRecycle(activity, mediaTrackMap);
	}

	public void onRestart(Activity activity) {
		ChannelInvoker.invoke(ChannelFunctionName.onRestart, new Class[]{Activity.class}, new Object[]{activity});
	}

	public void onStart(Activity activity) {
		ChannelInvoker.invoke(ChannelFunctionName.onStart, new Class[]{Activity.class}, new Object[]{activity});
	}

	public void onStop(Activity activity) {
		ChannelInvoker.invoke(ChannelFunctionName.onStop, new Class[]{Activity.class}, new Object[]{activity});
	}

	public void onNewIntent(Intent paramIntent) {
		ChannelInvoker.invoke(ChannelFunctionName.onNewIntent, new Class[]{Activity.class,Intent.class}, new Object[]{activity, paramIntent});
	}

	public void onConfigurationChanged(Configuration paramConfiguration) {
	}

	private CircleProgressLoadingDialog loadingDialog;

	/**
	 * A null act returns before anything is released. Otherwise the APM SDK, prompt dialog,
	 * scheduler, receiver and order polling are released before the channel's onDestroy.
	 */
	public void onDestroy(Activity act) {
		Logger.i("commonsdk", "********* doRelease 释放接口调用*******");
		if (act == null) {
			return;
		}
		if (Utils.isLoaded3kDataSdk) {
			Avenger.getInstance().onDestory();
		}
		if (promptDialog != null) {
			if (promptDialog.isShowing()) {
				promptDialog.dismiss();
			}
			promptDialog = null;
		}
		if (scheduler != null) {
			scheduler.cancel();
		}
		// Unregistered from the same kept activity it was registered on, then nulled so a second
		// onDestroy skips this step.
		if (activity != null && networkReceiver != null) {
		    activity.unregisterReceiver(networkReceiver);
		    networkReceiver = null;
		}
		PollingUtils.getInstance().pausePolling();
		ChannelInvoker.invoke(ChannelFunctionName.onDestroy, new Class[]{Activity.class}, new Object[]{act});
	}

	public String getPackageId(Context con) {
		return MetaDataUtil.get3kPackageId(con);
	}

	/**
	 * Uses a deploy id from the manifest when checkDeployId allows it, and falls back to the
	 * platform channel id otherwise. A value that fails to parse leaves 0; for example "12a" gives
	 * 0.
	 */
	public int getDeployId(Context con) {
		boolean result = MetaDataUtil.checkDeployId(appContext);
		int id = 0;
		if (result) {
			Logger.d("getCurrentChannelId 配置id");
			try {
				id = Integer.parseInt(MetaDataUtil.getDeployId(appContext));
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("commonsdk", "getPlatformChanleId 配置id出现异常！");
			}
		} else {
			Logger.d("getCurrentChannelId 渠道id");
			id = MetaDataUtil.getPlatformChannelId(con);
		}
		return id;
	}

	/**
	 * Returns cpUserId, not the userId that charge and sendRoleStats check.
	 */
	public String getCurrentUserId(Activity act) {
		return CommonBackLoginInfo.getInstance().cpUserId;
	}

	Dialog lowStorageDialog;

	KKKGameRoleData roleData;

	public void openGmPage(Context context) {
		// roleData only exists after a role report passed validation in sendRoleStats.
		if (roleData == null) {
			ToastUtil.toastInfo(context, "角色接口还未调用");
			Log.e("commonsdk", "角色接口还未调用");
			return;
		}
		FuseHttpClient.requestGmPage(appContext.getApplicationContext(), roleData, new GmCallback(this, context));
	}

	RealNameDialog realNameDialog;

	/**
	 * The field is cleared first, so every call builds a new dialog. Passing 1 selects force mode
	 * and any other value selects normal mode.
	 */
	public void openRealNamePage(final Context context, Integer renzheng) {
		realNameDialog = null;
		if (realNameDialog == null) {
			realNameDialog = new RealNameDialog(context);
			if (renzheng.intValue() == 1) {
				realNameDialog.setForceMode();
			} else {
				realNameDialog.setNormalMode();
			}
			realNameDialog.initView();
			realNameDialog.setCancelCallback(new RealNameCancelCallback(this));
			realNameDialog.setDismissCallback(new RealNameDismissCallback(this));
		}
		realNameDialog.show();
	}

	/**
	 * Same as the two-argument version, but the game's callback is stored in mRealNameCallback and
	 * given to both the cancel and dismiss handlers.
	 */
	public void openRealNamePage(final Context context, Integer renzheng, ICallback mCallback) {
		realNameDialog = null;
		mRealNameCallback = mCallback;
		if (realNameDialog == null) {
			realNameDialog = new RealNameDialog(context);
			if (renzheng.intValue() == 1) {
				realNameDialog.setForceMode();
			} else {
				realNameDialog.setNormalMode();
			}
			realNameDialog.initView();
			
			realNameDialog.setCancelCallback(new RealNameCancelResultCallback(this, mCallback));
			realNameDialog.setDismissCallback(new RealNameDismissResultCallback(this, mCallback));
		}
		realNameDialog.show();
	}

	/**
	 * 判断用户手机是否绑定
	 */
	public boolean checkBindPhoneState() {
		// True only when a user is logged in and is_bind_phone is non-zero.
		boolean result = false;
		if (!TextUtils.isEmpty(CommonBackLoginInfo.getInstance().userId) 
				&& CommonBackLoginInfo.getInstance().is_bind_phone != 0) {
			result = true;
		}
		return result;
	}

	public void openBindPhonePage(Activity act,ICallback callback) {
		if (roleData == null) {
			ToastUtil.toastInfo(act, "角色接口还未调用");
			Log.e("commonsdk", "角色接口还未调用");
			return;
		}
		if (TextUtils.isEmpty(CommonBackLoginInfo.getInstance().bind_phone_url)) {
			ToastUtil.toastInfo(act, "获取链接失败");
			return;
		}
		
		// Stored before the web page opens so the page's result can reach the game's callback.
		webCallback = callback;
		FuseTrackManager.getInstance().invokeTrackEvent(act.getApplicationContext(), 5, 50101, "", "", "", "");
		FuseWebActivity.start(act, CommonBackLoginInfo.getInstance().bind_phone_url);
	}


	public void initWelcomeActivity(Activity activity, ICallback callback) {
		ChannelInvoker.invoke(ChannelFunctionName.initWelcomeActivity, new Class[]{Activity.class, ICallback.class}, new Object[]{activity, callback});
	}

	/**
	 * Returns the cached value unless it is null or blank; otherwise it queries the channel and
	 * caches the answer, which may itself be null.
	 */
	public String getCurrentChannelVersion() {
		if (channelVersion != null && !channelVersion.trim().isEmpty()) {
			return channelVersion;
		} else {
		    channelVersion = (String) ChannelInvoker.invokeWithResult(ChannelFunctionName.getChannelVersion,null,null);
		}
		
		return channelVersion;
	}

	public String getCurrentFuseVersionName() {
		return "6.1.0";
	}

	public Integer getCurrentFuseVersionCode() {
		// Version code from the version name without its dots: "6.1.0" becomes 610.
		return 610;
	}

	final String getCurrentChannelName() {
        
	    if (channelName != null && !channelName.trim().isEmpty()) {
			return channelName;
		} else {
		    channelName = (String) ChannelInvoker.invokeWithResult(ChannelFunctionName.getChannelName, null, null);
		}
		
		return channelName;
	}

	/*
	 * 扩展方法
	 */
	public Object extendFunctionExecute(Activity activity,String key, String result) {
	    // Same as the four-argument form with a null callback, so the playFuseVideoAd branch is
	    // not taken and that key goes to the channel.
	    return extendFunctionExecute(activity, key, result, null);
	}
	
	/**
	 * Some keys are handled here. "getUserAge", "playFuseVideoAdEnable", "share" and
	 * "playFuseVideoAd" with a KKKAdCallback return at once. "callJoinQQGroup" and
	 * "openFuseWebView" do their local work and are then forwarded to the channel like every other
	 * key.
	 */
	public Object extendFunctionExecute(Activity activity,String key, String result, Object callback) {
	    
		Logger.d("func : " + key);
		
		// Replaces the caller's argument with the group key from the init result, then falls
		// through to the channel call.
		if (key.equals("callJoinQQGroup") && mInitBean != null && mInitBean.data.qqGroup != null) {
			result = mInitBean.data.qqGroup.key;
		}
		
		if (key.equals("getUserAge")) {
			Logger.d("return user age : " + CommonBackLoginInfo.getInstance().age);
			return CommonBackLoginInfo.getInstance().age;
		}
		
		if (key.equals("playFuseVideoAd") && callback instanceof KKKAdCallback) {
			return null;
		}
		
		if (key.equals("playFuseVideoAdEnable")) {
			return false;
		}
		
		// There is no return after the page opens, so the channel also receives this key with the
		// same JSON.
		if (key.equals("openFuseWebView") && !TextUtils.isEmpty(result)) {
			try {
				JSONObject extra = new JSONObject(result);
				if (extra.has("url") && !TextUtils.isEmpty(extra.getString("url"))) {
					Logger.d("openFuseWebView url : " + extra.getString("url"));
					FuseWebActivity.start(activity, extra.getString("url"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if (key.equals("share")) {
			
			if (ShareHelper.wxAppId == null) {
				ToastUtil.toastInfo(appContext, "初始化未返回wxAppId");
				return null;
			}
			
			if (roleData == null) {
				ToastUtil.toastInfo(appContext, "请先进行登录角色");
				return null;
			}
			
			// Defaults are type 1 and id 0. The finally block runs even after a JSONException, so
			// a parse failure after shareType was read keeps that type with id 0.
			int type = 1;
			int adId = 0;
			try {
				if (result != null) {
					JSONObject extra = new JSONObject(result);
					type = extra.getInt("shareType");
					adId = extra.getInt("shareId");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				// Requested type 1 maps to 0, and any other type maps to 1; for example shareType
				// 2 gives 1.
				shareType = type == 1 ? 0 : 1;
				ShareHelper.registerApp(activity);
				reportShareResult(adId, callback);
			}
			
			return null;
		}
		
		return ChannelInvoker.invokeWithResult(ChannelFunctionName.extendFunctionExecute,
				new Class[]{Activity.class,String.class,String.class},
				new Object[]{activity,key,result});
	}
	
	/**
	 * Shared share state is reset before the report. ShareResultCallback gets the result together
	 * with the game's callback.
	 */
	private void reportShareResult(int adId ,Object callback) {
		
		ShareHelper.reset();
		
		FuseHttpClient.reportShare(appContext.getApplicationContext(), adId, roleData, new ShareResultCallback(this, callback));
	}
	
	int shareType = 0;
	
	WxShareCallback wxCallback = null;

	/**
	 * Share response handler. It shows a success toast for any type and result, posts message 304
	 * after 1000 ms, and tracks the share when ShareHelper holds share info.
	 */
	class WxShareCallback implements IWXApi {
		
		public ICallback callback;

		public WxShareCallback(ICallback callback) {
			this.callback = callback;
		}

		@Override
		public void onWxResp(int type, String shareTo, String res) {
			Logger.d("fuse 收到微信分享回调 type = " + type);

			ToastUtil.toastInfo(appContext, "分享成功");
			
			handler.sendEmptyMessageDelayed(304, 1000);
			if (ShareHelper.shareInfo != null) {
				FuseTrackManager.getInstance().invokeTrackEvent(appContext.getApplicationContext(), 10, 100001, ShareHelper.shareInfo.id, ShareHelper.shareInfo.title, ShareHelper.shareInfo.type + "", shareType + "", "1");
			}
		}
	}
	
	/**
	 * MainHandler receives messages 200, 300 and 304, which are posted from this class.
	 */
	Handler handler = new MainHandler(this);
	
	
	private NoticeDialog2.NoticeDialogListener noticeDialogListener = new NoticeListener(this);

	/**
	 * Passed to the order polling in initSdk and ChargeOrderCallback.
	 */
	CacheOrderInfo.CacheOrderCallback orderCallback = new OrderCallback(this);

	/**
	 * showType 1 shows inline content in mode 1; any other value shows the url. agreementType 0
	 * maps to 1 and any other value to 2. Showing the dialog is tracked with the type, agreement
	 * type and version.
	 */
	void showPrivacyPolicy(Activity activity, final PrivacyPolicyConfig config) {
		Logger.d("显示隐私政策配置：" + config.toString());

		final PrivacyDialog dialog = new PrivacyDialog(activity, config);

		if (config.showType == 1) {
			dialog.setShowMode(1);
			dialog.setContent(1, config.content);
		} else {
			dialog.setContent(2, config.url);
		}

		if (config.agreementType == 0) {
			dialog.setAgreementType(1);
		} else {
			dialog.setAgreementType(2);
		}
		dialog.setCallback(new PrivacyCallback(this, activity, config));

		dialog.show();
		FuseTrackManager.getInstance().invokeTrackEvent(activity.getApplicationContext(), 11, 110001, config.showType + "", config.agreementType + "", config.version + "");
	}

	final void fetchRemoteConfig() {

		FuseHttpClient.requestConfig(appContext.getApplicationContext(), new ConfigCallback(this));
	}
	
	UpdateDialog updateDialog;
	DownloadJob downloadJob;
	
	boolean downloadStarted;
	
	AppUpdate appUpdate;
	
	/**
	 * Returns the init_h5_sdk object serialized as a string, or "" when the result is missing,
	 * empty, unparsable or has no such key.
	 */
	private String parseInitH5Sdk(ResultInfo result) {
		String h5Data = "";
		if (result != null && !TextUtils.isEmpty(result.data)) {
			try {
				JSONObject json = new JSONObject(result.data);
				if (json.has("init_h5_sdk")) {
					h5Data = json.getJSONObject("init_h5_sdk").toString();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return h5Data;
	}
	
	private KKKGameInitInfo initInfo;
	
	NoticeDialog2 noticeDialog;
	
	/**
	 * Either runs the check request first, with UtmaCheckCallback handling the response, or starts
	 * the remote init directly.
	 */
	final void checkImeiAndInit() {
		if (UtmaUtils.isRequestCheckImei(activity)) {
			FuseHttpClient.checkImei(appContext.getApplicationContext(), new UtmaCheckCallback(this));
		} else {
			startFuseInit();
		}
	}

	/**
	 * The channel supplies the request body through its "getDataJson" extension; the cast requires
	 * a JSONObject or null. InitDataCallback handles the response.
	 */
	final void startFuseInit() {

		Logger.d("开始融合初始化...");

		JSONObject data = (JSONObject)ChannelInvoker.invokeWithResult(ChannelFunctionName.extendFunctionExecute,
				new Class[]{Activity.class,String.class,String.class},
				new Object[]{activity,"getDataJson",null});
		
		FuseHttpClient.requestInit(appContext.getApplicationContext(), data, null, new InitDataCallback(this));
	}

	/**
	 * Needs a privacy block with enable 1, and then either that version still needs showing or the
	 * user has not agreed yet.
	 */
	boolean needPrivacyDialog(InitBean bean) {
		return bean.data.privacy != null && bean.data.privacy.enable == 1 && (Utils.isShowYinSiDialog(activity, bean.data.privacy.version) || !Utils.isAgreeYinSi(activity));
	 }
	
	/**
	 * Copies the update block into the appUpdate field and persists it; with no block, the field
	 * is cleared. taskId is parsed with Integer.parseInt, so it must be numeric.
	 */
	AppUpdate parseAppUpdate(InitBean initBean) {
		if (initBean.data.update != null) {
			AppUpdate update = new AppUpdate();
			appUpdate = update;
			update.is_auto_cfg = initBean.data.update.isAutoCfg;
			update.task_id = Integer.parseInt(initBean.data.update.taskId);
			update.title = initBean.data.update.title;
			update.content = initBean.data.update.content;
			update.is_update = initBean.data.update.isUpdate;
			update.update_type = initBean.data.update.updateType;
			update.update_url = initBean.data.update.updateUrl;
			Utils.setAppUpdateInfo(activity, update);
		} else {
			appUpdate = null;
		}
		return appUpdate;
	}
	
	/**
	 * forcedUpdating stays true while an update is pending, so login keeps refusing. Low storage
	 * shows a cleanup notice and returns with the flag still set. Type 1 always shows the update;
	 * type 2 is throttled by getUpdateDialogShowTime. With no update the flag is cleared and the
	 * notice is shown.
	 */
	final void checkAppUpdate() {
		boolean updateDialogFlag = shouldShowUpdate(appUpdate);
		if (updateDialogFlag) {
			forcedUpdating = true;
			
			invokeTrackSdkUpdate(appContext, 80001);
			
			if (isLowStorage()) {
				lowStorageDialog = NoticeDialog.newNoticeDialog(activity, null,
						"注意", "手机内存不足，请及时清理内存更新到新版本",
						new StorageCleanCallback(this), "", null);
				lowStorageDialog.show();
				return;
			}
			
			if (appUpdate.update_type == 1) {
				showInitResult(initInfo);
			} else {
				boolean shouldShowDialog = appUpdate.update_type == 2 ? Utils.getUpdateDialogShowTime(activity) : true;
				if (shouldShowDialog) {
					showInitResult(initInfo);
				}
			}
		} else {
			forcedUpdating = false;
			showNotice();
		}
	}
	
	/**
	 * Rewrites paragraph tags on the shared object, so "<p>Hi</p>" becomes "<font>Hi</font><br/>".
	 * A second call finds no "<p" left and changes nothing.
	 */
	private boolean shouldShowUpdate(AppUpdate appUpdate) {
		boolean dialogFlag = true;
		if (appUpdate == null || appUpdate.is_update != 1) {
			dialogFlag = false;
		} else {
			// 对公告传过来的内容做富文本处理
			if (appUpdate.content != null) {
				appUpdate.content = appUpdate.content.replace("<p", "<font");
				appUpdate.content = appUpdate.content.replace("</p>", "</font><br/>");
			}
			
			if (appUpdate.update_type == 2) {
				dialogFlag = Utils.getUpdateDialogShowTime(activity);
			}
		}
		return dialogFlag;
	}
	
	private boolean isLowStorage() {
		long space = SDCardUtils.getFreeSpace(activity);
		// 300 * 1024 * 1024 = 314,572,800 bytes, which fits in int before it is compared with the
		// long free space.
		return space < 300 * 1024 * 1024;
	}
	
	private NoticeDialog2 createNoticeDialog(int type, HashMap<String, Object> params) {
		NoticeDialog2.NoticeDialogBuilder builder = new NoticeDialog2.NoticeDialogBuilder(activity);
		builder.setType(type);
		builder.setParams(params);
		builder.setListener(noticeDialogListener);
		return builder.build();
	}
	
	private Dialog adDialog;
	
	private boolean sysInitSent;
	private boolean roleStatsCalled;
	/**
	 * Starts true, so login is refused until checkAppUpdate finds no update or notifyInitResult
	 * handles a failed remote init.
	 */
	boolean forcedUpdating = true;
	
	/**
	 * Taken from the notice's interceptLogin in showNotice; a value of 1 makes login and reLogin
	 * fail at once.
	 */
	int initInterceptFlag = 0;
	
	boolean loginInProgress = false;
	
	boolean packageVerified = true;
	
	boolean isStopped = false;
	
	
	/**
	 * -1 means no result has been reported yet, and 0 means success; notifyInitResult chooses its
	 * branch from the pair.
	 */
	int channelInitState = -1, commonSdkInitState = -1;
	private boolean initStarted, initialized;
	/**
	 * Keyed by the lowercased event id, so a repeated id before init keeps only the last map.
	 */
	Map<String, Map<String, String>> pendingEvents;
	
	Constants constants;
	
	/**
	 * Both states reported as success: the game gets no callback, and after a retry login starts
	 * automatically. Fuse success with the channel still at -1 reports 0. Any other fuse result
	 * clears forcedUpdating without a callback. With the fuse still at -1, a channel result passes
	 * its own code and message; otherwise the game gets -1 and msg or a default text.
	 */
	protected void notifyInitResult(KKKGameCallBack callback, String msg, int code) {
		hideLoading();
		if (commonSdkInitState != -1) {
			handler.sendEmptyMessage(300);
			if (channelInitState == 0 && commonSdkInitState == 0) {
				Logger.d("callInitSuccess：渠道初始化成功和融合初始化成功，无须再回调给游戏");
				
				if (reinitCount > 0) {
					Logger.e("第（" + reinitCount + "）次重连初始化，初始化成功，主动发起登录...");
					login(activity);
				}
				
			} else if (channelInitState == -1 && commonSdkInitState == 0) {
				Logger.d("callInitSuccess：融合初始化成功，渠道还未初始化，回调融合初始化成功");
				callback.initOnFinish(0, "融合初始化成功");
			} else {
				Logger.d("callInitSuccess：融合初始化失败，code=" + code);
				forcedUpdating = false;
			}
			
		} else if (channelInitState != -1) {
			Logger.d("callInitSuccess：渠道初始化回调，code=" + code);
			callback.initOnFinish(code, msg);
		} else if (channelInitState == -1 && commonSdkInitState == 0) {
			Logger.d("callInitSuccess：融合初始化成功，渠道还未初始化2");
			callback.initOnFinish(0, "融合初始化成功");
		} else {
			Logger.d("callInitSuccess：initChannelState=" + channelInitState + "\tinitCommonSdkState=" + commonSdkInitState);
			callback.initOnFinish(-1, msg == null ? "初始化失败." : msg);
		}
	}
	
	/**
	 * Static and reads mInitBean.data.update directly, so it needs an init result that contains an
	 * update block.
	 */
	public static void invokeTrackSdkUpdate(Context context, int optType) {
		Logger.d("发送下载统计 opt = " + optType);
		
		FuseTrackManager.getInstance().invokeTrackEvent(context.getApplicationContext(), 8, optType, 
				mInitBean.data.update.taskId, mInitBean.data.update.isAutoCfg + "", mInitBean.data.update.updateUrl + "", mInitBean.data.update.updateType + "");
	}
	
	public static void invokeTrackHotFix(int optType) {
	}
	
	/**
	 * InitInfoTask runs on the UI thread because this can be reached from a network callback.
	 */
	private void showInitResult(KKKGameInitInfo initInfo) {
		activity.runOnUiThread(new InitInfoTask(this, initInfo));
	}

	/**
	 * The file name is the last url segment with ".apk" removed and "_.apk" appended:
	 * ".../game_v2.apk" becomes "game_v2_.apk". It is stored in the cache directory without
	 * mounted external storage and under /3kwan/apks otherwise. The job is only created here; in
	 * this class NetworkChangeReceiver starts it.
	 */
	void showUpdateDialog(KKKGameInitInfo initInfo) {
		if (appUpdate == null || appUpdate.is_update != 1) {
			return;
		}
		String updateUrl = appUpdate.update_url;
		String fileName = updateUrl.substring(updateUrl.lastIndexOf("/") + 1, updateUrl.length()).replace(".apk", "")
				+ "_.apk";
		File apkFile;
		if (!SDCardUtils.isMounted()) {
			File cacheDir = activity.getCacheDir();
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
			apkFile = new File(cacheDir, fileName);
		} else {
			File apkDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/3kwan/apks");
			if (!apkDir.exists() || apkDir.isFile()) {
				apkDir.mkdirs();
			}
			apkFile = new File(apkDir, fileName);
		}
		Logger.d("apk update url : " + appUpdate.update_url);
		Logger.d("apk downfile : " + apkFile.getAbsolutePath());
		downloadJob = new DownloadJob(activity, appUpdate.update_url, apkFile, 1);
		downloadJob.setType(1);
		downloadJob.setName("游戏更新");
		downloadJob.setDownloadJobListener(new UpdateDownloadListener(this));
		// 安装包已下载则直接进入安装状态
		if (SDCardUtils.isApkFileExists(apkFile)) {
			updateDialog = createUpdateDialog(appUpdate);
			updateDialog.setProgress(100);
			updateDialog.setState(3);
			updateDialog.setApkFile(apkFile);
			updateDialog.show();
		} else {
			updateDialog = createUpdateDialog(appUpdate);
			updateDialog.setDownloadFile(apkFile);
			updateDialog.setState(1);
			updateDialog.show();
		}
	}

	private UpdateDialog createUpdateDialog(AppUpdate appUpdate) {
		UpdateDialog dialog = new UpdateDialog(activity);
		dialog.setUpdateUrl(appUpdate.update_url);
		dialog.setContent(appUpdate.title, appUpdate.content, appUpdate.update_type);
		dialog.setListeners(new UpdateCancelCallback(this), new UpdateConfirmCallback(this, appUpdate));
		return dialog;
	}
	
	/**
	 * Requires a non-null mInitBean. initInterceptFlag is copied before any throttling, so login
	 * can be blocked even when no dialog appears. Non-advertising notices (flag 0) are throttled
	 * under the "#" type id. Without a vertical image a text dialog of type 2000 is shown;
	 * otherwise an ad dialog uses the vertical image in portrait and the other image in landscape.
	 */
	final void showNotice() {
		if (mInitBean.data == null || mInitBean.data.notice == null) {
			return;
		}
		
		try {
			final Activity activity = this.activity;
			if (activity != null && !activity.isFinishing()) {
				final String title = mInitBean.data.notice.title, content = mInitBean.data.notice.content, noticeUrl = mInitBean.data.notice.url, adImg = mInitBean.data.notice.adImg, adViImg = mInitBean.data.notice.adVerticalImg;
				final int isOpenUrl = mInitBean.data.notice.openUrlType, isAdvertisingPlacard = mInitBean.data.notice.isAdvertising;
				initInterceptFlag = mInitBean.data.notice.interceptLogin;
				
				FuseTrackManager.getInstance().invokeTrackEvent(appContext.getApplicationContext(), 6, 60001, mInitBean.data.notice.id, "0", mInitBean.data.notice.interceptLogin + "");
				boolean noticeFlag = true;
				if (isAdvertisingPlacard == 0) {
					noticeFlag = Utils.getDialogShowTimeByTypeId(activity, "#");
				}
				if (noticeFlag) {
					if (TextUtils.isEmpty(adViImg)) {
						HashMap<String, Object> params = new HashMap<String, Object>();
						params.put("title", title);
						params.put("content", content);
						params.put("actionCount", 1);
						params.put("url", noticeUrl);
						params.put("url_type", isOpenUrl);
						if (TextUtils.isEmpty(noticeUrl)) {
							params.put("leftAction", "我知道了");
						} else {
							params.put("leftAction", "查看详情");
						}
						noticeDialog = createNoticeDialog(2000, params);
						// The dialog only becomes intercepting when login is blocked, the url type
						// is 1 and a url exists.
						if (initInterceptFlag == 1 && isOpenUrl == 1 && !TextUtils.isEmpty(noticeUrl)) {
							noticeDialog.setIntercept();
						}
						noticeDialog.show();
					} else {
						Logger.d("newNoticeAdDialog");
						if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
							adDialog = NoticeDialogFactory.createAdDialog(activity, adViImg, noticeUrl, title, isOpenUrl);
						} else {
							adDialog = NoticeDialogFactory.createAdDialog(activity, adImg, noticeUrl, title, isOpenUrl);
						}
						
						if (adDialog != null) {
							adDialog.show();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("commonsdk", "融合公告解析出现异常");
		}
	}

	/**
	 * Checks run in order, and the first failure shows a toast and stops the rest. An empty
	 * Sociaty becomes "none" only if the amount, server name and role level checks passed.
	 */
	private void checkChargeInfo(Activity activity, KKKGameChargeInfo data) {
		if (data.getAmount() < 0) {
			ToastUtil.toastInfo(activity, "Amount 不能小于0");
			return;
		}
		if (TextUtils.isEmpty(data.getServerName())) {
			ToastUtil.toastInfo(activity, "ServerName 不能为空");
			return;
		}
		if (TextUtils.isEmpty(data.getRoleLevel())) {
			ToastUtil.toastInfo(activity, "RoleLevel 不能为空");
			return;
		}
		
		if (TextUtils.isEmpty(data.getSociaty())) {
			Logger.d("小米订单信息检查,Sociaty处理");
			data.setSociaty("none");
		}
		
		if (TextUtils.isEmpty(data.getLastMoney())) {
			ToastUtil.toastInfo(activity, "LastMoney 不能为空");
			return;
		}
		if (TextUtils.isEmpty(data.getVipLevel())) {
			ToastUtil.toastInfo(activity, "VipLevel 不能为空");
			return;
		}
		if (TextUtils.isEmpty(data.getCallbackURL())) {
			ToastUtil.toastInfo(activity, "CallbackURL 不能为空");
			return;
		}
		if (TextUtils.isEmpty(data.getRoleId())) {
			ToastUtil.toastInfo(activity, "RoleId 不能为空");
			return;
		}
		if (TextUtils.isEmpty(data.getServerId())) {
			ToastUtil.toastInfo(activity, "ServerId 不能为空");
			return;
		}
		if (TextUtils.isEmpty(data.getProductName())) {
			ToastUtil.toastInfo(activity, "ProductName 不能为空");
			return;
		}
		if (data.getRate() < 0) {
			ToastUtil.toastInfo(activity, "Rate 不能小于0");
			return;
		}
	}
	
	// ================================================3K 数据统计sdk

	public void onEvent(final Activity act, final String eventId, final Map<String, String> map) {
		// Does nothing without the APM SDK. Ids are lowercased, and events before initSdk are
		// stored in pendingEvents. After that, device_uuid and utma are stored once if missing and
		// EventTask runs on a worker thread.
		if (!Utils.isLoaded3kDataSdk) {
			return;
		}
		final String eventIdTemp = eventId.toLowerCase();
		// 初始化前的事件先缓存
		if (!initStarted) {
			if (pendingEvents == null) {
				pendingEvents = new HashMap<String, Map<String,String>>();
			}
			pendingEvents.put(eventIdTemp, map);
			return;
		}

		Logger.d("apm onEvent: " + eventIdTemp + " on new thread running");
		if (!LocalStore.contains("device_uuid")) {
			LocalStore.put("device_uuid", UUIDUtils.getUUID(act));
		}
		if (!LocalStore.contains("utma")) {
			LocalStore.put("utma", UtmaUtils.getUtmaInfo(act));
		}
		ThreadManager.getInstance().execute(new EventTask(this, act, eventIdTemp, map));

	}
	
	/**
	 * Passes the plugin list and callback straight to the HTTP client.
	 */
	public void checkPluginUpdate(
			Context context, JSONArray pluginInfo,
			IRequestCallback rC) {
		FuseHttpClient.checkPluginUpdate(context, pluginInfo, rC);
	}
	
	/**
	 * Built on the first status-1 prompt and then reused; onDestroy dismisses and clears it.
	 */
	PromptDialog promptDialog;

	PromptResponseCallback promptCallback;

	private Dialog chargeLoadingDialog;

	private ScheduledWorker scheduler;

	/**
	 * Static, so it outlives this instance and is built at most once per process until cleared.
	 */
	static TipsFuseConfirmDialog tipsConfirmDialog;

	/**
	 * Once the user chooses real-name verification, later status-2 prompts no longer show the
	 * dialog.
	 */
	boolean tipsDismissed;

	/**
	 * Needs a non-null activity. A single lazily built dialog is shown unless the activity is
	 * finishing or the dialog is already showing.
	 */
	public void showLoading() {
		loadingDialog = getLoadingDialog();
		if (!activity.isFinishing()) {
			if (loadingDialog != null) {
				if (!loadingDialog.isShowing()) {
					loadingDialog.show();
				}
			}
		}
	}

	public void hideLoading() {
		if (!activity.isFinishing()) {
			if (loadingDialog != null) {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
		}
	}
	
	private CircleProgressLoadingDialog getLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = new CircleProgressLoadingDialog.Builder(activity).build();
		}
		return loadingDialog;
	}
	
	/**
	 * A connection starts the download job once, guarded by downloadStarted. A disconnect pauses
	 * it and resets the guard so the next connection starts it again. updateDialog is set together
	 * with downloadJob in showUpdateDialog.
	 */
	class NetworkChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (activity != null) {
				boolean isNetworkConnected = DeviceInfoUtils.isNetworkConnected(context);
				if (isNetworkConnected) {
					if (downloadJob != null && !downloadStarted) {
						downloadStarted = true;
						downloadJob.start();
					}
				} else {
					if (downloadJob != null) {
						downloadJob.pause();
						downloadStarted = false;
						updateDialog.showMessage("网络已断开，请联网重试");
					}
				}
			}
		}
	}

	/**
	 * Expects JSON data with "prompt" and "status". Status 1 shows a prompt dialog and stops the
	 * periodic task, and its button restarts it. Status 2 shows an exit-or-verify dialog and also
	 * stops the task. Other statuses leave the task running, and missing keys end in the caught
	 * JSONException.
	 */
	class PromptResponseCallback implements IRequestCallback {
		@Override
		public void onResponse(ResultInfo info) {
			if (info != null && !TextUtils.isEmpty(info.data)) {
				try {
					JSONObject json = new JSONObject(info.data);
					String prompt = json.getString("prompt");
					int status = json.getInt("status");
					if (status == 1) {
						// Content is only set when the dialog is first built, so later prompts
						// show the first text.
						if (promptDialog == null) {
							promptDialog = new PromptDialog(activity);
							promptDialog.setContent(prompt);
							promptDialog.setListener(new PromptDialogListener(this));
						}
						promptDialog.show();
						if (scheduler != null) {
							scheduler.cancel();
						}
					} else if (status == 2) {
						if (tipsConfirmDialog == null) {
							tipsConfirmDialog = new TipsFuseConfirmDialog(activity);
							tipsConfirmDialog.setContentText(prompt);
							tipsConfirmDialog.setLeftText("退出游戏");
							tipsConfirmDialog.setRightText("立即实名");
							tipsConfirmDialog.setRightListener(new RealNameConfirmListener(this));
							tipsConfirmDialog.setLeftListener(new ExitGameListener(this));
						}
						if (!tipsDismissed) {
							tipsConfirmDialog.show();
						}
						if (scheduler != null) {
							scheduler.cancel();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		class PromptDialogListener implements View.OnClickListener {
			PromptDialogListener(PromptResponseCallback c) {}
			@Override
			public void onClick(View v) {
				promptDialog.dismiss();
				startPeriodicTask();
			}
		}

		class RealNameConfirmListener implements View.OnClickListener {
			RealNameConfirmListener(PromptResponseCallback c) {}
			@Override
			public void onClick(View v) {
				tipsDismissed = true;
				tipsConfirmDialog.dismiss();
				// Passing 1 opens the real-name page in force mode.
				openRealNamePage(activity, 1);
			}
		}

		class ExitGameListener implements View.OnClickListener {
			ExitGameListener(PromptResponseCallback c) {}
			@Override
			public void onClick(View v) {
				tipsConfirmDialog.dismiss();
				activity.finish();
			}
		}
	}

	/**
	 * A code-0 response with an order id fills the order, tracks it, caches it for media polling
	 * and forwards it to the channel's charge. An empty id or a non-zero code marks the order
	 * failed and shows a toast instead.
	 */
	class ChargeOrderCallback implements IRequestCallback {
		KKKGameChargeInfo chargeInfo;

		public ChargeOrderCallback(KKKGameChargeInfo chargeInfo) {
			this.chargeInfo = chargeInfo;
		}

		@Override
		public void onResponse(ResultInfo info) {
			// Cancelled on every response, but the field is left set; charge cancels and replaces
			// it on the next payment.
			if (chargeLoadingDialog != null && chargeLoadingDialog.isShowing()) {
				chargeLoadingDialog.cancel();
			}
			if (info.code == 0) {
				ChargeOrderParser orderResult = ChargeOrderParser.parse(info.data);
				if (!TextUtils.isEmpty(orderResult.order.orderId)) {
					chargeInfo.setOrderId(orderResult.order.orderId);
					chargeInfo.setOrderSign(orderResult.order.orderSign);
					chargeInfo.setChannelNotifyUrl(orderResult.order.notifyUrl);
					if (!TextUtils.isEmpty(orderResult.order.productId)) {
						chargeInfo.setProductId(orderResult.order.productId);
					}
					chargeInfo.setState(true);
					FuseTrackManager.getInstance().invokeTrackEvent(appContext.getApplicationContext(), 3, 30001,
							String.valueOf(chargeInfo.getAmount()), chargeInfo.getOrderId(), "", "");
					if (mediaTrackHandler != null) {
						//媒体打点，下单
						Map<String, String> mediaTrackMap = new HashMap<String, String>();
						mediaTrackMap.put("amount", "" + chargeInfo.getAmount());
						mediaTrackMap.put("order_id", chargeInfo.getOrderId());
						mediaTrackHandler.onOrder(appContext, mediaTrackMap);
						CacheOrderInfo cacheOrder = new CacheOrderInfo(chargeInfo.getOrderId(), "" + chargeInfo.getAmount(),
								String.valueOf(System.currentTimeMillis()), 0, 0);
						// The order is stored in the media database before polling starts, so
						// polling works on a saved entry.
						MediaOrderDbUtils.insertData(appContext, cacheOrder);
						try {
							PollingUtils.getInstance().executePolling(appContext, cacheOrder, channelCallback, orderCallback);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					chargeInfo.setState(false);
					ToastUtil.toastInfo(activity, "获取充值信息异常,code is " + info.code);
					return;
				}
				// callBackInfo is built before the braces are removed. Order "{A1}" with real app
				// id "X" gives callBackInfo "X||{A1}" and orderId "A1".
				try {
					if (!TextUtils.isEmpty(MetaDataUtil.getRealAppid(activity))) {
						chargeInfo.setCallBackInfo(MetaDataUtil.getRealAppid(activity) + "||" + chargeInfo.getOrderId());
					} else {
						chargeInfo.setCallBackInfo(chargeInfo.getOrderId());
					}
					chargeInfo.setOrderId(chargeInfo.getOrderId().replace("{", ""));
					chargeInfo.setOrderId(chargeInfo.getOrderId().replace("}", ""));
				} catch (Exception e) {
					e.printStackTrace();
				}
				Logger.d("order====" + chargeInfo.getCallBackInfo());
				ChannelInvoker.invoke(ChannelFunctionName.charge, new Class[]{Activity.class, KKKGameChargeInfo.class},
						new Object[]{activity, chargeInfo});
			} else {
				chargeInfo.setState(false);
				if (info.msg != null) {
					ToastUtil.toastInfo(activity, info.msg);
				} else {
					ToastUtil.toastInfo(activity, "获取充值信息异常,code is " + info.code);
				}
			}
		}
	}
	
	/**
	 * Set in the constructor from manifest metadata.
	 */
	boolean h5GameFlag;

}
