/*
 * Fetches the child districts of a given district from the access server and caches them as
 * OrmDistrict rows owned by one OrmDistrictListEntity per parameter. bufferData turns a successful
 * response into the list row and its children. bufData finds the latest list for the parameter,
 * and create converts that list back into a ResponseList of District. The raw parameter is used
 * unchanged as the cache key, matching the param column both when storing and when querying.
 */
package com.quaroren.support.executor;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.ForeignCollection;
import com.prileria.android.data.IBufService;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.appas.restentities.base.District;
import com.quaroren.asclient.AccessServer;
import com.quaroren.support.entity.OrmDistrict;
import com.quaroren.support.entity.OrmDistrictListEntity;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class OrmGetDirictChildrenExcutor extends BufJsonServiceClientExecutor<CommRequest<String>, ResponseList<District>> {

	private static final String TAG = "GetDirictChildrenExcutor";

	private static final String endpoint = "as/open/user/getDistrictChildren";

	private static TypeToken<ResponseList<District>> token = new TypeToken<ResponseList<District>>() {
	};

	/**
	 * Serves as both the request body and the cache key.
	 */
	private final String param;

	public OrmGetDirictChildrenExcutor(final String param, IBufService bufservice, boolean isExpire, IBufStyleChangeListener listener) {
		super(AccessServer.append(endpoint), new CommRequest<String>(param), bufservice, listener);
		this.param = param;
		// Uses the constructor argument to set the expiry flag for the list class; expireBuf()
		// reads that class's state back.
		bufservice.expireBuf(OrmDistrictListEntity.class, isExpire);
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}

	@Override
	protected boolean expireBuf() {
		return bufService == null ? true : bufService.isExpireBuf(OrmDistrictListEntity.class);
	}

	@Override
	protected void bufferData(final ResponseList<District> t) {
		// Failed responses and null data return before any database work.
		if (skip4Maven || !t.isSuccess()) {
			return;
		}

		List<District> data = t.getData();

		if (data == null)
			return;

		List<District> dataSource = data;

		Dao<OrmDistrict, String> ormDistrictDao = null;
		Dao<OrmDistrictListEntity, Integer> dao = null;
		try {
			ormDistrictDao = (Dao<OrmDistrict, String>) bufService.getdao(OrmDistrict.class);

			// The children link to their list through the dlist_id column.
			ForeignCollection<OrmDistrict> ormDistrictList = ormDistrictDao.getEmptyForeignCollection("dlist_id");

			OrmDistrictListEntity entity = new OrmDistrictListEntity();
			entity.setOrmDistrictId(ormDistrictList);

			entity.setParam(param);

			Collection<OrmDistrict> datas = new ArrayList<OrmDistrict>();

			for (District district : dataSource) {
				// Each District is copied into an OrmDistrict and tied to the new list, so its
				// foreign column takes the list's id once that list is stored.
				OrmDistrict ormDistrict = new OrmDistrict(district);
				ormDistrict.setDlist(entity);
				datas.add(ormDistrict);
			}

			dao = (Dao<OrmDistrictListEntity, Integer>) bufService.getdao(OrmDistrictListEntity.class);

			// Earlier lists with the same param are deleted before the new list is created, so
			// bufData's last-match pick lands on the fresh list.
			int dlistResultCodeDelete = dao.delete(dao.queryForEq("param", param));
			Log.v("TAG", "delete ormDistrictListEnity" + dlistResultCodeDelete);

			// The list is created before its children so that its generated id exists for their
			// foreign column.
			int dlistResultCodeCreate = dao.create(entity);
			Log.v("TAG", "create ormDistrictListEnity" + dlistResultCodeCreate);

			// Rows whose String ids match the new districts are removed first, so districts
			// already cached under an earlier list are replaced rather than inserted twice.
			int deleteResultCode = ormDistrictDao.delete(datas);
			Log.v("TAG", "delete ormDistrict" + deleteResultCode);

			int resultCode = ormDistrictDao.create(datas);
			// The result is true only when every district was written: 12 districts whose create
			// returns 12 gives true.
			bufStyleChangeListener.isUseThisBuf(resultCode == datas.size());
			Log.v("TAG", "create ormDistrict" + resultCode);

		} catch (SQLException e) {
			e.printStackTrace();
			Log.e(TAG, e.getMessage());
		} finally {
			try {
				// Any exception while closing either connection source reports false to the
				// listener.
				dao.getConnectionSource().close();
				ormDistrictDao.getConnectionSource().close();
			} catch (Exception e2) {
				bufStyleChangeListener.isUseThisBuf(false);
			}
		}
	}

	@Override
	protected ResponseList<District> create(Object data) {
		ResponseList<District> t = null;
		try {
			// Instantiated from the raw class. A non-list argument yields a response without data,
			// and a failed instantiation yields null.
			t = (ResponseList<District>) token.getRawType().newInstance();
			if (data instanceof OrmDistrictListEntity) {
				ForeignCollection<OrmDistrict> it = ((OrmDistrictListEntity) data).getOrmDistrictId();
				CloseableIterator<OrmDistrict> itor = it.closeableIterator();
				List<District> list = new LinkedList<District>();
				// Each cached row is turned back into a District in the order the collection
				// iterator yields it.
				while (itor.hasNext()) {
					OrmDistrict ormDistrict = itor.next();
					District district = new District(ormDistrict);
					list.add(district);
				}

				t.setData(list);

				return t;
			}
		} catch (InstantiationException e) {
			Log.e(TAG, "populate result data failure. ", e);
		} catch (IllegalAccessException e) {
			Log.e(TAG, "populate result data failure. ", e);
		}

		return t;
	}

	@Override
	protected Object bufData() {
		Map<String, Object> fieldValues = new HashMap<String, Object>();
		fieldValues.put("param", param);
		OrmDistrictListEntity entity = null;
		try {
			List<OrmDistrictListEntity> lstDistrict = bufService.bufdatesForFieldValuesArgs(OrmDistrictListEntity.class, fieldValues);
			if (lstDistrict != null && !lstDistrict.isEmpty()) {
				entity = lstDistrict.get(lstDistrict.size() - 1);
				// A list with no districts counts as absent, just like an empty query result or an
				// exception.
				if (entity.getOrmDistrictId().size() == 0) {
					entity = null;
				}
			}
		} catch (Exception e) {
			entity = null;
		}
		return entity;
	}

}
