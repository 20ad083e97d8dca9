/*
 * Implements MSRDeviceSpec with an empty body, adding no members.
 */
package com.unionpay.cloudpos.impl.msr;

import com.unionpay.cloudpos.msr.MSRDeviceSpec;

public class MSRDeviceSpecImpl implements MSRDeviceSpec {

}
