/*
 * Empty base type handed out by factories, declaring no behaviour.
 */
package com.welvorix.dpsiplib.message;

public abstract class MessageSender {
}
