/*
 * Reply bean with a user id and phone number but no accessors.
 */
package com.pribevan.jmf.bean;

/**   
 * 功能描述：测试登录封装类
 */
public class OtherResonseParams extends BaseResponseParams {

	private String userId;
	private String phoneNum;
}
