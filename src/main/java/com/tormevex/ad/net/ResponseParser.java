/*
 * One implementation per reply type, chosen by the caller of each request.
 */
package com.tormevex.ad.net;

/**
 * Turns the body of a reply into the data handed to the listener. An exception means the reply
 * does not parse.
 */
public interface ResponseParser {
	Object parse(String body) throws Exception;
}
