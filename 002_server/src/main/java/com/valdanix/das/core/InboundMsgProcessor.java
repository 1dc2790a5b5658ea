package com.valdanix.das.core;

import com.valdanix.das.msg.IMsg;

/**
 * 上行消息处理
 */
public interface InboundMsgProcessor {

	/**
	 * @return whether the message goes on to the cloud
	 */
	boolean processInboundMsg(IMsg msg);

}
