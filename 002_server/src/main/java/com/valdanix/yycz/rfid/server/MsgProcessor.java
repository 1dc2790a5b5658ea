/*
 * Answers each upward device message with an acknowledgement sent back through the message sender,
 * choosing the reply code from the incoming code. After acknowledging a registration (0001) or a
 * 0003 message it also pushes a time message (0007) to the same device.
 */
package com.valdanix.yycz.rfid.server;

import com.google.common.base.Strings;
import com.valdanix.das.bean.MsgSender;
import com.valdanix.das.core.InboundMsgProcessor;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.msg.IMsg;
import com.valdanix.yycz.rfid.protocol.packet.Packet0x0002;
import com.valdanix.yycz.rfid.protocol.packet.Packet0x0006;
import com.valdanix.yycz.rfid.protocol.packet.PacketYyzcRfid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

/**
 * 上行消息处理程序
 */
@Component
public class MsgProcessor implements InboundMsgProcessor {
	private final Logger logger = LoggerFactory.getLogger(MsgProcessor.class);

	@Autowired
	private ApplicationContext ctx;

	@Autowired
	private MsgSender msgSender;

	@Autowired
	private Packet0x0007Sender packet0x0007Sender;

	@Override
	public boolean processInboundMsg(IMsg msg) {
		// The method returns true on every path, whether or not a reply is sent.
		boolean needThrowUp = true;
		DeviceMsg res = DeviceMsg.newMsgFromCloud();
		res.setTargetDevice(msg.getSourceDeviceType(), msg.getSourceDeviceId());
		String msgCode = msg.getMsgCode();
		PacketYyzcRfid resBody = null;
		// 0001 gets 0002 and 0005 gets 0006, both with resultCode 0; 0003 gets 0004 with no body;
		// 0008 and unknown codes set no reply code.
		switch (msgCode) {
		case "0001":
			res.setMsgCode("0002");
			resBody = new Packet0x0002();
			resBody.put("resultCode", 0);
			break;
		case "0003":
			res.setMsgCode("0004");
			break;
		case "0005":
			res.setMsgCode("0006");
			resBody = new Packet0x0006();
			resBody.put("resultCode", 0);
			break;
		case "0008":
		default:
			break;
		}
		// No reply code means nothing is sent and no time message follows.
		if (Strings.isNullOrEmpty(res.getMsgCode())) {
			return needThrowUp;
		}
		// The reply echoes every inbound parameter first, so body values such as resultCode
		// overwrite any inbound key of the same name.
		res.getParams().putAll(msg.getParams());
		if (resBody != null) {
			res.getParams().putAll(resBody.getParamMap());
		}
		msgSender.sendMsg(res);
		
		// 注册和0003消息应答后下发时间
		if(msg.getMsgCode().equalsIgnoreCase("0001") || msg.getMsgCode().equalsIgnoreCase("0003")) {
			packet0x0007Sender
					.sendTime(msg.getSourceDeviceType(), msg.getSourceDeviceId());
		}
		
		return needThrowUp;
	}

}
