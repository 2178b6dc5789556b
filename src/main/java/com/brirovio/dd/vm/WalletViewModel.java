/*
 * Exposes wallet and top-up requests to the UI as LiveData, all following one pattern. Each method
 * fetches WalletService from ServiceFactory, wraps any arguments in a param object inside a
 * BaseParam, and returns the service's LiveData unchanged. The class holds no state of its own.
 */
package com.brirovio.dd.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.brirovio.dd.data.http.ServiceFactory;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.CountryCodeParam;
import com.brirovio.dd.data.http.param.CreateChargeOrderParam;
import com.brirovio.dd.data.http.param.OnoffIdParam;
import com.brirovio.dd.data.http.param.PageParam;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.http.service.WalletService;
import com.brirovio.dd.data.model.ChargeList;
import com.brirovio.dd.data.model.ChargeOrderInfo;
import com.brirovio.dd.data.model.ChargeRecord;
import com.brirovio.dd.data.model.ChargeSupportedCountry;
import com.brirovio.dd.data.model.SimpleUserInfo;
import com.brirovio.dd.data.model.WalletBanner;

import java.util.List;

public class WalletViewModel extends ViewModel {

    public LiveData<BaseResponse<ChargeList>> loadChargeMethods() {
        return ServiceFactory.getService(WalletService.class)
                .listChargeMethods(new BaseParam<>());
    }

    /**
     * Gives the same result type as loadChargeMethods, but sends the country code in a
     * CountryCodeParam to listChargeMethodsByCountry.
     */
    public LiveData<BaseResponse<ChargeList>> loadChargeMethodsByCountry(String countryCode) {
        CountryCodeParam param = new CountryCodeParam(countryCode);
        return ServiceFactory.getService(WalletService.class)
                .listChargeMethodsByCountry(new BaseParam<>(param));
    }

    /**
     * Reuses OnoffIdParam with the flag fixed to false and the caller's user id in its id slot.
     * The response is read as a SimpleUserInfo.
     */
    public LiveData<BaseResponse<SimpleUserInfo>> payInChat(long userId) {
        OnoffIdParam param = new OnoffIdParam(false, userId);
        return ServiceFactory.getService(WalletService.class)
                .chatPay(new BaseParam<>(param));
    }

    /**
     * Delegates to createChargeOrder with a null channel, so the CreateChargeOrderParam is built
     * with only the product id.
     */
    public LiveData<BaseResponse<ChargeOrderInfo>> createChargeOrderSimple(String productId) {
        return createChargeOrder(productId, null);
    }

    /**
     * The pageNum and pageSize values are forwarded unchecked in a PageParam.
     */
    public LiveData<BaseResponse<List<ChargeRecord>>> loadChargeRecords(
            int pageNum, int pageSize) {
        PageParam param = new PageParam(pageNum, pageSize);
        return ServiceFactory.getService(WalletService.class)
                .listChargeRecords(new BaseParam<>(param));
    }

    /**
     * The channel may be null, as createChargeOrderSimple passes it; both values go into one
     * CreateChargeOrderParam for createCharge.
     */
    public LiveData<BaseResponse<ChargeOrderInfo>> createChargeOrder(
            String productId, String channel) {
        CreateChargeOrderParam param = new CreateChargeOrderParam(productId, channel);
        return ServiceFactory.getService(WalletService.class)
                .createCharge(new BaseParam<>(param));
    }

    public LiveData<BaseResponse<List<ChargeSupportedCountry>>> loadSupportedCountries() {
        return ServiceFactory.getService(WalletService.class)
                .listSupportedCountry(new BaseParam<>());
    }

    public LiveData<BaseResponse<WalletBanner>> loadWalletBanner() {
        return ServiceFactory.getService(WalletService.class)
                .walletBanner(new BaseParam<>());
    }

}
