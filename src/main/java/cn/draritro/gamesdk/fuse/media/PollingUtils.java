/*
 * Schedules payment-status checks for cached orders, each on its own countdown timer that fires
 * checks at minutes 1, 3, 7 and 15 of a fifteen-minute window. executePolling stores the
 * callbacks, starts a timer and records it in a map keyed by order id. Each check saves its
 * progress to the order database before querying the server through checkOrderStatus. A paid
 * result stops that order's timer, drops it from the map and the database, and notifies the order
 * callback, while pausePolling cancels every recorded timer.
 */
package cn.draritro.gamesdk.fuse.media;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;

import cn.draritro.gamesdk.base.entity.ResultInfo;
import cn.draritro.gamesdk.base.inter.IRequestCallback;
import cn.draritro.gamesdk.base.inter.ImplCallback;
import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.fuse.http.FuseHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 缓存订单轮询
 */
public class PollingUtils {

    /**
     * Lazily created by getInstance; its timer map and callbacks are shared by all polling orders.
     */
    private static PollingUtils instance;
    private ImplCallback mImplCallback;
    /**
     * 订单状态回调
     */
    CacheOrderInfo.CacheOrderCallback mCacheOrderCallback;

    /**
     * 单位时间(60s)
     */
    private int unitOfTime = 1000 * 60;

    /**
     * 定时回调的间隔时间 60s
     */
    int countDownInterval = 1000 * 60;
    /**
     * 倒计时总时间
     */
    private int totalTime = unitOfTime * 15;

    /**
     * 定时器集合
     */
    HashMap<String, CountDownTimer> mCountDownTimerMap = new HashMap<>();

    /**
     * Creates the instance on first call and returns that same one afterwards.
     */
    public static PollingUtils getInstance() {
        if (instance == null) {
            instance = new PollingUtils();
        }
        return instance;
    }


    public void executePolling(final Context context, final CacheOrderInfo info, final ImplCallback mImplCallback, final CacheOrderInfo.CacheOrderCallback mCacheOrderCallback) throws Exception {

        this.mImplCallback = mImplCallback;

        this.mCacheOrderCallback = mCacheOrderCallback;

        // Each call replaces the stored callbacks, so status checks for earlier orders also report
        // to the latest callback; a null callback throws before any timer starts.
        if (this.mImplCallback == null || this.mCacheOrderCallback == null) {
            Logger.e("ImplCallback or CacheOrderCallback is null");
            throw new Exception("ImplCallback or CacheOrderCallback is null");
        }

        // Resumes from saved progress: with lastQueryTime 0 the timer runs 900000 ms; with 3 it
        // runs 900000 - 180000 = 720000 ms, so no tick has 12 minutes left and the next check
        // comes with 8 left, 4 minutes later, which is minute 7 overall.
        long executeTime = totalTime - info.getLastQueryTime() * unitOfTime;

        CountDownTimer timer = new CountDownTimer(executeTime, countDownInterval) {

            @Override
            public void onTick(long millisUntilFinished) {
                Logger.d(" executePolling onTick");
                // Whole minutes left, by integer division: 899000 ms left gives 14, the first tick
                // of a full window; minute counts not listed do nothing.
                switch ((int) (millisUntilFinished / countDownInterval)) {

                    // queryCount and lastQueryTime are written before the query so a restarted
                    // poll resumes after this step.
                    case 14:
                        MediaLog.d("第 1 分钟轮询," + "轮询的订单 : " + info.getOrderId());
                        info.setQueryCount(1);
                        info.setLastQueryTime(1);
                        MediaOrderDbUtils.updateData(context, info);
                        checkOrderStatus(context, 1, info, this);
                        break;
                    case 12:
                        MediaLog.d("第 3 分钟轮询," + "轮询的订单 : " + info.getOrderId());
                        info.setQueryCount(2);
                        info.setLastQueryTime(3);
                        MediaOrderDbUtils.updateData(context, info);
                        checkOrderStatus(context, 3, info, this);
                        break;
                    case 8:
                        MediaLog.d("第 7 分钟轮询," + "轮询的订单 : " + info.getOrderId());
                        info.setQueryCount(3);
                        info.setLastQueryTime(7);
                        MediaOrderDbUtils.updateData(context, info);
                        checkOrderStatus(context, 7, info, this);
                        break;

                }

            }

            // Makes the final check with minute 15, the only one whose unpaid result deletes the
            // cached order.
            @Override
            public void onFinish() {
                MediaLog.d("第 15 分钟轮询," + "轮询的订单 : " + info.getOrderId());
                info.setQueryCount(4);
                info.setLastQueryTime(15);
                MediaOrderDbUtils.updateData(context, info);
                checkOrderStatus(context, 15, info, this);
            }
        };
        timer.start();
        // Stored under the order id so a paid result can find and remove it; reusing an id
        // replaces the entry.
        mCountDownTimerMap.put(info.getOrderId(), timer);

    }

    /**
     * 停止轮询操作服务
     */
    public void pausePolling() {

        // An empty map leaves nothing to cancel.
        if (mCountDownTimerMap == null || mCountDownTimerMap.size() <= 0) return;

        MediaLog.d("暂停 " + mCountDownTimerMap.size() + " 条轮询订单缓存");

        for (String key : mCountDownTimerMap.keySet()) {

            CountDownTimer countDownTimer = mCountDownTimerMap.get(key);

            // Timers are cancelled but stay in the map.
            countDownTimer.cancel();

        }
    }


    /**
     * 核对订单状态
     *
     * @param info   订单对象
     * @param minute 本次轮询所在的分钟
     */
    final void checkOrderStatus(final Context context, final int minute, final CacheOrderInfo info, final CountDownTimer countDownTimer) {

        // The result arrives through the callback; result.data must be JSON with an integer status
        // field.
        FuseHttpClient.queryOrder(context.getApplicationContext(), info.getOrderId(), new IRequestCallback() {
            @Override
            public void onResponse(ResultInfo result) {

                try {
                    JSONObject jsonObject = new JSONObject(result.data);
                    int status = jsonObject.getInt("status");

                    switch (status) {

                        // Status 2 means paid: cancelling here stops later checks for this order,
                        // and the order callback fires after the database row is deleted.
                        case 2: {
                            Log.d("media_report", "查询的订单支付成功");
                            countDownTimer.cancel();
                            mCountDownTimerMap.remove(info.getOrderId());
                            MediaOrderDbUtils.deleteData(context, info.getOrderId());
                            mCacheOrderCallback.onOrderFinish(info);

                        }
                        break;
                    /* 查询的订单未支付或不存在 */
                        case 0:
                        case 1:
                            MediaLog.d("status: " + status + " , msg = 查询的订单未支付或不存在");
                            // Earlier checks keep the unpaid order cached so later minutes can
                            // retry.
                            if (minute == 15) {
                                MediaOrderDbUtils.deleteData(context, info.getOrderId());
                            }
                            break;
                        default:
                            break;


                    }
                } catch (JSONException e) {
                    // A malformed response is only printed, leaving the timer and database row
                    // unchanged.
                    e.printStackTrace();
                }
            }
        });
    }


}
