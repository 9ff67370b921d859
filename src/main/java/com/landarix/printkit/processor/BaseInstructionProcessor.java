/*
 * Contract for handlers that each consume one raw byte array.
 */
package com.landarix.printkit.processor;

public interface BaseInstructionProcessor {
    void process(byte[] data);
}
