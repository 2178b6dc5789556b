/*
 * Declares the Retrofit POST endpoints of the item shop. Four item kinds (car, headBox, bubbles
 * and vip) each get the same four calls: list owned items, list the store, buy by store code, and
 * put an owned item in use. Every request body is a BaseParam. Buy calls carry a StoreCodeParam
 * and use calls carry a UseCarParam for every kind, and their answers are an untyped BaseResponse
 * with no data type. Returning LiveData needs a Retrofit instance with a call adapter that
 * produces LiveData. Paths start with a slash, so Retrofit resolves them from the host root of the
 * base URL.
 */
package com.brirovio.dd.data.http.service;

import androidx.lifecycle.LiveData;

import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.StoreCodeParam;
import com.brirovio.dd.data.http.param.UseCarParam;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.model.CarData;
import com.brirovio.dd.data.model.VipData;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The headBox and bubbles lists reuse CarData as their response type, while the vip lists use
 * VipData. The vip use call posts to /cgi/shop/combo/use, not to a vip path. List calls take a raw
 * BaseParam, so the compiler checks the payload type only on buy and use.
 */
public interface ShopService {

    /**
     * 我的汽车
     */
    @POST("/cgi/shop/car/mine")
    LiveData<BaseResponse<CarData>> myCar(@Body BaseParam param);

    /**
     * 汽车商店
     */
    @POST("/cgi/shop/car/store")
    LiveData<BaseResponse<CarData>> carStore(@Body BaseParam param);

    /**
     * 购买汽车
     */
    @POST("/cgi/shop/car/buy")
    LiveData<BaseResponse> buyCar(@Body BaseParam<StoreCodeParam> param);

    /**
     * 汽车使用
     */
    @POST("/cgi/shop/car/use")
    LiveData<BaseResponse> useCar(@Body BaseParam<UseCarParam> param);

    /**
     * 我的装饰框
     */
    @POST("/cgi/shop/headBox/mine")
    LiveData<BaseResponse<CarData>> myHeadBox(@Body BaseParam param);

    /**
     * 装饰框商店
     */
    @POST("/cgi/shop/headBox/store")
    LiveData<BaseResponse<CarData>> headBoxStore(@Body BaseParam param);

    /**
     * 购买装饰框
     */
    @POST("/cgi/shop/headBox/buy")
    LiveData<BaseResponse> buyHeadBox(@Body BaseParam<StoreCodeParam> param);

    /**
     * 装饰框使用
     */
    @POST("/cgi/shop/headBox/use")
    LiveData<BaseResponse> useHeadBox(@Body BaseParam<UseCarParam> param);

    //聊天气泡相关接口

    /**
     * 我的气泡
     */
    @POST("/cgi/shop/bubbles/mine")
    LiveData<BaseResponse<CarData>> myBubbles(@Body BaseParam param);

    /**
     * 气泡商店
     */
    @POST("/cgi/shop/bubbles/store")
    LiveData<BaseResponse<CarData>> bubblesStore(@Body BaseParam param);

    /**
     * 购买气泡
     */
    @POST("/cgi/shop/bubbles/buy")
    LiveData<BaseResponse> buyBubbles(@Body BaseParam<StoreCodeParam> param);

    /**
     * 气泡使用
     */
    @POST("/cgi/shop/bubbles/use")
    LiveData<BaseResponse> useBubbles(@Body BaseParam<UseCarParam> param);

    //套餐相关接口

    /**
     * 我的套餐
     */
    @POST("/cgi/shop/vip/mine")
    LiveData<BaseResponse<VipData>> myVip(@Body BaseParam param);

    /**
     * 套餐商店
     */
    @POST("/cgi/shop/vip/store")
    LiveData<BaseResponse<VipData>> vipStore(@Body BaseParam param);

    /**
     * 购买套餐
     */
    @POST("/cgi/shop/vip/buy")
    LiveData<BaseResponse> buyVip(@Body BaseParam<StoreCodeParam> param);

    /**
     * 套餐使用
     */
    @POST("/cgi/shop/combo/use")
    LiveData<BaseResponse> useCombo(@Body BaseParam<UseCarParam> param);
}
