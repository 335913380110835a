/*
 * Fetches the list of non-hot certificate types for a given parameter from the access server and
 * keeps a local ORMLite copy of it. After a successful response, bufferData stores each CertType
 * as a JSON string row owned by one list row tagged with a cache key. bufData finds the latest
 * list row for that key, and create turns it back into a ResponseList. The cache key, the expiry
 * flag and the listener's buffer choice are shared by these steps, so the key bufferData writes
 * must match the one bufData queries.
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
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.respone.CertType;
import com.quaroren.support.entity.OrmCertTypeString;
import com.quaroren.support.entity.OrmCertTypeStringList;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class OrmCertypeByNSDistrictNotHotExecutor extends BufJsonServiceClientExecutor<CommRequest<String>, ResponseList<CertType>> {

	/**
	 * ENDPOINT serves both as the request path and as the prefix of the cache key.
	 */
	private static final String ENDPOINT = "as/open/cert/certtypesofnonhot";

	private static TypeToken<ResponseList<CertType>> token = new TypeToken<ResponseList<CertType>>() {
	};

	/**
	 * The same single-CertType type is used to serialize and to parse, so the stored JSON and the
	 * read-back agree in shape.
	 */
	private static final TypeToken<CertType> typeOfSrc = new TypeToken<CertType>() {
	};

	private String param;

	private static final String TAG = OrmCertypeByNSDistrictNotHotExecutor.class.getName();

	public OrmCertypeByNSDistrictNotHotExecutor(String param, IBufService bufservice, boolean exirif, IBufStyleChangeListener listener) {
		super(AccessServer.append(ENDPOINT), new CommRequest<String>(param), bufservice, listener);
		// The cache key joins the endpoint and the caller's parameter. For example, param "12"
		// gives "as/open/cert/certtypesofnonhot12", which is the value written to and queried from
		// the param column.
		this.param = ENDPOINT + param;
		// Passes the caller's flag to the buffer service for the list class; expireBuf() later
		// reads that same class's state back.
		bufService.expireBuf(OrmCertTypeStringList.class, exirif);
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}

	@Override
	protected boolean expireBuf() {
		// With no buffer service the cache is treated as expired.
		return bufService == null ? true : bufService.isExpireBuf(OrmCertTypeStringList.class);
	}

	@Override
	protected void bufferData(final ResponseList<CertType> t) {

		// Failed responses and null data return early and leave the existing cache untouched.
		if (skip4Maven || !t.isSuccess())
			return;

		List<CertType> dataSource = t.getData();
		if (dataSource == null)
			return;

		Dao<OrmCertTypeStringList, Integer> dao = null;

		Dao<OrmCertTypeString, Integer> ormCertTypeStringDao = null;

		try {
			ormCertTypeStringDao = (Dao<OrmCertTypeString, Integer>) bufService.getdao(OrmCertTypeString.class);

			// The empty foreign collection is bound to the listEntity_id column, so the new list's
			// children are linked through that column.
			ForeignCollection<OrmCertTypeString> ormCertTypeStrings = ormCertTypeStringDao.getEmptyForeignCollection("listEntity_id");

			OrmCertTypeStringList listEntity = new OrmCertTypeStringList();
			listEntity.setOctypes(ormCertTypeStrings);
			listEntity.setParam(param);

			Collection<OrmCertTypeString> datas = new ArrayList<OrmCertTypeString>();
			for (CertType certType : dataSource) {
				OrmCertTypeString ormCertTypeString = new OrmCertTypeString();
				// Each CertType is kept as one JSON string rather than as columns, and
				// setoCerttypList ties the row to the new list so it is stored with that list's
				// id.
				ormCertTypeString.setJsonValue(gson().toJson(certType, typeOfSrc.getType()));
				ormCertTypeString.setoCerttypList(listEntity);
				datas.add(ormCertTypeString);
			}

			dao = (Dao<OrmCertTypeStringList, Integer>) bufService.getdao(OrmCertTypeStringList.class);

			// Earlier lists cached for this param are looked up by their stored param column.
			List<OrmCertTypeStringList> oldEntities = dao.queryForEq("param", param);
			// Old list rows are removed before the new one is created, so bufData's pick of the
			// last matching row lands on the fresh list.
			int resultCodeDeleteListEntity = dao.delete(oldEntities);
			Log.v("TAG", "delete OrmCertTypeStringList" + resultCodeDeleteListEntity);

			// The parent is created before any child so that its generated id exists when the
			// child rows that point at it are inserted.
			int resultCodeUpdateListEntity = dao.create(listEntity);
			Log.v("TAG", "delete OrmCertTypeStringList" + resultCodeUpdateListEntity);

			int resultCodeDeleteDatas = 0;
			// Child rows of each old list are deleted through that list's collection and the
			// counts summed; for example, old lists of 3 and 4 rows give 7.
			for (OrmCertTypeStringList oldEntity : oldEntities) {
				resultCodeDeleteDatas += ormCertTypeStringDao.delete(oldEntity.getOctypes());
			}
			Log.v("TAG", "delete OrmCertTypeString" + resultCodeDeleteDatas);

			int resultCodeDatas = ormCertTypeStringDao.create(datas);
			Log.v("TAG", "delete OrmCertTypeString" + resultCodeDatas);
			// The listener is told to use the buffer only when every row was stored: 5 items whose
			// create returns 5 gives true.
			bufStyleChangeListener.isUseThisBuf(resultCodeDatas == datas.size());

		} catch (SQLException e) {
			Log.e(TAG, e.getMessage());
		} finally {
			// Both connection sources are closed here, and any exception while closing tells the
			// listener not to use the buffer.
			try {
				dao.getConnectionSource().close();
				ormCertTypeStringDao.getConnectionSource().close();
			} catch (Exception e2) {
				bufStyleChangeListener.isUseThisBuf(false);
			}
		}
	}

	@Override
	protected ResponseList<CertType> create(Object data) {
		ResponseList<CertType> t = null;
		try {
			// A fresh response is instantiated from the raw ResponseList class. If the argument is
			// not a list entity it is returned without data, and if instantiation fails null is
			// returned.
			t = (ResponseList<CertType>) token.getRawType().newInstance();
			if (data instanceof OrmCertTypeStringList) {
				ForeignCollection<OrmCertTypeString> it = ((OrmCertTypeStringList) data).getOctypes();
				CloseableIterator<OrmCertTypeString> itor = it.closeableIterator();
				List<CertType> list = new LinkedList<CertType>();
				// Each stored JSON row is parsed back into a CertType in the order the collection
				// iterator yields it.
				while (itor.hasNext()) {
					OrmCertTypeString ormCertTypeString = itor.next();
					CertType certType = gson().fromJson(ormCertTypeString.getJsonValue(), typeOfSrc.getType());
					list.add(certType);
				}
				t.setData(list);
				return t;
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
		OrmCertTypeStringList list = null;
		try {
			// Queries the lists stored under the cache key and takes the last one returned. A list
			// with no children counts as no cache, as does any exception.
			List<OrmCertTypeStringList> lst = bufService.bufdatesForFieldValuesArgs(OrmCertTypeStringList.class, fieldValues);
			if (lst != null && !lst.isEmpty()) {
				list = lst.get(lst.size() - 1);
				if (list.getOctypes().size() == 0){
					list = null;
				}
			}
		} catch (Exception e) {
			list = null;
		}
		return list;
	}

}
