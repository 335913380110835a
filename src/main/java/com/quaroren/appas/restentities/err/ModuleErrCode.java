package com.quaroren.appas.restentities.err;

/**
 * All ModuleErrCode should implements this interface
 *
 */
public interface ModuleErrCode {

    /**
     * Numbers repeat across modules, for example CoreFailure is 1048576 in every enum here. The
     * message prefix tells the modules apart.
     */
    public int getErrCode();

    public String getErrMsg();

}
