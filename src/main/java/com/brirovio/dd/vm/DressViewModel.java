/*
 * Builds request parameters for the dress-up shop and returns the service calls' LiveData
 * responses directly, without keeping any state. The "my" lists and the new and main lists send an
 * empty BaseParam. The paged lists wrap page, size, type and label filters in DressListParam or
 * DressCategoryParam. Each call to a method starts its own request and returns a new LiveData.
 */
package com.brirovio.dd.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.brirovio.dd.data.http.ServiceFactory;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.dd.data.http.param.DressBuyParam;
import com.brirovio.dd.data.http.param.DressCategoryParam;
import com.brirovio.dd.data.http.param.DressListParam;
import com.brirovio.dd.data.http.response.BaseResponse;
import com.brirovio.dd.data.http.service.DressService;
import com.brirovio.dd.data.model.DressUp;
import com.brirovio.dd.data.model.DressUpList;
import com.brirovio.dd.data.model.NewDress;

import java.util.List;

public class DressViewModel extends ViewModel {

    public LiveData<BaseResponse<List<DressUpList>>> fetchMyComboList(){
        return ServiceFactory.getService(DressService.class)
                .myComboList(new BaseParam<>());
    }

    /**
     * DressCategoryParam takes labels before types, while this method's own parameters list labels
     * before types as well, and category goes last in the constructor.
     */
    public LiveData<BaseResponse<List<DressUpList>>> fetchCategoryList(int category, int page, int pageSize, List<String> labels, List<String> types){
        DressCategoryParam param = new DressCategoryParam(page,pageSize,labels,types,category);
        return ServiceFactory.getService(DressService.class)
                .categoryList(new BaseParam<>(param));
    }

    public LiveData<BaseResponse<List<DressUpList>>> fetchMyCarList(){
        return ServiceFactory.getService(DressService.class)
                .myCarList(new BaseParam<>());
    }

    /**
     * The caller gives type before labels here, and they are passed to DressListParam in that
     * order, unlike fetchCategoryList.
     */
    public LiveData<BaseResponse<List<DressUpList>>> fetchComboList(int page, int pageSize, List<String> type, List<String> labels){
        DressListParam param = new DressListParam(page,pageSize,type,labels);
        return ServiceFactory.getService(DressService.class)
                .comboList(new BaseParam<>(param));
    }

    public LiveData<BaseResponse<List<DressUpList>>> fetchMyHeadwearList(){
        return ServiceFactory.getService(DressService.class)
                .myHeadwarList(new BaseParam<>());
    }

    public LiveData<BaseResponse<List<NewDress>>> fetchNewDressList(){
        return ServiceFactory.getService(DressService.class)
                .fetchShopNewList(new BaseParam<>());
    }

    /**
     * id, validity and type go into DressBuyParam in that order. The response carries no typed
     * data, so callers only read its status.
     */
    public LiveData<BaseResponse> buyDress(int id ,int validity,String type){
        DressBuyParam param = new DressBuyParam(id,validity,type);
        return ServiceFactory.getService(DressService.class)
                .buy(new BaseParam<>(param));
    }

    /**
     * fetchBubbleList, fetchHeadboxList and fetchCarList build the same DressListParam and differ
     * only in the endpoint they call.
     */
    public LiveData<BaseResponse<List<DressUpList>>> fetchBubbleList(int page, int pageSize, List<String> type, List<String> labels){
        DressListParam param = new DressListParam(page,pageSize,type,labels);
        return ServiceFactory.getService(DressService.class)
                .bubbleList(new BaseParam<>(param));
    }
    public LiveData<BaseResponse<List<DressUpList>>> fetchHeadboxList(int page, int pageSize, List<String> type, List<String> labels){
        DressListParam param = new DressListParam(page,pageSize,type,labels);
        return ServiceFactory.getService(DressService.class)
                .headboxList(new BaseParam<>(param));
    }

    public LiveData<BaseResponse<List<DressUpList>>> fetchCarList(int page, int pageSize, List<String> type, List<String> labels){
        DressListParam param = new DressListParam(page,pageSize,type,labels);
        return ServiceFactory.getService(DressService.class)
                .carList(new BaseParam<>(param));
    }

    public LiveData<BaseResponse<List<DressUp>>> fetchMainDressList(){
        return ServiceFactory.getService(DressService.class)
                .fetchMainList(new BaseParam<>());
    }

    public LiveData<BaseResponse<List<DressUpList>>> fetchMyBubbleList(){
        return ServiceFactory.getService(DressService.class)
                .myBubbleList(new BaseParam<>());
    }
}
