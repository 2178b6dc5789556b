/*
 * Request layer for the shop. Each method builds a StoreCodeParam for purchases or a UseCarParam
 * for use toggles, wraps it in BaseParam and returns the ShopService result from ServiceFactory as
 * LiveData. Store and owned-item lists for head boxes, bubbles and cars all come back as CarData,
 * while the VIP store uses VipData. No request reads state left by another, so calls can be made
 * in any order.
 */
package com.brirovio.dd.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brirovio.dd.data.http.ServiceFactory;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.StoreCodeParam;
import com.brirovio.dd.data.http.param.UseCarParam;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.http.service.ShopService;
import com.brirovio.dd.data.model.CarData;
import com.brirovio.dd.data.model.VipData;

public class ShopViewModel extends ViewModel {
    public LiveData<BaseResponse<CarData>> fetchMyHeadBoxes() {

        return ServiceFactory.getService(ShopService.class).myHeadBox(new BaseParam<>());
    }

    /**
     * count is passed through unchecked, so a zero or negative count reaches the server as given.
     */
    public LiveData<BaseResponse> buyHeadBox(int code, int count) {
        StoreCodeParam param = new StoreCodeParam(code, count);
        return ServiceFactory.getService(ShopService.class).buyHeadBox(new BaseParam<>(param));
    }


    /**
     * fetchMyCars, fetchMyHeadBoxes and fetchMyBubbles list owned items using an empty BaseParam,
     * while the ...Store methods list what can be bought.
     */
    public LiveData<BaseResponse<CarData>> fetchMyCars() {
        return ServiceFactory.getService(ShopService.class).myCar(new BaseParam<>());
    }

    /**
     * Unlike the other use methods, useCombo takes an id rather than an item code.
     */
    public LiveData<BaseResponse> useCombo(int id, boolean use) {
        UseCarParam param = new UseCarParam(id, use);
        return ServiceFactory.getService(ShopService.class).useCombo(new BaseParam<>(param));
    }


    /**
     * useHeadBox, useBubbles and useCar all reuse UseCarParam, with the item code sent in place
     * of a car id.
     */
    public LiveData<BaseResponse> useHeadBox(int code, boolean use) {
        UseCarParam param = new UseCarParam(code, use);
        return ServiceFactory.getService(ShopService.class).useHeadBox(new BaseParam<>(param));
    }

    public MutableLiveData<VipData> vipData = new MutableLiveData<>();

    public LiveData<BaseResponse<CarData>> fetchMyBubbles() {

        return ServiceFactory.getService(ShopService.class).myBubbles(new BaseParam<>());
    }


    /**
     * Unlike the item purchases, no count is sent: StoreCodeParam is built from the code alone.
     */
    public LiveData<BaseResponse> buyVip(int code) {
        StoreCodeParam param = new StoreCodeParam(code);
        return ServiceFactory.getService(ShopService.class).buyVip(new BaseParam<>(param));
    }

    public LiveData<BaseResponse> useBubbles(int code, boolean use) {
        UseCarParam param = new UseCarParam(code, use);
        return ServiceFactory.getService(ShopService.class).useBubbles(new BaseParam<>(param));
    }


    public LiveData<BaseResponse> useCar(int code, boolean use) {
        UseCarParam param = new UseCarParam(code, use);
        return ServiceFactory.getService(ShopService.class).useCar(new BaseParam<>(param));
    }


    /**
     * fetchBubblesStore, fetchCarStore and fetchHeadBoxStore send an empty BaseParam and differ
     * only in endpoint.
     */
    public LiveData<BaseResponse<CarData>> fetchBubblesStore() {
        return ServiceFactory.getService(ShopService.class).bubblesStore(new BaseParam<>());
    }

    public LiveData<BaseResponse> buyBubbles(int code, int count) {
        StoreCodeParam param = new StoreCodeParam(code, count);
        return ServiceFactory.getService(ShopService.class).buyBubbles(new BaseParam<>(param));
    }

    public LiveData<BaseResponse<CarData>> fetchCarStore() {
        return ServiceFactory.getService(ShopService.class).carStore(new BaseParam<>());
    }


    public LiveData<BaseResponse<VipData>> fetchVipStore() {
        return ServiceFactory.getService(ShopService.class).vipStore(new BaseParam<>());
    }

    public LiveData<BaseResponse> buyCar(int code, int count) {
        StoreCodeParam param = new StoreCodeParam(code, count);
        return ServiceFactory.getService(ShopService.class).buyCar(new BaseParam<>(param));
    }


    public LiveData<BaseResponse<CarData>> fetchHeadBoxStore() {
        return ServiceFactory.getService(ShopService.class).headBoxStore(new BaseParam<>());
    }
}
