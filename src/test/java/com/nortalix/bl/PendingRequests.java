/*
 * Interrupts the parser's two request threads when they exist; a null parser or a thread that was
 * never created is skipped.
 */
package com.nortalix.bl;

/**
 * The parser asks again for vehicle info 1 s after a vehicle frame and for the volume 4 s after a
 * volume frame, from its own threads. Tests stop those pending requests when they end, so they
 * don't write into the next test's link.
 */
public class PendingRequests {

	public static void stop(UltraHexParserForXUV parser) {
		if (parser != null) {
			for (Thread thread : new Thread[] { parser.thread_for_vehicle, parser.thread_for_volume }) {
				if (thread != null) {
					thread.interrupt();
				}
			}
		}
	}
}
