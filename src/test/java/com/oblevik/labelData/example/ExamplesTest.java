/*
 * Runs each example main with System.out captured, then checks the printed lines for sort order,
 * paging, JSON shape and record contents.
 */
package com.oblevik.labelData.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.oblevik.labelData.RedisTestBase;
import com.oblevik.labelData.composite.impl.JedisWrapper;
import com.oblevik.labelData.config.LabelDataConfig;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class ExamplesTest extends RedisTestBase {

	private interface Main {
		void run(String[] args) throws Exception;
	}

	private static String[] printed(Main main) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Autoflush is on and the encoding is UTF-8, so the bytes decode the same way below.
		System.setOut(new PrintStream(bytes, true, "UTF-8"));
		try {
			main.run(new String[0]);
		} finally {
			// Restores the real stream even if main throws, so later output isn't swallowed.
			System.setOut(out);
		}
		// \R matches any line break, so output splits the same on every platform.
		return bytes.toString("UTF-8").split("\\R");
	}

	@Test
	public void eachMainInsertsThenPrints() throws Exception {
		String[] books = printed(RedisOper::main);
		assertEquals(4, books.length);
		// Stripping brackets and spaces turns the printed list into bare keys.
		String[] kept = books[0].replaceAll("[\\[\\] ]", "").split(",");
		assertEquals(10, kept.length);
		for (int i = 1; i < kept.length; i++) {
			// price is 10 + the book's number
			assertTrue(books[0], Integer.parseInt(kept[i].substring(4)) > Integer.parseInt(kept[i - 1].substring(4)));
		}
		// The second line is the first page of size two of that same order.
		assertEquals("[" + kept[0] + ", " + kept[1] + "]", books[1]);
		assertTrue(books[3], books[3].startsWith("[Data [key=" + kept[0] + ", attr=this is very good book!]"));

		String[] cards = printed(CardOper::main);
		assertTrue(cards[0], cards[0].matches("\\[\\{\"key\":\"comic\".*\\},\\{\"key\":\"tech\".*\\}\\]"));
		assertTrue(cards[1], cards[1].startsWith("{\"key\":\"comic\""));

		String[] views = printed(ViewOper::main);
		assertTrue(views[0], views[0].startsWith("[{\"viewKey\":\"bookStore\""));
		assertEquals(views[0], views[1]);

		LabelDataConfig.RedisServer server = LabelDataConfig.getInstance().getGroupName2RedisServer().get("book");
		// JedisWrapper's main is pointed at the book server through these system properties.
		System.setProperty("redis.host", server.getHost());
		System.setProperty("redis.port", String.valueOf(server.getPort()));
		assertEquals("[]", printed(JedisWrapper::main)[0]);
	}
}
