/*
 * Wraps an Integer argument in a CommRequest for the as/open/sys/getBannerUrls sub-path and
 * declares the reply as a ResponseObject holding a BannerUrl. Address and body are fixed in the
 * constructor.
 */
package com.quaroren.asclient.sys;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.BannerUrl;

import java.lang.reflect.Type;

/**
 * 用于获取当前版轮复图片的链接的地址
 */
public class GetBannerUrlsExcutor
		extends
		JsonServiceClientExecutor<CommRequest<Integer>, ResponseObject<BannerUrl>> {
	private static final String endpoint = "as/open/sys/getBannerUrls";

	/**
	 * The anonymous TypeToken subclass keeps the BannerUrl type argument, which erasure would drop
	 * from a plain class literal.
	 */
	private static TypeToken<ResponseObject<BannerUrl>> token = new TypeToken<ResponseObject<BannerUrl>>() {
	};

	public GetBannerUrlsExcutor(Integer param) {
		super(AccessServer.append(endpoint), new CommRequest<Integer>(param));
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}

}
