package com.valdanix.das.simple;

import com.valdanix.das.msg.IMsg;

import io.netty.channel.ChannelHandlerContext;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * Turns a device's frames into messages and messages into frames.
 */
public interface ISimpleMsgResolver {

	List<IMsg> bufToMsg(ChannelHandlerContext ctx, ByteBuffer buf);

	ByteBuffer msgToBuf(IMsg msg);

}
