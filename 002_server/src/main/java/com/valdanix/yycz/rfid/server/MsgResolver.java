/*
 * Converts between raw frames and platform messages. Decoding runs FrameCodec on the buffer, then
 * builds the concrete packet class named after the packet id by reflection, unpacks the body and
 * merges its fields into the frame's parameters. A registration (0001) also yields a connection
 * message and writes the device status into the central cache. Encoding runs the other way: the
 * message code selects the packet class, the parameters are packed into its body, and FrameCodec
 * frames it.
 */
package com.valdanix.yycz.rfid.server;

import com.google.common.collect.Lists;
import com.valdanix.common.service.ICentralCacheService;
import com.valdanix.das.DasConfig;
import com.valdanix.das.NettyUtil;
import com.valdanix.das.msg.DeviceConnectionMsg;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.msg.IMsg;
import com.valdanix.das.pojo.DeviceGuid;
import com.valdanix.das.simple.ISimpleMsgResolver;
import com.valdanix.dms.DmsCacheKeys;
import com.valdanix.dms.entity.DeviceStatus;
import com.valdanix.yycz.rfid.protocol.FrameCodec;
import com.valdanix.yycz.rfid.protocol.packet.PacketYyzcRfid;

import io.netty.channel.ChannelHandlerContext;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MsgResolver extends FrameCodec implements ISimpleMsgResolver {
	private static final Logger LOGGER = LoggerFactory
			.getLogger(FrameCodec.class);

	@Autowired
	private DasConfig dasConfig;
	@Autowired
	private ICentralCacheService ccs;

	@Override
	public List<IMsg> bufToMsg(ChannelHandlerContext ctx, ByteBuffer buf) {
		// A null packet from decode leads to an empty list.
		PacketYyzcRfid mainPacket = super.decode(buf);
		return onDecodeMsg(ctx, mainPacket);
	}

	/**
	 * 在这个实现中，把协议包解析成多个消息。
	 * 
	 * @param ctx
	 *            通道上下文
	 * @param mainPacket
	 *            解码得到的协议包
	 * @return List<IMsg>
	 */
	private List<IMsg> onDecodeMsg(ChannelHandlerContext ctx,
			PacketYyzcRfid mainPacket) {
		List<IMsg> msgList = Lists.newArrayList();
		if (mainPacket == null) {
			return msgList;
		}
		String msgCode = mainPacket.getPacketId();
		PacketYyzcRfid packet = null;
		// For example, packet id 0001 gives "<package of the main packet>.Packet0x0001".
		String className = mainPacket.getClass().getPackage().getName()
				+ ".Packet0x" + msgCode;
		try {
			packet = (PacketYyzcRfid) Class.forName(className).newInstance();
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
		}
		// When no class matches or it cannot be created, the error is logged and null is returned,
		// not an empty list.
		if (packet == null) {
			return null;
		}
		packet.setMessageBody(mainPacket.getMessageBody());
		// The body is copied over first because unpack reads it to fill the packet's own parameter
		// map.
		packet.unpack(packet.getMessageBody());

		Map<String, Object> paramMap = mainPacket.getParamMap();
		// Merged into the frame's map, so the body's values win on equal keys; both messages built
		// below share this one map.
		paramMap.putAll(packet.getParamMap());
		
		// The unpacked deviceCode becomes the source device id of every message built here.
		String terminalID=packet.get("deviceCode");
		// 0001 adds the connection message before the device message; 0003, 0005 and 0008 add only
		// the device message; any other code returns an empty list.
		switch (msgCode) {
		case "0001":
			addConnectionMsg(ctx, msgList, terminalID, msgCode, paramMap);
			addDeviceMsg(msgList, terminalID, msgCode, paramMap);
			break;
		case "0003":
		case "0005":
		case "0008":
			addDeviceMsg(msgList, terminalID, msgCode, paramMap);
			break;
		default:
			break;
		}
		return msgList;
	}

	/**
	 * 增加链接相关的消息
	 * 
	 * @param msgList
	 */
	private void addConnectionMsg(ChannelHandlerContext ctx,
			List<IMsg> msgList, String sourceDeviceCode, String msgCode,
			Map<String, Object> paramMap) {
		DeviceConnectionMsg dcMsg = new DeviceConnectionMsg();
		dcMsg.setSourceDevice("RFIDY", sourceDeviceCode);
		dcMsg.setTargetDevice(DeviceGuid.getCloudType(),
				DeviceGuid.getCloudNum());
		dcMsg.setConnected(true);
		dcMsg.setDasNodeId(dasConfig.getDasNodeId());
		dcMsg.setTerminalIp(NettyUtil.getChannelRemoteIP(ctx.channel()));
		msgList.add(dcMsg);
		// Device status reaches the central cache while decoding, before any message in the list
		// is handled.
		processDeviceConnectionMsg(dcMsg);

	}

	private void processDeviceConnectionMsg(DeviceConnectionMsg msg) {
		// deviceId是deviceType+deviceNum
		String deviceId = msg.getSourceDeviceType() + msg.getSourceDeviceId();
		String ccsKey = DmsCacheKeys.getCcsKeyForDeviceStatus(deviceId);
		DeviceStatus pojo = new DeviceStatus(deviceId, msg.getDasNodeId(),
				msg.getTerminalIp(), msg.isConnected());
		ccs.putObject(ccsKey, pojo);
	}

	/**
	 * 增加设备相关的信息
	 * 
	 * @param msgList
	 */
	private void addDeviceMsg(List<IMsg> msgList, String sourceDeviceCode,
			String msgCode, Map<String, Object> paramMap) {
		DeviceMsg deviceMsg = DeviceMsg.newMsgToCloud(msgCode);
		deviceMsg.setSourceDevice("RFIDY", sourceDeviceCode);
		deviceMsg.setParams(paramMap);
		// The tag is null when the body had no businessDataType field.
		deviceMsg.setTag(paramMap.get("businessDataType"));//业务数据类型
		msgList.add(deviceMsg);
	}

	/*
	 * 把业务消息组织成数据报buffer
	 */

	@Override
	public ByteBuffer msgToBuf(IMsg msg) {
		PacketYyzcRfid packet = onEncodeMsg(msg);
		if (packet == null) {
			return null;
		}
		// A null packet from onEncodeMsg gives a null buffer rather than an encoded frame.
		return super.encode(packet);
	}

	/**
	 * 把一个消息{@code IMsg}编码为协议包。
	 * 
	 * @param msg
	 *            待编码的消息
	 * @return 协议包，无法创建时为null
	 */
	private PacketYyzcRfid onEncodeMsg(IMsg msg) {
		PacketYyzcRfid packet = null;
		String packageName = PacketYyzcRfid.class.getPackage().getName();
		// For example, message code 0007 maps to Packet0x0007 in PacketYyzcRfid's package.
		String className = packageName + ".Packet0x" + msg.getMsgCode();
		try {
			packet = (PacketYyzcRfid) Class.forName(className).newInstance();
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
		}
		if (packet == null) {
			return null;
		}
		packet.setParamMap(msg.getParams());
		// Params must be set before pack, since pack builds the body bytes from them; the bytes
		// are then stored for encode.
		byte[] bytes = packet.pack();
		packet.setMessageBody(bytes);
		return packet;
	}
}
