/*
 * Sends a JSON string as the UTF-8 body of an HTTP POST and returns the whole response body as one
 * string. If any step throws, the result is the empty string. The connection is disconnected in
 * the finally block once it has been opened.
 */
package com.zenrovia.car.net;

import com.zenrovia.car.util.LogUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpPostUtils {
	/*
	 * 发送JSON格式的String类型的Http请求参数，获得响应数据
	 * 成功返回String类型值
	 */
	public static String postJson(String url, String jsonData) {
		URL u = null;
		HttpURLConnection con = null;
		String result = "";
		try {
			LogUtil.logDebug("HttpUtilsApache", "**************开始http通讯**************");
			LogUtil.logDebug("HttpUtilsApache", "**************调用的接口地址为**************"+url);
			LogUtil.logDebug("HttpUtilsApache", "**************请求发送的数据为**************"+jsonData);
			u = new URL(url);
			con = (HttpURLConnection) u.openConnection();
			con.setDoOutput(true);
			con.setDoInput(true);
			con.setRequestMethod("POST");
			con.setUseCaches(false);
			con.setInstanceFollowRedirects(true);
			con.setRequestProperty("Content-Type", "application/json");
			con.connect();
			DataOutputStream dos = new DataOutputStream(con.getOutputStream());
			// Both the offset and the length are counted in bytes, not characters, so the whole
			// body is written: "中" is one char but three UTF-8 bytes.
			dos.write(jsonData.getBytes("utf-8"), 0, jsonData.getBytes("utf-8").length);
			dos.flush();
			dos.close();
			BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream(),"utf-8"));
			String line;
				// readLine strips line terminators and the lines are joined with nothing between
				// them, so a reply "a\nb" comes back as "ab".
				while ((line = reader.readLine()) != null) {
					result += line;
					System.out.println(line);
				}
				reader.close();
				LogUtil.logDebug("HttpUtilsApache", "========返回的结果的为========"+result);
		} catch (Exception e) {

		e.printStackTrace();
		result = ""; // a failure is no reply, not the part read before it
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
		return result;
	}
}
