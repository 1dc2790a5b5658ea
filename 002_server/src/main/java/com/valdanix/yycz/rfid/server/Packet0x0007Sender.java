/*
 * Builds a 0007 time message for one device, with its device code as the only parameter, and hands
 * it to the message sender.
 */
package com.valdanix.yycz.rfid.server;

import com.valdanix.das.bean.MsgSender;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.yycz.rfid.protocol.packet.Packet0x0007;
import com.valdanix.yycz.rfid.protocol.packet.PacketYyzcRfid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class Packet0x0007Sender {

	@Autowired
	private MsgSender msgSender;
	
	/**
	 * Called by the inbound processor after it acknowledges a 0001 or 0003 message.
	 */
	public void sendTime(String deviceType, String deviceCode) {
		
		DeviceMsg res = DeviceMsg.newMsgFromCloud();
		res.setTargetDevice(deviceType, deviceCode);
		res.setMsgCode("0007");
		PacketYyzcRfid resBody = new  Packet0x0007();
		resBody.put("deviceCode", deviceCode);
		res.getParams().putAll(resBody.getParamMap());
		msgSender.sendMsg(res);
	}
}
