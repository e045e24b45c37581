/*
 * Integer codes for how a linked table is shown, with predicates testing a stored code; any value
 * other than 0 or 1 satisfies neither.
 */
package com.dormetia.pms.platform.form;

public class SheetConstants {
	/** 关联表的显示方式(JXD7_XT_LINKAPPLINK.SHOWTYPE) */
	public static class LINK_SHOW_TYPE {
		public static final int DIRECT = 0;
		public static final int GROUP = 1;

		public static boolean isDirect(int showType) {
			return showType == DIRECT;
		}

		public static boolean isGroup(int showType) {
			return showType == GROUP;
		}
	}
}
