/*
 * Fetches cert types for a param from the hot endpoint and buffers them through ORMLite. bufData
 * picks the newest list row stored for the prefixed param, and create parses each child JSON row
 * back into a CertType. After a successful call, bufferData replaces that param's rows with a new
 * list row plus one child per CertType.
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

/**
 * 数据访问和操作为一个业务操作实体
 */
public class OrmCertypeByNSDistrictHotExecutor extends
		BufJsonServiceClientExecutor<CommRequest<String>, ResponseList<CertType>> {
	/**
	 * Shares tables with the hot-and-not-hot and non-hot executors. The cached param starts with
	 * the endpoint, so each keeps its own rows for an equal param.
	 */
	private final static String ENDPOINT = "as/open/cert/certtypesofhot";

	private static final String TAG = OrmCertypeByNSDistrictHotExecutor.class
			.getName();

    private String param;
	public OrmCertypeByNSDistrictHotExecutor(String param,
                                             IBufService bufService, boolean isexrif,
                                             IBufStyleChangeListener bufStyleChangeListener) {
		super(AccessServer.append(ENDPOINT), new CommRequest<String>(param),
				bufService, bufStyleChangeListener);
        // Only the buffer key is prefixed with the endpoint; the request sent to the server
        // carries the bare param.
        this.param=ENDPOINT+param;
		// Sets the expiry state of the list table from isexrif when the executor is constructed.
		bufService.expireBuf(OrmCertTypeStringList.class, isexrif);
	}

	private static TypeToken<ResponseList<CertType>> token=new TypeToken<ResponseList<CertType>>() {
	};
	private static final TypeToken<CertType> typeOfSrc = new TypeToken<CertType>() {
	};
	@Override
	protected Type getResultType() {

		return token.getType();
	}

	@Override
	protected boolean expireBuf() {

		// With no service the buffer always counts as expired, so execute goes straight to the
		// network.
		return bufService == null ? true : bufService
				.isExpireBuf(OrmCertTypeStringList.class);
	}

	@Override
	protected void bufferData(ResponseList<CertType> t) {
		// Only successful responses are stored; skip4Maven also stops storing when there is no
		// service.
		if (!skip4Maven && t.isSuccess()) {
			// 正常数据下载下来才缓存
			// 取出网络服务获取的数据
			List<CertType> dataSource = t.getData();
			Dao<OrmCertTypeString, Integer> oCertTypeString = null;
			Dao<OrmCertTypeStringList, Integer> oCertTypeStringList=null;
			try {

				oCertTypeString =(Dao<OrmCertTypeString, Integer>) bufService.getdao(OrmCertTypeString.class);
				ForeignCollection<OrmCertTypeString> oCertTypeStrings=oCertTypeString.getEmptyForeignCollection(OrmCertTypeString.FOREIGNID);
				OrmCertTypeStringList oCertTypeStringListEntity=new OrmCertTypeStringList();
				oCertTypeStringListEntity.setOctypes(oCertTypeStrings);
				oCertTypeStringListEntity.setParam(param);
				// Collects one child per CertType, each holding its Gson JSON and pointing at the
				// unsaved list entity.
				Collection<OrmCertTypeString> newlist = new ArrayList<>();
				//响应的数据
				for (CertType ct : dataSource) {
					//新建一个类型为OrmCertTypeString的存证
					OrmCertTypeString imo = new OrmCertTypeString();
					String strJSON = gson().toJson(ct,typeOfSrc.getType());
					//新建的存证类有一个jsonValue方法存放json字符串
					imo.setJsonValue(strJSON);
					//一个外键关联
					imo.setoCerttypList(oCertTypeStringListEntity);
					//存新建数据列表中
					newlist.add(imo);
				}
				oCertTypeStringList=(Dao<OrmCertTypeStringList, Integer>) bufService.getdao(OrmCertTypeStringList.class);
				//先删除列表记录本身
				List<OrmCertTypeStringList> oldLists=oCertTypeStringList.queryForEq(OrmCertTypeStringList.PARAM, param);
				int deletepnh=0;
				for (OrmCertTypeStringList oldList : oldLists) {
					oCertTypeString.delete(oldList.getOctypes());
					deletepnh+=oCertTypeStringList.delete(oldList);
				}
				Log.v("TAG", "delete OrmCertTypeStringList"+deletepnh);
				//再重新保存一次
				int cpnh=oCertTypeStringList.create(oCertTypeStringListEntity);
				Log.v("TAG","delete OrmCertTypeStringList"+cpnh);
				//再删除
				int deletepnhs=oCertTypeString.delete(newlist);
				Log.v("TAG", "delete OrmCertTypeString"+deletepnhs);
				//最后再插入
				int rowCountg =oCertTypeString.create(newlist);
				// The listener gets true only when the number of created children equals the
				// number of CertTypes received; an SQLException skips this step and is only
				// logged.
				if(rowCountg!=dataSource.size()){
					bufStyleChangeListener.isUseThisBuf(false);
				}else
				{
					bufStyleChangeListener.isUseThisBuf(true);
				}

				Log.v("TAG", "delete OrmCertTypeString" + rowCountg);
			} catch (SQLException e) {
				Log.e(TAG, e.getMessage());
			}
			finally
			{
				/**
				 * 一定要关闭连接
				 */
				try {
					// An exception from closing either connection source sends false to the
					// listener.
					oCertTypeStringList.getConnectionSource().close();
					oCertTypeString.getConnectionSource().close();
				} catch (Exception e)
				{

					bufStyleChangeListener.isUseThisBuf(false);
				}
			}
		}
	}

	@Override
	protected ResponseList<CertType> create(Object data) {
		ResponseList<CertType> t=null;
		 try {
			// If the raw class cannot be instantiated, the method returns null, which execute
			// treats as no buffered data.
			t = (ResponseList<CertType>) token.getRawType().newInstance();
			 if(data instanceof OrmCertTypeStringList)
			 {
				 OrmCertTypeStringList oCertTypeStringListEntity=(OrmCertTypeStringList)data;
				 ForeignCollection<OrmCertTypeString> it=oCertTypeStringListEntity.getOctypes();
				 CloseableIterator<OrmCertTypeString> itor=it.closeableIterator();
				 List<CertType> certTypeChangnanEntities=new LinkedList<CertType>();
				 // Rebuilds the list in the foreign collection's iteration order.
				 while(itor.hasNext())
				 {
					 OrmCertTypeString oCertTypeString=itor.next();//获取OrmCertTypeString实例
					 CertType certTypeChangnanEntity=gson().fromJson(oCertTypeString.getJsonValue(),typeOfSrc.getType());
					 certTypeChangnanEntities.add(certTypeChangnanEntity);
				 }
				 t.setData(certTypeChangnanEntities);
			 }
		} catch (InstantiationException e)
		{
			e.printStackTrace();
		} catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		return t;

	}

	@Override
	protected Object bufData() {
		OrmCertTypeStringList oCertTypeStringListEntity=null;
		try {
			Map<String, Object> map = new HashMap();
			map.put(OrmCertTypeStringList.PARAM, param);//OrmCertTypeStringList实体类中对应的字段
			// Searches the list rows by their param column using the prefixed key.
			List<OrmCertTypeStringList> list=bufService.bufdatesForFieldValuesArgs(OrmCertTypeStringList.class, map);
			if(list!=null && !list.isEmpty()){
				// Takes the last matching row; an empty child collection makes it a miss, so the
				// network is called.
				oCertTypeStringListEntity=list.get(list.size()-1);
				if(oCertTypeStringListEntity.getOctypes().size()==0)//未取得数据
				{
					oCertTypeStringListEntity=null;
				}
			}
		} catch (Exception e) {
			// Any lookup exception is also returned as a miss.
			oCertTypeStringListEntity =null;
		}
		return oCertTypeStringListEntity;
	}
}
