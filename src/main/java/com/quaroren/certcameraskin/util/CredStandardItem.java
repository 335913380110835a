/*
 * Holds a static lookup from a credential code ("C01" to "C10") to a pair of resource ids: a
 * display name string and a string array of conditions. The table is filled once in the static
 * initializer and read through getCredStandard. Several codes share one condition array, for
 * example C01 to C06 all use R.array.other.
 */
package com.quaroren.certcameraskin.util;

import com.quaroren.certcameraskin.R;

import java.util.HashMap;
import java.util.Map;

public class CredStandardItem {

	/**
	 * Every value stored is a CredStandard, but the map is typed Object, so lookups must cast.
	 */
	private static Map<String, Object> itemMap = new HashMap<String, Object>();

	static{
		itemMap.put("C01", new CredStandard(R.string.credcam_lb_credtype_zjlx_04, R.array.other));
		itemMap.put("C02", new CredStandard(R.string.credcam_lb_credtype_zjlx_05, R.array.other));
		itemMap.put("C03", new CredStandard(R.string.credcam_lb_credtype_zjlx_06, R.array.other));
		itemMap.put("C04", new CredStandard(R.string.credcam_lb_credtype_zjlx_13, R.array.other));
		itemMap.put("C05", new CredStandard(R.string.credcam_lb_credtype_zjlx_15, R.array.other));
		itemMap.put("C06", new CredStandard(R.string.credcam_lb_credtype_zjlx_14, R.array.other));
		itemMap.put("C07", new CredStandard(R.string.credcam_lb_credtype_zjlx_02, R.array.edz_jz_sb));
		itemMap.put("C08", new CredStandard(R.string.credcam_lb_credtype_zjlx_07, R.array.edz_jz_sb));
		itemMap.put("C09", new CredStandard(R.string.credcam_lb_credtype_zjlx_08, R.array.edz_jz_sb));
		itemMap.put("C10", new CredStandard(R.string.credcam_lb_credtype_zjlx_03, R.array.jsz));
	}	
	
	/**
	 * Pairs a name string resource with a condition string-array resource.
	 */
	public static class CredStandard {
		private int name; //身份证明名称
		private int arrayName; //条件名称
		public CredStandard(int name, int arrayName) {
			this.name = name; this.arrayName = arrayName;
		}
		public int getName() {
			return name;
		}
		public void setName(int name) {
			this.name = name;
		}
		public int getArrayName() {
			return arrayName;
		}
		public void setArrayName(int arrayName) {
			this.arrayName = arrayName;
		}		
	}
	
	/**
	 * Returns null for a code not in the table. The returned instance is the shared table entry,
	 * so calling its setters changes the result for every later caller.
	 */
	public static CredStandard getCredStandard(String BasicID){
		
		CredStandard credStandard = (CredStandard)itemMap.get(BasicID);
		
		return credStandard;
	}
	
}
