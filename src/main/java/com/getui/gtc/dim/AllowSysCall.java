/*
 * Single-value switch carried by a DimRequest; DimManager only checks whether it is null before
 * probing the system.
 */
package com.getui.gtc.dim;

public enum AllowSysCall {
    ALL_ALLOW
}
