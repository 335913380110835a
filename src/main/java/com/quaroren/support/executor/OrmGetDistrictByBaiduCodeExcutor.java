/*
 * Resolves a district from a Baidu district code through the access server and caches the answer
 * as JSON in an OrmBaiduDistrictEntity row tagged with that code. bufferData writes the row after
 * a successful response. bufData reads the latest row for the code, and create parses its JSON
 * back into a ResponseObject of District. The code passed to the constructor is both the request
 * body and the param column value, which ties the three steps together.
 */
package com.quaroren.support.executor;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.Dao;
import com.prileria.android.data.IBufService;
import com.prileria.android.utils.StringUtils;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.appas.restentities.base.District;
import com.quaroren.asclient.AccessServer;
import com.quaroren.support.entity.OrmBaiduDistrictEntity;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrmGetDistrictByBaiduCodeExcutor extends BufJsonServiceClientExecutor<CommRequest<String>, ResponseObject<District>> {

	private static final String endpoint = "as/open/user/getDistrictByBaiduCode";

	private static TypeToken<ResponseObject<District>> token = new TypeToken<ResponseObject<District>>() {
	};

	/**
	 * The same District type is used for writing and reading the stored JSON, so both sides agree.
	 */
	private static TypeToken<District> ormToken = new TypeToken<District>() {
	};

	private String param;

	public OrmGetDistrictByBaiduCodeExcutor(final String param, IBufService service, boolean isexpired, IBufStyleChangeListener listener) {
		super(AccessServer.append(endpoint), new CommRequest<String>(param), service, listener);
		this.param = param;
		// The caller's flag is handed to the buffer service for the entity class; expireBuf()
		// reads that class's state back.
		bufService.expireBuf(OrmBaiduDistrictEntity.class, isexpired);
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}

	@Override
	protected boolean expireBuf() {
		return bufService == null ? true : bufService.isExpireBuf(OrmBaiduDistrictEntity.class);
	}

	@Override
	protected void bufferData(ResponseObject<District> t) {
		// Only successful responses are cached.
		if (skip4Maven || !t.isSuccess())
			return;

		District data = t.getData();

		OrmBaiduDistrictEntity entity = new OrmBaiduDistrictEntity();

		entity.setParam(param);

		// The whole District is stored as one JSON string rather than as separate columns.
		entity.setOrmDistrictJson(gson().toJson(data, ormToken.getType()));
		Dao<OrmBaiduDistrictEntity, Integer> baiduDistrictDao = (Dao<OrmBaiduDistrictEntity, Integer>) bufService.getdao(OrmBaiduDistrictEntity.class);
		try {
			// The delete is keyed by the entity's id field, and its count is only logged.
			int deleteResultCode = baiduDistrictDao.delete(entity);
			Log.v("TAG", "create OrmBaiduDistrictEntity" + deleteResultCode);
			int resultcode = baiduDistrictDao.create(entity);
			// A single create returns 1 on success, and that is the only case where the listener
			// is told to use this buffer.
			bufStyleChangeListener.isUseThisBuf(resultcode == 1 ? true : false);
			Log.v("TAG", "create OrmBaiduDistrictEntity" + resultcode);
		} catch (SQLException e) {
			e.printStackTrace();
			Log.e("TAG", "create OrmBaiduDistrictEntity " + e.getMessage());
		} finally {
			try {
				// Any exception while closing the connection source reports false to the listener.
				baiduDistrictDao.getConnectionSource().close();
			} catch (Exception e2) {
				bufStyleChangeListener.isUseThisBuf(false);
			}
		}
	}

	@Override
	protected ResponseObject<District> create(Object data) {
		ResponseObject<District> t = null;
		try {
			t = (ResponseObject<District>) token.getRawType().newInstance();
			if (data instanceof OrmBaiduDistrictEntity) {
				// The stored JSON is parsed with the same type used when writing. Other argument
				// types give a response without data.
				District district = gson().fromJson(((OrmBaiduDistrictEntity) data).getOrmDistrictJson(), ormToken.getType());
				t.setData(district);
			}
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return t;
	}

	@Override
	protected Object bufData() {
		Map<String, Object> fieldValues = new HashMap<String, Object>();
		fieldValues.put("param", param);
		OrmBaiduDistrictEntity entity = null;
		try {
			List<OrmBaiduDistrictEntity> lstDistrict = bufService.bufdatesForFieldValuesArgs(OrmBaiduDistrictEntity.class, fieldValues);
			if (lstDistrict != null && !lstDistrict.isEmpty()) {
				// The last row for the code is used. A row with empty JSON counts as no cache, as
				// does any exception.
				entity = lstDistrict.get(lstDistrict.size() - 1);
				if (StringUtils.isEmpty(entity.getOrmDistrictJson())) {
					entity = null;
				}
			}
		} catch (Exception e) {
			entity = null;
		}
		return entity;
	}
}
