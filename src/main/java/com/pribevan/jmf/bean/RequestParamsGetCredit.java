/*
 * Request bean with no fields beyond the shared request header.
 */
package com.pribevan.jmf.bean;

public class RequestParamsGetCredit extends BaseRequestParams {

}
