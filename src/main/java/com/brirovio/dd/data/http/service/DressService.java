/*
 * Declares the Retrofit endpoints for the dress-up shop: item lists for cars, bubbles, head boxes
 * and combos, each with a matching /mine list, plus category, recommendation, new-item and
 * purchase calls. Every method POSTs a BaseParam body and exposes the reply as LiveData of a
 * BaseResponse. The listing calls decode into DressUpList items, while buy declares no payload
 * type, so its callers can read only the envelope.
 */
package com.brirovio.dd.data.http.service;

import androidx.lifecycle.LiveData;

import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.DressBuyParam;
import com.brirovio.dd.data.http.param.DressCategoryParam;
import com.brirovio.dd.data.http.param.DressListParam;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.model.DressUp;
import com.brirovio.dd.data.model.DressUpList;
import com.brirovio.dd.data.model.NewDress;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DressService {

    /**
     * Takes BaseParam without a type argument, so any payload object compiles here; the reply
     * decodes into DressUp rather than DressUpList.
     */
    @POST("/cgi/shopV2/list/main")
    LiveData<BaseResponse<List<DressUp>>> fetchMainList(@Body BaseParam param);

    /**
     * 推荐商品接口
     */
    @POST("/cgi/shopV2/list/recommended")
    LiveData<BaseResponse<List<DressUpList>>> fetchRecommendList(@Body BaseParam param);

    /**
     * 获取商品列表接口
     */
    @POST("/cgi/shopV2/list/car")
    LiveData<BaseResponse<List<DressUpList>>> carList(@Body BaseParam<DressListParam> param);

    /**
     * 获取商品列表接口
     */
    @POST("/cgi/shopV2/list/bubble")
    LiveData<BaseResponse<List<DressUpList>>> bubbleList(@Body BaseParam<DressListParam> param);

    /**
     * 获取商品列表接口
     */
    @POST("/cgi/shopV2/list/headBox")
    LiveData<BaseResponse<List<DressUpList>>> headboxList(@Body BaseParam<DressListParam> param);

    /**
     * 获取商品列表接口
     */
    @POST("/cgi/shopV2/list/combo")
    LiveData<BaseResponse<List<DressUpList>>> comboList(@Body BaseParam<DressListParam> param);

    /**
     * 我的列表接口
     */
    @POST("/cgi/shopV2/list/car/mine")
    LiveData<BaseResponse<List<DressUpList>>> myCarList(@Body BaseParam param);

    /**
     * 我的列表接口
     */
    @POST("/cgi/shopV2/list/bubble/mine")
    LiveData<BaseResponse<List<DressUpList>>> myBubbleList(@Body BaseParam param);

    /**
     * 我的列表接口
     */
    @POST("/cgi/shopV2/list/headBox/mine")
    LiveData<BaseResponse<List<DressUpList>>> myHeadwarList(@Body BaseParam param);

    /**
     * 我的列表接口
     */
    @POST("/cgi/shopV2/list/combo/mine")
    LiveData<BaseResponse<List<DressUpList>>> myComboList(@Body BaseParam param);


    /**
     * DressCategoryParam selects the category; results use the same DressUpList shape as the
     * per-type lists.
     */
    @POST("/cgi/shopV2/list/category")
    LiveData<BaseResponse<List<DressUpList>>> categoryList(@Body BaseParam<DressCategoryParam> param);
    /**
     * 购买商品接口
     */
    @POST("/cgi/shopV2/buy/multiple")
    LiveData<BaseResponse> buy(@Body BaseParam<DressBuyParam> param);


    /**
     * Uses the /cgi/shop path instead of shopV2 and decodes into NewDress items.
     */
    @POST("/cgi/shop/new/item")
    LiveData<BaseResponse<List<NewDress>>> fetchShopNewList(@Body BaseParam param);

}
