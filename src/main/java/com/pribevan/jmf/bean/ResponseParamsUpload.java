/*
 * Upload reply returning the stored file name as a string.
 */
package com.pribevan.jmf.bean;

/**   
 * 功能描述：上传图片封装类
 */
public class ResponseParamsUpload extends BaseResponseParams {

	private String fileName;

	public String getFileName() {
		return fileName;
	}

}
