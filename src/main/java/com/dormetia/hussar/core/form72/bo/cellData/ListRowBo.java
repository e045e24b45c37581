/*
 * Holds one list row: a key id that starts as an empty string, a checked flag and column strings.
 */
package com.dormetia.hussar.core.form72.bo.cellData;

import java.util.ArrayList;

public class ListRowBo
{
	private String pkId = "";	
	private boolean isChecked;
	private ArrayList<String> cols;

		
}
