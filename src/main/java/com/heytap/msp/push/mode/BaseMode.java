/*
 * Base for push messages. getType tells each processor which subclass it may cast to.
 */
package com.heytap.msp.push.mode;

public abstract class BaseMode {

    public abstract int getType();
}
