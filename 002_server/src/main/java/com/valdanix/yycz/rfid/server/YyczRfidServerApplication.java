/*
 * Starts Spring Boot with components scanned across com.valdanix, then fetches the Server bean and
 * starts it once the context is ready.
 */
package com.valdanix.yycz.rfid.server;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.ComponentScan;

@SpringBootApplication
@ComponentScan(value = "com.valdanix")
public class YyczRfidServerApplication {

	public static void main(String[] args) {
		ApplicationContext ctx =SpringApplication.run(YyczRfidServerApplication.class, args);
		Server server=ctx.getBean(Server.class);
		server.start();
	}
}
