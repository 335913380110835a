/*
 * Sends a district code string in a CommRequest to as/open/user/getCombineDistrictsOf and reads
 * back a ResponseList<District>, so one code can yield several districts.
 */
package com.quaroren.asclient.executor.certphoto;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.appas.restentities.base.District;
import com.quaroren.asclient.AccessServer;

import java.lang.reflect.Type;

/**
 * 下载相关证件地区信息
 * @ClassName:GetCombineDistrictByCodeExecutor
 *
 */
public class GetCombineDistrictByCodeExecutor extends JsonServiceClientExecutor<CommRequest<String>, ResponseList<District>>{
	
	private static final String endpoint = "as/open/user/getCombineDistrictsOf";

    public GetCombineDistrictByCodeExecutor(String districtCode) {    	
        super(AccessServer.append(endpoint), new CommRequest<String>(districtCode));
    }

    @Override
    protected Type getResultType() {
        return token.getType();
    }

    /**
     * Generic token for ResponseList<District>; a class literal could not carry the District
     * argument.
     */
    private static TypeToken<ResponseList<District>> token = new TypeToken<ResponseList<District>>() {
    };
}
