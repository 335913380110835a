/*
 * Wraps a JSON service call with a local buffer: execute tries buffered data first unless the
 * subclass reports it expired, and otherwise makes the network call and hands the response to the
 * subclass to store. Subclasses supply four hooks: expireBuf decides freshness, bufData loads raw
 * stored data, create turns that data into a response, and bufferData saves a fresh response.
 */
package com.quaroren.support.executor;

import com.prileria.android.data.IBufService;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;

public abstract class BufJsonServiceClientExecutor<P, T extends CommResponse> extends JsonServiceClientExecutor<P, T>
{

    protected final IBufService bufService;

    protected final boolean skip4Maven;

    protected final IBufStyleChangeListener bufStyleChangeListener;

    public BufJsonServiceClientExecutor(String endpoint, P param, IBufService bufService,
            IBufStyleChangeListener bufStyleChangeListener)
    {
        super(endpoint, param);
        this.bufService = bufService;
        this.bufStyleChangeListener = bufStyleChangeListener;
        // A null service turns buffering off, so bufferData() returns null and no stored data is
        // read.
        skip4Maven = bufService == null;
    }

    /**
     * 执行业务操作逻辑，缓存未过期时优先使用缓存数据
     */
    @Override
    public T execute() throws ExecuteException
    {
        T t = null;
        if (!expireBuf())
            t = bufferData();
        if (t == null)
        {
            t = super.execute();
            bufferData(t);
        }
        return t;
    }

    /**
     * Returns null when buffering is off, nothing is stored or create yields null; any response
     * built here gets state 0, while network responses keep the state set by the superclass.
     */
    private T bufferData()
    {
        CommResponse t = null;
        if (!skip4Maven)
        {
            Object data = bufData();
            if (data != null)
            {
                t = create(data);
                if (t != null)
                    t.setState(0);
            }
        }
        return (T)t;
    }

    protected abstract boolean expireBuf();

    protected abstract void bufferData(T t);

    protected abstract T create(Object t);

    protected abstract Object bufData();

    public interface IBufStyleChangeListener
    {
        public void isUseThisBuf(Boolean useBuf);
    }
}
