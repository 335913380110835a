/*
 * Fetches one district by its code from the access server and keeps a local copy. A successful
 * reply's data is stored as JSON text in an OrmCoreDistrictEntity row keyed by that code. bufData
 * reads the last such row back, and create rebuilds a ResponseObject from the row it is given. The
 * code given to the constructor is both the request body and the row key, so one instance reads
 * and writes rows for that code only. expireBuf ties the copy's expiry to the entity class as a
 * whole.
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
import com.quaroren.support.entity.OrmCoreDistrictEntity;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public  class OrmGetDistrictByCodeExcutor  extends BufJsonServiceClientExecutor<CommRequest<String>,ResponseObject<District>>{
    private static final String endpoint = "as/open/user/getBaseDistrictByCode";
    /**
     * Row key for the stored copy; it holds the same code that is sent in the request.
     */
    private String param;
    /**
     * Captures the full generic reply type so Gson can read the nested District data despite type
     * erasure.
     */
    private static TypeToken<ResponseObject<District>> token = new TypeToken<ResponseObject<District>>() { };
    /**
     * Type of the data part alone, used both to write and to read the stored JSON so the two sides
     * match.
     */
    private static TypeToken<District> ormToken = new TypeToken<District>() { };
    public OrmGetDistrictByCodeExcutor(String code,IBufService bufService, boolean isexif,IBufStyleChangeListener listener ){
        super(AccessServer.append(endpoint),
                new CommRequest<String>(code),bufService,listener);
        this.param = code;
        // Passes the caller's expiry flag for the whole entity class, not just this code;
        // bufService must be non-null because it is called directly here.
        bufService.expireBuf(OrmCoreDistrictEntity.class, isexif);
    }

    @Override
    protected Type getResultType() {
        return token.getType();
    }

    @Override
    protected boolean expireBuf() {
        // With no service, the copy is treated as expired.
        return bufService == null?true:bufService.isExpireBuf(OrmCoreDistrictEntity.class);
    }

    @Override
    protected void bufferData(ResponseObject<District> result) {
        // When the inherited skip4Maven flag is set, nothing is written.
        if(skip4Maven){
            return;
        }

        if(result.isSuccess()){
            District data = result.getData();

            OrmCoreDistrictEntity dlistEntity = new OrmCoreDistrictEntity();
            dlistEntity.setParam(param);

            dlistEntity.setOrmDistrictJson(gson().toJson(data,ormToken.getType()));

            Dao<OrmCoreDistrictEntity,Integer> districtListDao = (Dao<OrmCoreDistrictEntity, Integer>) bufService.getdao(OrmCoreDistrictEntity.class);
            try {
                // Deletes a row matching the new entity before inserting it, and logs the number
                // of rows deleted.
                Log.v("TAG","create OrmCoreDistrictEntity"+districtListDao.delete(dlistEntity));
                int c = districtListDao.create(dlistEntity);
                // Tells the listener whether exactly one row was inserted.
                bufStyleChangeListener.isUseThisBuf(c == 1);
                Log.v("TAG", "create OrmCoreDistrictEntity" + c);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
                Log.e("TAG","create OrmCoreDistrictEntity "+e.getMessage());
            } finally {
                try {
                    // The connection source is closed after both success and SQL failure; a failed
                    // close reports false to the listener.
                    districtListDao.getConnectionSource().close();
                } catch (IOException e) {
                    bufStyleChangeListener.isUseThisBuf(false);
                }
            }

        }
    }

    @Override
    protected ResponseObject<District> create(Object o) {
        ResponseObject<District> response = null;
        try {
            // Builds an empty reply through the raw class's no-arg constructor; if reflection
            // fails, null is returned.
            response = (ResponseObject<District>) token.getRawType().newInstance();
            // Any object other than a stored entity leaves the reply with no data set.
            if(o instanceof OrmCoreDistrictEntity){
                String gson = ((OrmCoreDistrictEntity)o).getOrmDistrictJson();
                District data = gson().fromJson(gson,ormToken.getType());

                response.setData(data);
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    protected Object bufData() {
        OrmCoreDistrictEntity entity = null;
        Map<String, Object> fieldValues = new HashMap<String, Object>();
        fieldValues.put("param", param);
        try {
            List<OrmCoreDistrictEntity> tmp = bufService.<OrmCoreDistrictEntity>bufdatesForFieldValuesArgs(OrmCoreDistrictEntity.class,fieldValues);
            if(tmp == null || tmp.isEmpty()){
                entity = null;
            }else{
                // Takes the last matching row, so when several rows share the code only the final
                // one in list order is used.
                entity = tmp.get(tmp.size()-1);
                // A row whose JSON is empty counts as having no copy.
                if(StringUtils.isEmpty(entity.getOrmDistrictJson()) )
                    entity = null;
            }
        } catch (Exception e) {
            // Any lookup error is treated as no copy rather than thrown.
            entity = null;
        }
        return entity;
    }
}
