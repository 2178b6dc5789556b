/*
 * Declares the Retrofit POST endpoints for the wallet: listing recharge methods globally or by
 * country code, listing supported countries, creating a charge order, reading charge records with
 * a PageParam, acknowledging a Google Play billing purchase, paying to chat, and fetching the
 * wallet banner. Recharge, country and acknowledgement calls go under /sdk, and records, chat
 * payment and banner calls go under /cgi.
 */
package com.brirovio.dd.data.http.service;

import androidx.lifecycle.LiveData;

import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.BillingPurchaseAckParam;
import com.brirovio.dd.data.http.param.CountryCodeParam;
import com.brirovio.dd.data.http.param.CreateChargeOrderParam;
import com.brirovio.dd.data.http.param.OnoffIdParam;
import com.brirovio.dd.data.http.param.PageParam;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.model.ChargeList;
import com.brirovio.dd.data.model.ChargeOrderInfo;
import com.brirovio.dd.data.model.ChargeRecord;
import com.brirovio.dd.data.model.ChargeSupportedCountry;
import com.brirovio.dd.data.model.SimpleUserInfo;
import com.brirovio.dd.data.model.WalletBanner;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * ackBillingPurchase is the only method here that returns a Call, so nothing is sent until the
 * caller executes or enqueues it, and its untyped BaseResponse carries no data. chatPay sends an
 * OnoffIdParam and answers with a SimpleUserInfo. Every other method returns LiveData and needs
 * the matching call adapter.
 */
public interface WalletService {
    /**
     * 获取钱包充值方式列表
     */
    @POST("/sdk/user/charge/list/v2")
    LiveData<BaseResponse<ChargeList>> listChargeMethods(@Body BaseParam param);

    /**
     * 按国家获取充值方式列表
     */
    @POST("/sdk/user/charge/listByArea/v2")
    LiveData<BaseResponse<ChargeList>> listChargeMethodsByCountry(@Body BaseParam<CountryCodeParam> param);

    /**
     * 钱包充值
     */
    @POST("/sdk/user/charge")
    LiveData<BaseResponse<ChargeOrderInfo>> createCharge(@Body BaseParam<CreateChargeOrderParam> param);

    /**
     * 充值记录
     */
    @POST("/cgi/user/charge/record")
    LiveData<BaseResponse<List<ChargeRecord>>> listChargeRecords(@Body BaseParam<PageParam> param);

    /**
     * 确认google PLAY订单交易
     */
    @POST("/sdk/user/charge/gplay/ack")
    Call<BaseResponse> ackBillingPurchase(@Body BaseParam<BillingPurchaseAckParam> param);

    /**
     * 聊天付费
     */
    @POST("/cgi/user/pay/chat")
    LiveData<BaseResponse<SimpleUserInfo>> chatPay(@Body BaseParam<OnoffIdParam> param);

    /**
     * 获取钱包banner
     */
    @POST("/cgi/user/banner")
    LiveData<BaseResponse<WalletBanner>> walletBanner(@Body BaseParam param);

    /**
     * 获取支持充值的国家列表
     */
    @POST("/sdk/user/charge/list/area")
    LiveData<BaseResponse<List<ChargeSupportedCountry>>> listSupportedCountry(@Body BaseParam param);
}
