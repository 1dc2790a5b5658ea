package com.valdanix.das.simple.tcp;

import com.valdanix.das.DasConfig;
import com.valdanix.das.bean.MsgSender;
import com.valdanix.das.core.InboundMsgProcessor;
import com.valdanix.das.msg.DeviceConnectionMsg;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.msg.IMsg;
import com.valdanix.das.simple.ISimpleMsgResolver;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * TCP server of a DAS node: each connection's bytes are split into frames by the subclass's
 * decoder, resolved into messages, processed, and passed on to the cloud. There is no cloud
 * platform here: passing on writes the message to the log.
 */
public abstract class AbsSimpleTcpServer {
	private static final Logger LOGGER = LoggerFactory.getLogger(AbsSimpleTcpServer.class);

	@Autowired
	private DasConfig dasConfig;

	@Autowired
	private ISimpleMsgResolver msgResolver;

	@Autowired
	private InboundMsgProcessor inboundMsgProcessor;

	@Autowired
	private MsgSender msgSender;

	/**
	 * A new frame decoder for each connection.
	 */
	protected abstract ByteToMessageDecoder getFrameDecoder();

	/**
	 * Binds the port and returns; Netty's threads keep the process up.
	 */
	public void start() {
		new ServerBootstrap().group(new NioEventLoopGroup(1), new NioEventLoopGroup())
				.channel(NioServerSocketChannel.class)
				.childHandler(new ChannelInitializer<SocketChannel>() {
					@Override
					protected void initChannel(SocketChannel ch) {
						ch.pipeline().addLast(getFrameDecoder(), new FrameHandler());
					}
				}).bind(dasConfig.getTcpPort()).syncUninterruptibly();
		LOGGER.info("DAS node {} listening on TCP port {}", dasConfig.getDasNodeId(), dasConfig.getTcpPort());
	}

	private class FrameHandler extends SimpleChannelInboundHandler<ByteBuf> {

		@Override
		protected void channelRead0(ChannelHandlerContext ctx, ByteBuf frame) {
			List<IMsg> msgList = msgResolver.bufToMsg(ctx, frame.nioBuffer());
			if (msgList == null) {
				return;
			}
			for (IMsg msg : msgList) {
				msgSender.addChannel(msg.getSourceDeviceType(), msg.getSourceDeviceId(), ctx.channel());
				if (msg instanceof DeviceConnectionMsg) {
					DeviceConnectionMsg dcMsg = (DeviceConnectionMsg) msg;
					LOGGER.info("to cloud: device {}{} connected={} node={} terminalIp={}", msg.getSourceDeviceType(),
							msg.getSourceDeviceId(), dcMsg.isConnected(), dcMsg.getDasNodeId(), dcMsg.getTerminalIp());
				} else if (msg instanceof DeviceMsg && inboundMsgProcessor.processInboundMsg(msg)) {
					LOGGER.info("to cloud: msg {} from device {}{} params {}", msg.getMsgCode(),
							msg.getSourceDeviceType(), msg.getSourceDeviceId(), msg.getParams());
				}
			}
		}

	}

}
