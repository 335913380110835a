/*
 * Declares access to a list of user bills and the activity that receives a result.
 */
package com.quaroren.cashier;

import android.app.Activity;

import com.quaroren.asclient.entities.respone.UserBill;

import java.util.List;

public interface IUpmpPayParam {

	List<UserBill> getBills();
	
	Activity getResultActivity();
}
