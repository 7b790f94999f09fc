/*
 * Stores trade and quote settings as typed values in one private SharedPreferences file, reached
 * through a lazily created process-wide instance. Every setter opens an editor, writes one key and
 * commits synchronously, so a getter called right after sees the new value. Every getter supplies
 * its own default for an unset key. The file is looked up on each call through the application
 * context captured at construction, so the instance caches no values of its own.
 */
package com.galrero.mhdcx.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.galrero.mhdcx.app.MyApp;

/**
 *
 * 交易偏好设置
 *
 */
public final class TradePrefs {
    /**
     * Created on the first getInstance call; nothing in this class clears it.
     */
    private static TradePrefs instance;
    private Context context;

    /**
     * Takes the application context rather than a caller's, so the singleton holds no Activity;
     * MyApp.getInstance must already return an instance by the first call.
     */
    private TradePrefs() {
        context = MyApp.getInstance().getApplicationContext();
    }

    /**
     * Synchronized on the class, so two threads making the first call at once cannot each build an
     * instance.
     */
    public synchronized static TradePrefs getInstance() {
        if (instance == null)
            instance = new TradePrefs();
        return instance;
    }

    /**
     * 设置当前交易模式
     *
     * @param mode 交易模式
     */
    public final void setTradeMode(int mode) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt("trade_mode", mode);
        // commit blocks until the value is stored and returns a success flag that is not checked
        // here.
        editor.commit();
    }

    /**
     * 设置 [用户输入的查询条件]
     *
     * @param str 用户输入的查询条件
     */
    public final void setHqQueryCondition(String str) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString("hq_query_condition", str);
        editor.commit();
    }

    /**
     * 设置 [下单完成后是否马上打开下单提示框]
     *
     * @param p 是否
     */
    public final void setTradeOrderConfirm(boolean p) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean("trade_order_confirm", p);
        editor.commit();
    }


    /**
     * 获取当前交易模式
     *
     * @return 默认0
     */
    public final int getTradeMode() {
        // Returns 0 until setTradeMode has stored a value.
        return getPreferences().getInt("trade_mode", 0);
    }

    /**
     * 设置 [默认买卖数量增量数量]
     *
     * @param num 个数
     */
    public final void setTradeOrderIncreaseNum(int num) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt("trade_order_increase_num", num);
        editor.commit();
    }

    /**
     * 获取 [在线时长]
     *
     * @return 默认5
     */
    public final int getTradeOnlineTime() {
        // This class only reads this key; 5 applies while it is unset.
        return getPreferences().getInt("trade_online_time", 5);
    }

    /**
     * 获取 [下单完成后是否马上打开下单提示框]
     *
     * @return 默认false
     */
    public final boolean isTradeOrderConfirm() {
        return getPreferences().getBoolean("trade_order_confirm", false);
    }

    /**
     * 获取 [默认买卖数量增量数量]
     *
     * @return 默认1
     */
    public final int getTradeOrderIncreaseNum() {
        return getPreferences().getInt("trade_order_increase_num", 1);
    }

    /**
     * 获取 快捷委托--麦入买单 [默认手数]
     *
     * @return 默认0
     */
    public final int getTradeOrderMrcdNum() {
        // Like the online time, this key and the four read below it are only read here, so each
        // returns its stated default until something else writes the same file.
        return getPreferences().getInt("trade_order_mrcd_num", 0);
    }

    /**
     * 获取 全部平仓 [委托价格]
     *
     * @return 默认0
     */
    public final int getTradeAllPingcangWtprice() {
        return getPreferences().getInt("trade_all_pingcang_wtprice", 0);
    }

    /**
     * 获取 快捷方式 [委托价格]
     *
     * @return 默认0
     */
    public final int getTradeKjfsWtprice() {
        return getPreferences().getInt("trade_kjfs_wtprice", 0);
    }

    /**
     * 获取 快捷方式--自动撤单 [时间]
     *
     * @return 默认10
     */
    public final int getTradeKjfsAutoCdTime() {
        return getPreferences().getInt("trade_kjfs_auto_cd_time", 10);
    }

    /**
     * 返回 专业模式交易委托列表上面 撤单、买入、卖出按钮的排列方式
     *
     * @return 默认0
     */
    public final int getTradeSeniorModeWtBtn() {
        return getPreferences().getInt("trade_senior_mode_wt_btn", 0);
    }

    /**
     * 获取用户输入的最后一次查询条件
     *
     * @return 获取用户输入的查询条件
     */
    public final String getHqQueryCondition() {
        // An empty string means no query condition has been saved yet.
        return getPreferences().getString("hq_query_condition", "");
    }

    /**
     * 设置 [热门期权条件] "code,market,name,hotType,ratio,lowerLimit,upperLimit"
     */
    public final void setHotOptionCondition(String str) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString("hot_option_condition", str);
        editor.commit();
    }

    /**
     * 获取 [热门期权条件]
     *
     * @return 默认全部标的的认购, 成交占比5%, 价格0到10
     */
    public final String getHotOptionCondition() {
        // The default follows the field order in the setter's comment: code "All", market 0, name
        // 全部标的, hotType 0, ratio 0.05, lower limit 0, upper limit 10.
        return getPreferences().getString("hot_option_condition", "All,0,全部标的,0,0.05,0,10");
    }

    /**
     * 返回保存的手机号码
     *
     * @return 手机号码
     */
    public final String getTradePhoneVerify() {
        // An empty string means no verified phone number has been saved.
        return getPreferences().getString("trade_phone_verify", "");
    }

    /**
     * 保存验证过的手机号码
     *
     * @param phone 手机号码
     */
    public final void setTradePhoneVerify(String phone) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString("trade_phone_verify", phone);
        editor.commit();
    }

    public final SharedPreferences getPreferences() {
        // Uses a file separate from the "mhdcx" file that AppPrefs reads, so equal key names in
        // the two never collide; Android caches the instance per name, so repeated calls do not
        // reread the file.
        return context.getSharedPreferences("com.glzq.preference.application", Context.MODE_PRIVATE);
    }
}
