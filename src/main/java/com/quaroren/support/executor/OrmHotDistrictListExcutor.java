/*
 * Fetches the hot district list from the access server and caches it in two tables. The cache is a
 * parent OrmDistrictListEntity row marked "hot_param" with one OrmDistrict child row per district,
 * linked through the dlist_id column. bufferData replaces any earlier parents and children for
 * that marker with the new set. bufData reads the last parent back, and create walks that parent's
 * child collection to rebuild a ResponseList of District. The parent table is searched by param,
 * so these rows sit beside the province list that OrmProviceListExcutor stores in the same tables
 * under another marker.
 */
package com.quaroren.support.executor;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.prileria.android.data.IBufService;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.appas.restentities.base.District;
import com.quaroren.asclient.AccessServer;
import com.quaroren.support.entity.OrmDistrict;
import com.quaroren.support.entity.OrmDistrictListEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class OrmHotDistrictListExcutor extends BufJsonServiceClientExecutor<CommRequest<Void>,ResponseList<District>>{
    private static final String TAG = "HotDistrictListExcutor";
    private static final String endpoint = "as/open/user/getHotDistrictList";
    /**
     * Captures the full generic list type so Gson can read the District elements despite type
     * erasure.
     */
    private static TypeToken<ResponseList<District>> token = new TypeToken<ResponseList<District>>() { };

    public OrmHotDistrictListExcutor(IBufService bufService, boolean isExpire,IBufStyleChangeListener listener)  {
        super(AccessServer.append(endpoint),
                new CommRequest<Void>(),bufService,listener);
        // The expiry flag is given for OrmDistrictListEntity, the same class OrmProviceListExcutor
        // passes, so it is not tied to the hot list alone.
        bufService.expireBuf(OrmDistrictListEntity.class, isExpire);
    }

    @Override
    protected Type getResultType() {
        return token.getType();
    }

    @Override
    protected boolean expireBuf() {
        // With no service, the copy is treated as expired.
        return bufService == null?true:bufService.isExpireBuf(OrmDistrictListEntity.class);
    }

    @Override
    protected void bufferData(ResponseList<District> result) {
        // When the inherited skip4Maven flag is set, nothing is written.
        if(skip4Maven){
            return;
        }

        if(result.isSuccess()){
            List<District> data = result.getData();
            // A successful reply with null data leaves the cache untouched.
            if(data != null){

                Dao<OrmDistrict,String> ormDistrictDao = null;
                Dao<OrmDistrictListEntity,Integer> districtListDao = null;
                try {

                    List<District> dataSource = data;

                    ormDistrictDao = (Dao<OrmDistrict, String>) bufService.getdao(OrmDistrict.class);

                    // An empty child collection bound to the dlist_id column is attached to the
                    // new parent, so that later reads of this parent can walk its children.
                    ForeignCollection<OrmDistrict> ormDistrictList = ormDistrictDao.getEmptyForeignCollection("dlist_id");
                    OrmDistrictListEntity dlistEntity = new OrmDistrictListEntity();
                    dlistEntity.setOrmDistrictId(ormDistrictList);
                    dlistEntity.setParam("hot_param");

                    Collection<OrmDistrict> datas = new ArrayList<OrmDistrict>();
                    // Each District becomes an OrmDistrict linked to the new parent object.
                    for(District dg : dataSource){
                        OrmDistrict loop;
                        loop = new OrmDistrict(dg);
                        loop.setDlist(dlistEntity);
                        datas.add(loop);
                    }

                    districtListDao = (Dao<OrmDistrictListEntity, Integer>) bufService.getdao(OrmDistrictListEntity.class);
                    // Old parents with this param and their children are removed, then the new
                    // parent is created before the children that reference it are inserted.
                    int deletedLists = 0;
                    // queryForEq returns every parent with this marker, so several leftover
                    // parents are all cleared, not just one.
                    for (OrmDistrictListEntity oldList : districtListDao.queryForEq("param", "hot_param")) {
                        DeleteBuilder<OrmDistrict, String> childDelete = ormDistrictDao.deleteBuilder();
                        childDelete.where().eq("dlist_id", oldList);
                        childDelete.delete();
                        deletedLists += districtListDao.delete(oldList);
                    }
                    Log.v("TAG","delete ormDistrictListEnity"+deletedLists);
                    Log.v("TAG","create ormDistrictListEnity" + districtListDao.create(dlistEntity));

                    // Removes any row already holding one of the new children's ids, whichever
                    // parent it belongs to.
                    Log.v("TAG","delete ormDistrict"+ormDistrictDao.delete(datas));
                    int c = ormDistrictDao.create(datas);
                    Log.v("TAG","create ormDistrict"+c);

                    // True only when every district was inserted, e.g. 20 districts and a create
                    // count of 20; a count of 19 reports false.
                    bufStyleChangeListener.isUseThisBuf(c == dataSource.size());

                } catch (java.sql.SQLException e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage());
                    // A SQL error anywhere in the replace reports false to the listener.
                    bufStyleChangeListener.isUseThisBuf(false);
                } finally {
                    try {
                        // Runs after the report above, so a close failure turns an earlier true
                        // into false; if getdao failed and a DAO is still null, the resulting
                        // exception is caught here as well.
                        districtListDao.getConnectionSource().close();
                        ormDistrictDao.getConnectionSource().close();
                    }catch (Exception e) {
                        bufStyleChangeListener.isUseThisBuf(false);
                    }
                }
            }
        }
    }

    @Override
    protected ResponseList<District> create(Object o) {
        ResponseList<District> response = null;
        try {
            // Builds an empty list reply through the raw class's no-arg constructor; if reflection
            // fails, null is returned.
            response = (ResponseList<District>) token.getRawType().newInstance();
            if(o instanceof OrmDistrictListEntity){
                ForeignCollection<OrmDistrict> it = ((OrmDistrictListEntity) o).getOrmDistrictId();
                // Children are read in the collection iterator's order, and each is converted back
                // to a District.
                CloseableIterator<OrmDistrict> itor = it.closeableIterator();
                List<District> list = new LinkedList<District>();
                while(itor.hasNext()){
                    OrmDistrict ormDistrict = itor.next();
                    District district = new District(ormDistrict);
                    list.add(district);
                }
                // A parent with no children would give an empty list here, but bufData does not
                // return such a parent.
                response.setData(list);
            }
        } catch (InstantiationException e) {
            Log.e(TAG, "populate result data failure. ",e);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "populate result data failure. ", e);
        }
        return response;
    }

    @Override
    protected Object bufData() {
        OrmDistrictListEntity entity = null;
        Map<String, Object> fieldValues = new HashMap<String, Object>();
        fieldValues.put("param", "hot_param");
        try {
            List<OrmDistrictListEntity> tmp = bufService.<OrmDistrictListEntity>bufdatesForFieldValuesArgs(OrmDistrictListEntity.class,fieldValues);
            if(tmp == null || tmp.isEmpty()){
                entity = null;
            }else{
                // Takes the last matching parent, so when several exist only the final one in list
                // order is used.
                entity = tmp.get(tmp.size()-1);
                // A parent whose child collection is empty counts as no copy.
                if(entity.getOrmDistrictId().size() == 0)
                    entity = null;
            }
        } catch (Exception e) {
            // Any lookup error, including one from counting children, is treated as no copy.
            entity = null;
        }
        return entity;
    }
}
