/*
 * Picks a spreadsheet engine. Reads use jxl when a non-blank setting other than "poi" is given and
 * the file is not .xlsx; otherwise they use POI. Writes always use POI, in xlsx form when the
 * running JDK passes isJdkSupportPoi, and the write setting is ignored.
 */
package com.dc.bicenter.util;

public class XlsEngineUtil {
	
	public enum XlsEngine{
		xlsxPoi,xlsPoi,jxl;
	}

	public static XlsEngine getRightReadEngine(String setting,String extName) throws Exception{
		if (!StringUtil.isNullOrBlank(setting) && !"poi".equalsIgnoreCase(setting) && !"xlsx".equalsIgnoreCase(extName)) {
			return XlsEngine.jxl;
		}else{
			if (isJdkSupportPoi()) {
				return XlsEngine.xlsxPoi;
			} else {
				if("xls".equalsIgnoreCase(extName)){
					return XlsEngine.xlsPoi;
				}else{
					throw new Exception("JDK版本低于1.6.0_18,不支持读取.xlxs表样文件，请将表样文件另存为.xls格式。");
				}
			}
		}
	}
	
	public static XlsEngine getRightWriteEngine(String setting){
		if (isJdkSupportPoi()) {
			return XlsEngine.xlsxPoi;
		} else {
			return XlsEngine.xlsPoi;
		}
	}

	private static boolean isJdkSupportPoi() {
		String version = System.getProperty("java.version");
		String[] tokens = version.split("[.]");// 1.6.0_18

		if (Integer.parseInt(tokens[0]) > 1) {
			return true;
		}

		if (Integer.parseInt(tokens[1]) > 6) {
			return true;
		}

		if (Integer.parseInt(tokens[1]) == 6) {
			// For tokens[2] "0_18", replacing "_" with "0" gives "0018", which parses as 18.
			String str = tokens[2].replace("_", "0");
			if (Integer.parseInt(str) >= 18) {
				return true;
			}
		}

		return false;
	}
	
	
	
}
