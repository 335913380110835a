/*
 * Fetches the certificate guide for a certificate type and district from the access server and
 * caches it as an OrmCertGuide row per type and district pair. bufferData replaces the cached rows
 * for the request's pair after a successful response. bufData looks the row up by the same two
 * columns, and create rebuilds a CertGuide response from it. The request's CertGuideParam supplies
 * the key for all three steps.
 */
package com.quaroren.support.executor;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.Dao;
import com.prileria.android.data.IBufService;
import com.prileria.android.utils.StringUtils;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.CertGuide;
import com.quaroren.asclient.entities.CertGuideParam;
import com.quaroren.support.entity.OrmCertGuide;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrmGetCertGuideExcutor extends BufJsonServiceClientExecutor<CommRequest<CertGuideParam>, ResponseObject<CertGuide>> {

	private static final String endpoint = "as/sec/sys/getCertGuide";

	private static TypeToken<ResponseObject<CertGuide>> token = new TypeToken<ResponseObject<CertGuide>>() {
	};

	private CertGuideParam param;

	public OrmGetCertGuideExcutor(CertGuideParam param, IBufService bufService, boolean isexif, IBufStyleChangeListener bufStyleChangeListener) {
		super(AccessServer.append(endpoint), new CommRequest<CertGuideParam>(param), bufService, bufStyleChangeListener);
		// Passes the caller's expiry flag for the guide class to the buffer service; expireBuf()
		// reads that class's state back.
		bufService.expireBuf(OrmCertGuide.class, isexif);
		this.param = param;
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}

	@Override
	protected boolean expireBuf() {

		// No buffer service means the cache counts as expired.
		return bufService == null ? true : bufService.isExpireBuf(OrmCertGuide.class);
	}

	@Override
	protected void bufferData(ResponseObject<CertGuide> t) {
		// Unsuccessful responses or null data return before any database work, keeping the
		// existing rows.
		if (skip4Maven || !t.isSuccess()) {
			return;
		}

		CertGuide data = t.getData();
		if(data==null)
			return;

		OrmCertGuide entity = new OrmCertGuide(data);
		// The row is tagged with the request's type id and district code. These are the same
		// values used below as delete keys and by bufData as lookup keys.
		entity.setCertypeId(param.getCertypeId());
		entity.setDistrictCode(param.getDistrictCode());

		Dao<OrmCertGuide, Integer> certGuideDao = (Dao<OrmCertGuide, Integer>) bufService.getdao(OrmCertGuide.class);
		try {
			Map<String, Object> keys = new HashMap<String, Object>();
			keys.put("certypeid", param.getCertypeId());
			keys.put("districtcode", param.getDistrictCode());
			// All rows for this pair are deleted before the create, so bufData's pick of the last
			// matching row finds the new one rather than an older one.
			int deleteResultCode = certGuideDao.delete(certGuideDao.queryForFieldValues(keys));
			Log.v("TAG", "create OrmCertGuide" + deleteResultCode);
			int resultcode = certGuideDao.create(entity);
			// A single create reports 1 row on success, and that is the only case where the
			// listener is told to use the buffer.
			bufStyleChangeListener.isUseThisBuf(resultcode == 1 ? true : false);
			Log.v("TAG", "create OrmBaiduDistrictEntity" + resultcode);
		} catch (SQLException e) {
			e.printStackTrace();
			Log.e("TAG", "create OrmBaiduDistrictEntity " + e.getMessage());
		} finally {
			try {
				// Any exception while closing the connection source reports false to the listener.
				certGuideDao.getConnectionSource().close();
			} catch (Exception e) {
				bufStyleChangeListener.isUseThisBuf(false);
			}
		}
	}

	@Override
	protected ResponseObject<CertGuide> create(Object data) {
		ResponseObject<CertGuide> t = null;
		try {
			t = (ResponseObject<CertGuide>) token.getRawType().newInstance();
			if (data instanceof OrmCertGuide) {
				// Only the id and content are copied from the cached row into the rebuilt guide.
				CertGuide certGuide = new CertGuide();
				certGuide.setId(((OrmCertGuide) data).getId());
				certGuide.setContent(((OrmCertGuide) data).getContent());
				t.setData(certGuide);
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
		fieldValues.put("certypeid", param.getCertypeId());
		fieldValues.put("districtcode", param.getDistrictCode());
		OrmCertGuide guide = null;
		try {
			List<OrmCertGuide> lst = bufService.bufdatesForFieldValuesArgs(OrmCertGuide.class, fieldValues);
			if (lst != null && !lst.isEmpty()) {
				guide = lst.get(lst.size() - 1);
				// A row with empty content is treated as absent, just like an empty query result
				// or an exception.
				if (StringUtils.isEmpty(guide.getContent())) {
					guide = null;
				}
			}
		} catch (Exception e) {
			guide = null;
		}
		return guide;
	}

}
