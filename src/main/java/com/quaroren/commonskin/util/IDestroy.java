/*
 * A callback contract with a single onDestroy() method for implementers.
 */
package com.quaroren.commonskin.util;

public interface IDestroy {

    void onDestroy();

}
