/*
 * Message-list reply wrapping MessageCenter entries; getList returns null when the reply has no
 * list.
 */
package com.pribevan.jmf.bean;

import com.pribevan.jmf.model.MessageCenter;
import java.util.List;

/**   
 * 功能描述：消息列表封装类
 */
public class ResponseParamsMsgList extends BaseResponseParams {

	private List<MessageCenter> list;

	public List<MessageCenter> getList() {
		return list;
	}

}
