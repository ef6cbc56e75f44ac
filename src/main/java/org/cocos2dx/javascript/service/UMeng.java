/*
 * Forwards game analytics calls from script code to UMGameAgent through package-private static
 * methods: level progress, payments and purchases, account sign-in, custom events and errors. init
 * stores the AppActivity in the static app field and configures the library. The event methods
 * pass app as their context, so they rely on init having run first. onPause and onResume forward
 * the activity lifecycle to UMGameAgent.
 */
package org.cocos2dx.javascript.service;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;

public class UMeng extends SDKClass {
    private static AppActivity app;

    public static String[] getTestDeviceInfo(Context context){
        // Returns device id then MAC address; both slots stay null when context is null or either
        // lookup throws, since the assignments come after both lookups and the exception is
        // swallowed.
        String[] devInfo = new String[2];
        if(context != null){
            try{
                String device_id = DeviceConfig.getDeviceIdForGeneral(context);
                String mac = DeviceConfig.getMac(context);
                devInfo[0] = device_id;
                devInfo[1] = mac;

                Log.v("device", "{device_id:" + device_id + ",mac:" + mac);

            }catch(Exception e){
            }
        }
        return devInfo;
    }

    /***
     * 统计关卡
     */
    static void startLevel(String level)
    {
        UMGameAgent.startLevel(level);
    }
    static void finishLevel(String level)
    {
        UMGameAgent.finishLevel(level);
    }
    static void failLevel(String level)
    {
        UMGameAgent.failLevel(level);
    }

    /***
     * 统计付费
     */
    static void onPay(double cash,double coin,int source)
    {
        UMGameAgent.pay(cash, coin, source);
    }
    static void onBuy(String item,int num,double price)
    {
        UMGameAgent.buy(item, num, price);
    }
    static void onUse(String item,int num, double price)
    {
        UMGameAgent.use(item, num, price);
    }
    static void onBonus(int coin,int source)
    {
        UMGameAgent.bonus(coin, source);
    }
    static void onBonus(String item,int num,double price,int source )
    {
        UMGameAgent.bonus(item, num, price, source);
    }

    /***
     * 统计账户
     */
    static void onProfileSignIn(String ID) {
        UMGameAgent.onProfileSignIn(ID);
    }
    static void onProfileSignIn(String ID,String provider)
    {
        // This overload takes the id first but passes provider first to UMGameAgent, so callers
        // keep the ID, provider order.
        UMGameAgent.onProfileSignIn(provider,ID);
    }
    static void onProfileSignOff()
    {
        UMGameAgent.onProfileSignOff();
    }
    static void onExchange(double num,String currencyType,double exchangePlatformCurrencyAmount,int source,int sequence)
    {
        // sequence is passed as its decimal text, e.g. 7 becomes "7".
        UMGameAgent.exchange(num, currencyType, exchangePlatformCurrencyAmount, source, String.valueOf(sequence));
    }

    /***
     * 统计事件
     */

    static void onEvent(final String eventID,String label)
    {
        UMGameAgent.onEvent(app, eventID,label);
    }
    static void onEvent(String eventID)
    {
        UMGameAgent.onEvent(app, eventID);
    }
    static void onEventValue(String eventID,int value)
    {
        // Passes a null attribute map, so no attributes go with the value.
        UMGameAgent.onEventValue(app, eventID, null, value);
    }
    static void logEvent(String eventID)
    {
        // Same call as the one-argument onEvent.
        UMGameAgent.onEvent(app, eventID);
    }
    static void onMapEvent(String eventID,String jsonlog)
    {
        HashMap<String,String> keyValues = new HashMap<String,String>();
        try
        {
            // jsonlog is read as a flat comma list of alternating key and value, so "a,1,b,2"
            // becomes {a=1, b=2}; a repeated key keeps its last value, and an odd item count makes
            // keys[i+1] run past the end and throw.
            String[] keys = jsonlog.split(",");
            for(int i=0; i<keys.length; i+=2)
            {
                keyValues.put(keys[i],keys[i+1]);
            }
            UMGameAgent.onEvent(app,eventID,keyValues);
        }catch ( Error e )
        {
            throw e;
        }
    }
    static void onMapEventValue(String eventID,String jsonlog,int value)
    {
        HashMap<String,String> keyValues = new HashMap<String,String>();
        try
        {
            // Same pair parsing as onMapEvent, with value sent alongside the attributes.
            String[] keys = jsonlog.split(",");
            for(int i=0; i<keys.length; i+=2)
            {
                keyValues.put(keys[i],keys[i+1]);
            }
            UMGameAgent.onEventValue(app,eventID,keyValues,value);
        }catch ( Error e )
        {
            throw e;
        }

    }
    static void logError(String error)
    {
        UMGameAgent.reportError(app, error);
    }
    static void setSessionContinueMillis(Long interval)
    {
        UMGameAgent.setSessionContinueMillis(interval);
    }
    static void setPlayerLevel(int level)
    {
        UMGameAgent.setPlayerLevel(level);
    }
    static void setFirstLaunchEvent(Context context,String list)
    {
        List<String> eventList = new ArrayList<String>();
        // Each comma-separated name becomes one list entry in order, e.g. "open,login" gives
        // [open, login]; the call is given app rather than the context argument.
        String[] evts =list.split(",");
        try{
        for(int i=0; i< evts.length; ++i)
        {
            eventList.add(evts[i]);
        }
        UMGameAgent.setFirstLaunchEvent(app, eventList);
        }catch ( Error e )
        {
            throw e;
        }
    }

    @Override
    public void init(Context context){
        // Stores app first so the event methods have a context, then configures the library for a
        // phone device type and sets automatic page collection.
        app = (AppActivity) context;
        UMConfigure.init(context, null, null,
                UMConfigure.DEVICE_TYPE_PHONE, null);
        UMGameAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    @Override
    public void onPause(){
        super.onPause();
        UMGameAgent.onPause(app);
    }

    @Override
    public void onResume(){
        super.onResume();
        UMGameAgent.onResume(app);
    }

}
