/*
 * Turns user actions in the shopping app into analytics events for the Umeng MobclickAgent.
 * Callers get the one shared instance through getInstance and call the method for the action. Each
 * method writes a debug line, fills a new HashMap of string attributes and passes it to
 * MobclickAgent.onEvent under the event ID "android". Every map carries channel, eventDate,
 * eventId, eventTime, pageId and userId. eventId names the kind of action and pageId the screen it
 * came from, and every click that leads to another page also adds targetPageId. No state is kept
 * between calls, and Content.userId is read again on each call.
 */
package com.obnovan.gotoneshopping.helper;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.HashMap;

/**
 * 用户行为分析
 */
public class BehaviorContent {
    /**
     * Tag for the Log.d line each method writes before it sends, so all tracking output can be
     * filtered under one tag in logcat.
     */
    private static final String TAG="BehaviorContent";
    /**
     * All tracking methods are instance methods, so callers reach them through this accessor. Its
     * only side effect is to trigger the initialization of SingleClass on the first call.
     */
    public static BehaviorContent getInstance(){
        return SingleClass.instance;
    }

    /*首页大图分析*/
    public void clickMainBanner(Context context,String entityId,int i,int targetPageId){
    //magento id
        Log.d(TAG, "clickMainBanner number is "+i+" targetPageId=>"+targetPageId);
        // A new map is built on every call, so attributes from one event never carry over into the
        // next; this class does not touch the map again after handing it to MobclickAgent.
        HashMap<String,String> hashMap=new HashMap<String,String>();
        // The caller's int becomes decimal text through string concatenation: i=2 is sent as "2"
        // and i=-1 as "-1".
        hashMap.put("clickIndexInRange",""+i);
        // clickRegionId tells which home-page block was clicked. This method fixes it at 0, and
        // clickMainBanner2 through clickMainBanner5 use 1 to 4 on the same pageId 0, so the region
        // is what separates these five events.
        hashMap.put("clickRegionId","0");
        hashMap.put("entityId",entityId);
        // eventDate is whatever string UMengHelper.getCurrentDate returns at send time. eventTime
        // is taken separately from a new Date, so the two are read a moment apart.
        hashMap.put("eventDate",UMengHelper.getCurrentDate());
        // eventId 1 marks a click that leads to another page. Every method in this class that
        // sends eventId 1 also sends a targetPageId.
        hashMap.put("eventId","1");
        // Date.getTime gives milliseconds since the Unix epoch, and prefixing "" turns the long
        // into its decimal string, so 1234 ms becomes "1234".
        hashMap.put("eventTime",""+new Date().getTime());
        // The caller's page code is sent as decimal text. clickMainBanner5 always sends 3 instead,
        // but this method sends whatever value it is given.
        hashMap.put("targetPageId",""+targetPageId);
        // Content.userId is read at the moment of the call, so an event sends whatever that static
        // holds then. HashMap accepts a null value, so a missing user ID still produces a map
        // entry.
        hashMap.put("userId",Content.userId);
        // pageId 0 is shared by all five clickMainBanner methods, which marks them as coming from
        // the same source page.
        hashMap.put("pageId","0");
        hashMap.put("channel","android");
        // onEvent takes the context, the Umeng event ID and the attribute map. Every method here
        // uses the same event ID, "android", so the eventId attribute is what tells one action
        // from another in the collected data.
        MobclickAgent.onEvent(context,"android",hashMap);
    }

    /*首页小banner分析*/
    public void clickMainBanner2(Context context,String entityId,int position,int targetPageId){
        // Same keys as clickMainBanner. Only clickRegionId differs, and the caller's position goes
        // into clickIndexInRange.
        Log.d(TAG, "clickMainBanner2 position is "+position+" targetPageId=>"+targetPageId);
        HashMap<String,String> hashMap=new HashMap<String,String>();
        hashMap.put("clickIndexInRange",""+position);
        // Region 1. The caller's entityId is still sent, unlike regions 2 to 4, which send "*".
        hashMap.put("clickRegionId","1");
        hashMap.put("entityId",entityId);
        hashMap.put("eventDate",UMengHelper.getCurrentDate());
        hashMap.put("eventId","1");
        hashMap.put("eventTime",""+new Date().getTime());
        hashMap.put("targetPageId",""+targetPageId);
        hashMap.put("userId",Content.userId);
        hashMap.put("pageId","0");
        hashMap.put("channel","android");
        MobclickAgent.onEvent(context,"android",hashMap);
    }

    /*首页'我要上梁上'点击分析*/
    public void clickMainBanner3(Context context,int position,int targetPageId){
        // Regions 2 to 4 take no entity from the caller, so those methods have one parameter fewer
        // than the first two.
        Log.d(TAG, "clickMainBanner3 position is "+position+" targetPageId=>"+targetPageId);
        HashMap<String,String> hashMap=new HashMap<String,String>();
        hashMap.put("clickIndexInRange",""+position);
        hashMap.put("clickRegionId","2");
        // No entity is passed for this block, so entityId is the literal "*". clickMainBanner4 and
        // clickMainBanner5 do the same.
        hashMap.put("entityId","*");
        hashMap.put("eventDate",UMengHelper.getCurrentDate());
        hashMap.put("eventId","1");
        hashMap.put("eventTime",""+new Date().getTime());
        hashMap.put("targetPageId",""+targetPageId);
        hashMap.put("userId",Content.userId);
        hashMap.put("pageId","0");
        hashMap.put("channel","android");
        MobclickAgent.onEvent(context,"android",hashMap);
    }

    /*首页'我要下梁下'点击分析*/
    public void clickMainBanner4(Context context,int position,int targetPageId){
        Log.d(TAG, "clickMainBanner4 position is "+position+" targetPageId=>"+targetPageId);
        HashMap<String,String> hashMap=new HashMap<String,String>();
        hashMap.put("clickIndexInRange", "" + position);
        // Region 3. Apart from this value, the event matches clickMainBanner3.
        hashMap.put("clickRegionId", "3");
        hashMap.put("entityId", "*");
        hashMap.put("eventDate", UMengHelper.getCurrentDate());
        hashMap.put("eventId", "1");
        hashMap.put("eventTime", "" + new Date().getTime());
        hashMap.put("targetPageId", ""+targetPageId);
        hashMap.put("userId", Content.userId);
        hashMap.put("pageId", "0");
        hashMap.put("channel", "android");
        MobclickAgent.onEvent(context,"android",hashMap);
    }

    /**
     * Sends a region-4 click on page 0 with entityId "*" and a fixed targetPageId, so the caller
     * supplies only the position.
     */
    public void clickMainBanner5(Context context,int position){
        Log.d(TAG, "clickMainBanner5 position is "+position);
        HashMap<String,String> hashMap=new HashMap<String,String>();
        hashMap.put("clickIndexInRange", "" + position);
        hashMap.put("clickRegionId", "4");
        hashMap.put("entityId","*");
        hashMap.put("eventDate",UMengHelper.getCurrentDate());
        hashMap.put("eventId","1");
        hashMap.put("eventTime", "" + new Date().getTime());
        hashMap.put("pageId","0");
        // Fixed at 3. That is the pageId used by addShoppingCart, nowBuy, sharePage and the
        // infoPage events, so this click points to that page.
        hashMap.put("targetPageId","3");
        hashMap.put("userId", Content.userId);
        hashMap.put("channel", "android");
        MobclickAgent.onEvent(context,"android",hashMap);
    }

    /*首页搜索*/
    public void mainSearch1(Context context,String keyWord){
        Log.d(TAG,"mainSearch1 ");
        HashMap<String,String> map=new HashMap<String,String>();
        map.put("eventDate",UMengHelper.getCurrentDate());
        // eventId 2 is used only in this method. The event carries no entityId or targetPageId,
        // only the search text.
        map.put("eventId","2");
        map.put("eventTime",""+new Date().getTime());
        //搜索内容
        map.put("keyWord",keyWord);
        // pageId 7 is also the source page of searchResultJumpAndDpJump, so a search and a
        // following result click share a page code.
        map.put("pageId", "7");
        map.put("userId", Content.userId);
        map.put("channel", "android");
        MobclickAgent.onEvent(context,"android",map);
    }

    /*搜索结果跳转*/
    public void searchResultJumpAndDpJump(Context context, String entityId){
        Log.d(TAG,"searchResultJump ...... ");
        HashMap<String,String> map=new HashMap<String, String>();
        map.put("eventDate",UMengHelper.getCurrentDate());
        map.put("eventId","1");
        map.put("eventTime",""+(new Date().getTime()));
        //商品id
        map.put("entityId",entityId);
        // From page 7 to page 3, the page code of the product information events.
        map.put("pageId","7");
        map.put("targetPageId","3");
        map.put("userId",Content.userId);
        map.put("channel","android");
        // Position and region are fixed at "0", so every result click reports the same values
        // whichever row was tapped.
        map.put("clickIndexInRange","0");
        map.put("clickRegionId","0");
        MobclickAgent.onEvent(context,"android",map);
    }

    /*加入购物车分析*/
    public void addShoppingCart(Context context,String entityId){
        Log.d(TAG,"addShoppingCart entityId is "+entityId);
        HashMap<String,String> map=new HashMap<String,String>();
        map.put("channel", "android");
        //商品id
        map.put("entityId",entityId);
        map.put("eventDate",UMengHelper.getCurrentDate());
        // eventId 3 is used only in this method, and the event carries no targetPageId.
        map.put("eventId","3");
        map.put("eventTime",""+(new Date().getTime()));
        map.put("pageId","3");
        //购买用户id
        map.put("userId",Content.userId);
        MobclickAgent.onEvent(context,"android",map);
    }

    /*立即购买分析*/
    public void nowBuy(Context context,String entityId,String magentoData){
        Log.d(TAG,"addShoppingCart entityId is "+entityId+" magentoData =>"+magentoData);
        HashMap<String,String> map=new HashMap<String,String>();
        map.put("channel", "android");
        //购买的商品id
        map.put("entityId",entityId);
        map.put("eventDate",UMengHelper.getCurrentDate());
        // eventId 4 is shared with gwcSettlementS. Both attach magentoData, and the pageId tells
        // them apart: 3 here and 8 there.
        map.put("eventId","4");
        map.put("eventTime",""+(new Date().getTime()));
        /*购买商品的数据信息*/
        map.put("magentoData",magentoData);
        map.put("pageId","3");
        map.put("userId",Content.userId);
        MobclickAgent.onEvent(context,"android",map);
    }

    /*信息页到店铺*/
    public void infoPageJumpToShop(Context context,String entityId,int targetPageId){
        Log.d(TAG,"infoPageJumpToShop entityId is "+entityId);
        HashMap<String,String> map=new HashMap<String,String>();
        map.put("channel", "android");
        //店铺id
        map.put("entityId",entityId);
        map.put("eventDate",UMengHelper.getCurrentDate());
        // infoPageJumpToShop and infoPageJumpShoppingCart fill identical keys from page 3. Their
        // events differ only by the entityId and targetPageId the callers pass.
        map.put("eventId","1");
        map.put("eventTime",""+(new Date().getTime()));
        map.put("pageId","3");
        //目标页面id
        map.put("targetPageId",targetPageId+"");
        map.put("userId",Content.userId);
        MobclickAgent.onEvent(context, "android", map);
    }

    /*信息页面到购物车*/
    public void infoPageJumpShoppingCart(Context context,String entityId,int targetPageId){
        Log.d(TAG,"infoPageJumpShoppingCart entityId is "+entityId);
        HashMap<String,String> map=new HashMap<String,String>();
        map.put("channel", "android");
        //店铺id
        map.put("entityId",entityId);
        map.put("eventDate",UMengHelper.getCurrentDate());
        map.put("eventId","1");
        map.put("eventTime",""+(new Date().getTime()));
        map.put("pageId","3");
        //目标页面id
        map.put("targetPageId", targetPageId + "");
        map.put("userId",Content.userId);
        MobclickAgent.onEvent(context, "android", map);
    }

    /**
     * Sends a leave event, eventId 5, for page 3. The other Back methods use the same code for
     * their own pages.
     */
    public void infoPageBackClick(Context context){
        Log.d(TAG,"infoPageBackClick  back ");
        HashMap<String,String> map=new HashMap<String,String>();
        map.put("channel", "android");
        map.put("eventDate",UMengHelper.getCurrentDate());
        map.put("eventId","5");
        map.put("eventTime",""+(new Date().getTime()));
        map.put("pageId","3");
        map.put("userId",Content.userId);
        MobclickAgent.onEvent(context, "android", map);
    }

    /*从分类页面跳转到列表页面*/
    public void classificationJump(Context context,String entityId){
        Log.d(TAG,"classificationJump  entityId=>"+entityId);
        HashMap<String,String> map=new HashMap<String,String>();
        map.put("channel", "android");
        //店铺id
        map.put("entityId",entityId);
        map.put("eventDate",UMengHelper.getCurrentDate());
        map.put("eventId","1");
        map.put("eventTime",""+(new Date().getTime()));
        // The source page 10 and target page 4 are both fixed, so the caller passes only the
        // entityId.
        map.put("pageId","10");
        map.put("targetPageId", "4");
        map.put("userId",Content.userId);
        MobclickAgent.onEvent(context, "android", map);
    }

    /*从商城到店铺*/
    public void shopJump(Context context,String entityId){
        Log.d(TAG,"shopJump  entityId=>"+entityId);
        HashMap<String,String> map=new HashMap<String,String>();
        map.put("channel", "android");
        //店铺id
        map.put("entityId",entityId);
        map.put("eventDate",UMengHelper.getCurrentDate());
        map.put("eventId","1");
        map.put("eventTime",""+(new Date().getTime()));
        // From page 11 to page 1. Page 1 is the pageId of storePage, storePageComing and
        // storePageBack.
        map.put("pageId", "11");
        map.put("targetPageId", "1");
        map.put("userId",Content.userId);
        MobclickAgent.onEvent(context,"android",map);
    }

    /*挂单去购物单==》直接购买到商品信息页面*/
    public void gwcSingleJumpJW(Context context,String entityId){
        Log.d(TAG,"shopJump  entityId=>"+entityId);
        HashMap<String,String> map=new HashMap<String,String>();
        map.put("channel", "android");
        //店铺id
        map.put("entityId",entityId);
        map.put("eventDate",UMengHelper.getCurrentDate());
        map.put("eventId","1");
        map.put("eventTime","" + (new Date().getTime()));
        // pageId 8 is the same page code that gwcComing, gwcBack, gwcShopJump and gwcSettlementS
        // send.
        map.put("pageId","8");
        // gwcSingleJumpJW and gwcSingleJumpJN send the same eventId, pageId and
        // targetPageId. In the collected data these two differ only by the entityId the caller
        // passes.
        map.put("targetPageId","3");
        map.put("userId",Content.userId);
        MobclickAgent.onEvent(context,"android",map);
    }

    /*仓单去购物车=》直接购买到商品详情*/
    public void gwcSingleJumpJN(Context context,String entityId){
        Log.d(TAG,"shopJump  entityId=>"+entityId);
        HashMap<String,String> map=new HashMap<String,String>();
        map.put("channel", "android");
        //店铺id
        map.put("entityId",entityId);
        map.put("eventDate",UMengHelper.getCurrentDate());
        map.put("eventId","1");
        map.put("eventTime",""+(new Date().getTime()));
        // Same source page 8 and target 3 as gwcSingleJumpJW.
        map.put("pageId","8");
        map.put("targetPageId","3");
        map.put("userId",Content.userId);
        MobclickAgent.onEvent(context,"android",map);
    }

    /*购物车=》店铺*/
    public void gwcShopJump(Context context,String entityId){
        Log.d(TAG,"gwcShopJump  entityId=>"+entityId);
        HashMap<String,String> map=new HashMap<String,String>();
        map.put("channel", "android");
        //店铺id
        map.put("entityId",entityId);
        map.put("eventDate",UMengHelper.getCurrentDate());
        map.put("eventId","1");
        map.put("eventTime",""+(new Date().getTime()));
        map.put("pageId","8");
        // Target 1 is again the page whose own events use pageId 1.
        map.put("targetPageId","1");
        map.put("userId",Content.userId);
        MobclickAgent.onEvent(context,"android",map);
    }

    /*购物车结算*/
    public void gwcSettlementS(Context context,String entityId,String magentoData){
        Log.d(TAG,"gwcSettlementS  entityId=>"+entityId);
        HashMap<String,String> map=new HashMap<String,String>();
        map.put("channel","android");
        //购买的商品id
        map.put("entityId",entityId);
        map.put("eventDate",UMengHelper.getCurrentDate());
        map.put("eventId","4");
        map.put("eventTime",""+(new Date().getTime()));
        // Sent from page 8 with the same eventId 4 and magentoData as nowBuy. Neither event
        // carries a targetPageId.
        map.put("pageId","8");
        map.put("magentoData",magentoData);
        map.put("userId",Content.userId);
        MobclickAgent.onEvent(context,"android",map);
    }


    /*底-购物车页面到达数 和 离开数  eventId=0，5*/
    public void gwcComing(Context context){
        Log.d(TAG, "gwcComing ......");
        HashMap<String,String> map=new HashMap<String,String>();
        map.put("channel", "android");
        map.put("eventDate", UMengHelper.getCurrentDate());
        // eventId 0 records an arrival, and gwcBack sends 5 for the same page 8. Each call sends
        // one event on its own and nothing here pairs them, so the counts depend on callers
        // invoking both.
        map.put("eventId", "0");
        map.put("eventTime", "" + (new Date().getTime()));
        map.put("pageId", "8");
        map.put("userId", Content.userId);
        MobclickAgent.onEvent(context,"android",map);
    }

    /**
     * Leave event for page 8, the counterpart of gwcComing. The keys are the same except that
     * eventId is 5.
     */
    public void gwcBack(Context context){
        Log.d(TAG,"gwcBack ......");
        HashMap<String,String> map=new HashMap<String,String>();
        map.put("channel", "android");
        map.put("eventDate", UMengHelper.getCurrentDate());
        map.put("eventId", "5");
        map.put("eventTime", "" + (new Date().getTime()));
        map.put("pageId", "8");
        map.put("userId", Content.userId);
        MobclickAgent.onEvent(context,"android",map);
    }

    /*我的订单一级页面 到达数和离开数*/
    public void ddOneLevelPageComing(Context context){
        Log.d(TAG, "ddOneLevelPageComing ......");
        HashMap<String,String> map=new HashMap<String,String>();
        map.put("channel", "android");
        map.put("eventDate", UMengHelper.getCurrentDate());
        map.put("eventId", "0");
        map.put("eventTime", "" + (new Date().getTime()));
        // pageId 13 is the same code that myJJPageIntoOrder sends as its targetPageId.
        map.put("pageId", "13");
        map.put("userId", Content.userId);
        MobclickAgent.onEvent(context,"android",map);
    }

    /**
     * Leave event for page 13, the counterpart of ddOneLevelPageComing.
     */
    public void ddOneLevelPageBack(Context context){
        Log.d(TAG,"ddOneLevelPageBack ......");
        HashMap<String,String> map=new HashMap<String,String>();
        map.put("channel", "android");
        map.put("eventDate", UMengHelper.getCurrentDate());
        map.put("eventId", "5");
        map.put("eventTime", "" + (new Date().getTime()));
        map.put("pageId", "13");
        map.put("userId", Content.userId);
        MobclickAgent.onEvent(context,"android",map);
    }

    /*确认一级页面的数据*/
    public void ddOneLevelDeliver(Context context, int orderNumber){
        Log.d(TAG, "ddOneLevelDeliver .... orderNumber=> " + orderNumber);
        HashMap<String,String> map=new HashMap<String,String>();
        map.put("channel", "android");
        map.put("eventDate", UMengHelper.getCurrentDate());
        // eventId 7 is shared with ddLevel2Deliver. The pageId, 13 or 14, tells which order page
        // the event came from.
        map.put("eventId", "7");
        map.put("eventTime", "" + (new Date().getTime()));
        /*订单号，有待商榷*/
        map.put("orderNumber", "*");
        map.put("pageId", "13");
        map.put("userId", Content.userId);
        MobclickAgent.onEvent(context, "android", map);
    }

    /**
     * Sends a refund event, eventId 6, from page 13 with the caller's order number unchanged.
     * ddLevel2Refund sends the same keys from page 14.
     */
    public void ddOneLevelRefund(Context context,String orderNumber){
        Log.d(TAG,"ddOneLevelRefund ....");
        HashMap<String,String> map=new HashMap<String, String>();
        map.put("channel","android");
        map.put("eventDate",UMengHelper.getCurrentDate());
        map.put("eventId","6");
        map.put("eventTime", "" + (new Date().getTime()));
        map.put("orderNumber", orderNumber);
        map.put("pageId", "13");
        map.put("userId", Content.userId);
        MobclickAgent.onEvent(context, "android", map);
    }

    /*一级进入到二级*/
    public void ddOneLevelToLevel2(Context context,String entityId){
        Log.d(TAG,"ddOneLevelToLevel2 ....");
        HashMap<String,String> map=new HashMap<String,String>();
        map.put("channel", "android");
        map.put("eventDate", UMengHelper.getCurrentDate());
        map.put("eventId", "1");
        map.put("eventTime", "" + (new Date().getTime()));
        // The caller's entityId is sent as it is.
        map.put("entityId",entityId);
        map.put("pageId", "13");
        // ddOneLevelToLevel2 and ddOneLevelToShop send identical eventId and pageId.
        // Their events differ by entityId and targetPageId.
        map.put("targetPageId", "14");
        map.put("userId", Content.userId);
        MobclickAgent.onEvent(context,"android",map);
    }

    /*一级到店铺*/
    public void ddOneLevelToShop(Context context,String entityId){
        Log.d(TAG,"ddOneLevelToShop ....");
        HashMap<String,String> map=new HashMap<String,String>();
        map.put("channel", "android");
        map.put("eventDate", UMengHelper.getCurrentDate());
        map.put("eventId", "1");
        map.put("eventTime", "" + (new Date().getTime()));
        map.put("entityId", entityId);
        map.put("pageId", "13");
        // Target 1 is the store page code that shopJump, gwcShopJump, ddLevel2ToShop and
        // webViewJumpStore also send.
        map.put("targetPageId", "1");
        map.put("userId", Content.userId);
        MobclickAgent.onEvent(context,"android",map);
    }

    /*二级页面到达与离开*/
    public void ddLevel2PageComing(Context context){
        Log.d(TAG,"ddLevel2PageComing ......");
        HashMap<String,String> map=new HashMap<String,String>();
        map.put("channel", "android");
        map.put("eventDate",UMengHelper.getCurrentDate());
        map.put("eventId","0");
        map.put("eventTime",""+(new Date().getTime()));
        // pageId 14 is the targetPageId of ddOneLevelToLevel2, so this arrival can be matched with
        // that click when both are sent.
        map.put("pageId", "14");
        map.put("userId", Content.userId);
        MobclickAgent.onEvent(context,"android",map);
    }

    /**
     * Leave event, eventId 5, for page 14, the counterpart of ddLevel2PageComing.
     */
    public void ddLevel2PageBack(Context context){
        Log.d(TAG,"ddLevel2PageBack ......");
        HashMap<String,String> map=new HashMap<String,String>();
        map.put("channel", "android");
        map.put("eventDate", UMengHelper.getCurrentDate());
        map.put("eventId", "5");
        map.put("eventTime", "" + (new Date().getTime()));
        map.put("pageId", "14");
        map.put("userId", Content.userId);
        MobclickAgent.onEvent(context,"android",map);
    }

    /*确认收货*/
    public void ddLevel2Deliver(Context context, String orderNumber){
        Log.d(TAG, "ddLevel2Deliver .... orderNumber=> " + orderNumber);
        HashMap<String,String> map=new HashMap<String,String>();
        map.put("channel","android");
        map.put("eventDate", UMengHelper.getCurrentDate());
        map.put("eventId", "7");
        map.put("eventTime", "" + (new Date().getTime()));
        // The caller's orderNumber string is sent unchanged. A null becomes a null attribute value
        // in the map.
        map.put("orderNumber", orderNumber);
        map.put("pageId", "14");
        map.put("userId", Content.userId);
        MobclickAgent.onEvent(context,"android",map);
    }

    /*退款*/
    public void ddLevel2Refund(Context context,String orderNumber){
        Log.d(TAG,"ddLevel2Refund ....");
        HashMap<String,String> map=new HashMap<String, String>();
        map.put("channel","android");
        map.put("eventDate",UMengHelper.getCurrentDate());
        // eventId 6 on page 14 matches the refund code of ddOneLevelRefund.
        map.put("eventId","6");
        map.put("eventTime", "" + (new Date().getTime()));
        map.put("orderNumber",orderNumber);
        map.put("pageId", "14");
        map.put("userId", Content.userId);
        MobclickAgent.onEvent(context,"android",map);
    }

    /*支付*/
    public void ddLevel2Pay(Context context,String orderNumber){
        Log.d(TAG,"ddLevel2Pay .... orderNumber=>"+orderNumber);
        HashMap<String,String> map=new HashMap<String,String>();
        map.put("channel", "android");
        map.put("eventDate",UMengHelper.getCurrentDate());
        // eventId 9 is shared with settleOrderPay, which sends it from page 9 and adds tuanId.
        map.put("eventId","9");
        map.put("eventTime", "" + (new Date().getTime()));
        map.put("orderNumber", orderNumber);
        map.put("pageId", "14");
        map.put("userId",Content.userId);
        MobclickAgent.onEvent(context,"android",map);
    }

    /*二级到店铺*/
    public void ddLevel2ToShop(Context context,String entityId){
        Log.d(TAG,"ddLevel2ToShop ....");
        HashMap<String,String> map=new HashMap<String,String>();
        map.put("channel", "android");
        map.put("eventDate", UMengHelper.getCurrentDate());
        map.put("eventId", "1");
        map.put("eventTime", "" + (new Date().getTime()));
        map.put("entityId", entityId);
        map.put("pageId","14");
        // From page 14 to the store page 1, with the caller's entityId.
        map.put("targetPageId", "1");
        map.put("userId", Content.userId);
        MobclickAgent.onEvent(context, "android", map);
    }

    /*二级到商品详情*/
    public void ddLevel2Commodity(Context context, String entityId){
        Log.d(TAG,"ddLevel2Commodity ....");
        HashMap<String,String> map=new HashMap<String,String>();
        map.put("channel", "android");
        map.put("eventDate",UMengHelper.getCurrentDate());
        map.put("eventId","1");
        map.put("eventTime", "" + (new Date().getTime()));
        map.put("entityId", entityId);
        map.put("pageId", "14");
        // Target 3 is the pageId of the product information events such as addShoppingCart, nowBuy
        // and sharePage.
        map.put("targetPageId", "3");
        map.put("userId", Content.userId);
        MobclickAgent.onEvent(context,"android",map);
    }

    /*团购商品详情跳转  团购首页到团购信息页面*/
    public void groupBuyingInfo(Context context,String entityId){
        Log.d(TAG,"groupBuyingInfo  entityId=> "+entityId);
        HashMap<String,String> map=new HashMap<String,String>();
        map.put("channel", "android");
        map.put("eventDate",UMengHelper.getCurrentDate());
        map.put("eventId", "1");
        map.put("eventTime", ""+(new Date().getTime()));
        map.put("entityId", entityId);
        map.put("pageId", "5");
        // From page 5 to page 6. Page 6 is the pageId of groupBuyInfoPageComing and
        // groupBuyInfoPageBack.
        map.put("targetPageId", "6");
        map.put("userId", Content.userId);
        MobclickAgent.onEvent(context, "android", map);
    }

    /*团购进入到拼团情况页面*/
    public void groupBuyingResult(Context context,String entityId){
        Log.d(TAG,"groupBuyingResult  entityId=> "+entityId);
        HashMap<String,String> map=new HashMap<String,String>();
        map.put("channel","android");
        map.put("eventDate",UMengHelper.getCurrentDate());
        map.put("eventId","1");
        map.put("eventTime",""+(new Date().getTime()));
        map.put("entityId",entityId);
        map.put("pageId", "5");
        // Target 15 is the source page of groupBuyResultMoreOrder, groupBuyResultJumpInfo and
        // groupBuyResultJoin.
        map.put("targetPageId", "15");
        map.put("userId", Content.userId);
        MobclickAgent.onEvent(context,"android",map);
    }

    /*团购信息页-到达数和离开数*/
    public void groupBuyInfoPageComing(Context context){
        Log.d(TAG,"groupBuyInfoPageComing ......");
        HashMap<String,String> map=new HashMap<String,String>();
        map.put("channel", "android");
        map.put("eventDate", UMengHelper.getCurrentDate());
        // Arrival code 0 for page 6. groupBuyInfoPageBack sends 5 for the same page.
        map.put("eventId", "0");
        map.put("eventTime", "" + (new Date().getTime()));
        map.put("pageId", "6");
        map.put("userId",Content.userId);
        MobclickAgent.onEvent(context,"android",map);
    }

    /**
     * Leave event for page 6, the counterpart of groupBuyInfoPageComing.
     */
    public void groupBuyInfoPageBack(Context context){
        Log.d(TAG,"groupBuyInfoPageBakc ......");
        HashMap<String,String> map=new HashMap<String,String>();
        map.put("channel","android");
        map.put("eventDate",UMengHelper.getCurrentDate());
        map.put("eventId","5");
        map.put("eventTime",""+(new Date().getTime()));
        map.put("pageId","6");
        map.put("userId",Content.userId);
        MobclickAgent.onEvent(context,"android",map);
    }

    /*团购-直接购买，跳转到普通单品页面*/
    public void groupBuyJumpSingleProduct(Context context,String entityId){
        Log.d(TAG,"groupBuyJumpSingleProduct ......");
        HashMap<String,String> map=new HashMap<String,String>();
        map.put("channel", "android");
        map.put("entityId",entityId);
        map.put("eventDate",UMengHelper.getCurrentDate());
        map.put("eventId","1");
        map.put("eventTime",""+(new Date().getTime()));
        map.put("pageId","6");
        // From the page-6 group-buy screen to page 3, the page code the product information events
        // use.
        map.put("targetPageId","3");
        map.put("userId",Content.userId);
        MobclickAgent.onEvent(context,"android",map);
    }

    /*团购-参与拼团的点击事件*/
    public void groupBuyJumpPay(Context context,String entityId){
        Log.d(TAG,"groupBuyJumpPay ......");
        HashMap<String,String> map=new HashMap<>();
        map.put("channel", "android");
        map.put("entityId",entityId);
        map.put("eventDate",UMengHelper.getCurrentDate());
        map.put("eventId","1");
        map.put("eventTime",""+(new Date().getTime()));
        map.put("pageId","6");
        // Target 9 is the pageId that settleOrderExchange and settleOrderPay report.
        map.put("targetPageId","9");
        map.put("userId",Content.userId);
        MobclickAgent.onEvent(context,"android",map);
    }

    /*团购结果页-跳转到查看更多订单*/
    /*tuangouStatus=商品的团购状态*/
    public void groupBuyResultMoreOrder(Context context, String entityId, String tuangouStatus){
        Log.d(TAG,"groupBuyResultMoreOrder ...... entityId=>"+entityId+"  tuangouStatus=>"+tuangouStatus);
        HashMap<String,String> map=new HashMap<String,String>();
        map.put("channel","android");
        map.put("entityId",entityId);
        map.put("eventDate",UMengHelper.getCurrentDate());
        map.put("eventId","1");
        map.put("eventTime",""+(new Date().getTime()));
        map.put("pageId","15");
        // Target 5 is the page code that groupBuyingInfo and groupBuyingResult send from.
        map.put("targetPageId","5");
        map.put("userId",Content.userId);
        // tuangouStatus is an extra key that only groupBuyResultMoreOrder and
        // groupBuyResultJumpInfo add. It is the caller's string, sent without checks.
        map.put("tuangouStatus",tuangouStatus);
        MobclickAgent.onEvent(context,"android",map);
    }

    /*团购结果页-跳转到拼团信息页面*/
    public void groupBuyResultJumpInfo(Context context,String entityId,String tuangouStatus){
        Log.d(TAG,"groupBuyResultJumpInfo ...... entityId=>"+entityId+"  tuangouStatus=>"+tuangouStatus);
        HashMap<String,String> map=new HashMap<String,String>();
        map.put("channel","android");
        map.put("entityId",entityId);
        map.put("eventDate",UMengHelper.getCurrentDate());
        map.put("eventId","1");
        map.put("eventTime",""+(new Date().getTime()));
        map.put("pageId","15");
        // Target 6, the same page that groupBuyingInfo leads to.
        map.put("targetPageId","6");
        map.put("userId",Content.userId);
        map.put("tuangouStatus",tuangouStatus);
        MobclickAgent.onEvent(context,"android",map);
    }

    /*团购结果页-跳转到参与拼团页面*/
    public void groupBuyResultJoin(Context context,String entityId){
        Log.d(TAG,"groupBuyResultJoin ...... entityId=>"+entityId);
        HashMap<String,String> map=new HashMap<>();
        map.put("channel", "android");
        map.put("entityId",entityId);
        map.put("eventDate",UMengHelper.getCurrentDate());
        // The other page-to-page events use eventId 1, but this one sends 14 with target 9. A
        // query for this click must match on 14.
        map.put("eventId","14");
        map.put("eventTime",""+(new Date().getTime()));
        map.put("pageId","15");
        map.put("targetPageId","9");
        map.put("userId",Content.userId);
        MobclickAgent.onEvent(context, "android", map);
    }

    /*商品信息页分享页*/
    public void sharePage(Context context,String shareLink){
        Log.d(TAG,"sharePage  shareLink=> "+shareLink);
        HashMap<String,String> map=new HashMap<>();
        map.put("channel", "android");
        map.put("eventDate",UMengHelper.getCurrentDate());
        map.put("eventId","10");
        map.put("eventTime",""+(new Date().getTime()));
        map.put("pageId","3");
        // The link is sent as given and is also written in full to the debug log.
        map.put("shareLink",shareLink);
        //分享类型
        map.put("shareType","22");
        map.put("userId",Content.userId);
        MobclickAgent.onEvent(context,"android",map);
    }

    /*点击店铺*/
    public void storePage(Context context,String entityId,int clickIndexInRange,int clickRegionId){
        Log.d(TAG,"storePage  clickIndexInRange=>"+clickIndexInRange+"   clickRegionId=>"+clickRegionId);
        HashMap<String,String> map=new HashMap<>();
        map.put("channel","android");
        map.put("clickIndexInRange",""+clickIndexInRange);
        // Both position and region come from the caller as ints. For example, clickIndexInRange 3
        // and clickRegionId 1 are sent as "3" and "1". The home-page methods fix the region
        // instead.
        map.put("clickRegionId",""+clickRegionId);
        map.put("entityId",entityId);
        map.put("eventId","1");
        map.put("eventDate",UMengHelper.getCurrentDate());
        map.put("eventTime",""+(new Date().getTime()));
        map.put("pageId","1");
        map.put("targetPageId","3");
        map.put("userId",Content.userId);
        MobclickAgent.onEvent(context,"android",map);
    }

    /*店铺一级页的到达数和离开数*/
    public void storePageComing(Context context){
        Log.d(TAG,"storePageComing ......");
        HashMap<String,String> map=new HashMap<>();
        map.put("channel","android");
        map.put("eventDate",UMengHelper.getCurrentDate());
        map.put("eventId","0");
        map.put("eventTime",""+(new Date().getTime()));
        // Arrival code 0 for store page 1. storePageBack sends 5 for the same page.
        map.put("pageId","1");
        map.put("userId",Content.userId);
        MobclickAgent.onEvent(context,"android",map);
    }

    /**
     * Leave event, eventId 5, for store page 1, the counterpart of storePageComing.
     */
    public void storePageBack(Context context){
        Log.d(TAG,"storePageBack ......");
        HashMap<String,String> map=new HashMap<>();
        map.put("channel","android");
        map.put("eventDate",UMengHelper.getCurrentDate());
        map.put("eventId","5");
        map.put("eventTime",""+(new Date().getTime()));
        map.put("pageId","1");
        map.put("userId",Content.userId);
        MobclickAgent.onEvent(context,"android",map);
    }

    /*我的页面*/
    //我的-我的订单   ->订单一级页
    public void myJJPageIntoOrder(Context context,String entityId){
        Log.d(TAG,"myJJPageIntoOrder  entityId=>"+entityId);
        HashMap<String,String> map=new HashMap<>();
        map.put("channel","android");
        map.put("entityId",entityId);
        map.put("eventId","1");
        map.put("eventDate",UMengHelper.getCurrentDate());
        map.put("eventTime",""+(new Date().getTime()));
        // Page 12 is the pageId of myJJPageComing and myJJPageBack. Target 13 is the page that the
        // ddOneLevel methods report from.
        map.put("pageId","12");
        map.put("targetPageId","13");
        map.put("userId",Content.userId);
        MobclickAgent.onEvent(context,"android",map);
    }

    /*我的页面的到达数和离开数*/
    public void myJJPageComing(Context context){
        Log.d(TAG,"myJJPageComing ......");
        HashMap<String,String> map=new HashMap<>();
        map.put("channel","android");
        map.put("eventDate",UMengHelper.getCurrentDate());
        map.put("eventId","0");
        map.put("eventTime",""+(new Date().getTime()));
        // Arrival code 0 for page 12, paired with myJJPageBack.
        map.put("pageId","12");
        map.put("userId",Content.userId);
        MobclickAgent.onEvent(context,"android",map);
    }

    /**
     * Leave event for page 12, the counterpart of myJJPageComing.
     */
    public void myJJPageBack(Context context){
        Log.d(TAG,"myJJPageBack ......");
        HashMap<String,String> map=new HashMap<>();
        map.put("channel","android");
        map.put("eventDate",UMengHelper.getCurrentDate());
        map.put("eventId","5");
        map.put("eventTime",""+(new Date().getTime()));
        map.put("pageId","12");
        map.put("userId",Content.userId);
        MobclickAgent.onEvent(context,"android",map);
    }

    /*提交订单时，兑换*/
    public void settleOrderExchange(Context context,String voucharsId){
        Log.d(TAG,"settleOrderExchange  voucharsId=>"+voucharsId);
        HashMap<String,String> map=new HashMap<>();
        map.put("channel","android");
        // eventId 12 is shared with shoppingVoucherExchange. The pageId, 9 here and 16 there,
        // tells the two exchange points apart, and both send the caller's voucharsId.
        map.put("eventId","12");
        map.put("eventDate",UMengHelper.getCurrentDate());
        map.put("eventTime",""+(new Date().getTime()));
        map.put("pageId","9");
        map.put("userId",Content.userId);
        //兑礼券的id
        map.put("voucharsId",voucharsId);
        MobclickAgent.onEvent(context,"android",map);
    }

    /*完成订单功能*/
    public void settleOrderPay(Context context,String orderNumber,String tuanId){
        Log.d(TAG,"settleOrderPay  orderNumber=>"+orderNumber);
        HashMap<String,String> map=new HashMap<>();
        map.put("channel","android");
        map.put("eventId","9");
        map.put("eventDate",UMengHelper.getCurrentDate());
        map.put("eventTime",""+(new Date().getTime()));
        // orderNumber and tuanId are both sent as the caller's strings, with no check for null or
        // empty values.
        map.put("orderNumber",orderNumber);
        map.put("pageId","9");
        map.put("userId",Content.userId);
        //拼团id
        map.put("tuanId",tuanId);
        MobclickAgent.onEvent(context,"android",map);
    }

    /*商城兑换页面兑换*/
    public void shoppingVoucherExchange(Context context,String voucharsId){
        Log.d(TAG,"shoppingVoucherExchange  voucharsId=>"+voucharsId);
        HashMap<String,String> map=new HashMap<>();
        map.put("channel","android");
        map.put("eventId","12");
        map.put("eventDate",UMengHelper.getCurrentDate());
        map.put("eventTime",""+(new Date().getTime()));
        map.put("pageId","16");
        map.put("userId",Content.userId);
        //兑礼券的id
        map.put("voucharsId",voucharsId);
        MobclickAgent.onEvent(context,"android",map);
    }

    /*支付结果*/
    public void payResult(Context context,String orderNumber,String payPrice,String tuanId){
        Log.d(TAG,"payResult  orderNumber=>"+orderNumber);
        HashMap<String,String> map=new HashMap<>();
        map.put("channel","android");
        // eventId 13 and pageId 17 appear only in this method.
        map.put("eventId","13");
        map.put("eventDate",UMengHelper.getCurrentDate());
        map.put("eventTime",""+(new Date().getTime()));
        map.put("orderNumber",orderNumber);
        map.put("pageId","17");
        /*支付金额*/
        map.put("payPrice",payPrice);
        map.put("userId",Content.userId);
        //拼团id
        map.put("tuanId",tuanId);
        MobclickAgent.onEvent(context,"android",map);
    }

    /*webviewjs JumpCommodityDetailInfo*/
    public void webViewJumpCommodityDetailInfo(Context context,String entityId){
        Log.d(TAG,"webViewCommodityDetailInfo  entityId=>"+entityId);
        HashMap<String,String> map=new HashMap<>();
        map.put("channel","android");
        map.put("eventId","1");
        map.put("eventDate",UMengHelper.getCurrentDate());
        map.put("eventTime",""+(new Date().getTime()));
        map.put("entityId",entityId);
        // pageId 2 is shared with webViewJumpStore. Target 3 is the product information page code.
        map.put("pageId","2");
        map.put("targetPageId","3");
        map.put("userId",Content.userId);
        MobclickAgent.onEvent(context,"android",map);
    }

    /**
     * Sends a click from page 2 to the store page 1 with the caller's entityId.
     */
    public void webViewJumpStore(Context context,String entityId){
        Log.d(TAG,"webViewJumpStore  entityId=>"+entityId);
        HashMap<String,String> map=new HashMap<>();
        map.put("channel","android");
        // webViewJumpCommodityDetailInfo and this method send the same eventId and pageId.
        // entityId and targetPageId separate their events.
        map.put("eventId","1");
        map.put("eventDate",UMengHelper.getCurrentDate());
        map.put("eventTime",""+(new Date().getTime()));
        map.put("entityId",entityId);
        map.put("pageId","2");
        //目标页面
        map.put("targetPageId","1");
        map.put("userId",Content.userId);
        MobclickAgent.onEvent(context,"android",map);
    }

    /*静态内部类持有单例*/
    private static class SingleClass{
        /**
         * Built when SingleClass is initialized, which first happens inside getInstance. The JVM
         * runs a class's static initialization once and makes other threads wait for it, so every
         * caller of getInstance receives this same object without any locking here.
         */
        private static BehaviorContent instance=new BehaviorContent();
    }
}
