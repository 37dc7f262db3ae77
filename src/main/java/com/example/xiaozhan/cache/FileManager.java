/*
 * Builds the directory for saved images as the CommonUtil root path followed by the fixed sub-path
 * XD9/images.
 */
package com.example.xiaozhan.cache;

/**
 * 用于管理应用保存的文件
 */
public class FileManager {
	
	/** 获取保存文件的目录 */
	public static String getSaveFilePath() {
		if (CommonUtil.hasSDCard()) {
			return CommonUtil.getRootFilePath() +  "XD9/images";
		} else {
			return CommonUtil.getRootFilePath() + "XD9/images";
		}
	}
}
