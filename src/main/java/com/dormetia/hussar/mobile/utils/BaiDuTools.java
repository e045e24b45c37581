/*
 * Converts coordinates to Baidu map coordinates through the public Baidu conversion web service.
 * transMore splits parallel x and y lists into comma-joined batches of at most 20 points and sends
 * each batch through getBaiduCoordinates. It then merges the JSON arrays that come back into one
 * string.
 */
package com.dormetia.hussar.mobile.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * 百度坐标转换工具类
 * 对应参数from to x y 分别是类型，转换类型，经，纬度。
 */
public class BaiDuTools {

	/**
	 * x and y are read by the same index, so y needs at least as many elements as x. An empty x
	 * list returns an empty string. For 45 points the loop sends batches of 20, 20 and 5.
	 */
	public static String transMore(ArrayList<String> x, ArrayList<String> y, String type) {
		String xs="";
		String ys="";
		//每次最多转化20个
		String json = "";
		for (int i = 0; i < x.size(); i++) {
			// At i = 20, 40 and so on, the batch collected so far is sent, and element i starts
			// the next batch instead of being appended.
			if (i%20 == 0 && i != 0) {
				//满20个，转化
				json += getBaiduCoordinates(xs, ys, type);
				xs=x.get(i) == null?"":x.get(i);
				ys=y.get(i) == null?"":y.get(i);
			}else {
				if (xs.equals("")) {
					xs+=x.get(i) == null?"":x.get(i);
				}else if (x.get(i) != null) {
					xs+=","+x.get(i) ;
				}

				if (ys.equals("")) {
					ys+=y.get(i) == null?"":y.get(i);
				}else if (y.get(i) != null) {
					ys+=","+y.get(i);
				}
			}
			//最后一位要转化
			if (i==x.size()-1) {
				// Sends the final, possibly partial batch. With 21 points, element 20 starts a new
				// batch at i = 20 and goes out here alone.
				json += getBaiduCoordinates(xs, ys, type);
			}
		}

		// Consecutive response arrays such as [a][b] become one array [a,b].
		json = json.replace("][", ",");

		return json;
	}

	/**
	 * 转化百度地图
	 *
	 * @param x 经度
	 * @param y 纬度
	 * @param type 转化前类型
	 */
	public static String getBaiduCoordinates(String x, String y,String type) {
		// Returns empty without making a request when no longitude is given.
		if (x.equals("")) {
			return "";
		}
		String url = "http://api.map.baidu.com/ag/coord/convert?from="+type+"&to=4&x="+x+"&y="+y+"&&mode=1";
		String jsonStr = "";
		try {
			URL connect = new URL(url);
			URLConnection conn = connect.openConnection();
			conn.connect();
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			BufferedReader br = reader;
			StringBuilder sb = new StringBuilder();
			String l = "";
			try {
				while ((l = br.readLine()) != null) {
					sb.append(l);
				}
			} finally {
				br.close();
			}
			jsonStr = sb.toString();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			// On a connection or read error the stack trace is printed and an empty string is
			// returned, because jsonStr is only assigned after a full read.
			e.printStackTrace();
		}
		return jsonStr;
	}
}
