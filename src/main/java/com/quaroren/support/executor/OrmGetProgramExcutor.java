/*
 * Fetches the program URL for a numeric code and keeps it locally. bufferData copies the title and
 * URL of a successful reply into an OrmCmsProgramUrl row keyed by the code as text. bufData finds
 * the last such row, first through bufService and then, if that finds nothing, by querying the DAO
 * directly. create turns the row back into a ResponseObject holding a CmsProgramUrl. The
 * constructor and expireBuf tie expiry to the OrmCmsProgramUrl class as a whole.
 */
package com.quaroren.support.executor;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.Dao;
import com.prileria.android.data.IBufService;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.CmsProgramUrl;
import com.quaroren.support.entity.OrmCmsProgramUrl;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class OrmGetProgramExcutor extends BufJsonServiceClientExecutor<CommRequest<Integer>,ResponseObject<CmsProgramUrl>> {

    private static final String endpoint = "as/open/sys/getProgramUrl";

    private static TypeToken<ResponseObject<CmsProgramUrl>> token = new TypeToken<ResponseObject<CmsProgramUrl>>() {
    };

    /**
     * The code as text, e.g. 42 becomes "42" and a null code becomes "null"; this is the value
     * matched against the stored param column.
     */
    private String param;

    public OrmGetProgramExcutor(Integer code, IBufService bufService,boolean isexif, IBufStyleChangeListener listener) {
        super( AccessServer.append(endpoint),
                new CommRequest<Integer>(code),bufService,listener);
        this.param = String.valueOf(code);
        // The expiry flag applies to the whole OrmCmsProgramUrl class, and bufService must be
        // non-null because it is called directly.
        bufService.expireBuf(OrmCmsProgramUrl.class,isexif);
    }

    @Override
    protected Type getResultType() {
        return token.getType();
    }

    @Override
    protected boolean expireBuf() {
        // With no service, the copy is treated as expired.
        return bufService == null?true:bufService.isExpireBuf(OrmCmsProgramUrl.class);
    }

    @Override
    protected void bufferData(ResponseObject<CmsProgramUrl> result) {
        // When the inherited skip4Maven flag is set, nothing is written.
        if(skip4Maven){
            return;
        }

        if(result.isSuccess()){
            CmsProgramUrl data = result.getData();

            OrmCmsProgramUrl urlOrm = new OrmCmsProgramUrl();
            urlOrm.setParam(param);
            // Title and URL are the only reply fields copied into the row.
            urlOrm.setTitle(data.getTitle());
            urlOrm.setUrl(data.getUrl());

            Dao<OrmCmsProgramUrl,Integer> cmsProgramUrlDao = (Dao<OrmCmsProgramUrl, Integer>) bufService.getdao(OrmCmsProgramUrl.class);
            try {
                // Deletes a row matching the new one before inserting it, and logs how many rows
                // went.
                Log.v("TAG","create OrmCmsProgramUrl"+cmsProgramUrlDao.delete(urlOrm));
                int c = cmsProgramUrlDao.create(urlOrm);
                Log.v("TAG","create OrmCmsProgramUrl"+c);
                // True only when exactly one row was inserted.
                bufStyleChangeListener.isUseThisBuf(c == 1);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
                Log.e("TAG","create OrmCmsProgramUrl "+e.getMessage());
            } finally {
                try {
                    cmsProgramUrlDao.getConnectionSource().close();
                }catch (Exception e) {
                    bufStyleChangeListener.isUseThisBuf(false);
                }
            }
        }
    }

    @Override
    protected ResponseObject<CmsProgramUrl> create(Object o) {
        ResponseObject<CmsProgramUrl> response = null;
        try {
            // Builds an empty reply through the raw class's no-arg constructor; if reflection
            // fails, null is returned.
            response = (ResponseObject<CmsProgramUrl>) token.getRawType().newInstance();
            if(o instanceof OrmCmsProgramUrl){
                // The reply data is rebuilt from the stored title and URL only.
                CmsProgramUrl data = new CmsProgramUrl(((OrmCmsProgramUrl) o).getTitle(),((OrmCmsProgramUrl) o).getUrl());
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

        Object result = null;

        Map<String, Object> fieldValues = new HashMap<String, Object>();
        fieldValues.put("param",param);
        try {
            // The DAO is fetched first so the fallback below can use it; if fetching fails, the
            // outer catch returns null.
            Dao<OrmCmsProgramUrl,Integer> dao = (Dao<OrmCmsProgramUrl, Integer>) bufService.getdao(OrmCmsProgramUrl.class);
            List<OrmCmsProgramUrl> tmp = bufService.<OrmCmsProgramUrl>bufdatesForFieldValuesArgs(OrmCmsProgramUrl.class,fieldValues);
            // Rows found through bufService are returned as they are, without the blank check that
            // the fallback path applies.
            if(tmp != null && !tmp.isEmpty()){
                result = tmp.get(tmp.size()-1);
            }else{
                try {
                    // Fallback that queries the table directly with the same param match; a SQL
                    // error is logged and leaves tmp as the empty or null first result, so no row
                    // is returned.
                    tmp = (List<OrmCmsProgramUrl>) dao.queryForFieldValues(fieldValues);
                } catch (java.sql.SQLException e) {
                    e.printStackTrace();
                }
                if( tmp != null && !tmp.isEmpty()) {
                    result = tmp.get(tmp.size() - 1);
                    OrmCmsProgramUrl urlOrm = (OrmCmsProgramUrl) result;
                    // A fallback row with a blank title or URL counts as no copy; isBlank also
                    // treats whitespace-only text as blank.
                    if(StringUtils.isBlank(urlOrm.getTitle()) || StringUtils.isBlank(urlOrm.getUrl()))
                        result = null;
                }
                else result = null;
            }
        } catch (Exception e) {
            result = null;
        }

        return result;
    }
}
