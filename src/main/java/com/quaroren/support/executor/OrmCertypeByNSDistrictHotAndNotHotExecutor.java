/*
 * Fetches cert types for a param from the hot-and-not-hot endpoint and buffers them through
 * ORMLite. On a read, bufData finds the newest list row for the endpoint-prefixed param, and
 * create rebuilds a ResponseList by parsing each child JSON row with Gson. After a successful
 * network call, bufferData replaces the param's old rows with a new list row plus one child per
 * CertType, then tells the listener whether every child was stored.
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
 * Caches the cert types for one request param. There is one OrmCertTypeStringList row keyed by
 * the endpoint and param, and each CertType is stored as a JSON row linked to it.
 */
public class OrmCertypeByNSDistrictHotAndNotHotExecutor extends
		BufJsonServiceClientExecutor<CommRequest<String>, ResponseList<CertType>>
{
	private final static String ENDPOINT = "as/open/cert/certtypesWithHotAndNotHot";

	private String param;

	private static final String TAG = "CertypeByNSDistrictHotAndNotHotExecutor";

	public OrmCertypeByNSDistrictHotAndNotHotExecutor(String param,
												IBufService bufService, boolean isexrif,
												IBufStyleChangeListener bufStyleChangeListener)
	{
		super(AccessServer.append(ENDPOINT), new CommRequest<String>(param),
				bufService, bufStyleChangeListener);
		// Only the cache key carries the endpoint prefix: for param A the stored key is the
		// endpoint string followed by A, while the request still sends just A.
		this.param = ENDPOINT + param;
		// Passes the caller's isexrif flag to the service for the list table, before any execute
		// call reads expireBuf.
		bufService.expireBuf(OrmCertTypeStringList.class, isexrif);
	}

	private static TypeToken<ResponseList<CertType>> token = new TypeToken<ResponseList<CertType>>()
	{
	};

	private static final TypeToken<CertType> typeOfSrc = new TypeToken<CertType>()
	{
	};

	@Override
	protected Type getResultType()
	{

		return token.getType();
	}

	@Override
	protected boolean expireBuf()
	{

		// Expiry is tracked for the OrmCertTypeStringList table as a whole, not per param.
		return bufService == null ? true : bufService
				.isExpireBuf(OrmCertTypeStringList.class);
	}
	/*
	 * 缓存数据保存到本地
	 */
	@Override
	protected void bufferData(ResponseList<CertType> t)
	{
		// Failed responses are never stored, so an older buffered list for the param is kept.
		if (!skip4Maven && t.isSuccess())
		{
			// 正常数据下载下来才缓存
			// 取出网络服务获取的数据
			List<CertType> dataSource = t.getData();
            //创建业务实体操作类
			Dao<OrmCertTypeString, Integer> oCertTypeString = null;
			Dao<OrmCertTypeStringList, Integer> oCertTypeStringList=null;
			try {
				// 拿到存证事项的数据库操作类
				oCertTypeString =(Dao<OrmCertTypeString, Integer>) bufService.getdao(OrmCertTypeString.class);
				//这个外键字段必须用在一个集合类中，这里使用的是ORMLite的ForeignCollection
				ForeignCollection<OrmCertTypeString> oCertTypeStrings=oCertTypeString.getEmptyForeignCollection(OrmCertTypeString.FOREIGNID);
				OrmCertTypeStringList oCertTypeStringListEntity=new OrmCertTypeStringList();
				//对应的OrmCertTypeString
				oCertTypeStringListEntity.setOctypes(oCertTypeStrings);
				oCertTypeStringListEntity.setParam(param);
				Collection<OrmCertTypeString> newlist = new ArrayList<OrmCertTypeString>();
					// Each CertType becomes one child holding its JSON; for 3 types, newlist holds
					// 3 children, all pointing at the same unsaved list entity.
					for (CertType ct : dataSource) {
						//新建一个类型为OrmCertTypeString的存证
                        OrmCertTypeString imo = new OrmCertTypeString();
						//gson的tojson方法，把ct对象转成json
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
				for (OrmCertTypeStringList oldList : oldLists) {
					oCertTypeString.delete(oldList.getOctypes());
				}
				int deletepnh=oCertTypeStringList.delete(oldLists);
				Log.v("TAG", "delete OrmCertTypeStringList"+deletepnh);
				//再重新保存一次
				int cpnh=oCertTypeStringList.create(oCertTypeStringListEntity);
				Log.v("TAG","delete OrmCertTypeStringList"+cpnh);
				//再删除
				int deletepnhs=oCertTypeString.delete(newlist);
				Log.v("TAG", "delete OrmCertTypeString"+deletepnhs);
				//最后再插入
				int rowCountg =oCertTypeString.create(newlist);
				// With 3 CertTypes and 3 rows created, the listener gets true; any other count
				// gives false. An SQLException is only logged and skips this step.
				if(rowCountg!=dataSource.size()){
					bufStyleChangeListener.isUseThisBuf(false);
				}else
				{
					bufStyleChangeListener.isUseThisBuf(true);
				}
			} catch (SQLException e) {
				Log.e(TAG, e.getMessage());
			}
			finally
			{
				/**
				 * 一定要关闭连接
				 */
				try {
					// Any exception while closing either connection source reports false to the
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
	/**
	 * 由缓存的json字符串创建CertType实体类并造出List
	 */
	@Override
	protected ResponseList<CertType> create(Object data)
	{
		 ResponseList<CertType> t=null; 
		try {
			// The response is built reflectively from the raw ResponseList class; if that fails,
			// null is returned and execute goes to the network.
			t = (ResponseList<CertType>) token.getRawType().newInstance();
			// Data of any other type yields the bare response with no data set.
			if(data instanceof OrmCertTypeStringList)
			 {
				 OrmCertTypeStringList oCertTypeStringListEntity=(OrmCertTypeStringList)data;
				 ForeignCollection<OrmCertTypeString> it=oCertTypeStringListEntity.getOctypes();
				 CloseableIterator<OrmCertTypeString> itor=it.closeableIterator();
				 List<CertType> certTypeChangnanEntities=new LinkedList<CertType>();
				 // Each child's JSON is parsed back into a CertType, in the collection's iteration
				 // order.
				 while(itor.hasNext())
				 {
					 OrmCertTypeString oCertTypeString=itor.next();//获取OrmCertTypeString实例
					 //取得之前存储的json字符串并造出CertType实体类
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
	protected Object bufData()
	{

        OrmCertTypeStringList oCertTypeStringListEntity=null;
		try
		{
			Map<String, Object> map = new HashMap();
			map.put(OrmCertTypeStringList.PARAM, param);//OrmCertTypeStringList实体类中对应的字段
			// Looks up the list rows whose param column equals the prefixed param.
			List<OrmCertTypeStringList> list=bufService.bufdatesForFieldValuesArgs(OrmCertTypeStringList.class, map);
			if(list!=null && !list.isEmpty()){
				// When several rows match, the last one returned is used.
				oCertTypeStringListEntity=list.get(list.size()-1);
				// A list with no children counts as a miss, so execute calls the network instead
				// of returning an empty result.
				if(oCertTypeStringListEntity.getOctypes().size()==0)//未取得数据
				{
					oCertTypeStringListEntity=null;
				}
			}
		} catch (Exception e)
		{
			// Any lookup failure is also treated as a miss.
			oCertTypeStringListEntity= null;
		}
		return oCertTypeStringListEntity;
	}
}
