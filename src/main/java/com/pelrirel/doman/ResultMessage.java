package com.pelrirel.doman;

import com.common.TipsInfo;

/**
 * The pay server's answer to a pre-order, read from its JSON.
 */
public class ResultMessage extends TipsInfo {
}
